/*
 * Tests three screens against the backend. Adding the connected network through Share refuses an
 * empty password, then lists the network in My Networks and stores it. The users screen lists a
 * shared network's owner and the user it was shared with. The friends list fills only after
 * friends are added on the server and refresh is pressed.
 */
package com.syvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends Phone {

	@Test
	public void shareAddsTheNetworkThatMyNetworksThenListsAndNeedsAPassword() throws Exception {
		wifi(true, "Home:[WPA2-PSK]:-50");
		Home home = signIn();
		shows(home, "You are connected to Home");
		home.findViewById(R.id.addnetwork).performClick();
		Share share = next(home, Share.class);
		// With the password field empty, the click only shows a toast and starts no activity.
		share.findViewById(R.id.button1).performClick();
		assertEquals("Enter the password of Home", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(share).getNextStartedActivity());
		((EditText) share.findViewById(R.id.editText1)).setText("secret");
		share.findViewById(R.id.button1).performClick();
		MyNetworks mynetworks = next(share, MyNetworks.class);
		shows(mynetworks, "My Networks");
		assertEquals("Home", text(row(mynetworks, 1), R.id.ssid));
		// User id 1 is the signed-in user, the only one registered in this test.
		assertEquals("secret", post("getntws.php", "{userid:1}").getJSONObject(1).getString("password"));
	}

	@Test
	public void connectShareListsTheOwnerAndWhoItWasSharedWith() throws Exception {
		int bob = register("1002", "Bob Dale");
		signIn();
		int cafe = post("addntw.php", "{userid:" + bob + ",ssid:'Cafe',pwd:'latte'}").getJSONObject(0).getInt("wid");
		post("shareaccess.php", "{userid:" + bob + ",fid:'1001',names:'',pics:'',wid:" + cafe + "}");
		ConnectShare users = start(ConnectShare.class, cafe, "Cafe");
		shows(users, "Cafe Users");
		shows(users, "Bob Dale");
		// Row 0 is the network's owner and row 1 the user it was shared with.
		assertEquals("Alice Carter", text(row(users, 1), R.id.fname));
	}

	@Test
	public void friendsListsTheFriendsMadeThroughAddAllFriendsAndRefreshes() throws Exception {
		register("1002", "Bob Dale");
		register("1004", "Dan Fisher");
		Home home = signIn();
		click(home, "Menu");
		click(home, "Friends");
		Friends friends = next(home, Friends.class);
		shows(friends, "No Friends Yet");
		// Ids follow registration order, so the signed-in user, third to register, is 3.
		post("addallfriends.php", "{userid:3,fid:'1002,1004'}");
		friends.findViewById(R.id.refresh).performClick();
		shows(friends, "Bob Dale");
		assertEquals("Dan Fisher", text(row(friends, 1), R.id.fname));
	}
}
