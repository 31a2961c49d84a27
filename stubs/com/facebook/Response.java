/*
 * Stand-in for the Facebook SDK, a sign-in service that cannot be reached here: a plain
 * replacement under the SDK's own package names with only the members the app calls. Its
 * signed-in user and friends come from the JSON file named by the system property
 * facebook.graph, else stubs/facebook-graph.json.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

	final GraphObject graphObject;
	final String error;

	Response(GraphObject graphObject, String error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	@Override
	public String toString() {
		return "{Response: " + (graphObject != null ? graphObject.getInnerJSONObject() : "error: " + error) + "}";
	}
}
