/*
 * Stand-in for the Facebook SDK, a sign-in service that cannot be reached here: a plain
 * replacement under the SDK's own package names with only the members the app calls. Its
 * signed-in user and friends come from the JSON file named by the system property
 * facebook.graph, else stubs/facebook-graph.json.
 */
package com.facebook;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Runs the requests off the main thread and gives each answer to its callback on the main thread. */
public class RequestAsyncTask extends AsyncTask<Void, Void, List<Response>> {

	final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	@Override
	protected List<Response> doInBackground(Void... params) {
		List<Response> responses = new ArrayList<Response>();
		for (Request request : requests)
			responses.add(request.execute());
		return responses;
	}

	@Override
	protected void onPostExecute(List<Response> responses) {
		for (int i = 0; i < requests.length; i++)
			if (requests[i].callback != null)
				requests[i].callback.onCompleted(responses.get(i));
	}
}
