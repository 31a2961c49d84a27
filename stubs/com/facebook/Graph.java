/*
 * Stand-in for the Facebook SDK, a sign-in service that cannot be reached here: a plain
 * replacement under the SDK's own package names with only the members the app calls. Its
 * signed-in user and friends come from the JSON file named by the system property
 * facebook.graph, else stubs/facebook-graph.json.
 */
package com.facebook;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

public final class Graph {

	public static JSONObject load() {
		String path = System.getProperty("facebook.graph", "stubs/facebook-graph.json");
		try {
			return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
		} catch (Exception e) {
			throw new FacebookException("cannot read " + path + ": " + e);
		}
	}
}
