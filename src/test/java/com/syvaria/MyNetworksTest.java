/*
 * Drives the My Networks screen against the backend. The helper registers a second user, fakes
 * Wi-Fi and signs in. It then adds one network of the user's own plus one that the second user
 * shares with him, and opens the screen from the menu. The tests check the row layout and the
 * details dialog's copy, users and remove actions. They also cover a shared network named like an
 * own one, and the prompt to add a connected network that neither list holds.
 */
package com.syvaria;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MyNetworksTest extends Phone {

	/**
	 * User id of the second registered user, kept so a test can add more networks as him after the
	 * helper returns.
	 */
	int bob;

	/** My Networks from the menu, with the user's own Home and Cafe that Bob shared with him. */
	MyNetworks mynetworks(String connected) throws Exception {
		// connected names the network the phone is joined to; one missing from both lists makes
		// the screen show its add prompt.
		bob = register("1002", "Bob Dale");
		wifi(true, connected + ":[WPA2-PSK]:-50");
		Home home = signIn();
		int me = context.getSharedPreferences("UserFile", 0).getInt("userid", 0);
		post("addntw.php", "{userid:" + me + ",ssid:'Home',pwd:'secret'}");
		int cafe = post("addntw.php", "{userid:" + bob + ",ssid:'Cafe',pwd:'latte'}").getJSONObject(0).getInt("wid");
		// fid '1001' has to identify the signed-in user, since Cafe then appears under his Shared
		// With Me heading.
		post("shareaccess.php", "{userid:" + bob + ",fid:'1001',names:'',pics:'',wid:" + cafe + "}");
		click(home, "Menu");
		click(home, "My Networks");
		MyNetworks mynetworks = next(home, MyNetworks.class);
		// Waiting for the second header means the shared list has loaded before any row is read.
		shows(mynetworks, "Shared With Me");
		return mynetworks;
	}

	@Test
	public void listsOwnAndSharedAndTheDialogCopiesOpensUsersAndRemoves() throws Exception {
		MyNetworks mynetworks = mynetworks("Cafe");
		// Rows run header, own networks, header, shared networks. With one own network, Home is
		// row 1, the Shared With Me header is row 2 and Cafe is row 3.
		assertEquals("My Networks", text(row(mynetworks, 0), R.id.headervalue));
		assertEquals("Home", text(row(mynetworks, 1), R.id.ssid));
		assertEquals("Cafe", text(row(mynetworks, 3), R.id.ssid));
		// The dot is green because the phone is connected to Cafe, and the add prompt stays hidden
		// because that network is already listed.
		assertEquals(R.drawable.small_dot_green, image(row(mynetworks, 3), R.id.connected));
		assertEquals(View.GONE, mynetworks.findViewById(R.id.newnetwork).getVisibility());

		row(mynetworks, 3).findViewById(R.id.ntwdetails).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// For a shared network the dialog hides RelativeL1, which removes an own network further
		// down; RelativeL3 copies the password to the clipboard.
		assertEquals(View.GONE, dialog.findViewById(R.id.RelativeL1).getVisibility());
		dialog.findViewById(R.id.RelativeL3).performClick();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("latte", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// The details are opened again and the latest dialog is taken for each action.
		row(mynetworks, 3).findViewById(R.id.ntwdetails).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.RelativeL2).performClick();
		ConnectShare users = next(mynetworks, ConnectShare.class);
		shows(users, "Bob Dale");
		shows(users, "Alice Carter");

		// Removing an own network needs the confirmation's positive button; the screen then starts
		// itself again and lists two rows instead of four.
		row(mynetworks, 1).findViewById(R.id.ntwdetails).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.RelativeL1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		mynetworks = next(mynetworks, MyNetworks.class);
		shows(mynetworks, "Shared With Me");
		assertEquals(2, ((android.widget.ListView) mynetworks.findViewById(R.id.listView1)).getAdapter().getCount());
	}

	/**
	 * A second network also named Home, shared by the other user, follows Cafe as row 4 after
	 * refresh. Copying from it must give its own password, not the password of the user's Home.
	 */
	@Test
	public void aSharedNetworkNamedLikeOwnCopiesItsOwnPassword() throws Exception {
		MyNetworks mynetworks = mynetworks("Cafe");
		int home = post("addntw.php", "{userid:" + bob + ",ssid:'Home',pwd:'rye'}").getJSONObject(0).getInt("wid");
		post("shareaccess.php", "{userid:" + bob + ",fid:'1001',names:'',pics:'',wid:" + home + "}");
		mynetworks.findViewById(R.id.refresh).performClick();
		shows(mynetworks, "Shared With Me");
		assertEquals("Home", text(row(mynetworks, 4), R.id.ssid));
		row(mynetworks, 4).findViewById(R.id.ntwdetails).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.RelativeL3).performClick();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("rye", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/**
	 * Attic is in neither list, so the prompt appears. Its add button opens Share with that ssid
	 * as header, and an own network's access button opens AddFriends.
	 */
	@Test
	public void promptsToAddTheConnectedNetworkAndSharesOwn() throws Exception {
		MyNetworks mynetworks = mynetworks("Attic");
		shows(mynetworks, "You are connected to Attic. Add that to your network now!");
		mynetworks.findViewById(R.id.addnetwork).performClick();
		assertEquals("Attic", text(next(mynetworks, Share.class), R.id.header));
		row(mynetworks, 1).findViewById(R.id.accessbutton).performClick();
		AddFriends share = next(mynetworks, AddFriends.class);
		assertEquals("Share Access", text(share, R.id.textView2));
	}
}
