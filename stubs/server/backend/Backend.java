/*
 * Stand-in for the app's backend, which cannot be had: a small working replacement on the JDK's
 * HTTP server. Each "<name>.php" takes the request JSON from the header "json" and answers a
 * JSON array; users, friendships, networks, access and requests are kept in memory.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {

	static class User {
		int id, autoconnect = 1, allowconnect = 1;
		String fid, username, pic;
		Set<Integer> friends = new LinkedHashSet<Integer>();
	}

	static class Network {
		int wid, owner;
		String ssid, password;
		Set<Integer> granted = new LinkedHashSet<Integer>();
	}

	static class Req {
		int from, to, wid;
	}

	final HttpServer server;
	final List<User> users = new ArrayList<User>();
	final List<Network> networks = new ArrayList<Network>();
	final List<Req> requests = new ArrayList<Req>();
	int nextwid = 1;

	public Backend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring(1);
				String json = exchange.getRequestHeaders().getFirst("json");
				byte[] body;
				int code = 200;
				try {
					body = answer(name, new JSONObject(json == null ? "{}" : json)).toString().getBytes("UTF-8");
				} catch (Exception e) {
					code = name.endsWith(".php") ? 500 : 404;
					body = String.valueOf(e).getBytes("UTF-8");
				}
				exchange.sendResponseHeaders(code, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	synchronized JSONArray answer(String name, JSONObject in) throws JSONException {
		JSONArray out = new JSONArray();
		int me = in.optInt("userid", in.optInt("userid1"));
		User user = user(me);
		if (name.equals("login.php")) {
			user = byfid(in.getString("fid"));
			if (user == null)
				user = newuser(in.getString("fid"));
			user.username = in.getString("username");
			user.pic = in.getString("pic");
			out.put(new JSONObject().put("userid", user.id));
		} else if (name.equals("getntws.php")) {
			for (int self = 1; self >= 0; self--) {
				boolean header = false;
				for (Network n : networks) {
					if (self == 1 ? n.owner != me : !n.granted.contains(me))
						continue;
					if (!header)
						out.put(new JSONObject().put("wid", 0).put("ssid", self == 1 ? "My Networks" : "Shared With Me")
								.put("password", "").put("self", 0).put("dtype", 0));
					header = true;
					out.put(new JSONObject().put("wid", n.wid).put("ssid", n.ssid).put("password", n.password)
							.put("self", self).put("dtype", 1));
				}
			}
		} else if (name.equals("getfriendntws.php") || name.equals("getfntws.php")) {
			List<String> ssids = ssids(in.getString("ssids"));
			for (Network n : networks) {
				boolean seen = access(me, n);
				for (int f : user.friends)
					seen |= access(f, n);
				if (!seen || !ssids.contains(n.ssid))
					continue;
				User owner = user(n.owner);
				int count = access(me, n) ? 1 : 0;
				JSONObject row = new JSONObject().put("wid", n.wid).put("ssid", n.ssid)
						.put("password", count == 1 ? n.password : "").put("sharedby", n.owner)
						.put("self", n.owner == me ? 1 : 0).put("count", count).put("allowconnect", owner.allowconnect);
				if (name.equals("getfntws.php"))
					row.put("username", owner.username);
				out.put(row);
			}
		} else if (name.equals("addntw.php")) {
			Network n = owned(me, in.getString("ssid"));
			if (n == null) {
				n = new Network();
				n.wid = nextwid++;
				n.owner = me;
				n.ssid = in.getString("ssid");
				networks.add(n);
			}
			n.password = in.getString("pwd");
			out.put(new JSONObject().put("wid", n.wid));
		} else if (name.equals("removentw.php")) {
			Network n = owned(me, in.getString("ssid"));
			if (n != null) {
				networks.remove(n);
				for (Req r : new ArrayList<Req>(requests))
					if (r.wid == n.wid)
						requests.remove(r);
			}
		} else if (name.equals("requestaccess.php")) {
			Network n = network(in.getInt("wid"));
			for (int f : user.friends)
				if (n != null && access(f, n))
					out.put(row(user(f)));
		} else if (name.equals("ntwusers.php")) {
			Network n = network(in.getInt("wid"));
			if (n != null) {
				out.put(row(user(n.owner)));
				for (int u : n.granted)
					out.put(row(user(u)));
			}
		} else if (name.equals("getfriends.php")) {
			for (int f : user.friends)
				out.put(row(user(f)));
		} else if (name.equals("requestusers.php")) {
			for (int to : ids(in.getString("fid")))
				if (pending(me, to, in.getInt("wid")) == null) {
					Req r = new Req();
					r.from = me;
					r.to = to;
					r.wid = in.getInt("wid");
					requests.add(r);
				}
		} else if (name.equals("networkrequest.php")) {
			for (Req r : requests) {
				Network n = network(r.wid);
				if (r.to == me && n != null) {
					JSONObject row = row(user(r.from));
					out.put(row.put("user_id2", r.from).put("wid", r.wid).put("ssid", n.ssid));
				}
			}
		} else if (name.equals("approverequest.php") || name.equals("ignorerequest.php")) {
			List<Integer> askers = ids(in.getString("userid2")), wids = ids(in.getString("wid"));
			for (int i = 0; i < askers.size() && i < wids.size(); i++) {
				Req r = pending(askers.get(i), me, wids.get(i));
				if (r == null)
					continue;
				requests.remove(r);
				Network n = network(r.wid);
				if (name.equals("approverequest.php") && n != null && access(me, n)) {
					n.granted.add(r.from);
					out.put(new JSONObject().put("fid", user(r.from).fid));
				}
			}
		} else if (name.equals("sendreq.php") || name.equals("shareaccess.php") || name.equals("addallfriends.php")) {
			Network n = network(in.optInt("wid"));
			String[] fids = in.getString("fid").split(","), names = in.optString("names").split(","),
					pics = in.optString("pics").split(",");
			for (int i = 0; i < fids.length; i++) {
				User friend = byfid(fids[i]);
				// a friend who has not signed in yet is kept, by the name and picture the request gives
				if (friend == null && i < names.length && !names[i].equals("")) {
					friend = newuser(fids[i]);
					friend.username = names[i];
					friend.pic = i < pics.length ? pics[i] : "";
				}
				if (friend == null || friend.id == me)
					continue;
				friend.friends.add(me);
				user.friends.add(friend.id);
				if (name.equals("shareaccess.php") && n != null && access(me, n) && n.owner != friend.id)
					n.granted.add(friend.id);
			}
		} else if (name.equals("autorequest.php")) {
			user.autoconnect = in.getInt("value");
		} else if (name.equals("allowrequest.php")) {
			user.allowconnect = in.getInt("value");
		} else {
			throw new JSONException("no such page " + name);
		}
		return out;
	}

	static JSONObject row(User u) throws JSONException {
		return new JSONObject().put("user_id", u.id).put("username", u.username).put("pic", u.pic);
	}

	static boolean access(int user, Network n) {
		return n.owner == user || n.granted.contains(user);
	}

	/** "4,5," as [4, 5]. */
	static List<Integer> ids(String list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String id : list.split(","))
			if (!id.trim().equals(""))
				ids.add(Integer.parseInt(id.trim()));
		return ids;
	}

	/** "'Home','Cafe'" as [Home, Cafe]. */
	static List<String> ssids(String list) {
		List<String> ssids = new ArrayList<String>();
		Matcher m = Pattern.compile("'([^']*)'").matcher(list);
		while (m.find())
			ssids.add(m.group(1));
		return ssids;
	}

	User user(int id) {
		return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
	}

	User newuser(String fid) {
		User user = new User();
		user.id = users.size() + 1;
		user.fid = fid;
		users.add(user);
		return user;
	}

	User byfid(String fid) {
		for (User u : users)
			if (u.fid.equals(fid))
				return u;
		return null;
	}

	Network network(int wid) {
		for (Network n : networks)
			if (n.wid == wid)
				return n;
		return null;
	}

	Network owned(int owner, String ssid) {
		for (Network n : networks)
			if (n.owner == owner && n.ssid.equals(ssid))
				return n;
		return null;
	}

	Req pending(int from, int to, int wid) {
		for (Req r : requests)
			if (r.from == from && r.to == to && r.wid == wid)
				return r;
		return null;
	}
}
