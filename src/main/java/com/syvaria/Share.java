/*
 * Adds the network named by the ssid extra to the user's own networks. addntw checks that a
 * password was typed and starts AddNetwork. AddNetwork shows a blocking progress dialog, posts
 * userid, ssid and password to addntw.php in the background, then replaces this screen with
 * MyNetworks.
 */
package com.syvaria;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a network in range, or the one the user is connected to, to the user's own networks.
 */
public class Share extends Activity {

	String ssid,pwd;
	EditText et1;
	ProgressDialog pDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		Bundle b=getIntent().getExtras();
		ssid=b.getString("ssid");
		TextView header=(TextView)findViewById(R.id.header);
		header.setText(ssid);
		et1=(EditText)findViewById(R.id.editText1);
	}

	public void addntw(View view){
		pwd=et1.getText().toString();
		// An empty password stops here with a toast; any other text, even spaces, is sent.
		if(pwd.equals("")){
			Toast.makeText(this, "Enter the password of "+ssid, Toast.LENGTH_LONG).show();
			return;
		}
		new AddNetwork().execute();
	}

	class AddNetwork extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Share.this);
			pDialog.setMessage("Working...");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			try {
				SharedPreferences setting=getSharedPreferences("UserFile", MODE_PRIVATE);
				JSONObject json=new JSONObject();
				json.put("userid", setting.getInt("userid", 0));
				json.put("ssid", ssid);
				json.put("pwd", pwd);
				// The answer is ignored, so a failed post still ends on MyNetworks.
				MainActivity.post(Share.this, "addntw.php", json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			startActivity(new Intent(Share.this, MyNetworks.class));
			finish();
		}
	}
}
