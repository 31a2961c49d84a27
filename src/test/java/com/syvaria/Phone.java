package com.syvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The phone for the tests: the backend stand-in on RESTurl's port, and helpers that act as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone {

	Backend backend;
	Context context;

	@Before
	public void startBackend() throws Exception {
		backend = new Backend(8642);
		backend.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Calls a backend page as another phone would and returns its answer. */
	JSONArray post(String page, String json) throws Exception {
		// org.json accepts the tests' unquoted keys and single quotes, e.g.
		// {userid:3,ssid:'Home'}. An answer that is not a JSON array makes JSONArray throw.
		return new JSONArray(MainActivity.post(context, page, new JSONObject(json)));
	}

	/** Registers another user by Facebook id and returns his user id. */
	int register(String fid, String name) throws Exception {
		// The user id is read from the first object of the answer.
		return post("login.php", "{fid:'" + fid + "',username:'" + name + "',pic:''}").getJSONObject(0).getInt("userid");
	}

	/** Runs the main looper until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 15 s. The looper runs before each check, so callbacks that background
		// work posted to the main thread have run by then.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			// The condition is checked before the deadline, so one that holds on the last round
			// still passes.
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(20);
		}
	}

	/** Waits for the activity to start another and starts that one as the system would. */
	static <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so a second next() on the
				// same activity waits for a further start.
				return (started[0] = shadowOf(from).getNextStartedActivity()) != null;
			}
		});
		// Fails here on the wrong screen, before building it.
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	/** Starts the activity as a network's row or the menu does: with the network's wid and ssid. */
	static <T extends Activity> T start(Class<T> cls, int wid, String ssid) {
		Bundle b = new Bundle();
		b.putInt("wid", wid);
		b.putString("ssid", ssid);
		return Robolectric.buildActivity(cls, new Intent().putExtras(b)).setup().get();
	}

	/** Signs in from the launcher through the Facebook stand-in and returns Home. */
	Home signIn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.authButton).performClick();
		return next(main, Home.class);
	}

	/** Waits until the view with this id shows the text, and returns it. */
	static View shows(final Activity activity, final String text) throws Exception {
		final ArrayList<View> found = new ArrayList<View>();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// findViewsWithText appends to the list, so results from the last round must go.
				found.clear();
				// Matches any view whose text contains the given text, ignoring case, so "3
				// Selected" also finds "3 selected". click() presses the first shown match in tree
				// order.
				activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
				for (View v : found)
					if (v.isShown())
						return true;
				return false;
			}
		});
		for (View v : found)
			if (v.isShown())
				return v;
		return null;
	}

	/** The list's row at this position, as the list would show it. */
	static View row(Activity activity, int position) {
		ListView lv = (ListView) activity.findViewById(R.id.listView1);
		// With no view to reuse, each call builds a fresh row from the adapter's current data. It
		// is not the row inside the list.
		return lv.getAdapter().getView(position, null, lv);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int image(View row, int id) {
		// Compares drawables by the resource id they were loaded from, not by pixels.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Waits until the latest alert dialog says this. */
	static void says(String message) throws Exception {
		// No dialog has been shown yet while getLatestAlertDialog is null.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	static void click(Activity activity, String text) throws Exception {
		shows(activity, text).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Wi-Fi on, these networks in range ("ssid:capabilities:level"), connected to the first when connect is set. */
	static void wifi(boolean connect, String... networks) {
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(true);
		ArrayList<ScanResult> results = new ArrayList<ScanResult>();
		for (String n : networks) {
			// Split on ':', so "Home:[WPA2-PSK]:-50" gives SSID Home, capabilities [WPA2-PSK] and
			// level -50. A name containing ':' parses wrong.
			String[] p = n.split(":");
			ScanResult r = new ScanResult();
			r.SSID = p[0];
			r.capabilities = p[1];
			r.level = Integer.parseInt(p[2]);
			results.add(r);
		}
		shadowOf(wm).setScanResults(results);
		// When connect is false, the connection info from an earlier call stays as it was; only
		// the network state says disconnected.
		if (connect)
			shadowOf(wm).setConnectionInfo(new WifiInfo.Builder().setSsid(networks[0].split(":")[0].getBytes()).build());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Set along with the Wi-Fi info so that connectivity checks and the Wi-Fi info agree.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connect ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connect ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}
}
