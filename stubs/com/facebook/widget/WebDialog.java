/*
 * Stand-in for the Facebook SDK, a sign-in service that cannot be reached here: a plain
 * replacement under the SDK's own package names with only the members the app calls. Its
 * signed-in user and friends come from the JSON file named by the system property
 * facebook.graph, else stubs/facebook-graph.json.
 */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Graph;
import com.facebook.Session;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The request dialog: names the recipients, and Send or Cancel completes it. */
public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	static int requests = 5000;
	final AlertDialog.Builder builder;

	WebDialog(final RequestsDialogBuilder b) {
		String names = "";
		List<String> to = Arrays.asList(b.to.split(","));
		JSONArray friends = Graph.load().optJSONArray("friends");
		for (int i = 0; i < friends.length(); i++) {
			JSONObject friend = friends.optJSONObject(i);
			if (to.contains(friend.optString("uid")))
				names += (names.equals("") ? "" : ", ") + friend.optString("name");
		}
		builder = new AlertDialog.Builder(b.context).setTitle("Send a request to " + names)
				.setMessage(b.parameters.getString("message"))
				.setPositiveButton("Send", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only "request" is set; the SDK's dialog also returns each recipient as
						// "to[0]", "to[1]" and on.
						Bundle values = new Bundle();
						values.putString("request", "" + (++requests));
						b.listener.onComplete(values, null);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						b.listener.onComplete(null, new FacebookOperationCanceledException());
					}
				});
	}

	public void show() {
		builder.show();
	}

	public static class RequestsDialogBuilder {
		final Context context;
		final Bundle parameters;
		String to = "";
		OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.parameters = parameters;
		}

		public RequestsDialogBuilder setTo(String to) {
			this.to = to;
			return this;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(this);
		}
	}
}
