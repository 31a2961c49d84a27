/*
 * Shows the user's saved networks, loaded from the server, inside a sliding side menu that handles
 * navigation and logout. LoadNetworks fetches the list in the background through getntws, which
 * fills the raw arrays, then calls displayntws on the UI thread. displayntws compacts those arrays
 * into the display arrays, marks the currently connected SSID, and decides whether to offer adding
 * the current network before it binds Ntwadapter. Refresh repeats the same load.
 */
package com.syvaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNetworks extends Activity {
	
	
	ListView lv1;
	TextView tv1;
	TextView header;
	TableLayout tl1;
	/**
	 * Current Wi-Fi SSID with its quotes removed, or empty when not connected.
	 */
	String cssid;
	int flag;
	String[] ssid;
	String[] pwd;
	int[] wid;
	int[] type;
	/**
	 * Set to 1 when a banner should offer adding the current network. It is cleared once the
	 * network proves open or already saved.
	 */
	int addnt=1;
	int[] self;
	/**
	 * Set to 1 when the connected SSID appears in scan results with no WPA, WEP or EAP capability,
	 * meaning the network is open.
	 */
	int nopen=0;
	/**
	 * Display copies built by displayntws from the raw arrays that getntws fills.
	 */
	int[] dwid;
	int[] dtype;
	String[] dssid;
	String[] dpwd;
	int[] dconn;
	int[] dse;
	SlidingMenu menu;
	ProgressBar pb;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynetworks);
		header=(TextView)findViewById(R.id.header);
		header.setText("My Networks");
		lv1=(ListView) findViewById(R.id.listView1);
		tv1=(TextView)findViewById(R.id.textView1);
		pb=(ProgressBar) findViewById(R.id.progressBar1);

		// The menu slides in from the left, opens only by dragging from the margin, and is
		// attached over the content.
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
        SharedPreferences setting=getSharedPreferences("UserFile", MODE_PRIVATE);
		String usernam=setting.getString("username", "Wifi Wallet");
		String userimg=setting.getString("userimage", "Wifi Wallet");
        TextView usname=(TextView)findViewById(R.id.username);
		usname.setText(usernam);
		ImageView uimg=(ImageView)findViewById(R.id.userimage);
		// The image loader singleton is configured with memory and disk caching here, before it
		// loads the profile picture saved at login.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(defaultOptions).build();
	    ImageLoader.getInstance().init(config);
	    ImageLoader.getInstance().displayImage(userimg, uimg);
        new LoadNetworks().execute();
	}
	
	@Override
	public void onBackPressed() {
	    // Back closes an open menu first, and only leaves the screen when the menu is already
	    // closed.
	    if (menu.isMenuShowing()) {
	        menu.showContent();
	    } else {
	        super.onBackPressed();
	    }
	}
	
	public void openmenu(View arg0){
		if(menu.isMenuShowing()){
			menu.showContent();
		}else{
			menu.showMenu();
		}
	}
	
	public void openhome(View arg0){
		startActivity(new Intent(this, Home.class));
		finish();
	}
	
	public void openmynetwork(View arg0){
		
	}
	
	public void openntwreq(View arg0){
		startActivity(new Intent(this, NetworkRequests.class));
		finish();
	}
	
	public void openfriends(View arg0){
		startActivity(new Intent(this, Friends.class));
		finish();
	}
	
	/**
	 * wid 0 with an empty ssid opens AddFriends with no particular network selected.
	 */
	public void addfriend(View arg0){
		Intent in=new Intent(this,AddFriends.class);
		Bundle b=new Bundle();
		b.putInt("wid",0);
		b.putString("ssid", "");
		in.putExtras(b);
		startActivity(in);
	}
	
	public void opensetting(View arg0){
		startActivity(new Intent(this, Settings.class));
	}
	
	/**
	 * Logout clears the logged flag and the Facebook session token, then clears the task back to
	 * MainActivity.
	 */
	public void logout(View arg0){
		SharedPreferences settings = getSharedPreferences("UserFile", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("logged", false);
        editor.commit();
        Session.getActiveSession().closeAndClearTokenInformation();
		Intent intent=new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
	/**
	 * The progress bar shows and the list and empty-state text hide until LoadNetworks finishes.
	 */
	public void dorefresh(View arg0){
		pb.setVisibility(View.VISIBLE);
		tv1.setVisibility(View.INVISIBLE);
		lv1.setVisibility(View.INVISIBLE);
		new LoadNetworks().execute();
	}
	
	/**
	 * Runs on the UI thread after getntws and must follow it, since it reads the arrays that call
	 * fills. For the list it builds compacted display arrays. When ssid is still null it shows the
	 * empty-state text instead.
	 */
	public void displayntws(){
		addnt=0;
		cssid="";
		nopen=0;
		pb.setVisibility(View.INVISIBLE);
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(mWifi.isConnected()){
        	nopen=0;
        	WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        	WifiInfo wifiInfo = wifi.getConnectionInfo();
        	cssid=wifiInfo.getSSID();
        	// getSSID wraps the name in quotes, so "\"Home\"" becomes "Home" and can match
        	// ScanResult.SSID and the server's ssid strings.
        	cssid=cssid.replaceAll("\"", "");
            List<ScanResult> mScanResults;
            mScanResults = wifi.getScanResults();
            for(ScanResult results : mScanResults){
    			if(!(results.capabilities.contains("WPA") || results.capabilities.contains("WEP") || results.capabilities.contains("EAP")) && cssid.equals(results.SSID)){
    				nopen=1;
                	break;
    			}
            }
            // A connected network that is not open is offered for adding, unless a saved entry
            // matches it later.
            if(nopen!=1){
            	addnt=1;
            }
        }else{
        	addnt=0;
        }
        if(ssid!=null){
        	int i=0;
	       // The arrays are sized to the full input, and i counts kept entries, so any slots past
	       // i keep their default null or 0.
	       int w[]=new int[ssid.length];
	       String s[]=new String[ssid.length];
	       String p[]=new String[ssid.length];
	       int c[]=new int[ssid.length];
	       int d[]=new int[ssid.length];
	       int se[]=new int[ssid.length];
	       for(int pos=0;pos<ssid.length;pos++){
	    	   if(ssid[pos]!=""){
	    		   w[i]=wid[pos];
	    		   s[i]=ssid[pos];
	    		   p[i]=pwd[pos];
	    		   se[i]=self[pos];
	    		   d[i]=type[pos];
		    	   // Matching the connected SSID marks that row as connected and suppresses the
		    	   // add banner.
		    	   if(ssid[pos].equals(cssid)){
		    		   c[i]=1;
		    		   addnt=0;
		    		   i++;
		    	   }else{
		    		   c[i]=0;
		    		   i++;
		    	   }
	    	   }
	       }
	       dwid=w;
	       dssid=s;
	       dpwd=p;
	       dconn=c;
	       dse=se;
	       dtype=d;
	       if(addnt==1){
	    	   RelativeLayout rl1=(RelativeLayout) findViewById(R.id.newnetwork);
				rl1.setVisibility(View.VISIBLE);
				TextView msg=(TextView)findViewById(R.id.addmsg);
				Button addntw=(Button)findViewById(R.id.addnetwork);
				msg.setText("You are connected to "+cssid+". Add that to your network now!");
				addntw.setOnClickListener(new OnClickListener() {
					@Override
			        public void onClick(View v) {
						// The banner button opens Share for the current SSID only while nopen is
						// 0.
						if(nopen==0){
							Intent i = new Intent(MyNetworks.this,Share.class);
							Bundle b=new Bundle();
							b.putString("ssid", cssid);
							i.putExtras(b);
							startActivity(i);
						}
					}
				});
	       }else{
	    	   findViewById(R.id.newnetwork).setVisibility(View.GONE);
	       }
	       lv1.setVisibility(View.VISIBLE);
		   // The adapter receives the display arrays at their full length.
		   lv1.setAdapter(new Ntwadapter(MyNetworks.this, dwid, dssid, dpwd, dconn, dse, dtype));
        }else{
        	tv1.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * Posts the user id to getntws.php and parses the reply as a JSON array of objects with wid,
	 * ssid, password, self and dtype.
	 */
	private void getntws() throws JSONException {
		String result = null;
		HttpClient httpclient = new DefaultHttpClient();
		String url=getResources().getString(R.string.RESTurl)+ "getntws.php";
		HttpPost httppost = new HttpPost(url);
		JSONObject json=new JSONObject();
		try {
			SharedPreferences setting=getSharedPreferences("UserFile", MODE_PRIVATE);
			int user_id = setting.getInt("userid", 0);
			json.put("userid", user_id);
			JSONArray postjson=new JSONArray();
			postjson.put(json);
			httppost.setHeader("json",json.toString());
			httppost.getParams().setParameter("jsonpost",postjson);
			System.out.print(json);
			HttpResponse response = httpclient.execute(httppost);
			
			if(response!=null){
				InputStream is = response.getEntity().getContent();
				// The reply is decoded as ISO-8859-1 and read line by line, with a newline
				// appended to each line.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				StringBuilder sb = new StringBuilder();
				try {
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				result = sb.toString();
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		
		try {
			// If the request failed, result is still null and parsing throws. The broad catch
			// below then leaves the previous arrays untouched, so on a first load ssid stays null
			// and the empty-state text shows.
			JSONArray jArray = new JSONArray(result);
			int nid[]=new int[jArray.length()];
			String sid[]=new String[jArray.length()];
			String pass[]=new String[jArray.length()];
			int slf[]=new int[jArray.length()];
			int dt[]=new int[jArray.length()];
			for(int i=0;i<jArray.length();i++){
				JSONObject json_data = jArray.getJSONObject(i);
				nid[i]=json_data.getInt("wid");
				sid[i]=json_data.getString("ssid");
				pass[i]=json_data.getString("password");
				slf[i]=json_data.getInt("self");
				dt[i]=json_data.getInt("dtype");
			}
			// The fields are replaced only after every element parses, so a malformed entry never
			// leaves them half-updated.
			wid=nid;
			ssid=sid;
			pwd=pass;
			self=slf;
			type=dt;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides the list and shows the progress bar, fetches networks off the UI thread, then renders
	 * them in onPostExecute.
	 */
	class LoadNetworks extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			lv1.setVisibility(View.INVISIBLE);
			pb.setVisibility(View.VISIBLE);
		}

		/**
		 * getting All networks from url
		 * */
		protected String doInBackground(String... args) {
			try {
				getntws();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * After completing background task Display the networks
		 * **/
		protected void onPostExecute(String file_url) {
			displayntws();
		}
	}
}
