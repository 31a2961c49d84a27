/*
 * Tests the Request Access screen, started directly with a network's wid and ssid. The first test
 * checks that the signed-in user's friends are listed and preselected. It checks that row taps and
 * the select-all box keep the count right, and that sending creates a request only for the friend
 * the network was shared with. The second test checks that a failed send gives an error toast, and
 * that a screen loaded with no friends still refuses to send.
 */
package com.syvaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RequestAccessTest extends Phone {

	@Test
	public void asksTheSelectedFriendsWhoHaveAccess() throws Exception {
		int bob = register("1002", "Bob Dale");
		int dan = register("1004", "Dan Fisher");
		signIn();
		int me = context.getSharedPreferences("UserFile", 0).getInt("userid", 0);
		// Both other users become friends, but only the second is given access to Cafe.
		post("addallfriends.php", "{userid:" + me + ",fid:'1002,1004'}");
		int cafe = post("addntw.php", "{userid:" + bob + ",ssid:'Cafe',pwd:'latte'}").getJSONObject(0).getInt("wid");
		post("shareaccess.php", "{userid:" + bob + ",fid:'1004',names:'',pics:'',wid:" + cafe + "}");

		RequestAccess ra = start(RequestAccess.class, cafe, "Cafe");
		shows(ra, "2 selected");
		assertEquals("Bob Dale", text(row(ra, 0), R.id.fname));
		assertEquals("Dan Fisher", text(row(ra, 1), R.id.fname));
		ListView lv = (ListView) ra.findViewById(R.id.listView1);
		lv.performItemClick(row(ra, 1), 1, 0);
		assertEquals("1 selected", text(ra, R.id.textView3));
		CheckBox all = (CheckBox) ra.findViewById(R.id.checkBox1);
		assertFalse(all.isChecked());
		// After a deselect the box is unchecked, so the first click selects both and the second
		// clears both.
		all.performClick();
		assertEquals("2 selected", text(ra, R.id.textView3));
		all.performClick();
		assertEquals("0 selected", text(ra, R.id.textView3));
		ra.findViewById(R.id.sendreq).performClick();
		says("Select friends to send a request.");

		// Reselecting the friend with access and sending leaves the owner with no request. That
		// friend gets one naming the signed-in user and Cafe.
		lv.performItemClick(row(ra, 1), 1, 0);
		ra.findViewById(R.id.sendreq).performClick();
		says("Your request has been sent. You will be notified when your access has been approved.");
		assertEquals(0, post("networkrequest.php", "{userid:" + bob + "}").length());
		JSONObject asked = post("networkrequest.php", "{userid:" + dan + "}").getJSONObject(0);
		assertEquals(me, asked.getInt("user_id2"));
		assertEquals("Cafe", asked.getString("ssid"));
	}

	@Test
	public void withTheServerDownNoRequestIsSaidToBeSent() throws Exception {
		int bob = register("1002", "Bob Dale");
		signIn();
		post("addallfriends.php", "{userid:" + context.getSharedPreferences("UserFile", 0).getInt("userid", 0) + ",fid:'1002'}");
		int cafe = post("addntw.php", "{userid:" + bob + ",ssid:'Cafe',pwd:'latte'}").getJSONObject(0).getInt("wid");
		RequestAccess ra = start(RequestAccess.class, cafe, "Cafe");
		shows(ra, "1 selected");
		// Stopping the backend after the list has loaded makes only the send fail.
		backend.stop();
		ra.findViewById(R.id.sendreq).performClick();
		waitFor(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));

		// A screen opened with the backend down loads no friends, shows its empty text, and still
		// answers a send with the select prompt.
		RequestAccess unloaded = start(RequestAccess.class, cafe, "Cafe");
		shows(unloaded, "No Friends Have Access");
		unloaded.findViewById(R.id.checkBox1).performClick();
		unloaded.findViewById(R.id.sendreq).performClick();
		says("Select friends to send a request.");
	}
}
