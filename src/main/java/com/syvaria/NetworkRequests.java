/*
 * Lists the pending network share requests for the logged-in user, lets the user pick some of them
 * and approve or deny them, and hosts the app's sliding navigation menu. LoadRequests runs
 * networkreq off the UI thread, which posts the stored userid and fills six parallel fields
 * (freds, frid, pic, wid, ssid, selected) from the JSON reply; displayrequests then builds the
 * list from those fields. The approve and deny handlers split the rows by selected, build comma
 * lists of the chosen user ids and wids, keep only the unchosen rows, and start ApplyRequests,
 * which runs setrequest and then redraws or reloads. The fields flag, uid, swid, fbid and failed
 * carry state from a click handler through setrequest to ApplyRequests.onPostExecute.
 */
package com.syvaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequests extends Activity {
	String swid; //concatenated string for sending as json
	
	/**
	 * Usernames of the pending requests. Index i of freds, frid, pic, wid, ssid and selected all
	 * describe the same row, so any change must rebuild all six arrays together at the same
	 * length.
	 */
	String[] freds;
	ListView lv1;
	TextView tv1;
	RequestAdapter adapter;
	/**
	 * Per row, 1 when the row is checked and 0 when it is not. Every row starts checked after a
	 * load or after an approve or deny.
	 */
	int[] selected;
	TextView tv3;
	CheckBox cb1;
	/**
	 * total is the row count and count is the number of checked rows. The select-all box is set to
	 * checked when count reaches total.
	 */
	int total;
	int count;
	String uid; //useridlist
	String fbid; //for storing fids for fb request
	String[] pic;
	int[] frid;
	int[] wid;
	String[] ssid;
	ProgressBar pb;
	/**
	 * 1 for approve and 0 for deny. It picks the endpoint in setrequest and decides whether
	 * ApplyRequests posts to the feed.
	 */
	int flag;
	/**
	 * true when the last approve or deny did not reach the server.
	 */
	boolean failed;
	Button deny;
	Button approve;
	ProgressDialog pDialog;
	SlidingMenu menu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.networkrequests);
		
		TextView hd=(TextView) findViewById(R.id.header);
	    hd.setText("My Requests");
		
		lv1=(ListView) findViewById(R.id.listView1);
		tv1=(TextView) findViewById(R.id.textView1);
		tv3=(TextView) findViewById(R.id.textView3);
		pb=(ProgressBar) findViewById(R.id.progressBar1);
		cb1=(CheckBox) findViewById(R.id.checkBox1);
		deny=(Button) findViewById(R.id.deny);
		approve=(Button) findViewById(R.id.approve);
		 approve.setOnClickListener(new View.OnClickListener() {
		   @Override 
		   public void onClick(View v) { 
			   //..........ready userid list...........
		    	uid="";
		    	swid="";
		    	flag=1;
		    	// Scratch arrays sized for every row. The unselected rows are packed to the front
		    	// and j counts them, so after the loop only the first j slots are filled.
		    	String[] fds=new String[freds.length];
				int[] fid=new int[freds.length];
				int[] fwid=new int[freds.length];
		    	String[] fssid=new String[freds.length];
				String[] fpic=new String[freds.length];
		    	int[] sel=new int[freds.length];
		    	int j=0;
		    	// For rows with frid 5, 8, 9 and selected 1, 0, 1, uid ends as "5,9," with a
		    	// trailing comma, row 8 moves to slot 0, and j ends at 1.
		    	for(int i=0;i<freds.length;i++){
		    		if(selected[i]==1){
		    			uid=uid+frid[i]+",";
		    			swid=swid+wid[i]+",";
		    		}
		    		else{
		    			fds[j]=freds[i];
		    			fid[j]=frid[i];
		    			fwid[j]=wid[i];
		    			fssid[j]=ssid[i];
		    			fpic[j]=pic[i];
		    			// Kept rows are marked selected again, so every remaining row shows as
		    			// checked after the action, which matches count=j below.
		    			sel[j]=1;
		    			j++;
		    		}
		    	}
		    	// An empty uid means no row was checked, so no request is sent and the arrays stay
		    	// unchanged.
		    	if(!uid.equals("")){
		    		// The rows are dropped from the screen before the server call runs. If the call
		    		// fails, the list is loaded again from the server.
		    		freds=removenull(fds,j);
		    		frid=removeintnull(fid,j); 
		    		pic=removenull(fpic,j);
		    		wid=removeintnull(fwid,j);
		    		ssid=removenull(fssid,j);
		    		selected=removeintnull(sel,j);
		    		total=j;
		    		count=j;
		    		// ApplyRequests reads flag, uid and swid on its worker thread, so all three
		    		// must be set before execute.
		    		new ApplyRequests().execute();
		    	}
		    	else{
		    		AlertDialog.Builder build=new AlertDialog.Builder(NetworkRequests.this);
		    		build.setMessage("Select Requests to Approve");
		    		build.setPositiveButton("Okay",null);
		    		build.show();
		    	}
		    } 
		  });
		 deny.setOnClickListener(new View.OnClickListener() {
			   @Override 
			   public void onClick(View v) { 
				   //..........ready userid list...........
			    	uid="";
			    	swid="";
			    	// Same flow as approve except that flag is 0, which sends the request to the
			    	// ignore endpoint and skips the feed post.
			    	flag=0;
			    	String[] fds=new String[freds.length];
					int[] fid=new int[freds.length];
					int[] fwid=new int[freds.length];
			    	String[] fssid=new String[freds.length];
					String[] fpic=new String[freds.length];
			    	int[] sel=new int[freds.length];
			    	int j=0;
			    	for(int i=0;i<freds.length;i++){
			    		if(selected[i]==1){
			    			uid=uid+frid[i]+",";
			    			swid=swid+wid[i]+",";
			    		}
			    		else{
			    			fds[j]=freds[i];
			    			fid[j]=frid[i];
			    			fwid[j]=wid[i];
			    			fssid[j]=ssid[i];
			    			fpic[j]=pic[i];
			    			sel[j]=1;
			    			j++;
			    		}
			    	}
			    	if(!uid.equals("")){
			    		freds=removenull(fds,j);
			    		frid=removeintnull(fid,j); 
			    		pic=removenull(fpic,j);
			    		wid=removeintnull(fwid,j);
			    		ssid=removenull(fssid,j);
			    		selected=removeintnull(sel,j);
			    		total=j;
			    		count=j;
			    		new ApplyRequests().execute();
			    	}
			    	else{
			    		AlertDialog.Builder build=new AlertDialog.Builder(NetworkRequests.this);
			    		build.setMessage("Select Requests to Deny");
			    		build.setPositiveButton("Okay",null);
			    		build.show();
			    	}
			    } 
			  });
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Toggles the row and keeps count in step. Unchecking any row clears the
				// select-all box, and checking the last unchecked row, so that count equals total,
				// sets it.
				if(selected[position]==1){
					selected[position]=0;
					adapter.setunSelectedPosition(position);
					count=count-1;
					tv3.setText(count+" selected");
					cb1.setChecked(false);
					cb1.setText("Select All");
				}
				else{
					selected[position]=1;
					adapter.setSelectedPosition(position);
					count=count+1;
					tv3.setText(count+" selected");
					if(count==total){
						cb1.setChecked(true);
						cb1.setText("Deselect All");
					}
				}
			  } 
		  });
		cb1.setOnClickListener(new View.OnClickListener(){ //select all button
			  @Override
			  public void onClick(View v) {
				// The box has already toggled when the click listener runs, so isChecked gives the
				// new state. For example, 4 rows give "4 selected" when checked and "0 selected"
				// when cleared.
				if(((CheckBox) v).isChecked()){ //set all checkbox if not
					adapter.setall();
					count=total;
					tv3.setText(count+" selected");
					cb1.setText("Unselect All");
				}
				if(!((CheckBox) v).isChecked()){
					adapter.unsetall();
					count=0;
					tv3.setText(count+" selected");
					cb1.setText("Select All");
				}
			}});
		
		    // The left sliding menu from R.layout.menu is attached over the content. onBackPressed
		    // and openmenu close it before anything else happens.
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
	        // The menu header shows the stored username and image URL. Both fall back to the same
	        // default text when they are unset.
	        SharedPreferences setting=this.getSharedPreferences("UserFile", Context.MODE_PRIVATE); 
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
			// ImageLoader is a process-wide singleton. It is set up here with memory and disc
			// caching before the header image is shown.
			ImageLoader.getInstance().init(config);
			ImageLoader.getInstance().displayImage(userimg, uimg);
			
		// The first load of the list. The spinner stays on screen until displayrequests hides it.
		new LoadRequests().execute();
		
	}
	
	/**
	 * Returns a new array holding the first j entries of v, dropping the unused tail of a scratch
	 * array. j must not exceed v.length. With j=0 it returns an empty array, which displayrequests
	 * treats as no requests.
	 */
	public String[] removenull(String[] v,int j){
		String[] ret=new String[j];
		for(int i=0;i<j;i++) ret[i]=v[i];
		return ret;
	}
	/**
	 * Same as removenull for int arrays. It is used for frid, wid and selected.
	 */
	public int[] removeintnull(int[] v,int j){
		int[] ret=new int[j];
		for(int i=0;i<j;i++) ret[i]=v[i];
		return ret;
	}
	
	/**
	 * Back closes an open menu first. It only leaves the screen when the menu is already shut.
	 */
	public void onBackPressed() {
        if(menu.isMenuShowing()) menu.showContent();
        else super.onBackPressed();
    }
	
	public void openmenu(View arg0) {
	    	if(menu.isMenuShowing()) menu.showContent();
	    	else menu.showMenu();
    }
	/**
	 * Each navigation handler starts its screen and finishes this one. openntwreq starts this same
	 * screen again as a new instance, which loads the list afresh.
	 */
	public void openhome(View arg0){
    	Intent i=new Intent(this,Home.class);
		startActivity(i);
		finish();
    }
    public void openmynetwork(View arg0){
    	Intent i=new Intent(this,MyNetworks.class);
		startActivity(i);
		finish();
    }
    public void openntwreq(View arg0){
    	Intent i=new Intent(this,NetworkRequests.class);
		startActivity(i);
		finish();
    }
    public void openfriends(View arg0) {
    	Intent i=new Intent(this,Friends.class);
		startActivity(i);
		finish();
    }
    /**
     * Opens AddFriends with wid 0 and an empty ssid, and keeps this screen on the back stack.
     */
    public void addfriend(View arg0){
    	Intent in=new Intent(this,AddFriends.class);
		Bundle b=new Bundle();
		b.putInt("wid", 0);
		b.putString("ssid", "");
		in.putExtras(b);
		startActivity(in);
    }
    public void opensetting(View arg0){
    	Intent i=new Intent(this,Settings.class);
		startActivity(i);
    }
    /**
     * Clears the logged flag and then closes the active session and drops its token. The two
     * intent flags start MainActivity with the screens above it cleared.
     */
    public void logout(View arg0){
    	SharedPreferences settings=this.getSharedPreferences("UserFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = settings.edit();
        e.putBoolean("logged", false);
        e.commit();
        Session.getActiveSession().closeAndClearTokenInformation(); 
		Intent i=new Intent(NetworkRequests.this,MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}
	
	/**
	 * Hides the list and the buttons and shows the spinner until LoadRequests finishes and
	 * displayrequests shows them again.
	 */
	public void dorefresh(View arg0){
		pb.setVisibility(View.VISIBLE);
		tv1.setVisibility(View.INVISIBLE);
		lv1.setVisibility(View.INVISIBLE);
		deny.setVisibility(View.INVISIBLE);
		approve.setVisibility(View.INVISIBLE);
		new LoadRequests().execute();
	}
	
	/**
	 * Must run on the UI thread. freds is null when no load has ever succeeded, and it is empty
	 * when there are no requests. In both cases only the empty-state text is shown.
	 */
	public void displayrequests(){
		pb.setVisibility(View.INVISIBLE);
		if(freds==null || freds.length==0){
			tv1.setVisibility(View.VISIBLE);
			pb.setVisibility(View.INVISIBLE);
			tv3.setVisibility(View.INVISIBLE);
			cb1.setVisibility(View.INVISIBLE);
		}
		else{
			// Every loaded or kept row is marked selected, so the select-all box starts checked to
			// match.
			cb1.setChecked(true);
			cb1.setText("Unselect All");
			cb1.setVisibility(View.VISIBLE);
			lv1.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.VISIBLE);
			// A new adapter is built on each display from the current arrays, so it reflects any
			// rows trimmed by approve or deny.
			adapter = new RequestAdapter(this,freds,pic,ssid,selected);
			lv1.setAdapter(adapter);
			tv3.setText(count+" Selected");
			deny.setVisibility(View.VISIBLE);
			approve.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Runs on the LoadRequests worker thread. It posts the stored userid, 0 if none is stored, to
	 * networkrequest.php, carried both in a json header and as a jsonpost request parameter. It
	 * reads the reply as ISO-8859-1 text and parses it as a JSON array of rows with user_id2,
	 * username, pic, wid and ssid.
	 */
	private void networkreq() throws JSONException {
		String result=null;
    	StringBuilder sb=null;
    	HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(getResources().getString(R.string.RESTurl)+"networkrequest.php");
		JSONObject json = new JSONObject();
         SharedPreferences setting=this.getSharedPreferences("UserFile", Context.MODE_PRIVATE); 
		 int userid=setting.getInt("userid", 0);
		
		 json.put("userid",userid);

         /***** Encode JSONObject and Enter into a key-value pair ****/ 
         JSONArray postjson=new JSONArray();
         postjson.put(json);

         /*** Uses the httppost variable defined above for posting ******/
         httppost.setHeader("json",json.toString());
         httppost.getParams().setParameter("jsonpost",postjson);
		 
         /******** Making a system print of the JSON object *********/
         System.out.print(json);
           /**** Executes HTTP POST Request to php file and returns HTTP Response Object ******/
           try{
              HttpResponse response = httpclient.execute(httppost);
              if(response!=null)
            {
            		/*** Checks if Response (from php file) is not null and converts it into String ****/
            		InputStream in=response.getEntity().getContent();
        		    BufferedReader reader = new BufferedReader(new InputStreamReader(in,"iso-8859-1"),8);
        		    sb = new StringBuilder();
        		    String line = null;
        		    try {
        		        while ((line = reader.readLine()) != null)
        		        {
        		            sb.append(line + "\n");
        		        }
        		    } 
        		    catch (IOException e) 
        		    {
        		        e.printStackTrace();
        		    } 
        		    finally
        		    {
        		        try 
        		        {
        		            in.close();
        		        } 
        		        catch (IOException e) 
        		        {
        		            e.printStackTrace();
        		        }
        		    }
        		    result=sb.toString();
            	 
				}
            }
            catch(ClientProtocolException e)
            {
            }
            catch(IOException e)
            {
            }
           
        try{
           
            // If the request failed, result is still null, so parsing throws and the exception is
            // caught below. In that case the fields keep their earlier values.
            JSONArray jArray = new JSONArray(result);
            String[] fds=new String[jArray.length()];
            int[] fid=new int[jArray.length()];
			int[] fwid=new int[jArray.length()];
            String[] fssid=new String[jArray.length()];
            String[] fpic=new String[jArray.length()];
            int[] sel=new int[jArray.length()];
            int i;
 
            for(i=0;i<jArray.length();i++){
               JSONObject json_data = jArray.getJSONObject(i);
               fid[i]=json_data.getInt("user_id2");
         	   fds[i]=json_data.getString("username");
         	   fpic[i]=json_data.getString("pic");
				fwid[i]=json_data.getInt("wid");
				fssid[i]=json_data.getString("ssid");
         	   sel[i]=1;
            }//for
           // The fields are replaced only after every row has parsed, so a row with a missing key
           // leaves the previous list in place.
           pic=fpic; //global pictures
           freds=fds; //global usernames
           frid=fid;	//global ids
			wid=fwid; //global wid
			ssid=fssid; //global ssid
           selected=sel; //global select
           // i equals jArray.length() after the loop, and every row starts selected, so count
           // equals total.
           total=i; //set values to global variables
           count=i;
        }
        catch(JSONException e){
           e.printStackTrace();
        }
        catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the ApplyRequests worker thread. It posts the stored userid as userid1, together
	 * with the comma lists uid and swid, to the ignore endpoint when flag is 0 and to the approve
	 * endpoint otherwise. It then collects the fid of each returned row into fbid for the feed
	 * post. failed is reset first and is set on a transport error or a reply that is not a JSON
	 * array.
	 */
	private void setrequest() throws JSONException {
		String result=null;
    	StringBuilder sb=null;
		fbid="";
		failed=false;
    	HttpClient httpclient = new DefaultHttpClient();
		String url;
		if(flag==0) url=getResources().getString(R.string.RESTurl)+"ignorerequest.php";
		else url=getResources().getString(R.string.RESTurl)+"approverequest.php";
		HttpPost httppost = new HttpPost(url);
		JSONObject json = new JSONObject();
         SharedPreferences setting=this.getSharedPreferences("UserFile", Context.MODE_PRIVATE); 
		 int userid1=setting.getInt("userid", 0);
		
		 json.put("userid1",userid1);
		 json.put("userid2",uid);
		 json.put("wid",swid);

         /***** Encode JSONObject and Enter into a key-value pair ****/ 
         JSONArray postjson=new JSONArray();
         postjson.put(json);

         /*** Uses the httppost variable defined above for posting ******/
         httppost.setHeader("json",json.toString());
         httppost.getParams().setParameter("jsonpost",postjson);
		 
         /******** Making a system print of the JSON object *********/
         System.out.print(json);
           /**** Executes HTTP POST Request to php file and returns HTTP Response Object ******/
           try{
              HttpResponse response = httpclient.execute(httppost);
              if(response!=null)
            {
            		/*** Checks if Response (from php file) is not null and converts it into String ****/
            		InputStream in=response.getEntity().getContent();
        		    BufferedReader reader = new BufferedReader(new InputStreamReader(in,"iso-8859-1"),8);
        		    sb = new StringBuilder();
        		    String line = null;
        		    try {
        		        while ((line = reader.readLine()) != null)
        		        {
        		            sb.append(line + "\n");
        		        }
        		    } 
        		    catch (IOException e) 
        		    {
        		        e.printStackTrace();
        		    } 
        		    finally
        		    {
        		        try 
        		        {
        		            in.close();
        		        } 
        		        catch (IOException e) 
        		        {
        		            e.printStackTrace();
        		        }
        		    }
        		    result=sb.toString();
            	 
				}
            }
            catch(ClientProtocolException e)
            {
            	failed=true;
            }
            catch(IOException e)
            {
            	failed=true;
            }
           
        try{
            JSONArray jArray = new JSONArray(result);
 
            for(int i=0;i<jArray.length();i++){
               JSONObject json_data = jArray.getJSONObject(i);
               fbid=fbid+json_data.getString("fid")+",";
            }	
           // Drops the trailing comma, so fids 11 and 12 give "11,12".
           fbid=fbid.substring(0, fbid.length() - 1);
        }
        catch(JSONException e){
           e.printStackTrace();
           failed=true;
        }
        catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts a story to the user's feed through the me/feed edge using the cached session, tagging
	 * the ids in tags. The request runs asynchronously and its result is only logged.
	 */
	public void posttofb(String tags){ //pass tags string with suggested tags
		Session session = Session.openActiveSessionFromCache(this);
		SharedPreferences setting=this.getSharedPreferences("UserFile", Context.MODE_PRIVATE); 
		String username=setting.getString("username","");
		Bundle params = new Bundle();
        params.putString("app_id",getResources().getString(R.string.app_id));
        params.putString("name", "Get Wi-Fi Wallet now from Play Store!");
        params.putString("caption", "Wi-Fi Wallet");
        params.putString("description", "Join Wi-Fi Wallet and never remember a wifi password again! Wi-Fi Wallet lets you share your Wi-Fi password with all your friends.");
        params.putString("message", username+" used Wi-Fi Wallet to share a network ");
        params.putString("link", "https://play.google.com/store/apps/details?id=com.syvaria");
        params.putString("place", "155021662189");
        params.putString("tags", tags);

        params.putString("picture", "http://www.app-logo.example/logo.jpg");

        try{
        	Request request = new Request(session, "me/feed", params, 
                HttpMethod.POST, new Request.Callback() { 
                      @Override
                      public void onCompleted(Response response) {
                         Log.d("Response", ""+response);
                      } 
                }); 
        	 RequestAsyncTask task = new RequestAsyncTask(request);
        	 task.execute(); 
         }
         catch (Exception e) {
	 			e.printStackTrace();
	 		}	
	}
	
	/**
	 * Shows a blocking dialog while setrequest runs, then redraws the list that the click handler
	 * already trimmed, or loads it again when the call failed.
	 */
	class ApplyRequests extends AsyncTask<String, String, String> {
	 	  
	    /** 
	     * Before starting background thread 
	     * Show Progress Dialog 
	     * */ 
	    @Override 
	    protected void onPreExecute() { 
	        super.onPreExecute(); 
	        // The dialog can't be cancelled, so the list can't be touched while the request is in
	        // flight.
	        pDialog = new ProgressDialog(NetworkRequests.this); 
	        pDialog.setMessage("Working...");
	        pDialog.setIndeterminate(false);
	        pDialog.setCancelable(false);
	        pDialog.show(); 
	 
	    } 
	       
	    /** 
	     * Send the approve or ignore request for the selected users
	     * */ 
	    protected String doInBackground(String... args) { 
	    	try {
				setrequest();
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        return null;
	    } 
	  
	    /** 
	     * After completing background task 
	     * Dismiss the progress dialog  
	     * **/ 
	    protected void onPostExecute(String file_url) {
	    	// The feed post only happens on an approve that reached the server, and only when the
	    	// fbactivity setting is 1. A missing setting also counts as 1.
	    	if(failed)
	    		Toast.makeText(NetworkRequests.this, "Network error", Toast.LENGTH_LONG).show();
	    	else if(flag==1){
	    		SharedPreferences setng=NetworkRequests.this.getSharedPreferences("UserFile", Context.MODE_PRIVATE); 
				int fbactivity=setng.getInt("fbactivity", 1);
				if(fbactivity==1) posttofb(fbid);
	    	}
			// The spinner covers the list whichever step follows. displayrequests hides it again,
			// either here or when the reload finishes.
			pDialog.dismiss(); 
			pb.setVisibility(View.VISIBLE);
			tv1.setVisibility(View.INVISIBLE);
			lv1.setVisibility(View.INVISIBLE);
			deny.setVisibility(View.INVISIBLE);
			approve.setVisibility(View.INVISIBLE);
			// onPostExecute runs on the UI thread, so displayrequests can be called directly. On
			// success the arrays already trimmed by the click handler are shown without another
			// server call.
			if(failed)
				new LoadRequests().execute();
			else
				displayrequests();
	        //.................display all requests.................
	    } 
	 	 
	} 
	
	/**
	 * Fetches the request list with networkreq off the UI thread and then shows it. It runs on the
	 * first load, on refresh, and after a failed approve or deny.
	 */
	class LoadRequests extends AsyncTask<String, String, String> {

		    @Override 
		    protected void onPreExecute() { 
		        super.onPreExecute(); 
		    } 
		       
		    /** 
		     * Load the pending network requests
		     * */ 
		    protected String doInBackground(String... args) { 
		    	try {
					networkreq();
				} catch (JSONException e) {
					e.printStackTrace();
				}
		        return null; 
		    } 
		  
		    /**
		     * Runs on the UI thread, as displayrequests requires.
		     */
		    protected void onPostExecute(String file_url) {
		    	displayrequests();
		        //.................display all requests.................
		    } 
		 	 
		} 
	
}
