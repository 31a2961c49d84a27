/*
 * Checks what Home's rows offer once a scan holds the user's own network, a friend's network and
 * one nobody keeps. home() sets this up: it registers a friend with a network, fakes three scan
 * results with the device connected to the first, and adds the user's own network and the
 * friendship on the server. It then refreshes. Each test clicks a row's details or access button
 * and follows the dialog or activity that opens.
 */
package com.syvaria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeRowsTest extends Phone {

	int bob;

	/** Home with the user's own Home and his friend Bob's Cafe in range, and Attic that nobody keeps. */
	Home home() throws Exception {
		// Kept in a field so a test can add more networks for this friend.
		bob = register("1002", "Bob Dale");
		post("addntw.php", "{userid:" + bob + ",ssid:'Cafe',pwd:'latte'}");
		// Each entry reads ssid, capabilities and signal level; true connects the device to the
		// first entry, as HomeTest's connected prompt shows.
		wifi(true, "Home:[WPA2-PSK]:-50", "Cafe:[WPA2-PSK]:-70", "Attic:[WEP]:-90");
		Home home = signIn();
		int me = context.getSharedPreferences("UserFile", 0).getInt("userid", 0);
		post("addntw.php", "{userid:" + me + ",ssid:'Home',pwd:'secret'}");
		post("addallfriends.php", "{userid:" + me + ",fid:'1002'}");
		// Refresh reloads the rows after the server changes; rows then run Cafe at 1, Home at 2, a
		// header at 3 and Attic at 4.
		home.findViewById(R.id.refresh).performClick();
		shows(home, "2 Friendly Network(s)");
		return home;
	}

	@Test
	public void ownNetworkDialogCopiesOpensUsersAndRemoves() throws Exception {
		Home home = home();
		row(home, 2).findViewById(R.id.ntwdetails).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Home Users", ((android.widget.TextView) dialog.findViewById(R.id.copypwdtxt)).getText().toString());
		// RelativeL3 copies the network's password to the clipboard.
		dialog.findViewById(R.id.RelativeL3).performClick();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("secret", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		row(home, 2).findViewById(R.id.ntwdetails).performClick();
		// RelativeL2 opens ConnectShare, which lists the signed-in user as a user of the network.
		ShadowDialog.getLatestDialog().findViewById(R.id.RelativeL2).performClick();
		ConnectShare users = next(home, ConnectShare.class);
		shows(users, "Alice Carter");

		row(home, 2).findViewById(R.id.ntwdetails).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.RelativeL1).performClick();
		// Confirming RelativeL1 removes the network, and the app returns through MainActivity to
		// Home with only Cafe left.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		home = next(next(home, MainActivity.class), Home.class);
		shows(home, "1 Friendly Network(s)");
		assertEquals("Cafe", text(row(home, 1), R.id.ssid));
	}

	@Test
	public void aFriendsNetworkNamedLikeOwnOpensAsItsOwnRow() throws Exception {
		Home home = home();
		// The same ssid from another owner gets its own row, row 3, which the user has no access
		// to.
		post("addntw.php", "{userid:" + bob + ",ssid:'Home',pwd:'rye'}");
		home.findViewById(R.id.refresh).performClick();
		shows(home, "3 Friendly Network(s)");
		assertEquals("Home", text(row(home, 3), R.id.ssid));
		row(home, 3).findViewById(R.id.ntwdetails).performClick();
		assertEquals("You don't have access to Home", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void accessButtonsShareOwnAndRequestFriends() throws Exception {
		Home home = home();
		// The access button on the user's own row opens AddFriends in share mode; on a friend's
		// row it opens RequestAccess for that network.
		row(home, 2).findViewById(R.id.accessbutton).performClick();
		AddFriends share = next(home, AddFriends.class);
		assertEquals("Share Access", text(share, R.id.textView2));
		row(home, 1).findViewById(R.id.accessbutton).performClick();
		RequestAccess request = next(home, RequestAccess.class);
		assertEquals("Cafe", text(request, R.id.header));
	}

	@Test
	public void friendsNetworkWithoutAccessSaysSoAndOtherOpensShare() throws Exception {
		Home home = home();
		row(home, 1).findViewById(R.id.ntwdetails).performClick();
		assertEquals("You don't have access to Cafe", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Row 4 is a network nobody keeps, and its details open Share to add it.
		row(home, 4).findViewById(R.id.ntwdetails).performClick();
		Share share = next(home, Share.class);
		assertEquals("Attic", text(share, R.id.header));
	}
}
