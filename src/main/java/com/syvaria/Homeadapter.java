/*
 * Renders the rows of a Wi-Fi network list from parallel arrays indexed by list position, and
 * handles taps on each row. Each row is drawn as a section header, a wallet network with an access
 * button and an options dialog, or another network that opens sharing. Click listeners recover
 * their row index from a hidden text view rather than from the captured position. Removing a
 * network passes the chosen SSID and password through fields to the RemoveNetwork task, whose
 * background call sets a success flag that its completion step reads before returning to
 * MainActivity.
 */
package com.syvaria;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Homeadapter extends ArrayAdapter<String> {

	Context context;
	String[] ssid;
	String[] pwd;
	/**
	 * Set by the remove option just before RemoveNetwork runs, and read by remntws on the
	 * background thread as the network to delete.
	 */
	String rempwd;
	String remssid;
	/**
	 * Refreshed from preferences on each wallet row bind and compared with shared[] to decide
	 * ownership; click listeners read the latest value.
	 */
	int user_id;
	int[] conn;
	int[] wid;
	int[] acc;
	int[] shared;
	int[] dtype;
	int[] autocon;
	int[] strength;
	String[] ntype;
	ProgressDialog pDialog;
	/**
	 * Written by remntws in the background and read in onPostExecute; it is false unless the
	 * server answered HTTP 200.
	 */
	boolean removed;

	
	/**
	 * Parameters map to fields in a different order (s to shared, c to conn, a to acc, level to
	 * strength, au to autocon), so callers must match this signature exactly. The adapter's row
	 * count comes from sid, so every other array must be at least that long.
	 */
	public Homeadapter(Context context,int[] wd, String[] sid, String[] psd, int[] s, int[] c, int[] dt, int[] a, int[] level, String[] nt, int[] au) {
		super(context, R.layout.ntwlayout, sid);
		this.context=context;
		this.wid=wd;		
		this.ssid=sid;
		this.pwd=psd;
		this.shared=s;
		this.conn=c;
		this.dtype=dt;
		this.acc=a;
		this.strength=level;
		this.ntype=nt;
		this.autocon=au;
	}



	/**
	 * A new row is inflated on every call and convertView is ignored, so no state carries over
	 * between rows. dtype selects the row kind: 0 is a header, 1 is a wallet network, and any
	 * other value is a different network.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView= inflater.inflate(R.layout.homentwlayout, null);
		RelativeLayout rlh=(RelativeLayout)rowView.findViewById(R.id.ntwheader);
		TextView tvh=(TextView)rowView.findViewById(R.id.headervalue);
		RelativeLayout rln=(RelativeLayout)rowView.findViewById(R.id.ntwlayout);
		RelativeLayout rls=(RelativeLayout)rowView.findViewById(R.id.ntwdetails);
		final TextView tv=(TextView)rowView.findViewById(R.id.ssid);
		final TextView cp=(TextView)rowView.findViewById(R.id.clickpos);
		TextView mtv=(TextView)rowView.findViewById(R.id.mynetwork);
		ImageView chkbox=(ImageView)rowView.findViewById(R.id.connected);
		Button access=(Button)rowView.findViewById(R.id.accessbutton);
		ImageView wimg=(ImageView)rowView.findViewById(R.id.wifiimg);
		
		if(dtype[position]==0){
			//header row
			if(ssid[position]!=null){
				// A header with text keeps only the header strip. A header whose ssid is null
				// hides both parts, leaving an empty row.
				rln.setVisibility(View.GONE);
				tvh.setText(ssid[position]);
			}else{
				rln.setVisibility(View.GONE);
				rlh.setVisibility(View.GONE);
			}
		}else if(dtype[position]==1){
			//wallet network row
			rlh.setVisibility(View.GONE);
			tv.setText(ssid[position]);
			// Storing the position as text lets the listeners below parse it back from the clicked
			// view's parent, so those views must share a RelativeLayout parent with clickpos.
			cp.setText(""+position);
			if(conn[position]==1){
				chkbox.setImageResource(R.drawable.small_dot_green);
			}
			SharedPreferences pref = context.getSharedPreferences("UserFile", Context.MODE_PRIVATE);
			user_id = pref.getInt("userid", 0);
			// Owners see "My Network" with "Share Access". Non-owners get "Share Access" only when
			// both acc and autocon are 1, and "Request Access" otherwise.
			if(shared[position]==user_id){
				mtv.setText("My Network");
				access.setText("Share Access");
			}else if(acc[position]==1 && autocon[position]==1){
				access.setText("Share Access");
			}else{
				access.setText("Request Access");
			}
			// The bands cover every integer dBm value. For example, -70 fails the first two tests
			// and falls in -77..-67, giving icon_wifi2, while -55 lands in the -66..-55 band
			// rather than the blue icon.
			if(strength[position]<-88){
				wimg.setImageResource(R.drawable.icon_wifi0);
			}else if(isBetween(strength[position],-88,-78)){
				wimg.setImageResource(R.drawable.icon_wifi1);
			}else if(isBetween(strength[position],-77,-67)){
				wimg.setImageResource(R.drawable.icon_wifi2);
			}else if(isBetween(strength[position],-66,-55)){
				wimg.setImageResource(R.drawable.icon_wifi3);
			}else if(strength[position]>-55){
				wimg.setImageResource(R.drawable.icon_wifi_blue4);
			}
			rls.setOnClickListener(new OnClickListener() {
				@Override
		        public void onClick(View v){
					TextView tv=(TextView)((RelativeLayout)v.getParent()).findViewById(R.id.clickpos);
					final int pos=Integer.parseInt(tv.getText().toString());
					// Here access alone is enough to open the options dialog. The button's Share
					// Access path also needs autocon.
					if(acc[pos]==1 || shared[pos]==user_id){
						final Dialog alert=new Dialog(context);
						alert.setTitle(ssid[pos]);
						alert.setContentView(R.layout.remntw);
						RelativeLayout rl1=(RelativeLayout) alert.findViewById(R.id.RelativeL1);
						RelativeLayout rl2=(RelativeLayout) alert.findViewById(R.id.RelativeL2);
						RelativeLayout rl3=(RelativeLayout) alert.findViewById(R.id.RelativeL3);
						TextView usertxt=(TextView) alert.findViewById(R.id.copypwdtxt);
						View sep=alert.findViewById(R.id.separator);
						usertxt.setText(ssid[pos]+" Users");
						rl1.setOnClickListener(new OnClickListener() {
							@Override
					        public void onClick(View v) {
								// These fields must be set before RemoveNetwork executes, because
								// the background task reads them instead of receiving arguments.
								remssid=ssid[pos];
								rempwd=pwd[pos];
								alert.dismiss();
				        		AlertDialog.Builder dialog=new AlertDialog.Builder(context);
				  	 	 		dialog.setTitle("Remove "+ssid[pos]+"?");
				  	 	 		dialog.setMessage("Are you sure?");
				  	 	 		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialog, int id) {
								    	new RemoveNetwork().execute();
								    }
								});
				  	 	 		dialog.setNegativeButton("No",null);
				  	 	 		dialog.show();
							}
						});
						// Only the owner sees the remove option, so both it and its separator are
						// hidden for shared-in networks.
						if(shared[pos]!=user_id){
							rl1.setVisibility(View.GONE);
							sep.setVisibility(View.GONE);
						}
						rl2.setOnClickListener(new OnClickListener() {
							@Override
					        public void onClick(View v) {
					        	alert.dismiss();
					        	Intent i = new Intent(context,ConnectShare.class);
								Bundle b=new Bundle();
								b.putInt("wid", wid[pos]);
								b.putString("ssid", ssid[pos]);
								b.putString("pwd", pwd[pos]);
								b.putInt("shared", shared[pos]);
								i.putExtras(b);
								context.startActivity(i);
							}
						});
						rl3.setOnClickListener(new OnClickListener() {
							@SuppressLint("NewApi")
							@Override
					        public void onClick(View v) {
					        	alert.dismiss();
					        	// API 10 and lower only have the older text ClipboardManager.
					        	// Newer versions go through ClipData.
					        	if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.GINGERBREAD_MR1){
					        		android.text.ClipboardManager clipboard = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE); 
						        	clipboard.setText(pwd[pos]);
					        	}else{
					        		android.content.ClipboardManager clipboard = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE); 
						        	android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", pwd[pos]); 
					        		clipboard.setPrimaryClip(clip);
					        	}
								Toast.makeText(context, "Password Copied", Toast.LENGTH_LONG).show();
							}
						});
						alert.show();
					}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("Sorry");
						builder.setMessage("You don't have access to "+ssid[pos]);
						builder.setPositiveButton("Okay", null);
						builder.show();
					}
				}
			});
			access.setOnClickListener(new OnClickListener() {
				@Override
		        public void onClick(View v){
		        	TextView tvcp=(TextView)((RelativeLayout)v.getParent()).findViewById(R.id.clickpos);
		    		int pos=Integer.parseInt(tvcp.getText().toString());
		        	Intent i=new Intent(context,AddFriends.class);
		        	Intent in=new Intent(context,RequestAccess.class);
		    		Bundle b=new Bundle();
					b.putInt("wid", wid[pos]);
					b.putString("ssid", ssid[pos]);
					in.putExtras(b);
					i.putExtras(b);
					// This mirrors the label rule above, so a "Share Access" button opens
					// AddFriends and a "Request Access" button opens RequestAccess with the same
					// wid and ssid extras.
					if((acc[pos]==1 && autocon[pos]==1) || shared[pos]==user_id){
						context.startActivity(i);
					}else{
						context.startActivity(in);
					}
		        }
		    });
		}else{
			//other network row
			rlh.setVisibility(View.GONE);
			tv.setText(ssid[position]);
			cp.setText(""+position);
			if(conn[position]==1){
				chkbox.setImageResource(R.drawable.small_dot_green);
			}
			if(strength[position]<-88){
				wimg.setImageResource(R.drawable.icon_wifi0);
			}else if(isBetween(strength[position],-88,-78)){
				wimg.setImageResource(R.drawable.icon_wifi1);
			}else if(isBetween(strength[position],-77,-67)){
				wimg.setImageResource(R.drawable.icon_wifi2);
			}else if(isBetween(strength[position],-66,-55)){
				wimg.setImageResource(R.drawable.icon_wifi3);
			}else if(strength[position]>-55){
				wimg.setImageResource(R.drawable.icon_wifi_blue4);
			}
			// Rows that are not in the wallet have no access button. A tap on the details area
			// opens Share with change set to 0 and the network type.
			access.setVisibility(View.GONE);
			rls.setOnClickListener(new OnClickListener() {
				@Override
		        public void onClick(View v){
		        	TextView tvcp=(TextView)((RelativeLayout)v.getParent()).findViewById(R.id.clickpos);
		    		int pos=Integer.parseInt(tvcp.getText().toString());
		    		Intent i = new Intent(context,Share.class);
					Bundle b=new Bundle();
					b.putInt("wid", wid[pos]);
					b.putString("ssid", ssid[pos]);
					b.putString("pwd", pwd[pos]);
					b.putInt("change", 0);
					b.putString("ntype", ntype[pos]);
					i.putExtras(b);
					context.startActivity(i);
		        }
			});
		}
		return rowView;
	}
	
	/**
	 * Both bounds are inclusive, so isBetween(-78, -88, -78) is true.
	 */
	public static boolean isBetween(int x, int lower, int upper) {
		return lower <= x && x <= upper;
	}
	
	/**
	 * Posts the user id together with remssid and rempwd to removentw.php, and records in removed
	 * whether the server returned status 200.
	 */
	private void remntws() throws JSONException {
		HttpClient httpclient = new DefaultHttpClient();
		String url=context.getResources().getString(R.string.RESTurl)+"removentw.php";
		HttpPost httppost = new HttpPost(url);
		JSONObject json=new JSONObject();
		// Resetting first means any IOException caught below leaves removed false, so
		// onPostExecute reports a network error.
		removed=false;
		try {
			SharedPreferences pref = context.getSharedPreferences("UserFile", Context.MODE_PRIVATE);
			int user_id = pref.getInt("userid", 0);
			json.put("userid", user_id);
			json.put("ssid", remssid);
			json.put("pwd", rempwd);
			JSONArray postjson=new JSONArray();
			postjson.put(json);
			// The payload travels as a "json" request header, and the wrapping array is stored
			// only in the request parameters.
			httppost.setHeader("json",json.toString());
			httppost.getParams().setParameter("jsonpost",postjson);
			removed=httpclient.execute(httppost).getStatusLine().getStatusCode()==200;
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
	}
	
	/**
	 * Shows a blocking progress dialog, runs remntws off the UI thread, then either reports
	 * failure or restarts MainActivity.
	 */
	class RemoveNetwork extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Working...");
			pDialog.setIndeterminate(false);
			// Making the dialog non-cancelable keeps the user on this screen until onPostExecute
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Removing the network on the server
		 * */
		protected String doInBackground(String... args) {
			try {
				remntws();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
		    pDialog.dismiss();
		    if(!removed){
		    	Toast.makeText(context, "Network error", Toast.LENGTH_LONG).show();
		    	return;
		    }
		    // On success the task is cleared back to MainActivity and the hosting context is
		    // finished, so this adapter needs an Activity context.
		    Intent intent=new Intent(context, MainActivity.class);
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			((Activity) context).finish();
		}
	}
}
