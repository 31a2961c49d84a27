/*
 * Turns parallel arrays of network entries into list rows: entries whose type is 0 become section
 * headers, and the rest become tappable network rows. Tapping a network row opens a dialog that
 * can remove the entry, open ConnectShare, or copy the password. The access button opens
 * AddFriends. Removal passes the chosen ssid and password through the remssid and rempwd fields to
 * RemoveNetwork. That task calls remntws off the UI thread, then reads the shared removed flag to
 * either show an error or reopen MyNetworks and finish the host activity.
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
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

public class Ntwadapter extends ArrayAdapter<String> {
	Context context;
	/**
	 * All these arrays are indexed by row position, so each must be at least as long as ssid.
	 */
	String[] ssid, pwd;
	int[] wid;
	String rempwd, remssid;
	ProgressDialog pDialog;
	int[] conn, self;
	int user_id, dtype[];
	/**
	 * Written by remntws on the background thread and read afterwards in onPostExecute.
	 */
	boolean removed;

	public Ntwadapter(Context context, int[] wd, String[] ssid, String[] psd,
			int []c, int []se, int[] dt) {
		// Passing ssid to the superclass makes the row count equal ssid.length.
		super(context, R.layout.ntwlayout, ssid);
		this.context = context;
		this.wid = wd;
		this.ssid = ssid;
		this.pwd = psd;
		this.conn = c;
		this.self = se;
		this.dtype = dt;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is never reused.
		final View rowView = inflater.inflate(R.layout.ntwlayout, null);

		RelativeLayout rlh = (RelativeLayout) rowView
				.findViewById(R.id.ntwheader);
		TextView tvh = (TextView) rowView.findViewById(R.id.headervalue);

		RelativeLayout rls = (RelativeLayout) rowView
				.findViewById(R.id.ntwdetails);
		TextView tv = (TextView) rowView.findViewById(R.id.ssid);
		TextView cp = (TextView) rowView.findViewById(R.id.clickpos);
		ImageView chkbox = (ImageView) rowView.findViewById(R.id.connected);
		Button access = (Button)rowView.findViewById(R.id.accessbutton);

		SharedPreferences pref = context.getSharedPreferences("UserFile", Context.MODE_PRIVATE);
		user_id = pref.getInt("userid", 0);

		// A dtype of 0 gives a header that shows only the label; any other value gives a full
		// network row with click handling.
		if (dtype[position] == 0) {
			rls.setVisibility(View.GONE);
			access.setVisibility(View.GONE);
			tvh.setText(ssid[position]);
		} else {
			rlh.setVisibility(View.GONE);
			tv.setText(ssid[position]);
			// The row index is stored as text so the click handlers can recover it later by
			// parsing, e.g. row 3 stores "3".
			cp.setText("" + position);

			// The green dot is set only when conn is exactly 1; otherwise the layout's default
			// image stays.
			if (conn[position] == 1)
				chkbox.setImageResource(R.drawable.small_dot_green);

			rls.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Finds clickpos through the clicked view's parent, so the layout must keep
					// clickpos under that same RelativeLayout.
					TextView tv = (TextView) ((RelativeLayout) view
							.getParent()).findViewById(R.id.clickpos);
					final int pos = Integer.parseInt(tv.getText().toString());

					final Dialog alert = new Dialog(context);
					alert.setTitle(ssid[pos]);
					alert.setContentView(R.layout.remntw);

					RelativeLayout rl1, rl2, rl3;
					TextView usertxt;
					View sep;

					rl1 = (RelativeLayout) alert.findViewById(R.id.RelativeL1);
					rl2 = (RelativeLayout) alert.findViewById(R.id.RelativeL2);
					rl3 = (RelativeLayout) alert.findViewById(R.id.RelativeL3);
					usertxt = (TextView) alert.findViewById(R.id.copypwdtxt);
					sep = alert.findViewById(R.id.separator);
					usertxt.setText(ssid[pos] + " Users");

					rl1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Copied into fields before dismissing because RemoveNetwork reads
							// them later, after this handler has returned.
							remssid = ssid[pos];
							rempwd = pwd[pos];
							alert.dismiss();

							// Only entries with self equal to 1 get the confirmation dialog; for
							// others, tapping just closes the dialog.
							if (self[pos] == 1) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										context);
								builder.setTitle("Remove " + ssid[pos] + "?");
								builder.setMessage("Are you sure?");
								builder.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												new RemoveNetwork()
														.execute();
											}
										});
								builder.setNegativeButton("No", null);
								builder.show();
							}
						}
					});
					// Hides the remove option and its separator unless self is 1.
					if(self[pos] != 1){
						rl1.setVisibility(View.GONE);
						sep.setVisibility(View.GONE);
					}
					rl2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							alert.dismiss();
							Intent i = new Intent(context, ConnectShare.class);
							Bundle b = new Bundle();
							b.putInt("wid", wid[pos]);
							b.putString("ssid", ssid[pos]);
							b.putString("pwd", pwd[pos]);
							// ConnectShare receives the current user id as "shared" for self
							// entries, and 0 otherwise.
							if(self[pos] == 1)
								b.putInt("shared", user_id);
							else
								b.putInt("shared", 0);
							i.putExtras(b);
							context.startActivity(i);
						}
					});

					rl3.setOnClickListener(new View.OnClickListener() {
				        @SuppressLint("NewApi")
						@Override
						public void onClick(View view) {
							alert.dismiss();
							// Older devices only have the text-based clipboard API
							if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
					            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
					            clipboard.setText(pwd[pos]); 
					        } else {
					            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
					            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", pwd[pos]);
					            clipboard.setPrimaryClip(clip);
					        }
				            Toast.makeText(context, "Password Copied", Toast.LENGTH_LONG).show();
						}
					});
					alert.show();
				}
			});
			
			access.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TextView tvcp = (TextView) ((RelativeLayout) view
							.getParent()).findViewById(R.id.clickpos);
					int pos = Integer.parseInt(tvcp.getText().toString());
					Intent i = new Intent(context, AddFriends.class);
					Bundle b = new Bundle();
					b.putInt("wid", wid[pos]);
					b.putString("ssid", ssid[pos]);
					i.putExtras(b);
					context.startActivity(i);
				}
			});
		}
		return rowView;
	}

	private void remntws() throws JSONException {
		HttpClient httpclient = new DefaultHttpClient();
		// The endpoint is the configured base URL from resources with removentw.php appended.
		String url = context.getResources().getString(R.string.RESTurl) + "removentw.php";

		HttpPost httppost = new HttpPost(url);
		JSONObject json = new JSONObject();
		// Reset first so that a success from an earlier removal cannot carry over into this one.
		removed = false;

		try {
			// Reads the user id fresh from preferences into a local variable rather than using the
			// field set in getView.
			int user_id;
			SharedPreferences pref = context.getSharedPreferences("UserFile", Context.MODE_PRIVATE);
			user_id = pref.getInt("userid", 0);

			json.put("userid", user_id);
			json.put("ssid", remssid);
			json.put("pwd", rempwd);

			JSONArray postjson = new JSONArray();
			postjson.put(json);

			// The same object is sent twice: as the "json" header string and, wrapped in a
			// one-element array, as the "jsonpost" parameter.
			httppost.setHeader("json", json.toString());
			httppost.getParams().setParameter("jsonpost", postjson);
			// The flag becomes true only for HTTP status 200; protocol or IO exceptions are
			// swallowed, which leaves it false.
			removed = httpclient.execute(httppost).getStatusLine().getStatusCode() == 200;
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * Shows a blocking progress dialog, runs remntws in the background, then acts on the removed
	 * flag.
	 */
	class RemoveNetwork extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Working...");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the user cannot leave the dialog while the request is in flight.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				remntws();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The return value is unused; the outcome reaches onPostExecute only through the
			// removed field.
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			if (!removed) {
				Toast.makeText(context, "Network error", Toast.LENGTH_LONG).show();
				return;
			}
			// On success, the network list is reopened with CLEAR_TOP, and NEW_TASK is added
			// because the start may come from a non-activity context.
			Intent intent = new Intent(context, MyNetworks.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			((Activity) context).finish();
		}
	}
}
