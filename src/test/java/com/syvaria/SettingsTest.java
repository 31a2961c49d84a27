/*
 * Tests the Settings screen. Clicking the parent row of each of three labelled toggles turns it
 * off and stores 0 under its preference. For the friends toggle, the backend is also updated, so
 * getfriendntws reports allowconnect 0 for the user's Home. A fresh Settings screen then shows all
 * three unchecked, and one more click turns auto-connect back on.
 */
package com.syvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ToggleButton;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends Phone {

	@Test
	public void rowsFlipTheirTogglesAndStoreThem() throws Exception {
		int bob = register("1002", "Bob Dale");
		Home home = signIn();
		final SharedPreferences prefs = context.getSharedPreferences("UserFile", 0);
		int me = prefs.getInt("userid", 0);
		post("addntw.php", "{userid:" + me + ",ssid:'Home',pwd:'secret'}");
		post("addallfriends.php", "{userid:" + me + ",fid:'1002'}");
		click(home, "Menu");
		click(home, "Settings");
		Settings settings = next(home, Settings.class);
		for (String row : new String[] { "Auto-connect", "Let friends connect", "Post my activity" })
			((View) shows(settings, row).getParent()).performClick();
		// Asks as the friend about the user's network named Home; polling waits until the stored
		// setting has reached the backend.
		final String allow = "{userid:" + bob + ",ssids:\"'Home'\"}";
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return post("getfriendntws.php", allow).getJSONObject(0).getInt("allowconnect") == 0;
			}
		});
		assertEquals(0, prefs.getInt("autoconnect", 1));
		assertEquals(0, prefs.getInt("allowconnect", 1));
		assertEquals(0, prefs.getInt("fbactivity", 1));

		settings = Robolectric.buildActivity(Settings.class).setup().get();
		for (int id : new int[] { R.id.toggleButton1, R.id.toggleButton2, R.id.toggleButton3 })
			assertFalse(((ToggleButton) settings.findViewById(id)).isChecked());
		((View) shows(settings, "Auto-connect").getParent()).performClick();
		assertEquals(1, prefs.getInt("autoconnect", 0));
		// Waits for the latest dialog to close before the test ends.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
