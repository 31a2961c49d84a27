/*
 * Tests the app's handling of Wi-Fi broadcasts after a sign-in that makes a second user the
 * signed-in user's friend. receive sends a broadcast and waits for inProgress to read false. It
 * then returns the first notification as "title: text", and the tests inspect the stored
 * preferences. They cover clearing the connected network when Wi-Fi goes off, and notices for new
 * and known networks with the window that gates a post. They also cover configuring a friend's
 * shared network from a scan, and holding the friendly-networks notice for thirty minutes.
 */
package com.syvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ReceiverTest extends Phone {

	/**
	 * The UserFile preferences that the tests seed and read to follow the broadcast handling.
	 */
	SharedPreferences prefs;
	int me, bob;

	void signedIn() throws Exception {
		bob = register("1002", "Bob Dale");
		signIn();
		prefs = context.getSharedPreferences("UserFile", 0);
		me = prefs.getInt("userid", 0);
		// Making the second user a friend lets his networks count as friendly in the scan tests.
		post("addallfriends.php", "{userid:" + me + ",fid:'1002'}");
	}

	/** Sends the broadcast as the system would and returns the notice it leads to, "title: text". */
	String receive(String action) throws Exception {
		final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing first means a null return shows this broadcast raised no notice, rather than an
		// earlier one lingering.
		nm.cancelAll();
		context.sendBroadcast(new Intent(action));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The true default keeps the wait going until inProgress is stored as false; if
				// that never happens, Phone's waitFor fails after 15 seconds.
				return !prefs.getBoolean("inProgress", true);
			}
		});
		List<Notification> all = shadowOf(nm).getAllNotifications();
		if (all.isEmpty())
			return null;
		return all.get(0).extras.getString(Notification.EXTRA_TITLE) + ": " + all.get(0).extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void wifiOffClearsTheConnectedNetwork() throws Exception {
		signedIn();
		// Seeds a connected network so the test can see the Wi-Fi-off broadcast reset it to an
		// empty string.
		prefs.edit().putString("connectedto", "Home").commit();
		((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		receive(WifiManager.WIFI_STATE_CHANGED_ACTION);
		assertEquals("", prefs.getString("connectedto", null));
	}

	@Test
	public void connectingNoticesNewNetworksAndPostsKnownOnesOncePerWindow() throws Exception {
		signedIn();
		// Attic is not among the user's networks, so connecting to it brings the add-network
		// notice.
		wifi(true, "Attic:[WPA2-PSK]:-60");
		assertEquals("New Wi-Fi Network: Add \"Attic\" to your networks and never enter password again.",
				receive(WifiManager.NETWORK_STATE_CHANGED_ACTION));

		post("addntw.php", "{userid:" + me + ",ssid:'Home',pwd:'secret'}");
		// Home is now an own network, so connecting gives the connected notice, sets BOOMpop to 1
		// and BOOMntw to Home, and logs one Response line.
		wifi(true, "Home:[WPA2-PSK]:-60");
		assertEquals("BOOM - you're connected and online!: We've connected you to \"Home\"",
				receive(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		assertEquals(1, prefs.getInt("BOOMpop", 0));
		assertEquals("Home", prefs.getString("BOOMntw", ""));
		waitForPosts(1);

		// With connectedto cleared, the next broadcast counts as a fresh connection, but it posts
		// nothing more. Setting end date in the past then lets the following broadcast post a
		// second time and store Home under post to fb.
		prefs.edit().putString("connectedto", "").commit();
		receive(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		prefs.edit().putString("connectedto", "").putString("end date", "2000-01-01").commit();
		receive(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		waitForPosts(2);
		assertEquals("Home", prefs.getString("post to fb", ""));
	}

	/**
	 * Waits for at least n Response lines, then asserts exactly n, so an extra post fails the
	 * test.
	 */
	static void waitForPosts(final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowLog.getLogsForTag("Response").size() >= n;
			}
		});
		assertEquals(n, ShadowLog.getLogsForTag("Response").size());
	}

	@Test
	public void scanAddsAFriendsNetworkThatMayBeUsed() throws Exception {
		signedIn();
		int cafe = post("addntw.php", "{userid:" + bob + ",ssid:'Cafe',pwd:'latte'}").getJSONObject(0).getInt("wid");
		post("shareaccess.php", "{userid:" + bob + ",fid:'1001',names:'',pics:'',wid:" + cafe + "}");
		// Wi-Fi is on but unconnected with Cafe in range; the scan broadcast should configure Cafe
		// with its shared password.
		wifi(false, "Cafe:[WPA2-PSK]:-60");
		context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		final WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !wm.getConfiguredNetworks().isEmpty();
			}
		});
		List<WifiConfiguration> configured = wm.getConfiguredNetworks();
		// WifiConfiguration holds a text SSID and key inside double quotes, as the platform
		// expects.
		assertEquals("\"Cafe\"", configured.get(0).SSID);
		assertEquals("\"latte\"", configured.get(0).preSharedKey);
		// Connecting to the configured network sets BOOMpop and stores the network owner's name in
		// ownerntw.
		wifi(true, "Cafe:[WPA2-PSK]:-60");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs.getInt("BOOMpop", 0) == 1;
			}
		});
		assertEquals("Bob Dale", prefs.getString("ownerntw", ""));
	}

	@Test
	public void friendlyNetworksNoticeIsHeldForThirtyMinutes() throws Exception {
		signedIn();
		// Both networks belong to the friend but are not shared, so seeing one brings only the
		// friendly-networks notice.
		post("addntw.php", "{userid:" + bob + ",ssid:'Cafe',pwd:'latte'}");
		post("addntw.php", "{userid:" + bob + ",ssid:'Deli',pwd:'rye'}");
		wifi(false, "Cafe:[WPA2-PSK]:-60");
		assertEquals("Friendly Networks Available: Cafe", receive(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		long now = new Date().getTime();
		// A start time 29 minutes back is inside the 30-minute hold, so there is no notice, though
		// the stored list grows to Cafe,Deli. At 31 minutes back the hold has passed: Deli alone
		// is announced and the start time is reset to today's date.
		prefs.edit().putString("friend start time", sdf.format(new Date(now - 29 * 60000))).commit();
		wifi(false, "Cafe:[WPA2-PSK]:-60", "Deli:[WPA2-PSK]:-70");
		assertEquals(null, receive(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		assertEquals("Cafe,Deli", prefs.getString("friendly networks", ""));

		prefs.edit().putString("friend start time", sdf.format(new Date(now - 31 * 60000))).commit();
		wifi(false, "Deli:[WPA2-PSK]:-70");
		assertEquals("Friendly Networks Available: Deli", receive(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		assertTrue(prefs.getString("friend start time", "").startsWith(sdf.format(new Date(now)).substring(0, 10)));
	}
}
