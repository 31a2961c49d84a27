/*
 * Stand-in for the Facebook SDK, a sign-in service that cannot be reached here: a plain
 * replacement under the SDK's own package names with only the members the app calls. Its
 * signed-in user and friends come from the JSON file named by the system property
 * facebook.graph, else stubs/facebook-graph.json.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/** Signing in opens the session as the data file's "me" and remembers it until it is closed. */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	static Session active;
	final SharedPreferences cache;
	SessionState state = SessionState.OPENED;

	Session(Context context) {
		cache = context.getSharedPreferences("com.facebook.Session", Context.MODE_PRIVATE);
	}

	public static Session getActiveSession() {
		return active;
	}

	public static Session openActiveSessionFromCache(Context context) {
		Session session = new Session(context);
		if (!session.cache.getBoolean("opened", false))
			return null;
		return active = session;
	}

	/**
	 * allowLoginUI is ignored and the session opens at once; the SDK would show its login screen.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
		final Session session = active = new Session(activity);
		session.cache.edit().putBoolean("opened", true).commit();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.call(session, session.state, null);
			}
		});
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		cache.edit().clear().commit();
	}
}
