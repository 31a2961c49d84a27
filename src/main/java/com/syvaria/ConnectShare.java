package com.syvaria;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the users of a network: its owner and those it was shared with.
 */
public class ConnectShare extends Activity {

	String[] names;
	int wid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connectshare);
		Bundle b=getIntent().getExtras();
		// The starter must pass a "wid" extra; without extras this throws.
		wid=b.getInt("wid");
		TextView header=(TextView)findViewById(R.id.header);
		header.setText(b.getString("ssid")+" Users");
		new LoadUsers().execute();
	}

	/**
	 * Posts the user id and wid to the page and returns the usernames that come back, or null.
	 */
	public static String[] getnames(Context context, String page, int wid){
		try {
			SharedPreferences setting=context.getSharedPreferences("UserFile", Context.MODE_PRIVATE);
			JSONObject json=new JSONObject();
			// Falls back to user id 0 when no user is saved.
			json.put("userid", setting.getInt("userid", 0));
			json.put("wid", wid);
			// A failed post or an answer that is not a JSON array lands in the catch, so callers
			// get null instead of an empty array.
			JSONArray jArray = new JSONArray(MainActivity.post(context, page, json));
			String[] names=new String[jArray.length()];
			for(int i=0;i<jArray.length();i++){
				// One element without "username" fails the whole list, not just that row.
				names[i]=jArray.getJSONObject(i).getString("username");
			}
			return names;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Shows the names in the activity's list, or its message when there are none.
	 */
	public static void displaynames(Activity activity, String[] names){
		ListView lv1=(ListView)activity.findViewById(R.id.listView1);
		TextView tv1=(TextView)activity.findViewById(R.id.textView1);
		// The progress bar is hidden in both outcomes, so callers need not hide it.
		activity.findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
		// A failed load (null) and an empty answer both show the message view instead of the list.
		if(names==null || names.length==0){
			lv1.setVisibility(View.INVISIBLE);
			tv1.setVisibility(View.VISIBLE);
		}else{
			tv1.setVisibility(View.INVISIBLE);
			lv1.setVisibility(View.VISIBLE);
			lv1.setAdapter(new ArrayAdapter<String>(activity, R.layout.frienddetail, R.id.fname, names));
		}
	}

	/**
	 * The result goes through the names field rather than the return value; onPostExecute reads it
	 * on the main thread.
	 */
	class LoadUsers extends AsyncTask<String, String, String> {

		protected String doInBackground(String... args) {
			names=getnames(ConnectShare.this, "ntwusers.php", wid);
			return null;
		}

		protected void onPostExecute(String file_url) {
			displaynames(ConnectShare.this, names);
		}
	}
}
