/*
 * Handles connectivity broadcasts for a logged-in user, based on a status string from NetworkUtil.
 * A "disabled" status clears the progress state. A "connected" status records the network or
 * checks it against a server, and a "scanned" status sends the secured networks in range to the
 * server. LoadNetworks runs getntws on a background thread, and its onPostExecute then either
 * joins a returned network (displaynotif and connectto) or raises notifications and may post to
 * the feed. The steps share state through instance fields and the "UserFile" preferences, where
 * "inProgress" is set true when a flow starts and set false on its completion and failure paths.
 */
package com.syvaria;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkChangeReceiver extends BroadcastReceiver {
	
	public static final String PREFS_USER = "UserFile";
	SharedPreferences setting;
	WifiManager mWifiManager;
	int user_id;
	/**
	 * Parallel arrays. wid, sid, pwd, shared, allow, acc and username are indexed by position in
	 * the server's JSON array. ntype and asid are indexed by position in the last scan list.
	 */
	int[] wid, shared, acc, allow;
	String[] ntype, username, asid, pwd, sid;
	/**
	 * assid is the quoted, comma-separated SSID list sent to the server. newassid is the bare SSID
	 * of the current connection, and ssid is the comma-joined list of SSIDs the server returned.
	 */
	String connectedto, newassid,assid, friendly, ssid, postfb;
	/**
	 * open starts true and is only ever set to false. callstatus is set false by any request or
	 * parse failure in getntws.
	 */
	boolean open = true, callstatus= true, inProgress;
	/**
	 * addnote is 1 when the connected flow started LoadNetworks, which sends onPostExecute down
	 * its notification branch. flag becomes 1 once displaynotif has picked a network to join.
	 */
	int addnote = 0, flag = 0;
	Context ct;
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Reads the preferences on each broadcast, because every later step reads or writes this
		// object.
		setting = context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
		
		boolean logged = setting.getBoolean("logged", false);
		user_id = setting.getInt("userid", 0);
		inProgress = setting.getBoolean("inProgress", false);
		String status = NetworkUtil.getConnectivityStatusString(context);
		
		// Resets the progress state even when the user is not logged in.
		if(status == "disabled")
			disabled();
		
		if (logged) {
			try {
				// ct must be set before connected() or scanned(), because notif, connectto and
				// getntws all use it.
				ct = context;
				mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				friendly = setting.getString("friendly networks", "");
				postfb = setting.getString("post to fb", ""); 
				if(status == "connected")
					connected();
				else if(status == "scanned")
					scanned();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void disabled(){
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean("inProgress", false);
		editor.putString("connectedto", "");
		editor.commit();
	}
	
	public void connected(){
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean("inProgress", true);
		editor.commit();
		
		connectedto = setting.getString("connectedto", "");
		WifiInfo wifiInf = mWifiManager.getConnectionInfo();
		assid = wifiInf.getSSID();
		assid = "'" + assid.substring(1, assid.length() - 1) + "'";
		newassid = assid.substring(1, assid.length() - 1);
		assid = assid + "," + assid;
		List<ScanResult> mScanResults = mWifiManager.getScanResults();
		for (ScanResult results : mScanResults) {
			if (results.SSID.equals(newassid)) {
				// A scan entry with this SSID counts as secured if its capability string mentions
				// WPA, WEP or EAP.
				if (results.capabilities.contains("WPA")	|| results.capabilities.contains("WEP")	|| results.capabilities.contains("EAP"))
					open = false;
			}
		}
		// Acts only when the SSID differs from the stored "connectedto". Reconnecting to the same
		// network just clears inProgress.
		if (!connectedto.equals(newassid)) {
			addnote = 1;
			// An open network is notified and stored at once. A secured one is checked with the
			// server first, and because addnote is 1, onPostExecute sends the notification.
			if (open) {
				notif("Boom - you're connected!", "We've connected you to \"" + newassid + "\"");
				editor.putBoolean("inProgress", false);
				editor.putString("connectedto", newassid);
				editor.commit();
			} else {
				new LoadNetworks().execute();
			}
		} else {
			editor.putBoolean("inProgress", false);
			editor.commit();
		}
	}
	
	/**
	 * Changes the passed Date in place and returns it. The offset is computed in int milliseconds,
	 * so 15 days adds 1,296,000,000 ms.
	 */
	public static Date addDays(Date d, int days){
		d.setTime( d.getTime() + days * 1000 * 60 * 60 * 24 );
		return d;
	}
	
	public static Date addHalfHour(Date d){
		// 1,800,000 ms is 30 minutes. The argument is changed in place.
		d.setTime( d.getTime() + 1800000 );
		return d;
	}
	
	public void scanned(){
		SharedPreferences.Editor editor1 = setting.edit();
		editor1.putBoolean("inProgress", true);
		// "connectedto" is cleared, so a later connected broadcast always counts as a new network.
		editor1.putString("connectedto", "");
		editor1.commit();
		
		try {
			assid = "";
			int i = 0;
			List<ScanResult> mScanResults = mWifiManager.getScanResults();
			// nt and as keep the capabilities and SSID of each scan entry in scan order. connectto
			// later uses them to find the security type of a chosen network.
			String[] nt = new String[mScanResults.size()];
			String[] as = new String[mScanResults.size()];
			for (ScanResult results : mScanResults) {
				nt[i] = results.capabilities;
				as[i] = results.SSID;
				i++;
				if (results.capabilities.contains("WPA")	|| results.capabilities.contains("WEP")	|| results.capabilities.contains("EAP"))
					assid = assid + "'" + results.SSID + "',";
			}
			ntype = nt;
			asid = as;
			if (assid != "") {
				// Drops the trailing comma, so 'Home','Office', becomes 'Home','Office'.
				// LoadNetworks starts only when at least one secured network was seen.
				assid = assid.substring(0, assid.length() - 1);
					new LoadNetworks().execute();
			}
		} catch (Exception e) {
			SharedPreferences.Editor editor3 = setting.edit();
			editor3.putBoolean("inProgress", false);
			editor3.commit();
			e.printStackTrace();
		}
	}
	
	public static boolean isConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports only the Wi-Fi network's connected state from ConnectivityManager.
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifi.isConnected();
	}
	
	public void displaynotif(){
		if(!ssid.equals("")){
		int auto;
		auto = setting.getInt("autoconnect", 1);
		int i=0;
		for(i=0; i< sid.length; i++){
			Log.i("to connect", "to connect");
			// A network is joined when its count is exactly 1, allowconnect is 1 and the
			// "autoconnect" preference (default 1) is 1, or when this user shared it. The loop
			// stops at the first such network.
			if(((acc[i] == 1) && allow[i] == 1 && auto==1) || shared[i] == user_id ){
				try{
					connectto(i);
				} catch(Exception e) {
					SharedPreferences.Editor editor = setting.edit();
					editor.putBoolean("inProgress", false);
					editor.commit();
					e.printStackTrace();
				}
				flag = 1;
				break;
			}
		}
		// With no network to join, a changed list of friendly networks is stored, and a
		// notification is shown at most once per half hour. For a stored start of 10:00:00, the
		// limit is 10:30:00. At 10:31:00 the notification is shown and 10:31:00 becomes the new
		// start.
		if(flag == 0){
			if(!ssid.equals(friendly)){
				try{
					String friendstart = setting.getString("friend start time", ""), stct;
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
					// An empty or missing "friend start time" makes parse throw. The catch then
					// only clears inProgress, and the list is not stored.
					Date date1 = sdf.parse(friendstart);
					Date date2 = addHalfHour(date1);
					Date now = new Date();
					stct = sdf.format(now);
					// Formats and re-parses the current time, which drops milliseconds so it
					// compares at the stored second precision.
					Date curr = sdf.parse(stct);
					
					Calendar cal1 = Calendar.getInstance();
					Calendar currcal = Calendar.getInstance();
					cal1.setTime(date2);
					currcal.setTime(curr);
					SharedPreferences.Editor editor = setting.edit();
					if(currcal.after(cal1)){
						notif("Friendly Networks Available", ssid);
						editor.putString("friend start time", stct);
					}
					editor.putString("friendly networks", ssid);
					editor.putBoolean("inProgress", false);
					editor.commit();
		       } catch(Exception e) {
		    	   SharedPreferences.Editor editor1 = setting.edit();
		   		   editor1.putBoolean("inProgress", false);
		   		   editor1.commit();
				   e.printStackTrace();
				}
			}
		}			
		else {
			// i is copied to a final local so the thread can read username for the chosen network.
			final int j = i;
			Thread t = new Thread() {
				@Override
				public void run() {
					try {
						int count = 0;
						// Polls once a second for Wi-Fi connectivity, for up to about 120 seconds,
						// after connectto asks the system to join.
						while (!isConnected(ct) && count < 120) {
							Thread.sleep(1000);
							// On the last try it clears inProgress and stops waiting. isConnected
							// is then checked one more time below.
							if (count == 119) {
								SharedPreferences.Editor editor2 = setting.edit();
								editor2.putBoolean("inProgress", false);
								editor2.commit();
								break;
							}
							count++;
						}
						if (isConnected(ct)) {
							SharedPreferences.Editor editor4 = setting.edit();
							editor4.putString("ownerntw", username[j]);
							
							WifiManager mWifiManager = (WifiManager) ct.getSystemService(Context.WIFI_SERVICE);
							WifiInfo wifiInf = mWifiManager.getConnectionInfo();
							assid = wifiInf.getSSID();
							// Removes every double quote, so the stored "BOOMntw" is the bare
							// SSID.
							assid = assid.replaceAll("\"", "");
							editor4.putString("BOOMntw", assid);
							editor4.putInt("BOOMpop", 1);
							editor4.putBoolean("inProgress", false);
							editor4.commit();
						}
					} catch(Exception e) {
						SharedPreferences.Editor editor4 = setting.edit();
						editor4.putBoolean("inProgress", false);
						editor4.commit();
						e.printStackTrace();
					}
				}
			};
			t.start();
		}
		} else {
			SharedPreferences.Editor editor1 = setting.edit();
   		    editor1.putBoolean("inProgress", false);
   		    editor1.commit();
		}
	}
	
	public void posttofb(String ntw){
		// Builds a feed post and sends it through the com.facebook RequestAsyncTask using the
		// cached session. The callback only logs the response.
		Session session = Session.openActiveSessionFromCache(ct);
		String username = setting.getString("username", "");
		
		Bundle params = new Bundle();
		params.putString("app_id", ct.getString(R.string.app_id));
	    params.putString("name", "Get Wi-Fi Wallet now from Play Store!");
	    params.putString("caption", "Wi-Fi Wallet");
	    params.putString("description", "Join Wi-Fi Wallet and never remember a wifi password again! Wi-Fi Wallet lets you share your Wi-Fi password with all your friends.");
	    params.putString("message", username + " used Wi-Fi Wallet to get online.");
	    params.putString("link", "https://play.google.com/store/apps/details?id=com.syvaria");
	    params.putString("picture", "http://www.appsite.example/logo.jpg");
	    try{
			Request request = new Request(session, "me/feed", params, HttpMethod.POST, new Request.Callback(){
				
	            @Override
	            public void onCompleted(Response response) {
	            	Log.d("Response", "" + response );
	            }
			});
		RequestAsyncTask task = new RequestAsyncTask(request);
	    task.execute();
	    } catch(Exception e) {
	    	SharedPreferences.Editor editor = setting.edit();
			editor.putBoolean("inProgress", false);
			editor.commit();
	    	e.printStackTrace();
		}
	    // Adds ntw to the comma list "post to fb" whether or not the request succeeded.
	    // onPostExecute checks this list so it does not post the same network twice in one period.
	    // The postfb field itself is not updated here.
	    SharedPreferences.Editor editor = setting.edit();
		if(postfb.equals("")){
			editor.putString("post to fb", ntw);
		} else
			editor.putString("post to fb", postfb + "," + ntw);
		editor.commit();
	}
	
	public void notif(String title, String msg){
		Intent intent = new Intent(ct, Home.class);
		Intent nintent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// Both PendingIntents use request code 0. They still differ because one targets the Home
		// activity and the other the Wi-Fi settings action.
		PendingIntent pIntent = PendingIntent.getActivity(ct, 0, intent, 0);
		PendingIntent peIntent = PendingIntent.getActivity(ct, 0, nintent, 0);
		
        NotificationCompat.Builder noti = new NotificationCompat.Builder(ct)
            .setContentTitle(title).setContentText(msg)
            .setSmallIcon(R.drawable.ic_launcher);
        // Only this exact title opens Wi-Fi settings. Any other title opens Home.
        if(title.equals("Boom - you're connected!"))
        noti.setContentIntent(peIntent);
        else
        noti.setContentIntent(pIntent);
        NotificationManager notificationManager =
                (NotificationManager) ct.getSystemService(Context.NOTIFICATION_SERVICE);
        noti.setAutoCancel(true); 
        // Notification id 0 is fixed, so each new notification replaces the last one.
        notificationManager.notify(0, noti.build());
        
        try {
            // Plays the default notification sound. If that fails, inProgress is cleared.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(ct.getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
        	SharedPreferences.Editor editor = setting.edit();
			editor.putBoolean("inProgress", false);
			editor.commit();
            e.printStackTrace();
        }
	}
	
	public void connectto(int i){
		WifiManager wifi = (WifiManager)ct.getSystemService(Context.WIFI_SERVICE); 
		WifiConfiguration wc = new WifiConfiguration();
		wc.SSID = "\"" + sid[i] + "\""; 
		wc.hiddenSSID = true;
		wc.status = WifiConfiguration.Status.ENABLED;        
		wc.priority = 40;

		// Allows both TKIP and CCMP, both WPA and RSN, and the WPA-PSK and WPA-EAP key types. It
		// also allows the WEP group ciphers, so one configuration covers the security types the
		// scan reported.
		wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);          
		wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);     
		wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);    
		wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		// Finds the scan index of sid[i] to read its capabilities. If the SSID is not in asid,
		// indexOf gives -1 and the array access throws; displaynotif's catch then clears
		// inProgress.
		int pos = Arrays.asList(asid).indexOf(sid[i]);
		if(!ntype[pos].contains("WEP"))
			wc.preSharedKey = "\"" + pwd[i] + "\"";
		else{
			// A WEP key made only of hex digits, such as A1B2C3D4E5, is passed as it is. Any other
			// key, such as secret, is wrapped in quotes as an ASCII key.
			boolean isHex = pwd[i].matches("^[0-9A-Fa-f]+$");
			if(!isHex)
				wc.wepKeys[0] = "\"" + pwd[i] + "\"";
			else
				wc.wepKeys[0] = pwd[i];
			wc.wepTxKeyIndex = 0; 
		}
		 List<WifiConfiguration> netWorkList = wifi.getConfiguredNetworks();
		 WifiConfiguration wifiCong = null;
		 if(netWorkList!=null){
			for(WifiConfiguration item : netWorkList){
		        // Matches saved configurations by quoted SSID, ignoring case. If one exists,
		        // nothing is added or enabled.
		        if(item.SSID.equalsIgnoreCase("\""+sid[i]+"\""))
		            wifiCong = item;
		    }
		 }		
	   	 if(wifiCong==null) {
				wifi.setWifiEnabled(true);
				int res = wifi.addNetwork(wc);
				// The true argument asks the system to disable the other configured networks while
				// joining this one.
				wifi.enableNetwork(res, true);
				wifi.saveConfiguration();
		}
	}
	
	private void getntws() throws JSONException {
		InputStream is = null;
		StringBuilder sb=null;
		String result=null;
		// ssid is cleared first, so it stays empty when user_id is 0 and no request is made.
		ssid = "";
		
		HttpClient httpclient = new DefaultHttpClient();
		// Sends userid and the assid list in a "json" header and a "jsonpost" parameter, then
		// reads the reply as ISO-8859-1 text.
		HttpPost httppost = new HttpPost(ct.getResources().getString(R.string.RESTurl) + "getfntws.php");
		JSONObject json = new JSONObject();
		
		if (user_id != 0) {
			try {
				json.put("userid", user_id);
				json.put("ssids", assid);
				JSONArray postjson=new JSONArray();
				postjson.put(json);
				httppost.setHeader("json",json.toString());
				httppost.getParams().setParameter("jsonpost",postjson);
				System.out.print(json);
				HttpResponse response = httpclient.execute(httppost);
				if (response != null) {
					is = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "iso-8859-1"), 8);
					sb = new StringBuilder();
					String line = null;
					try {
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
				// A protocol or I/O error sets callstatus false. result stays null, so the parse
				// below fails too.
				callstatus = false;
				
			} catch (IOException e) {
				callstatus = false;
			}
	
			try {
				// Parse JSON data
				JSONArray jArray = new JSONArray(result);
				ssid = "";
				int[] nid = new int[jArray.length()];
				String[] sd = new String[jArray.length()];
				String[] pass = new String[jArray.length()];
				int[] shar = new int[jArray.length()];
				int[] all = new int[jArray.length()];
				int[] counts = new int[jArray.length()];
				String[] usname = new String[jArray.length()];
				// Each element must have ssid, wid, password, sharedby, allowconnect, count and
				// username. A missing key throws JSONException, which sets callstatus false. Two
				// rows, Home and Office, give ssid "Home,Office".
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ssid = ssid + json_data.getString("ssid") + ",";
					nid[i] = json_data.getInt("wid");
					sd[i] = json_data.getString("ssid");
					pass[i] = json_data.getString("password");
					shar[i] = json_data.getInt("sharedby");
					all[i] = json_data.getInt("allowconnect");
					counts[i] = json_data.getInt("count");
					usname[i] = json_data.getString("username");
				}
				wid = nid;
				sid = sd;
				pwd = pass;
				shared = shar;
				allow = all;
				acc = counts;
				username = usname;
				// Strips a trailing comma, so "Home,Office," becomes "Home,Office".
				ssid = ssid.replaceAll(",$", "");
			} catch (JSONException e) {
				e.printStackTrace();
				callstatus = false;
			} catch (Exception e) {
				e.printStackTrace();
				callstatus = false;
				SharedPreferences.Editor editor = setting.edit();
				editor.putBoolean("inProgress", false);
				editor.commit();
				ssid = "";
			}
		}
	}
	
	/**
	 * getntws runs in doInBackground. onPostExecute, on the main thread, then uses the arrays and
	 * flags it filled.
	 */
	class LoadNetworks extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				getntws();
			} catch (JSONException e2) {
				callstatus = false;
				e2.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			String ed;
			SharedPreferences.Editor editor = setting.edit();
			// If the request or parse failed, only inProgress is cleared.
			if(callstatus){
				// addnote is not 1 in the scan flow, which goes to displaynotif. The connected
				// flow checks "connectedto" again before notifying.
				if(addnote != 1)
				try {
					displaynotif();
				} catch (Exception e) {
					e.printStackTrace();
				}
				else {
					String connectedto = setting.getString("connectedto", "");
					if (!connectedto.equals(newassid)) {
						editor.putString("connectedto", newassid);
						editor.commit();
						// ssid matches newassid only when the server returned exactly that one
						// network. Otherwise the user is asked to add the network.
						if (!newassid.equals(ssid)) {
							notif("New Wi-Fi Network", "Add \"" + newassid + "\" to your networks and never enter password again.");
						} else {
							notif("BOOM - you're connected and online!", "We've connected you to \"" + newassid + "\"");
							// Posts to the feed within a 15-day window set by "start date" and
							// "end date" (yyyy-MM-dd), at most once per network. If today is on or
							// before the end date and the network is not yet in postfb, it posts.
							// Once past the end date, a new window from today to 15 days later
							// starts, the posted list is cleared, and it posts. An unparsable date
							// skips posting, but BOOMntw is still set.
							String start = setting.getString("start date", ""), end = setting.getString("end date", "");
							try {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
								Date date1 = sdf.parse(start), date2 = sdf.parse(end);
								Date now = new Date();
								String stct = sdf.format(now);
								Date curr = sdf.parse(stct);
								
								Calendar cal1 = Calendar.getInstance();
								Calendar cal2 = Calendar.getInstance();
								Calendar currcal = Calendar.getInstance();
								cal1.setTime(date1);
								cal2.setTime(date2);
								currcal.setTime(curr);
	
								if (currcal.before(cal2) || currcal.equals(cal2)) {
									if (!postfb.contains(newassid)) {
										int fbact = setting.getInt("fbactivity", 1);
										if(fbact == 1)
										posttofb(newassid);
									}
								} else {
									Date now1 = new Date();
									String st = sdf.format(now1);
									Date now15 = addDays(now1, 15);
									ed = sdf.format(now15);
									editor.putString("start date", st);
									editor.putString("end date", ed);
									editor.putString("post to fb", "");
									editor.commit();
									postfb = "";
									
									int fbact = setting.getInt("fbactivity", 1);
									if(fbact == 1)
									posttofb(newassid);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
	
							editor.putString("BOOMntw", newassid);
							editor.putInt("BOOMpop", 1);
							editor.commit();
						}
						// inProgress is cleared here only on the branch where "connectedto"
						// changed.
						editor.putBoolean("inProgress", false);
						editor.commit();
					}
				}
			}
			else{
				editor.putBoolean("inProgress", false);
				editor.commit();
			}
		}
	}
	
}
