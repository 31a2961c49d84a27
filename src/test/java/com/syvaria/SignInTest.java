package com.syvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.facebook.Session;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInTest extends Phone {

	@Test
	public void signsInStaysSignedInAndLogsOut() throws Exception {
		Home home = signIn();
		SharedPreferences prefs = context.getSharedPreferences("UserFile", 0);
		assertEquals(1, prefs.getInt("userid", 0));
		assertEquals("Alice Carter", text(home, R.id.username));

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		home = next(again, Home.class);

		click(home, "Menu");
		click(home, "Logout");
		next(home, MainActivity.class);
		assertFalse(prefs.getBoolean("logged", true));
		assertNull(Session.openActiveSessionFromCache(context));
	}
}
