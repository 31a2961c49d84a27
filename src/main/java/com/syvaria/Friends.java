/*
 * Shows the user's friend list behind a left sliding menu. onCreate builds the menu, fills the
 * header with the stored username and picture, and starts LoadFriends. LoadFriends fetches names
 * off the main thread through ConnectShare.getnames and hands them to ConnectShare.displaynames.
 * Most menu handlers replace this screen with another activity, and logout clears the signed-in
 * flag before returning to MainActivity.
 */
package com.syvaria;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Session;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Lists the user's friends.
 */
public class Friends extends Activity {

	/**
	 * onBackPressed and openmenu both use this, so onCreate must build it before either can run.
	 */
	SlidingMenu menu;
	/**
	 * LoadFriends writes this in the background and it is read on the UI thread once the task
	 * ends; it is null when the request failed.
	 */
	String[] names;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends);
		TextView header=(TextView)findViewById(R.id.header);
		header.setText("Friends");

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
		TextView usname=(TextView)findViewById(R.id.username);
		usname.setText(setting.getString("username", "Wifi Wallet"));
		ImageView uimg=(ImageView)findViewById(R.id.userimage);
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(defaultOptions).build();
		// displayImage needs the loader singleton initialised, so init comes first.
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().displayImage(setting.getString("userimage", "Wifi Wallet"), uimg);
		new LoadFriends().execute();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open menu and leaves the screen only when the menu is already shut.
		if (menu.isMenuShowing()) {
			menu.showContent();
		} else {
			super.onBackPressed();
		}
	}

	public void openmenu(View view){
		if(menu.isMenuShowing()){
			menu.showContent();
		}else{
			menu.showMenu();
		}
	}

	public void openhome(View view){
		startActivity(new Intent(this, Home.class));
		finish();
	}

	public void openmynetwork(View view){
		startActivity(new Intent(this, MyNetworks.class));
		finish();
	}

	public void openntwreq(View view){
		startActivity(new Intent(this, NetworkRequests.class));
		finish();
	}

	/**
	 * Left empty, so choosing Friends from this screen's own menu stays put.
	 */
	public void openfriends(View view){
	}

	public void addfriend(View view){
		Intent in=new Intent(this,AddFriends.class);
		Bundle b=new Bundle();
		// A wid of 0 with an empty ssid opens AddFriends with no network to share; the tests show
		// a nonzero wid turns it into a Share Access screen.
		b.putInt("wid",0);
		b.putString("ssid", "");
		in.putExtras(b);
		startActivity(in);
	}

	public void opensetting(View view){
		startActivity(new Intent(this, Settings.class));
	}

	public void logout(View view){
		SharedPreferences settings = getSharedPreferences("UserFile", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// With logged false, MainActivity shows the sign-in button next time instead of jumping to
		// Home.
		editor.putBoolean("logged", false);
		editor.commit();
		Session.getActiveSession().closeAndClearTokenInformation();
		Intent intent=new Intent(this, MainActivity.class);
		// CLEAR_TOP together with NEW_TASK brings up MainActivity and clears the activities above
		// it, and finish drops this one as well.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	public void dorefresh(View view){
		// Only the spinner shows until the new load ends; displaynames then hides it and reveals
		// either the list or the empty message.
		findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
		findViewById(R.id.textView1).setVisibility(View.INVISIBLE);
		findViewById(R.id.listView1).setVisibility(View.INVISIBLE);
		new LoadFriends().execute();
	}

	class LoadFriends extends AsyncTask<String, String, String> {

		protected String doInBackground(String... args) {
			// A wid of 0 is sent, so the request carries the user id and a zero wid.
			names=ConnectShare.getnames(Friends.this, "getfriends.php", 0);
			return null;
		}

		protected void onPostExecute(String file_url) {
			ConnectShare.displaynames(Friends.this, names);
		}
	}
}
