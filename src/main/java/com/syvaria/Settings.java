/*
 * Settings screen with three toggles, each stored as 0 or 1 in the "UserFile" preferences.
 * autoconnect and allowconnect flip their toggle, save the new value and run ApplyRequests, which
 * posts the user id and that value to autorequest.php or allowrequest.php depending on flag;
 * fbactivity only saves locally. The sliding menu and navigation handlers match the other screens,
 * except that the header name and picture are reloaded each time the menu opens.
 */
package com.syvaria;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.Session;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Settings extends Activity{
	
	SlidingMenu menu;
	ProgressDialog pDialog;
	ToggleButton tb1,tb2,tb3;
	/**
	 * flag chooses the endpoint (0 for autorequest, 1 for allowrequest) and value is the 0 or 1
	 * being sent; the click handlers set both before ApplyRequests starts, and setrequest reads
	 * them on its worker thread.
	 */
	int flag,value;
	/**
	 * True only when the last setrequest got status 200.
	 */
	boolean sent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		tb1=(ToggleButton)findViewById(R.id.toggleButton1);
		tb2=(ToggleButton)findViewById(R.id.toggleButton2);
		tb3=(ToggleButton)findViewById(R.id.toggleButton3);
		
		SharedPreferences setting=getSharedPreferences("UserFile", MODE_PRIVATE);
	    // A missing key counts as 1, so a toggle is changed here only when 0 was stored; otherwise
	    // it keeps its layout state.
	    value=setting.getInt("autoconnect", 1);
	    if(value==0)
	    tb1.setChecked(false);
	    
	    value=setting.getInt("allowconnect", 1);
	    if(value==0)
	    tb2.setChecked(false);
		
	    value=setting.getInt("fbactivity", 1);
	    if(value==0)
	    tb3.setChecked(false);
		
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
	}
	
	@Override
	public void onBackPressed() {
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
        	// Reads the stored name and picture each time the menu opens, with "Wifi Wallet" as
        	// the fallback for both.
        	SharedPreferences setting=getSharedPreferences("UserFile", MODE_PRIVATE);
    		String username=setting.getString("username", "Wifi Wallet");
    		String userimg=setting.getString("userimage", "Wifi Wallet");
    		
    		TextView usname=(TextView)findViewById(R.id.username);
    		usname.setText(username);
    		
    		ImageView uimg=(ImageView)findViewById(R.id.userimage);
    		
    		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
    	    .cacheInMemory()
    	    .cacheOnDisc()
    	    .build();
    		
    		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
    			    .defaultDisplayImageOptions(defaultOptions)
    			    .build();
    		
    		ImageLoader.getInstance().init(config);
    		ImageLoader.getInstance().displayImage(userimg,uimg);
            menu.showMenu();
        }
	}
	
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
	    b.putInt("wid",0);
        b.putString("ssid", "");
	    in.putExtras(b);
	    startActivity(in);
	}
	
	/**
	 * This is already the settings screen, so its menu entry does nothing; dorefresh below is
	 * empty as well.
	 */
	public void opensetting(View view)
	{
	}
	
	public void logout(View view)
	{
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
		
	}

	
	public void autoconnect(View view){
		// Reads the current state and sets the opposite, so a checked toggle becomes unchecked and
		// 0 is stored and sent.
		if(tb1.isChecked())
	    {tb1.setChecked(false); value=0;}
	    else
	    {tb1.setChecked(true); value=1;}
		
		// flag must be set before execute, because setrequest picks the URL from it.
		flag=0;
	SharedPreferences settings = this.getSharedPreferences("UserFile", MODE_PRIVATE);
	SharedPreferences.Editor editor = settings.edit();
	editor.putInt("autoconnect", value);
	editor.commit();
	
	new ApplyRequests().execute();
	}
	
public void allowconnect(View view){
	if(tb2.isChecked())
    {tb2.setChecked(false); value=0;}
    else
    {tb2.setChecked(true); value=1;}

	flag=1;
SharedPreferences settings = this.getSharedPreferences("UserFile", MODE_PRIVATE);
SharedPreferences.Editor editor = settings.edit();
editor.putInt("allowconnect", value);
editor.commit();

new ApplyRequests().execute();
}

/**
 * Saved only to preferences; no request is sent for this setting.
 */
public void fbactivity(View view){
	if(tb3.isChecked())
    {tb3.setChecked(false); value=0;}
    else
    {tb3.setChecked(true); value=1;}

SharedPreferences settings = this.getSharedPreferences("UserFile", MODE_PRIVATE);
SharedPreferences.Editor editor = settings.edit();
editor.putInt("fbactivity", value);
editor.commit();
}
	

class ApplyRequests extends AsyncTask<String, String, String>
{
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(Settings.this);
		 pDialog.setMessage("Working...");
		 pDialog.setIndeterminate(false);
		 pDialog.setCancelable(false);
		 pDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			setrequest();
		} catch (JSONException e) {e.printStackTrace();}
		return null;
	}

	@Override
	protected void onPostExecute(String file_url) {
		pDialog.dismiss();
		// A failed post shows a toast, but the toggle and the saved preference keep the new value.
		if(!sent)
			Toast.makeText(Settings.this, "Network error", Toast.LENGTH_LONG).show();
	}
}

private void setrequest() throws JSONException{
	String url;
	HttpClient httpclient = new DefaultHttpClient();
	// flag 0 posts to autorequest.php, and any other value posts to allowrequest.php.
	if(flag==0){
		url=getResources().getString(R.string.RESTurl) + "autorequest.php";}
		else
		{url=getResources().getString(R.string.RESTurl) + "allowrequest.php";}
		HttpPost httppost = new HttpPost(url);
		
		JSONObject json=new JSONObject();
		int user_id;
		// sent is reset first so that any exception below leaves it false and triggers the toast.
		sent=false;
		try{
			SharedPreferences setting=getSharedPreferences("UserFile", MODE_PRIVATE);
		    user_id=setting.getInt("userid", 0);
			// The server receives the user id under "userid1" together with the 0 or 1 value, sent
			// in a "json" header and a "jsonpost" parameter.
			json.put("userid1", user_id);
			json.put("value",value);
			JSONArray postjson=new JSONArray();
	        postjson.put(json);
	        
	        httppost.setHeader("json",json.toString());
	        httppost.getParams().setParameter("jsonpost",postjson);

	    System.out.print(json);
	        // Only status 200 sets sent, and the response body is not read.
	        sent=httpclient.execute(httppost).getStatusLine().getStatusCode()==200;
	        
	        }catch (ClientProtocolException e) {} 
		    catch (IOException e) {}
}
}
