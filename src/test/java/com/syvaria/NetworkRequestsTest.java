/*
 * Tests the Network Requests screen. The helper has three other users request the signed-in user's
 * Home, then opens the screen from the menu, where every request starts selected. The tests check
 * that taps and the select-all box keep the count and the box in step. They check that approve
 * posts the selected askers and keeps the rest, and that deny then clears the rest. A last test
 * checks that approving with the backend stopped gives an error toast and logs no response.
 */
package com.syvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class NetworkRequestsTest extends Phone {

	/**
	 * User ids of the three askers; the approve test's tags show their rows come in this order.
	 */
	int bob, carol, dan;

	/** Network Requests from the menu, with Bob, Carol and Dan asking for the user's Home. */
	NetworkRequests requests() throws Exception {
		bob = register("1002", "Bob Dale");
		carol = register("1003", "Carol Evans");
		dan = register("1004", "Dan Fisher");
		Home home = signIn();
		int me = context.getSharedPreferences("UserFile", 0).getInt("userid", 0);
		int wid = post("addntw.php", "{userid:" + me + ",ssid:'Home',pwd:'secret'}").getJSONObject(0).getInt("wid");
		for (int asker : new int[] { bob, carol, dan })
			post("requestusers.php", "{userid:" + asker + ",wid:" + wid + ",ssid:'Home',fid:'" + me + "'}");
		click(home, "Menu");
		click(home, "Network Requests");
		NetworkRequests requests = next(home, NetworkRequests.class);
		shows(requests, "3 Selected");
		return requests;
	}

	/**
	 * Clicks through the ListView so the activity's item listener runs as on a real tap; the row
	 * passed is built afresh by row().
	 */
	static void tap(NetworkRequests requests, int position) {
		ListView lv = (ListView) requests.findViewById(R.id.listView1);
		lv.performItemClick(row(requests, position), position, 0);
	}

	@Test
	public void selectionFollowsTapsAndTheSelectAllBox() throws Exception {
		NetworkRequests requests = requests();
		assertEquals("Requests access to Home", text(row(requests, 0), R.id.textView1));
		assertEquals(R.drawable.blue_square_checked_active, image(row(requests, 0), R.id.selected));
		// Deselecting row 1 drops the count from 3 to 2 and unchecks the select-all box; tapping
		// it again brings back 3 and checks the box.
		tap(requests, 1);
		assertEquals("2 selected", text(requests, R.id.textView3));
		assertEquals(R.drawable.blue_square_unchecked, image(row(requests, 1), R.id.selected));
		CheckBox all = (CheckBox) requests.findViewById(R.id.checkBox1);
		assertFalse(all.isChecked());
		tap(requests, 1);
		assertTrue(all.isChecked());
		// Clicking the checked box clears every row, and approve with nothing selected shows an
		// alert instead of posting.
		all.performClick();
		assertEquals("0 selected", text(requests, R.id.textView3));
		requests.findViewById(R.id.approve).performClick();
		assertEquals("Select Requests to Approve", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void approveGrantsTheSelectedWithAPostAndDenyDropsTheRest() throws Exception {
		final NetworkRequests requests = requests();
		// With the middle asker deselected, approve posts once, and the single Response line lists
		// the fids of the first and third askers, 1002 and 1004.
		tap(requests, 1);
		requests.findViewById(R.id.approve).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowLog.getLogsForTag("Response").size() == 1;
			}
		});
		assertTrue(ShadowLog.getLogsForTag("Response").get(0).msg.contains("\"tags\":\"1002,1004\""));
		// Approved requests drop off the screen, leaving one request whose row and count show the
		// asker still waiting.
		assertEquals(1, requests.freds.length);
		assertEquals("Carol Evans", text(row(requests, 0), R.id.fname));
		assertEquals("1 Selected", text(requests, R.id.textView3));
		assertTrue(((CheckBox) requests.findViewById(R.id.checkBox1)).isChecked());
		// The approved asker now gets a Shared With Me row from getntws, while the waiting one
		// gets none.
		assertEquals("Shared With Me", post("getntws.php", "{userid:" + dan + "}").getJSONObject(0).getString("ssid"));
		assertEquals(0, post("getntws.php", "{userid:" + carol + "}").length());

		// Deny removes the last request without a post: the server has no requests left and the
		// Response log still holds one line.
		requests.findViewById(R.id.deny).performClick();
		shows(requests, "No Requests");
		assertEquals(0, post("networkrequest.php", "{userid:" + context.getSharedPreferences("UserFile", 0).getInt("userid", 0) + "}").length());
		assertEquals(0, post("getntws.php", "{userid:" + carol + "}").length());
		assertEquals(1, ShadowLog.getLogsForTag("Response").size());
	}

	@Test
	public void approveWithTheServerDownSaysSoAndPostsNothing() throws Exception {
		NetworkRequests requests = requests();
		// Stopping the backend after the list has loaded makes only the approval call fail.
		backend.stop();
		requests.findViewById(R.id.approve).performClick();
		waitFor(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ShadowLog.getLogsForTag("Response").size());
	}
}
