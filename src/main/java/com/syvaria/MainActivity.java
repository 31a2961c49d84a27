/*
 * Signs the user in. When the stored logged flag is set, it reopens the cached Facebook session
 * and goes straight to Home. Otherwise a button opens a Facebook session, asks the Graph API for
 * the user's own record and runs SignIn. SignIn posts that record to login.php off the main thread
 * and, on a nonzero user id, stores the id, profile and trial dates in UserFile and opens Home.
 * post is the helper the other screens use to reach the server.
 */
package com.syvaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: signs the user in through Facebook and the server, or goes straight to Home when
 * the user is already signed in.
 */
public class MainActivity extends Activity {

	/**
	 * The Graph callback fills these and login and onPostExecute read them; user_id stays 0 until
	 * the server answers with an id.
	 */
	String fid,username,userimage;
	int user_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences setting=getSharedPreferences("UserFile", MODE_PRIVATE);
		if(setting.getBoolean("logged", false)){
			// The return skips setContentView, so a signed-in user never sees this layout.
			Session.openActiveSessionFromCache(this);
			openhome();
			return;
		}
		setContentView(R.layout.main);
		Button auth=(Button)findViewById(R.id.authButton);
		auth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing true lets the SDK show its login UI; the callback can run on each state
				// change, and only an opened session moves on.
				Session.openActiveSession(MainActivity.this, true, new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state, Exception exception) {
						if(session.isOpened()){
							Request.executeBatchAsync(new Request(session, "me", null, HttpMethod.GET, new Request.Callback() {
								@Override
								public void onCompleted(Response response) {
									GraphObject go=response.getGraphObject();
									// A null graph object ends the flow without a message, and the
									// button can be pressed again.
									if(go!=null){
										JSONObject me=go.getInnerJSONObject();
										fid=me.optString("id");
										username=me.optString("name");
										userimage=me.optString("pic_square");
										new SignIn().execute();
									}
								}
							}));
						}
					}
				});
			}
		});
	}

	public void openhome(){
		startActivity(new Intent(this, Home.class));
		finish();
	}

	/**
	 * Posts the json header to the server page and returns the answer, or null when there is none.
	 */
	public static String post(Context context, String page, JSONObject json){
		// Stays null when the request throws or no response comes back.
		String result=null;
		HttpClient httpclient = new DefaultHttpClient();
		// The address is the RESTurl string resource with the page name appended, for example
		// RESTurl followed by login.php.
		HttpPost httppost = new HttpPost(context.getResources().getString(R.string.RESTurl)+page);
		try {
			JSONArray postjson=new JSONArray();
			postjson.put(json);
			// The JSON travels in a request header named json; jsonpost is set on the request's
			// HttpParams, which are client settings rather than form fields.
			httppost.setHeader("json",json.toString());
			httppost.getParams().setParameter("jsonpost",postjson);
			System.out.print(json);
			HttpResponse response = httpclient.execute(httppost);
			if(response!=null){
				InputStream is = response.getEntity().getContent();
				// The body is decoded as ISO-8859-1 and every line gets a newline appended, so a
				// one-line answer comes back ending in a newline.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				StringBuilder sb = new StringBuilder();
				try {
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
				} finally {
					// Closing in finally releases the stream even when a read throws.
					is.close();
				}
				result = sb.toString();
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		// Callers get null both when no response arrived and when an I/O or protocol error was
		// swallowed above.
		return result;
	}

	private void login() throws JSONException {
		JSONObject json=new JSONObject();
		json.put("fid", fid);
		json.put("username", username);
		json.put("pic", userimage);
		// user_id changes only when the answer parses as an array whose first object has an int
		// userid; anything else throws before the assignment.
		JSONArray jArray = new JSONArray(post(this, "login.php", json));
		user_id=jArray.getJSONObject(0).getInt("userid");
	}

	class SignIn extends AsyncTask<String, String, String> {

		protected String doInBackground(String... args) {
			try {
				// Exceptions from login are printed and swallowed, leaving onPostExecute to judge
				// success by user_id alone.
				login();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			// 0 counts as failure, so a server answer of userid 0 is rejected too.
			if(user_id==0){
				Toast.makeText(MainActivity.this, "Could not sign in. Try again.", Toast.LENGTH_LONG).show();
				return;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			SharedPreferences.Editor editor = getSharedPreferences("UserFile", MODE_PRIVATE).edit();
			editor.putInt("userid", user_id);
			editor.putString("username", username);
			editor.putString("userimage", userimage);
			editor.putBoolean("logged", true);
			// The friend start time is reset to a fixed early stamp on every sign-in.
			editor.putString("friend start time", "2000-01-01 00:00:00");
			editor.putString("start date", sdf.format(new Date()));
			// The end date is the sign-in day plus 15 days through NetworkChangeReceiver.addDays,
			// in the same yyyy-MM-dd US format.
			editor.putString("end date", sdf.format(NetworkChangeReceiver.addDays(new Date(), 15)));
			// Committed before openhome, so Home reads the new id and flag.
			editor.commit();
			openhome();
		}
	}
}
