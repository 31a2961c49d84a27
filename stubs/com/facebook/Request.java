/*
 * Stand-in for the Facebook SDK, a sign-in service that cannot be reached here: a plain
 * replacement under the SDK's own package names with only the members the app calls. Its
 * signed-in user and friends come from the JSON file named by the system property
 * facebook.graph, else stubs/facebook-graph.json.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	static final AtomicInteger ids = new AtomicInteger(1000);
	final Session session;
	final String graphPath;
	final Bundle parameters;
	final HttpMethod method;
	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.method = httpMethod;
		this.callback = callback;
	}

	public static RequestAsyncTask executeBatchAsync(Request... requests) {
		RequestAsyncTask task = new RequestAsyncTask(requests);
		task.execute();
		return task;
	}

	/** Answers "me", the friends query "/fql" and a post to "me/feed" from the data file. */
	Response execute() {
		if (session == null || !session.isOpened())
			return new Response(null, "no open session");
		try {
			JSONObject graph = Graph.load();
			if (method == HttpMethod.POST && graphPath.equals("me/feed"))
				return answer(new JSONObject().put("id", ids.incrementAndGet())
						.put("message", parameters.getString("message")).put("tags", parameters.getString("tags")));
			if (method == HttpMethod.GET && graphPath.equals("me"))
				return answer(graph.getJSONObject("me"));
			// The FQL query in the parameters is ignored; every friend in the data file comes
			// back, sorted by name.
			if (method == HttpMethod.GET && graphPath.equals("/fql")) {
				JSONArray friends = graph.getJSONArray("friends");
				List<JSONObject> data = new ArrayList<JSONObject>();
				for (int i = 0; i < friends.length(); i++)
					data.add(friends.getJSONObject(i));
				Collections.sort(data, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return a.optString("name").compareTo(b.optString("name"));
					}
				});
				return answer(new JSONObject().put("data", new JSONArray(data)));
			}
			return new Response(null, "unknown request " + method + " " + graphPath);
		} catch (JSONException e) {
			return new Response(null, e.toString());
		}
	}

	static Response answer(JSONObject json) {
		return new Response(new GraphObject(json), null);
	}
}
