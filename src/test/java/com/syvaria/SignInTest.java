/*
 * Tests sign-in through the launcher. A signed-in user is stored as userid 1 and named on Home, a
 * relaunch goes straight to Home, and logout returns to the launcher. Logout also clears the
 * logged flag and the cached session. With the backend stopped, sign-in shows an error toast and
 * stays on the launcher. The last test walks the side menu across every screen.
 */
package com.syvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import com.facebook.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends Phone {

	@Test
	public void signsInStaysSignedInAndLogsOut() throws Exception {
		Home home = signIn();
		SharedPreferences prefs = context.getSharedPreferences("UserFile", 0);
		// Only this user is registered, so his id is 1.
		assertEquals(1, prefs.getInt("userid", 0));
		assertEquals("Alice Carter", text(home, R.id.username));

		// A second launcher instance finds the stored sign-in and starts Home without any click.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		home = next(again, Home.class);

		click(home, "Menu");
		click(home, "Logout");
		next(home, MainActivity.class);
		assertFalse(prefs.getBoolean("logged", true));
		assertNull(Session.openActiveSessionFromCache(context));
	}

	@Test
	public void failedLoginStaysOnTheSignInScreen() throws Exception {
		backend.stop();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.authButton).performClick();
		waitFor(() -> "Could not sign in. Try again.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(main).getNextStartedActivity());
		// logged is read with a false default, so it must be absent or false after the failed
		// attempt.
		assertFalse(context.getSharedPreferences("UserFile", 0).getBoolean("logged", false));
	}

	/** Opens the menu on this screen, checks that it shows the user, and picks the item. */
	static <T extends Activity> T menu(Activity from, String item, Class<T> to) throws Exception {
		// The username must be visible once the menu opens, before the item is picked and the
		// started screen returned.
		click(from, "Menu");
		assertTrue(from.findViewById(R.id.username).isShown());
		click(from, item);
		return next(from, to);
	}

	/**
	 * Each screen is reached from the previous one's menu; RequestAccess is started directly and
	 * must offer the menu too.
	 */
	@Test
	public void sideMenuItemsOpenTheirScreensFromEveryScreen() throws Exception {
		Home home = signIn();
		MyNetworks mynetworks = menu(home, "My Networks", MyNetworks.class);
		NetworkRequests requests = menu(mynetworks, "Network Requests", NetworkRequests.class);
		Friends friends = menu(requests, "Friends", Friends.class);
		Settings settings = menu(friends, "Settings", Settings.class);
		home = menu(settings, "Home", Home.class);
		assertEquals("Add Friends", text(menu(home, "Add Friends", AddFriends.class), R.id.textView2));
		menu(start(RequestAccess.class, 1, "Cafe"), "Home", Home.class);
	}
}
