/*
 * Drives AddFriends through the helpers inherited from Phone. Each test signs in, opens the screen
 * from the menu or directly with a wid and ssid, and checks selection counts, caps and what
 * sending does. The Facebook graph is faked with a JSON file named by the facebook.graph system
 * property. The address book is faked by the Contacts provider registered under
 * com.android.contacts. Server state is set up and read back with post, and waitFor polls for
 * results that background loads produce later.
 */
package com.syvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AddFriendsTest extends Phone {

	@After
	public void defaultGraph() {
		// Drops the file set by friends, so the next test uses the default graph again.
		System.clearProperty("facebook.graph");
	}

	/**
	 * Clicks the list row at position the way the ListView would, which runs the screen's item
	 * click handler.
	 */
	static void tap(AddFriends af, int position) {
		((ListView) af.findViewById(R.id.listView1)).performItemClick(row(af, position), position, 0);
	}

	static String message() {
		// Reads the newest alert dialog, where the cap and empty-selection warnings appear.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** A Facebook data file with this many friends who do not use the app, or with no friend list when n is negative. */
	static void friends(int n) throws Exception {
		JSONArray friends = new JSONArray();
		// Friend i gets uid 2000+i and name Friend 100+i, so friends(55) makes uids 2000 to 2054
		// and puts no friend among app users.
		for (int i = 0; i < n; i++)
			friends.put(new JSONObject().put("uid", "" + (2000 + i)).put("name", "Friend " + (100 + i)).put("pic_square", "")
					.put("is_app_user", false));
		File file = File.createTempFile("graph", ".json");
		file.deleteOnExit();
		FileWriter out = new FileWriter(file);
		out.write(new JSONObject().put("me", new JSONObject("{id:'1001',name:'Alice Carter',pic_square:''}"))
				.put("friends", n < 0 ? null : friends).toString());
		out.close();
		// The property points the app's graph lookups at this file until defaultGraph clears it.
		System.setProperty("facebook.graph", file.getPath());
	}

	@Test
	public void invitesFacebookFriendsThroughTheRequestDialog() throws Exception {
		register("1002", "Bob Dale");
		register("1004", "Dan Fisher");
		Home home = signIn();
		click(home, "Menu");
		click(home, "Add Friends");
		AddFriends af = next(home, AddFriends.class);
		// The default graph has three friends, and all of them start selected.
		shows(af, "3 selected");
		assertEquals("Bob Dale", text(row(af, 0), R.id.fname));
		assertEquals("Carol Evans", text(row(af, 1), R.id.fname));
		assertEquals("Dan Fisher", text(row(af, 2), R.id.fname));
		final int me = context.getSharedPreferences("UserFile", 0).getInt("userid", 0);
		// Waits until the server lists two friends for the user, matching the two graph friends
		// registered above.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return post("getfriends.php", "{userid:" + me + "}").length() == 2;
			}
		});

		// The third friend registers only now; once the invite is confirmed, the server lists all
		// three.
		register("1003", "Carol Evans");
		af.findViewById(R.id.button2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		says("Your Invites are being sent.\n\nThank you for your support!");
		assertEquals(3, post("getfriends.php", "{userid:" + me + "}").length());
	}

	@Test
	public void searchNarrowsByNamePrefixIgnoringCase() throws Exception {
		signIn();
		AddFriends af = start(AddFriends.class, 0, "");
		shows(af, "3 selected");
		af.findViewById(R.id.button5).performClick();
		EditText search = (EditText) af.findViewById(R.id.editText1);
		// cAR matches one name by its start, ignoring case; Evans later matches nothing, because
		// only the start of a name counts.
		search.setText("cAR");
		assertEquals(1, ((ListView) af.findViewById(R.id.listView1)).getAdapter().getCount());
		assertEquals("Carol Evans", text(row(af, 0), R.id.fname));
		af.findViewById(R.id.checkBox1).performClick();
		af.findViewById(R.id.closesearch).performClick();
		assertEquals(R.drawable.blue_square_unchecked, image(row(af, 1), R.id.selected));
		tap(af, 0);
		assertEquals("1 selected", text(af, R.id.textView3));
		af.findViewById(R.id.button5).performClick();
		search.setText("Evans");
		// textView1 is the empty message shown when the filter leaves no row.
		assertEquals(View.VISIBLE, af.findViewById(R.id.textView1).getVisibility());
		af.findViewById(R.id.closesearch).performClick();
		// Closing the search brings back all three rows.
		assertEquals(3, ((ListView) af.findViewById(R.id.listView1)).getAdapter().getCount());
	}

	@Test
	public void facebookSelectionIsCappedAtFiftyAndSendNeedsOne() throws Exception {
		friends(55);
		signIn();
		AddFriends af = start(AddFriends.class, 0, "");
		// With 55 friends, the first 50 start selected and row 50 is the first one left out.
		shows(af, "50 selected");
		assertEquals(R.drawable.blue_square_unchecked, image(row(af, 50), R.id.selected));
		tap(af, 50);
		// A tap past the cap shows the warning and leaves the count unchanged.
		assertEquals("Sorry, you can only invite 50 friends at a time.", message());
		assertEquals("50 selected", text(af, R.id.textView3));
		// With all 50 selected, checkBox1 empties the selection, so sending finds nobody to
		// invite.
		af.findViewById(R.id.checkBox1).performClick();
		af.findViewById(R.id.button2).performClick();
		assertEquals("Select friends to invite.", message());
	}

	@Test
	public void aFailedFriendQuerySaysSoAndSearchingThatTabWaits() throws Exception {
		// A graph with no friends key makes the Facebook load fail with a Network Error toast.
		friends(-1);
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		signIn();
		AddFriends af = start(AddFriends.class, 0, "");
		waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
		af.findViewById(R.id.button4).performClick();
		// The address book still loads and fills its 25-contact cap.
		shows(af, "25 selected");
		af.findViewById(R.id.button5).performClick();
		af.findViewById(R.id.button3).performClick();
		((EditText) af.findViewById(R.id.editText1)).setText("C");
		// Searching the failed Facebook tab toasts Loading, retries, and fails again.
		assertEquals("Loading", ShadowToast.getTextOfLatestToast());
		waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * A fake address book with 30 contacts, Contact 10 to Contact 39, whose numbers run 555010 to
	 * 555039.
	 */
	public static class Contacts extends ContentProvider {
		/** When set, the address book answers only once it is released. */
		static CountDownLatch hold;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			try {
				// While hold is set, await blocks the query until the test counts it down, so the
				// contacts load stays in flight.
				if (hold != null)
					hold.await();
			} catch (InterruptedException e) {
			}
			MatrixCursor cursor = new MatrixCursor(projection);
			// The phone comes first when the first requested column is data1, and the name comes
			// first otherwise.
			for (int i = 10; i < 40; i++)
				cursor.addRow(projection[0].equals("data1") ? new Object[] { "5550" + i, "Contact " + i } : new Object[] { "Contact " + i, "5550" + i });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void addressBookSelectsTwentyFiveAndTextsThem() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		signIn();
		AddFriends af = start(AddFriends.class, 0, "");
		af.findViewById(R.id.button4).performClick();
		// The first 25 contacts, 555010 to 555034, start selected.
		shows(af, "25 selected");
		assertEquals("555010", text(row(af, 0), R.id.networktype));
		tap(af, 25);
		assertEquals("Sorry, you can only invite 25 friends at a time.", message());
		// Dropping 555010 and then adding 555035 leaves 555011 to 555035, and the smsto recipients
		// follow that order.
		tap(af, 0);
		tap(af, 25);
		af.findViewById(R.id.button2).performClick();
		Intent sms = shadowOf(af).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// All picked numbers go into a single smsto URI, separated by commas.
		assertTrue(sms.getData().toString().startsWith("smsto:555011,555012,"));
		assertTrue(sms.getData().toString().endsWith(",555034,555035"));
	}

	@Test
	public void backToFacebookWhileContactsLoadSendsToFriendsOnly() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		signIn();
		final AddFriends af = start(AddFriends.class, 0, "");
		shows(af, "3 selected");
		// The latch keeps the contacts query blocked while the tab switches back to Facebook.
		Contacts.hold = new CountDownLatch(1);
		af.findViewById(R.id.button4).performClick();
		af.findViewById(R.id.button3).performClick();
		Contacts.hold.countDown();
		Contacts.hold = null;
		// Contacts that arrive late must not replace the Facebook selection.
		shows(af, "3 selected");
		// cname being set shows the contacts load finished; sending afterwards still invites
		// Facebook friends.
		waitFor(() -> af.cname != null);
		af.findViewById(R.id.button2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		says("Your Invites are being sent.\n\nThank you for your support!");
	}

	@Test
	public void sharesANetworkWithAFriendAndPosts() throws Exception {
		int bob = register("1002", "Bob Dale");
		signIn();
		int me = context.getSharedPreferences("UserFile", 0).getInt("userid", 0);
		// addntw.php answers with an array whose first object carries the new network's wid.
		int wid = post("addntw.php", "{userid:" + me + ",ssid:'Home',pwd:'secret'}").getJSONObject(0).getInt("wid");
		AddFriends af = start(AddFriends.class, wid, "Home");
		shows(af, "3 selected");
		assertEquals("Share Access", text(af, R.id.textView2));
		// checkBox1 empties the selection, and tapping row 0 then shares with the friend held in
		// bob only.
		af.findViewById(R.id.checkBox1).performClick();
		tap(af, 0);
		af.findViewById(R.id.button2).performClick();
		says("Your network is shared with selected users.\n\nThank you for your support!");
		// The shared network appears as the second entry in that friend's list.
		assertEquals("Home", post("getntws.php", "{userid:" + bob + "}").getJSONObject(1).getString("ssid"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for exactly one log under the Response tag, whose message must tag the
				// friend's Facebook id 1002.
				return ShadowLog.getLogsForTag("Response").size() == 1;
			}
		});
		assertTrue(ShadowLog.getLogsForTag("Response").get(0).msg.contains("\"tags\":\"1002\""));
	}

	@Test
	public void sharingWithAFriendWhoIsNoUserYetReachesHimWhenHeSignsIn() throws Exception {
		signIn();
		int me = context.getSharedPreferences("UserFile", 0).getInt("userid", 0);
		int wid = post("addntw.php", "{userid:" + me + ",ssid:'Home',pwd:'secret'}").getJSONObject(0).getInt("wid");
		AddFriends af = start(AddFriends.class, wid, "Home");
		shows(af, "3 selected");
		af.findViewById(R.id.checkBox1).performClick();
		// Row 1 is a graph friend who is not registered yet, and sharing with them goes through
		// the extra confirmation dialog.
		tap(af, 1);
		af.findViewById(R.id.button2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		says("Your network is shared with selected users.\n\nThank you for your support!");
		// Registering later delivers both the pending share and the friendship with the sharer.
		int carol = register("1003", "Carol Evans");
		assertEquals("Home", post("getntws.php", "{userid:" + carol + "}").getJSONObject(1).getString("ssid"));
		assertEquals("Alice Carter", post("getfriends.php", "{userid:" + carol + "}").getJSONObject(0).getString("username"));
	}
}
