/*
 * Lets the user pick friends and send them a request for access to one Wi-Fi network, named by the
 * "ssid" and "wid" extras the activity is started with. onCreate wires the views and the sliding
 * menu. LoadFriends then posts the user id and wid to requestaccess.php off the UI thread.
 * getfriends parses the reply into the parallel arrays freds, frid, pic and selected, and
 * displayfriends binds them to the list. Row taps and the select-all box keep selected, count and
 * sendto in step, and the send button turns sendto into a comma-separated id list that SendRequest
 * posts to requestusers.php.
 */
package com.syvaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestAccess extends Activity{
	
	SlidingMenu menu;
	/**
	 * Ids of the friends currently chosen. It is replaced by a fresh list after each load and on
	 * select-all, so other code must not keep a reference to the old instance.
	 */
	ArrayList<Integer> sendto=new ArrayList<Integer>();
	/**
	 * Comma-separated friend ids built by the send button and read by requestusers on the
	 * background thread.
	 */
	String fid;
	TextView tv1,tv3;
	
	/**
	 * freds and pic are parallel to frid by position: index i holds the name, picture URL and user
	 * id of the same friend.
	 */
	String[] freds,pic;
	Integer[] frid;
	Fbadapter adapter;
	CheckBox cb1;
	ListView lv1;
	ProgressBar pb;
	private ProgressDialog pDialog;
	String ssid;
	/**
	 * count is the number of selected rows and total the number of loaded friends; after a row tap
	 * the select-all box is checked only when the two are equal.
	 */
	int wid,count=0,total=0;
	Button send;
	/**
	 * One entry per friend, 1 when selected and 0 otherwise; the same array is handed to the
	 * adapter, which writes into it as well.
	 */
	int selected[];
	/**
	 * Set by requestusers and read in SendRequest.onPostExecute; it is true only when the server
	 * answered with status 200.
	 */
	boolean sent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.requestaccess);
		
		TextView header=(TextView)findViewById(R.id.header);
		tv3=(TextView)findViewById(R.id.textView3);
		cb1=(CheckBox)findViewById(R.id.checkBox1);
		lv1=(ListView)findViewById(R.id.listView1);
		tv1=(TextView)findViewById(R.id.textView1);
		pb=(ProgressBar)findViewById(R.id.progressBar1);
		send=(Button)findViewById(R.id.sendreq);

		// getExtras is used without a null check, so this activity must be started with a bundle
		// holding "ssid" and "wid".
		Bundle b=getIntent().getExtras();
		ssid=b.getString("ssid");
		wid=b.getInt("wid");
		
			
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refuses to send with no one chosen, which also ensures that fid below is
				// non-empty before its trailing comma is cut.
				if(sendto.isEmpty())
				{
					AlertDialog.Builder builder=new AlertDialog.Builder(RequestAccess.this);
					builder.setMessage("Select friends to send a request.");
					builder.setPositiveButton("Okay",null);
					builder.show();
				}
				else{
				fid="";
				for(int i=0;i<sendto.size();i++){
				// Looks up each chosen id in frid and appends the id found there; for sendto [7,
				// 12] the loop gives "7,12," and the substring drops the last comma to leave
				// "7,12".
				int position=Arrays.asList(frid).indexOf(sendto.get(i));
				fid=fid+frid[position]+",";}
				fid=fid.substring(0,fid.length()-1);
				new SendRequest().execute();}
			}
		});
		
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		            // Toggles one row: an unselected row is added to sendto and marked 1, a
		            // selected one is removed and marked 0, and the count label and select-all box
		            // follow. With 5 friends, tapping the last unselected row makes count 5 equal
		            // total, so the box becomes checked and reads "Deselect All".
		            if(selected[position]!=1)
		            {
		            	count++;
		            	sendto.add(frid[position]);
		            	selected[position]=1;
		            	adapter.setSelectedPosition(position);
		            	tv3.setText(count+" selected");
		            	if(count==total)
		            	{   cb1.setChecked(true);
		            		cb1.setText("Deselect All");}
		            }
		            else{
		            	// frid[position] is an Integer, so this calls remove(Object) and drops the
		            	// id by value rather than the element at that index.
		            	sendto.remove(frid[position]);
		            	selected[position]=0;
		            	adapter.setunSelectedPosition(position);
		            	count--;
		            	tv3.setText(count+" selected");
		            	if(count<total)
		            	{   cb1.setChecked(false);
		            		cb1.setText("Select All");}
		            }
		        }
		    });
		
		cb1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until the first load has finished there is no adapter, and the tap changes
				// nothing.
				if(adapter==null)
					return;
				if(((CheckBox) v).isChecked()){
					adapter.setall();
					count=total;
					tv3.setText(count+" selected");
					cb1.setText("Deselect All");
					sendto.clear();
					// Select-all rebuilds sendto from every loaded id instead of merging with the
					// old list, so no id appears twice.
					sendto=new ArrayList<Integer>(Arrays.asList(frid));
				}
				if(!((CheckBox) v).isChecked()){
					adapter.unsetall();
					count=0;
					tv3.setText(count+" selected");
					sendto.clear();
					cb1.setText("Select All");
				}
			}
		});
		
	
		header.setText(ssid);
		
		menu = new SlidingMenu(this);
	    menu.setMode(SlidingMenu.LEFT);
	    menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	    menu.setShadowWidthRes(R.dimen.shadow_width);
	    menu.setShadowDrawable(R.drawable.shadow);
	    menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	    menu.setFadeDegree(0.35f);
	    menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	    menu.setMenu(R.layout.menu);
	    menu.setSlidingEnabled(true);
		
		// The menu header name and picture come from preferences, with "Wifi Wallet" as the
		// fallback for both when nothing was stored.
		SharedPreferences setting=getSharedPreferences("UserFile", MODE_PRIVATE);
		String usernam=setting.getString("username", "Wifi Wallet");
		String userimg=setting.getString("userimage", "Wifi Wallet");
		
		TextView usname=(TextView)findViewById(R.id.username);
		usname.setText(usernam);
		
		ImageView uimg=(ImageView)findViewById(R.id.userimage);
		
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
	    .cacheInMemory()
	    .cacheOnDisc()
	    .build();
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
			    .defaultDisplayImageOptions(defaultOptions)
			    .build();
		
		// The shared ImageLoader is set up here, with memory and disc caching as its default
		// options, before any image is shown.
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().displayImage(userimg,uimg);

		new LoadFriends().execute();
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open sliding menu first and leaves the activity only when the menu is
		// already hidden.
		if (menu.isMenuShowing()) {
            menu.showContent();
        } else {
            super.onBackPressed();
        }
	}
	
	public void openmenu(View view)
	{
		if (menu.isMenuShowing()) {
            menu.showContent();
        } else {
            menu.showMenu();
        }
	}
	
	/**
	 * The menu handlers start the chosen screen and finish this one; addfriend and opensetting
	 * keep this screen on the back stack.
	 */
	public void openhome(View view)
	{
        Intent i=new Intent(this,Home.class);
        startActivity(i);
        finish();
	}
	
	public void openmynetwork(View view)
	{
		Intent i=new Intent(this,MyNetworks.class);
        startActivity(i);
        finish();
	}
	
	public void openntwreq(View view)
	{
		Intent i=new Intent(this,NetworkRequests.class);
        startActivity(i);
        finish();
	}
	
	public void openfriends(View view)
	{
		Intent i=new Intent(this,Friends.class);
        startActivity(i);
        finish();
	}
	
	public void addfriend(View view)
	{
		Intent in=new Intent(this,AddFriends.class);
	    Bundle b=new Bundle();
	    // addfriend passes wid 0 and an empty ssid, not this screen's network.
	    b.putInt("wid",0);
        b.putString("ssid", "");
	    in.putExtras(b);
	    startActivity(in);
	}
	
	public void opensetting(View view)
	{
		Intent i=new Intent(this,Settings.class);
		startActivity(i);
	}
	
	public void logout(View view)
	{
		// Logout clears the "logged" flag before closing the Facebook session, then restarts at
		// MainActivity with CLEAR_TOP and NEW_TASK so earlier screens are dropped from the task.
		SharedPreferences settings = this.getSharedPreferences("UserFile", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("logged", false);
		editor.commit();
		
		Session session=Session.getActiveSession();
		session.closeAndClearTokenInformation();
		
		Intent intent=new Intent(this,MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
	public void dorefresh(View view)
	{
		// Hides the list and the empty message while the reload runs; displayfriends makes one of
		// them visible again.
		pb.setVisibility(View.VISIBLE);
		tv1.setVisibility(View.INVISIBLE);
		lv1.setVisibility(View.INVISIBLE);
		new LoadFriends().execute();
	}

	class LoadFriends extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// getfriends runs on the worker thread and writes the shared fields, and
				// displayfriends reads them later in onPostExecute on the UI thread.
				getfriends();
			} catch (JSONException e) {e.printStackTrace();}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			displayfriends();
		}
	}

	public void displayfriends()
	{
		pb.setVisibility(View.INVISIBLE);
		tv3.setText(count+" selected");
		// If no reply could be parsed on the first load, freds stays null and only the
		// empty-message text is shown.
		if(freds!=null)
		{
			lv1.setVisibility(View.VISIBLE);
		 // A new adapter is built on every load and given the same selected array that row taps
		 // and getfriends write to.
		 adapter=new Fbadapter(this, freds,pic,selected);
		lv1.setAdapter(adapter);}
		else
			tv1.setVisibility(View.VISIBLE);
	}

	private void getfriends() throws JSONException {
		String result=null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(getResources().getString(R.string.RESTurl) + "requestaccess.php");
		JSONObject json=new JSONObject();
		int user_id;
		try{
			SharedPreferences setting=getSharedPreferences("UserFile", MODE_PRIVATE);
		    user_id=setting.getInt("userid", 0);
			json.put("userid",user_id);
			json.put("wid", wid);

			JSONArray postjson=new JSONArray();
	        postjson.put(json);
	        
	        // The request has no body: the JSON object travels in a "json" header and, wrapped in
	        // an array, as the "jsonpost" parameter.
	        httppost.setHeader("json",json.toString());
	        httppost.getParams().setParameter("jsonpost",postjson);

	    System.out.print(json);
	        HttpResponse response = httpclient.execute(httppost);
	        if(response!=null){
	        InputStream in = response.getEntity().getContent();
	        // Reads the whole reply as ISO-8859-1 text one line at a time, adds a newline after
	        // each line, and closes the stream whether or not reading fails.
	        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);
	        StringBuilder builder = new StringBuilder();
	        try
	        {
	        	for (String line = null; (line = reader.readLine()) != null;) 
	        	{
					builder.append(line).append("\n");
	        	}
	        }
	        catch (IOException e) {
				e.printStackTrace();
	        }
	        finally
	        {
	        	try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
	        result = builder.toString();
	        		}
		}
		catch (ClientProtocolException e) {} 
		catch (IOException e) {}
    	
		try{
        // Expects an array of objects with "user_id", "username" and "pic". Every friend starts
        // selected, so a reply with three friends gives total 3, count 3 and sendto holding all
        // three ids.
        JSONArray jArray = new JSONArray(result);
        
        String[] fds=new String[jArray.length()];
        Integer[] fid=new Integer[jArray.length()];
        String[] fpic=new String[jArray.length()];
        int[] sel=new int[jArray.length()];
        total=0;
        for(int i=0;i<jArray.length();i++){
            JSONObject json_data = jArray.getJSONObject(i);
            fid[i]=json_data.getInt("user_id");
             fds[i]=json_data.getString("username");
             fpic[i]=json_data.getString("pic");
             sel[i]=1;
             total++;
        }
             // The new arrays replace the fields only after the whole reply has parsed, so a bad
             // entry leaves the previous list in place.
             freds=fds;
             frid=fid;
             pic=fpic;
             selected=sel;
             count=total;
             sendto=new ArrayList<Integer>(Arrays.asList(frid));
      	}
        catch(JSONException e){
                e.printStackTrace();
        }catch(Exception e){
        	e.printStackTrace();
        }
	}
	
	class SendRequest extends AsyncTask<String, String, String>
	{
		/**
		 * Before starting background thread
		 * Show Progress Dialog
		 * */
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(RequestAccess.this);
			pDialog.setMessage("Working...");
		 pDialog.setIndeterminate(false);
		 pDialog.setCancelable(false);
		 pDialog.show();
		}

		/**
		 * Sending the access request in the background
		 * */
		@Override
		protected String doInBackground(String... params) {
			try {
				requestusers();
			} catch (JSONException e) {e.printStackTrace();}
			return null;
		}

		/**
		 * After completing background task
		 * Dismiss the progress dialog and confirm the request was sent, or say that it failed
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			if(!sent){
				Toast.makeText(RequestAccess.this, "Network error", Toast.LENGTH_LONG).show();
				return;
			}
			 AlertDialog.Builder builder=new AlertDialog.Builder(RequestAccess.this);
				builder.setMessage("Your request has been sent. You will be notified when your access has been approved.");
				builder.setPositiveButton("Okay",null);
				builder.show();
		}
	}
	
	private void requestusers() throws JSONException{
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(getResources().getString(R.string.RESTurl) + "requestusers.php");
		JSONObject json=new JSONObject();
		int user_id;
		// sent is reset first so that a failure in any step below leaves it false and the user
		// sees "Network error".
		sent=false;
		try{
			SharedPreferences setting=getSharedPreferences("UserFile", MODE_PRIVATE);
		    user_id=setting.getInt("userid", 0);
			json.put("userid", user_id);
			json.put("wid", wid);
			json.put("ssid",ssid);
			// fid is the comma-separated id list built by the send button.
			json.put("fid",fid);	

			JSONArray postjson=new JSONArray();
	        postjson.put(json);
	        httppost.setHeader("json",json.toString());
	        httppost.getParams().setParameter("jsonpost",postjson);

	    System.out.print(json);
	        // Only status 200 counts as sent; the response body is not read.
	        sent=httpclient.execute(httppost).getStatusLine().getStatusCode()==200;
	        
	        }
		catch (ClientProtocolException e) {} 
		catch (IOException e) {}
		
		
	}
}
