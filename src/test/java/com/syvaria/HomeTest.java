/*
 * Checks how Home shows scan results: the Wi-Fi-off state, friendly networks apart from others in
 * range, the prompt for the connected network, signal icons, scan timing and the one-time BOOM
 * dialog. Scans are faked through Phone.wifi. Home's repeated scans are reached by idling the main
 * looper.
 */
package com.syvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends Phone {

	@Test
	public void wifiOffShowsEnableThatTurnsItOnAndScansAgain() throws Exception {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Signing in with Wi-Fi off makes Home show the disabled message and its enable button.
		wm.setWifiEnabled(false);
		Home home = signIn();
		assertEquals("Wifi is Disabled", text(home, R.id.textView1));
		home.findViewById(R.id.button1).performClick();
		assertTrue(wm.isWifiEnabled());
		wifi(false, "Cafe:[WPA2-PSK]:-60");
		// New results show only after the main looper runs for ten seconds, when Home scans again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		shows(home, "1 Network(s) in Range");
	}

	@Test
	public void listsFriendlyNetworksAndOthersInRangeAndRefreshes() throws Exception {
		int bob = register("1002", "Bob Dale");
		// Open's [ESS] entry is never counted: four results give three in range, namely Home, Cafe
		// and Attic.
		wifi(true, "Home:[WPA2-PSK]:-50", "Cafe:[WPA2-PSK]:-70", "Open:[ESS]:-60", "Attic:[WEP]:-90");
		post("addntw.php", "{userid:" + bob + ",ssid:'Cafe',pwd:'latte'}");
		Home home = signIn();
		int me = context.getSharedPreferences("UserFile", 0).getInt("userid", 0);
		// While the user does not own Home, the connected network gets an add prompt.
		shows(home, "You are connected to Home. Add that to your network now!");
		assertEquals("3 Network(s) in Range", text(row(home, 1), R.id.headervalue));

		post("addntw.php", "{userid:" + me + ",ssid:'Home',pwd:'secret'}");
		post("addallfriends.php", "{userid:" + me + ",fid:'1002'}");
		home.findViewById(R.id.refresh).performClick();
		shows(home, "2 Friendly Network(s)");
		// Once Home is the user's own, the add prompt is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.newnetwork).getVisibility());
		View cafe = row(home, 1), own = row(home, 2);
		assertEquals("Home", text(own, R.id.ssid));
		assertEquals("My Network", text(own, R.id.mynetwork));
		// The green dot marks the connected network.
		assertEquals(R.drawable.small_dot_green, image(own, R.id.connected));
		assertEquals("Cafe", text(cafe, R.id.ssid));
		assertEquals("Request Access", text(cafe, R.id.accessbutton));
		// Only Attic stays among the others in range, because Cafe is now friendly and Open is not
		// counted.
		assertEquals("1 Network(s) in Range", text(row(home, 3), R.id.headervalue));
		assertEquals("Attic", text(row(home, 4), R.id.ssid));
	}

	@Test
	public void leavingHomeStopsItsScans() throws Exception {
		wifi(false, "Cafe:[WPA2-PSK]:-60");
		Home home = signIn();
		shows(home, "1 Network(s) in Range");
		click(home, "Menu");
		click(home, "My Networks");
		wifi(false, "Deli:[WPA2-PSK]:-60");
		// After leaving Home, 11 seconds pass with new results, yet assid still holds the earlier
		// scan's quoted ssid.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals("'Cafe'", home.assid);
	}

	@Test
	public void addPromptStartsShareForTheConnectedNetwork() throws Exception {
		wifi(true, "Home:[WPA2-PSK]:-50");
		Home home = signIn();
		shows(home, "You are connected to Home");
		home.findViewById(R.id.addnetwork).performClick();
		Share share = next(home, Share.class);
		assertEquals("Home", text(share, R.id.header));
	}

	@Test
	public void signalIconsFollowTheLevels() throws Exception {
		// Levels straddle the icon thresholds: -89 gives blue4, -88 and -78 give wifi3, -77 and
		// -67 give wifi2, -66 and -55 give wifi1, and -54 gives wifi0.
		wifi(false, "A:[WPA]:-89", "B:[WPA]:-88", "C:[WPA]:-78", "D:[WPA]:-77", "E:[WPA]:-67", "F:[WPA]:-66",
				"G:[WPA]:-55", "H:[WPA]:-54");
		Home home = signIn();
		shows(home, "8 Network(s) in Range");
		int[] icons = { R.drawable.icon_wifi_blue4, R.drawable.icon_wifi3, R.drawable.icon_wifi3, R.drawable.icon_wifi2,
				R.drawable.icon_wifi2, R.drawable.icon_wifi1, R.drawable.icon_wifi1, R.drawable.icon_wifi0 };
		// Rows start at 2 below the header, with A first.
		for (int i = 0; i < icons.length; i++)
			assertEquals("row " + (i + 2), icons[i], image(row(home, i + 2), R.id.wifiimg));
	}

	@Test
	public void boomDialogShowsOnceForTheNetworkTheReceiverConnected() throws Exception {
		wifi(true, "Home:[WPA2-PSK]:-50");
		Home home = signIn();
		// These keys describe a network the receiver connected to, and BOOMpop set to 1 asks Home
		// for the dialog.
		context.getSharedPreferences("UserFile", 0).edit().putString("BOOMntw", "Home")
				.putString("ownerntw", "Alice Carter").putInt("BOOMpop", 1).commit();
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(Home.class).setup();
		assertEquals("BOOM - you're connected and online!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.reset();
		// A second Home shows no dialog, so the first showing uses up the flag.
		Robolectric.buildActivity(Home.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
