/*
 * List adapter that shows a name, a picture and a checked or unchecked square for each entry, plus
 * a "Requests access to" line when an ssid array is given. The selected array is shared with the
 * caller by reference, so the set methods change the caller's state too and then redraw the list.
 */
package com.syvaria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class RequestAdapter extends ArrayAdapter<String> 
{
	String[] name,pic,ssid;
	int flag=0;
	int wid[],uid,swid;
	int fid[];
	Button accept,reject;
	Context context;
	int selected[];
	int layout=R.layout.requestdetail;
	
    public RequestAdapter(Context context, String n[],String p[], String s[], int[] sel) {
		// n, p, sel and any non-null s must be parallel, with sel and p at least as long as n,
		// because getView and setall index them by position.
		super(context, R.layout.ntwlayout,n);
	    this.context = context;
	    name=n;
	    pic=p;
	    ssid=s;
	    selected=sel;
	  }
    
    public void setSelectedPosition(int pos){
    	selected[pos]=1;
    	notifyDataSetChanged();
  	}
    
    public void setunSelectedPosition(int pos){
    	selected[pos]=0;
    	notifyDataSetChanged();
  	}
    
    public void setall()
{
	for(int i=0;i<name.length;i++)
	{
		selected[i]=1;
	}
	notifyDataSetChanged();
}
    
    public void unsetall()
{
	for(int i=0;i<name.length;i++)
	{
		selected[i]=0;
	}
	notifyDataSetChanged();
}
    
	  @Override
	  public View getView(final int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Each row is inflated fresh from layout, and convertView is not reused.
	    View rowView = inflater.inflate(layout, null);
	    final TextView fname = (TextView) rowView.findViewById(R.id.fname);
	    TextView tv1=(TextView)rowView.findViewById(R.id.textView1);
	    ImageView iv=(ImageView)rowView.findViewById(R.id.primg);
	    ImageView chkbox=(ImageView)rowView.findViewById(R.id.selected);
	    fname.setText(name[position]);
	    // A null ssid array leaves the subtitle with its layout text.
	    if(ssid!=null) tv1.setText("Requests access to "+ssid[position]);
	    
	    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(defaultOptions).build();
    	// The shared ImageLoader is set up again for every row before that row's picture is
    	// requested.
    	ImageLoader.getInstance().init(config);
    	ImageLoader.getInstance().displayImage(pic[position],iv);
    	
    	if(selected[position]==1)
    	{
    		chkbox.setImageResource(R.drawable.blue_square_checked_active);
    	}
    	else
    	{
    		chkbox.setImageResource(R.drawable.blue_square_unchecked);
    	}
	  
	    return rowView;
	  }
}
