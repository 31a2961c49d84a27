/*
 * Scans nearby Wi-Fi networks, sends their names to a server to learn which of them friends have
 * shared, and shows one merged list of friend networks and other secured networks in range.
 * checkntw sorts the scan by signal strength and fills the scan fields. LoadNetworks runs getntws
 * off the UI thread to fill the friend fields, then runs displayntws on the UI thread to build the
 * rows. displayntws ends by calling checkdelay, which reruns checkntw after 10 seconds, so the
 * screen keeps refreshing while Wi-Fi is on. The remaining methods handle the sliding menu,
 * navigation, logout and a one-time connection popup.
 */
package com.syvaria;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Activity {

	ListView lv1;	
	TextView tv1,tv2,tv3;
	/**
	 * avl counts the secured networks in range that are not on the friend list, and sets the size
	 * of that section. nopen becomes 1 when the current connection matches an open network in the
	 * scan.
	 */
	int avl,nopen;
	/**
	 * wid, self, shared, acc and auto line up index by index with ssid, and getntws assigns them
	 * together. level instead lines up with the sorted scan, the same as diswifi and ntype.
	 */
	int[] wid,self,shared,acc,level,auto;
	/**
	 * ssid holds the friend network names from the server and is null when none are loaded or the
	 * request failed. avwifi is the scan list, filtered in displayntws. diswifi keeps the
	 * unfiltered scan, so indexOf on it finds the matching entry in level and ntype.
	 */
	String[] ssid,avwifi,diswifi,pwd,ntype;
	/**
	 * cssid is the current SSID with quotes removed. assid is the scan as a quoted,
	 * comma-separated list, for example 'Home','Cafe'.
	 */
	String cssid,assid;
	ProgressBar pb;
	Button en;
		
	int user_id;
	int uid;
	Integer s;
	SlidingMenu menu;
	WifiManager mWifiManager;		
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        lv1=(ListView) findViewById(R.id.listView1);
   	 	tv1=(TextView) findViewById(R.id.textView1);
   	 	tv2=(TextView) findViewById(R.id.ssid);
   	 	tv3=(TextView) findViewById(R.id.textView3);
   	 	pb=(ProgressBar)findViewById(R.id.progressBar1);
   	 	en=(Button) findViewById(R.id.button1);
   	 	
   	 	// userid falls back to 0 when no user has been stored.
   	 	SharedPreferences setting = getSharedPreferences("UserFile",MODE_PRIVATE);
           uid = setting.getInt("userid", 0); 
           String boomntw = setting.getString("BOOMntw", "");
           String ownerntw = setting.getString("ownerntw", "");
           String username = setting.getString("username", "");
           // BOOMpop defaults to 1, so the check runs until the flag is written. It is set to 0
           // whether or not the dialog appeared, so the check happens once for each time the flag
           // is set.
           int boompop = setting.getInt("BOOMpop", 1);
           if(boompop==1){
	           final WifiManager wifi = (WifiManager) getSystemService( Context.WIFI_SERVICE );
	           final WifiInfo wifiInfo = wifi.getConnectionInfo();
	           cssid = wifiInfo.getSSID();
	           // getSSID can return the name wrapped in double quotes, so they are stripped before
	           // comparing it with the stored name.
	           cssid=cssid.replaceAll("\"", "");
	           // The dialog appears only when the connected network equals the stored BOOMntw and
	           // the stored username equals the stored ownerntw.
	           if(boomntw.equals(cssid)&&username.equals(ownerntw)){
	           AlertDialog.Builder builder = new AlertDialog.Builder(this);
	           builder.setTitle("BOOM - you're connected and online!");
	           builder.setMessage(Html.fromHtml("Voila, we've connected you to <font color='#33b5e5'>"+ownerntw+"'s</font> network "+boomntw+"!<br><br>Now you can share "+cssid+" with any of your friends.<br><br>You and your friends will never need to enter this password again!"));
	           builder.setPositiveButton("OK!", null);
	           builder.show();
	           }
	           SharedPreferences.Editor editor = setting.edit();
	           editor.putInt("BOOMpop",0);
	           editor.commit();
           }
           
   	 	// checkntw needs pb, tv1, lv1 and en, so it must run after the findViewById calls above.
   	 	checkntw();
   	 	
   	 	//menu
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
        
        // When no image is stored, the fallback text is handed to the image loader as the URI.
        String fbimg = setting.getString("userimage", "Wifi Wallet"); // getting String
        
        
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
        // ImageLoader is a process-wide singleton, so init must come before displayImage.
        ImageLoader.getInstance().init(config);
        ImageLoader.getInstance().displayImage(fbimg, uimg);
        
	}
	
	/**
	 * mWifiManager is set by the checkntw call in onCreate, so it is present here. Wi-Fi turns on
	 * asynchronously, which is why the rescan waits for checkdelay instead of running at once.
	 */
	public void wifien(View view){
		 Toast.makeText(this, "Enabling...", Toast.LENGTH_LONG).show(); 	
		 mWifiManager.setWifiEnabled(true);
		 pb.setVisibility(View.VISIBLE);
	     tv1.setVisibility(View.INVISIBLE);
	     en.setVisibility(View.INVISIBLE);
	     checkdelay();
	}
	
	/**
	 * Each call posts a new Runnable to the main thread. Calls are not merged, so every pending
	 * post leads to its own rescan.
	 */
	public void checkdelay(){
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// Stops the refresh loop once the activity is finishing, for example after a
            	// navigation method calls finish().
            	if(isFinishing())
            		return;
            	// Clears the scan and friend state so nothing from the previous pass mixes into
            	// the new one.
            	assid="";
            	avwifi=null;
            	ssid=null;
            	checkntw();
            }
        }, 10000);
	}
	
	public void checkntw(){
		
		 en.setVisibility(View.INVISIBLE);
		 mWifiManager=(WifiManager)getSystemService( Context.WIFI_SERVICE );
	     // With Wi-Fi off, no rescan is scheduled. The loop resumes only through wifien.
	     if(!mWifiManager.isWifiEnabled()){
	    	 pb.setVisibility(View.INVISIBLE);
	    	 lv1.setVisibility(View.INVISIBLE);
		     tv1.setVisibility(View.VISIBLE);
		     tv1.setText("Wifi is Disabled");
		     RelativeLayout rl=(RelativeLayout) findViewById(R.id.newnetwork);
		     rl.setVisibility(View.GONE);    
		     en.setVisibility(View.VISIBLE);
	     }	     
	     else{
	    	 try{
        assid = "";      
        int i =0;
        List<ScanResult> mScanResults = mWifiManager.getScanResults();
        // Sorts strongest first, since levels closer to zero are stronger. For example, -40 comes
        // before -70.
        Collections.sort(mScanResults, new Comparator<ScanResult>(){
            @Override
            public int compare(ScanResult lhs, ScanResult rhs) {
                return (lhs.level > rhs.level ? -1 : (lhs.level==rhs.level ? 0 : 1));
            }
        });
        s = mScanResults.size();	        
        if(s!=null){
        	String[] temp = new String[mScanResults.size()];
        	String[] nt = new String[mScanResults.size()];
        	int[] lev = new int[mScanResults.size()];
	        for (ScanResult results : mScanResults) {
	        	lev[i] = results.level;
	        	temp[i] = results.SSID;
	        	nt[i] = results.capabilities;
				// Each result adds at least two quotes and a comma, even when its SSID is empty.
				// So assid stays empty only when the scan returns nothing.
				assid = assid + "'" + temp[i] + "',";
				i++;
			}		        	        
	        ntype=nt;       
		    if(!assid.equals("")){
		    	// Drops the trailing comma. For example, 'Home','Cafe', becomes 'Home','Cafe'.
		    	assid = assid.substring(0, assid.length() - 1);
		    	avwifi=temp;
		    	level=lev;
		  		// getntws runs in the background, then displayntws runs on the UI thread after it
		  		// finishes.
		  		new LoadNetworks().execute();
		  		
		    }
			else{
				pb.setVisibility(View.INVISIBLE);
				lv1.setVisibility(View.INVISIBLE);
			     tv1.setVisibility(View.VISIBLE);
			     tv1.setText("No Networks Found");
			     en.setVisibility(View.INVISIBLE);
			     RelativeLayout rl=(RelativeLayout) findViewById(R.id.newnetwork);
			     rl.setVisibility(View.GONE);
					
			     lv1.setVisibility(View.INVISIBLE);
					checkdelay();
			}
		    
        }
	    	 }
	        catch(Exception e){
	        	pb.setVisibility(View.INVISIBLE);
				lv1.setVisibility(View.INVISIBLE);
			     tv1.setVisibility(View.VISIBLE);
			     tv1.setText("No Networks Found");
			     en.setVisibility(View.INVISIBLE);
			     RelativeLayout rl=(RelativeLayout) findViewById(R.id.newnetwork);
			     rl.setVisibility(View.GONE);
					
				checkdelay();
	        }
	     }      	        
     }
    
    @Override
    public void onBackPressed() {
        // While the menu is open, Back closes the menu instead of leaving the screen.
        if (menu.isMenuShowing())
            menu.showContent();
        else
            super.onBackPressed();
    }
    
    public void openmenu(View view){
    	if (menu.isMenuShowing()){
            menu.showContent();
    	}  	
        else{
            menu.showMenu();
        }
	}
	
	/**
	 * Starts a new copy of this screen and finishes this one, so the whole screen reloads.
	 */
	public void openhome(View view){
		Intent i = new Intent(Home.this,Home.class);
		startActivity(i);	
		finish();
	}
	
	public void openmynetwork(View view){
		Intent i = new Intent(Home.this,MyNetworks.class);
		startActivity(i);
		finish();
	}
	
	public void openntwreq(View view){
		Intent i = new Intent(Home.this,NetworkRequests.class);
		
		startActivity(i);
		finish();
	}
	
	public void openfriends(View view){
		Intent i = new Intent(Home.this,Friends.class);
		
		startActivity(i);
		finish();
	}
	
	public void addfriend(View view){
		Intent in = new Intent(Home.this, AddFriends.class);
		Bundle b = new Bundle();
		b.putInt("wid", 0);
		b.putString("ssid", "");
		in.putExtras(b);
		startActivity(in);
		
	}
	
	/**
	 * Neither this method nor addfriend calls finish(), so returning lands back here with the
	 * refresh loop still running.
	 */
	public void opensetting(View view){
		Intent i = new Intent(Home.this,Settings.class);
		
		startActivity(i);
	}
	public void logout(View view){
		SharedPreferences settings = getSharedPreferences("UserFile", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("logged",false);
		editor.commit();			
		// Clears the Facebook session's tokens in addition to the local "logged" flag.
		Session.getActiveSession().closeAndClearTokenInformation();
		Intent intent = new Intent(Home.this, MainActivity.class);
	    // These flags start MainActivity as a fresh task root instead of stacking it above this
	    // screen.
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	    finish();
	    
	}
	
	/**
	 * Rescans immediately. Any rescan already posted by checkdelay still fires later.
	 */
	public void dorefresh(View view){
		pb.setVisibility(View.VISIBLE);
	    tv1.setVisibility(View.INVISIBLE);
	    en.setVisibility(View.INVISIBLE);
	    lv1.setVisibility(View.INVISIBLE);
		assid = "";
		avwifi=null;
		ssid=null;
		RelativeLayout rl=(RelativeLayout) findViewById(R.id.newnetwork);
	    rl.setVisibility(View.GONE);
		checkntw();
	}
	
	/**
	 * The String result is always null, and onPostExecute ignores it.
	 */
	class LoadNetworks extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		protected String doInBackground(String... params) {
			try {
				getntws();
			} catch (JSONException e) {
				e.printStackTrace();
			}		
			return null;
		}

		protected void onPostExecute(String file_url) {
			// Runs even after a failed request. In that case ssid is null and only networks in
			// range are listed.
			displayntws();
		}
	}
	/**
	 * Copies the first j entries. Callers fill their arrays from index 0 with k++, so those
	 * entries are the valid ones.
	 */
	public String[] removenull(String[] v,int j){
    	String[] ret=new String[j];
    	for(int i=0;i<j;i++){
    		ret[i] = v[i];
    	}
    	
    	return ret;
    }
	/**
	 * j is the write cursor into the row arrays and is reset to 0 before the rows are built. The
	 * inner loop at 368 declares a local j that hides it.
	 */
	int j; 
	/**
	 * When addnt is 1, the banner offering to add the current network is shown.
	 */
	int addnt = 1;
	public void displayntws(){
		try{
		addnt=0;
		nopen=0;
		// diswifi keeps the full sorted scan before filtering, so positions still match level and
		// ntype.
		diswifi=avwifi;
		   			   		
			String[] t=new String[avwifi.length];
			int k=0;
			   // Removes null and empty SSIDs. For example, {"Home","","Cafe"} becomes
			   // {"Home","Cafe"}.
			   for(int i=0;i<avwifi.length;i++){
				   if(avwifi[i]!=null&&!avwifi[i].equals("")){
					   t[k++]=avwifi[i];
				   }
			   }
			   avwifi=removenull(t,k);
			   k=0;
			   String[] te=new String[avwifi.length];
		//compare		   
		if(ssid!=null){
			for(int i=0;i<avwifi.length;i++){
				   boolean fg=false;
				   for(int j=0;j<ssid.length;j++){
					   if(avwifi[i].equals(ssid[j])){
						   fg=true;
						   break;
					   }
				   }
				   if(fg==false){
					   te[k++]=avwifi[i];
				   }
			   }			   
			   avwifi=removenull(te,k);
		}
	   					   j=0;
	   pb.setVisibility(View.INVISIBLE);
	   tv1.setVisibility(View.INVISIBLE);
	   en.setVisibility(View.INVISIBLE);
	   
	   ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
       NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
       cssid = "";
       if(mWifi.isConnected()){
    	   nopen=0;
    	   addnt=0;
    	   WifiManager wifi = (WifiManager) getSystemService( Context.WIFI_SERVICE );
           WifiInfo wifiInfo = wifi.getConnectionInfo();
           cssid = wifiInfo.getSSID();
           cssid=cssid.replaceAll("\"", "");
           List<ScanResult> mScanResults = wifi.getScanResults();
           for (ScanResult results : mScanResults) {
	   			// A network whose capabilities mention none of WPA, WEP or EAP counts as open.
	   			// Being connected to such a network sets nopen and suppresses the banner.
	   			if(!results.capabilities.contains("WPA")&&!results.capabilities.contains("WEP")&&!results.capabilities.contains("EAP")){
	   				if(cssid.equals(results.SSID)){
	   					nopen=1;
	   					break;
	   				}
	   			}
	   		}
           // addnt becomes 1 when Wi-Fi is connected and no open scan result matches cssid. This
           // includes the case where cssid is missing from the scan.
           if(nopen==0) addnt=1;
       }else{
    	   addnt=0;
       }
	   
	   avl=0;
	   for(int i =0;i<avwifi.length;i++){
		    // indexOf returns the first match. Because the scan is sorted, an SSID broadcast by
		    // several access points takes the strongest one's level and type. Each repeated copy
		    // in avwifi is still counted and listed.
		    int pos=Arrays.asList(diswifi).indexOf(avwifi[i]);   		   
		   if(ntype[pos].contains("WPA")||ntype[pos].contains("WEP")||ntype[pos].contains("EAP")){
			    avl++;		   
				
	   		}				
			
		   }
	   
	   if(ssid!=null){
		// There is one slot for each friend network, two header slots and avl in-range slots. For
		// example, 3 friends and 2 secured in range give 7 rows: a header, 3 friend rows, a header
		// and 2 in-range rows.
		String[] dssid = new String[ssid.length+2+avl];
		String[] dpwd = new String[ssid.length+2+avl];
		int[] conn = new int[ssid.length+2+avl];
		int[] dtype = new int[ssid.length+2+avl];
		int[] dwid =  new int[ssid.length+2+avl];
		int[] dshared =  new int[ssid.length+2+avl];
		int[] a =  new int[ssid.length+2+avl];
		int[] lev=  new int[ssid.length+2+avl];
		String[] dntype=new String[ssid.length+2+avl];
		int[] autocon=new int[ssid.length+2+avl];
		
			// Header rows use dtype 0 and -1 in shared, conn, a and autocon. Friend rows use dtype
			// 1 and in-range rows use dtype 2.
			dssid[j] = ssid.length+" Friendly Network(s)";
			dpwd[j] = "";
			dwid[j] = 0;			
			dshared[j] = -1;
			conn[j] = -1;
			dtype[j] = 0;
			a[j] = -1;			
			autocon[j] = -1;
			dntype[j] = "";
			lev[j++]=0;
			for(int i =0;i<ssid.length;i++){
				dssid[j] = ssid[i];
				dpwd[j] = pwd[i];				
				dwid[j] = wid[i];
				dshared[j] = shared[i];
			    // Being connected to a friend's network hides the banner, because that network is
			    // already known.
			    if(ssid[i].equals(cssid)) addnt=0;
				if(ssid[i].equals(cssid))
					conn[j] = 1;
				else
					conn[j] = 0;
				dtype[j] = 1;
				a[j] = acc[i];
				autocon[j] = auto[i];
				dntype[j] = "";
				// Signal level is looked up by name in the full scan. A friend network that is not
				// in range gets -70.
				int pos=Arrays.asList(diswifi).indexOf(ssid[i]);
				if(pos!=-1){
					lev[j] = level[pos];
				}else{
					lev[j] = -70;
				}
				j++;
			}
			
			if(avl!=0){
				 dssid[j] = avl + " Network(s) in Range";
				 dpwd[j] = "";
				 dwid[j] = 0;
				 dshared[j] = -1;
				 conn[j] = -1;
				 dtype[j] = 0;
				 a[j] = -1;
				 autocon[j] = -1;
				 dntype[j] = "";
				 lev[j++]=0;
					for(int i =0;i<avwifi.length;i++){							
						 //search level and SSID		    
						   if(!avwifi[i].equals("")){		    			    			
						    int pos=Arrays.asList(diswifi).indexOf(avwifi[i]);
						   if(ntype[pos].contains("WPA")||ntype[pos].contains("WEP")||ntype[pos].contains("EAP")){			   
					   			dssid[j] = avwifi[i];
								dpwd[j] = "";
								dwid[j] = 0;
								dshared[j] = -1;
								conn[j] = 0;
								dtype[j] = 2;
								a[j] = -1;
								autocon[j] = -1;
								dntype[j] = ntype[pos];
								lev[j++]=level[pos];
						   }
						   }
					}
			}

			// The listener is replaced on every pass.
			if(addnt==1){
				RelativeLayout rl=(RelativeLayout) findViewById(R.id.newnetwork);
   		     	rl.setVisibility(View.VISIBLE);
   		     	TextView msg=(TextView) findViewById(R.id.addmsg);
   		     	Button addntw=(Button) findViewById(R.id.addnetwork);
   		     	msg.setText("You are connected to "+cssid+". Add that to your network now!");
   		     	addntw.setOnClickListener(new View.OnClickListener() {
   					
   					@Override
   					public void onClick(View v) {
   						// nopen is read when the button is clicked, so the value comes from the
   						// latest pass, not the one that set the listener.
   						if(nopen==0){
   						Intent i = new Intent(Home.this, Share.class);
   						Bundle b = new Bundle();
   						b.putString("ssid", cssid);
   						i.putExtras(b);
   	     				startActivity(i);	
   						}
   					}
   				});
			}else{
				RelativeLayout rl=(RelativeLayout) findViewById(R.id.newnetwork);
	   		    rl.setVisibility(View.GONE);
			}
			
			lv1.setVisibility(View.VISIBLE);
		    // Homeadapter receives the parallel arrays, where each index is one list row.
		    lv1.setAdapter(new Homeadapter(Home.this,dwid,dssid,dpwd,dshared,conn,dtype,a,lev,dntype,autocon));
	   }
	   else{
		//set all avwifi to all nws
		   
		   if(avl!=0){
		   // Without a friend list there is one header followed by avl in-range rows. The header's
		   // lev stays at its default of 0.
		   String[] dssid = new String[avl+1];
		   String[] dpwd = new String[avl+1];
		   int[] conn = new int[avl+1];
		   int[] dtype = new int[avl+1];
		   int[] dwid =  new int[avl+1];
		   int[] dshared =  new int[avl+1];
		   int[] a =  new int[avl+1];
		   int[] lev=  new int[avl+1];
		   String[] dntype=new String[avl+1];
		   int[] autocon=new int[avl+1];
				dssid[j] = avl + " Network(s) in Range";
					dpwd[j] = "";
					dwid[j] = 0;
					dshared[j] = -1;
					conn[j] = -1;
					dtype[j] = 0;
					dntype[j] = "";
					autocon[j] = -1;
					a[j++] = -1;
					for(int i =0;i<avwifi.length;i++){
					 //search level and SSID	
						if(avwifi[i]!=null){
						int pos=Arrays.asList(diswifi).indexOf(avwifi[i]);
						   if(ntype[pos].contains("WPA")||ntype[pos].contains("WEP")||ntype[pos].contains("EAP")){					   
						   dssid[j] = avwifi[i];
							dpwd[j] = "";
							dwid[j] = 0;
							dshared[j] = -1;
							conn[j] = 0;
							dtype[j] = 2;
							a[j] = -1;
							autocon[j] = -1;		
							lev[j] = level[pos];
							dntype[j++]=ntype[pos];						
						}
						}
					}
					if(addnt==1){
	   				RelativeLayout rl=(RelativeLayout) findViewById(R.id.newnetwork);
	   		     	rl.setVisibility(View.VISIBLE);
	   		     	TextView msg=(TextView) findViewById(R.id.addmsg);
	   		     	Button addntw=(Button) findViewById(R.id.addnetwork);
	   		     	msg.setText("You are connected to "+cssid+". Add that to your network now!");
	   		     	addntw.setOnClickListener(new View.OnClickListener() {
	   					
	   					@Override
	   					public void onClick(View v) {
	   						if(nopen==0){
	   						Intent i = new Intent(Home.this, Share.class);
	   						Bundle b = new Bundle();
	   						b.putString("ssid", cssid);
	   						i.putExtras(b);
	   	     				startActivity(i);	
	   						}
	   					}
	   				});
	   		     	
	   				}else{
	   					RelativeLayout rl=(RelativeLayout) findViewById(R.id.newnetwork);
		   		     	rl.setVisibility(View.GONE);
	   				}
			   
			   lv1.setVisibility(View.VISIBLE);
			   lv1.setAdapter(new Homeadapter(Home.this,dwid,dssid,dpwd,dshared,conn,dtype,a,lev,dntype,autocon));
		   }else{
			   // With no secured networks and no friend list, tv1 shows whatever text it last had.
			   // The list and banner keep their previous state.
			   tv1.setVisibility(View.VISIBLE);
		   }
	   }
	   // Schedules the next pass, so the screen refreshes about every 10 seconds plus the request
	   // time.
	   checkdelay();
		}catch(Exception e){
			Toast.makeText(this, "Network error", Toast.LENGTH_LONG).show();
			checkdelay();
		}
	}
	
	/**
	 * Posts the user id and assid to getfriendntws.php under the base URL from resources. The JSON
	 * travels in a "json" header and as the "jsonpost" request parameter, not in a body. The reply
	 * is parsed as an array of objects with the keys wid, ssid, password, sharedby, self, count
	 * and allowconnect.
	 */
	private void getntws() throws JSONException{		
		String result = null;
		// Starts as null so that any failure below leaves ssid null.
		ssid=null;
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(getResources().getString(R.string.RESTurl)+"getfriendntws.php");
        JSONObject json = new JSONObject();
        try {
           SharedPreferences setting = getSharedPreferences("UserFile",MODE_PRIVATE);
           user_id = setting.getInt("userid", 0);
           json.put("userid", user_id);
           json.put("ssids", assid);
           JSONArray postjson = new JSONArray();
           postjson.put(json);
           httppost.setHeader("json",json.toString());
           httppost.getParams().setParameter("jsonpost",postjson);
           System.out.print(json);
          
           HttpResponse response = httpclient.execute(httppost);
           if(response!=null){
           InputStream is = response.getEntity().getContent();
           // Decodes the reply as ISO-8859-1 text through an 8-character buffer.
           BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
           StringBuilder sb = new StringBuilder();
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
           }catch (IOException e) {
           }
            try{
		           JSONArray jArray = new JSONArray(result);
		           int[] nid = new int[jArray.length()];
		           String[] sid = new String[jArray.length()];
		           String[] pass = new String[jArray.length()];
		           int[] shar = new int[jArray.length()];
		           int[] slf = new int[jArray.length()];
		           int[] a = new int[jArray.length()];
		           int[] au = new int[jArray.length()];
		           	for(int i=0;i<jArray.length();i++){
		        	JSONObject json_data = jArray.getJSONObject(i);
		           	nid[i]= json_data.getInt("wid");
		           	sid[i]= json_data.getString("ssid");
		           	pass[i]= json_data.getString("password");
		           	shar[i]= json_data.getInt("sharedby");
		           	slf[i]= json_data.getInt("self");
		           	a[i]= json_data.getInt("count");
		           	au[i]= json_data.getInt("allowconnect");
		           }
		           	// The fields are assigned only after the whole array parses, so a parse
		           	// failure never leaves them with mismatched lengths.
		           	wid=nid;
		           	ssid=sid;
		           	pwd=pass;
		           	shared=shar;
		           	self=slf;
		           	acc=a;
		           	auto=au;
            			
		      }catch(JSONException e){
		         e.printStackTrace();
		         ssid=null;
		      } catch (Exception e) {
		    	  ssid=null;
		    	  e.printStackTrace();
		  		}
	}
}
