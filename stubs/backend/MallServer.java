// Stand-in for the mall's backend, its media server and the voucher service: an HTTP server on
// 127.0.0.1:80 that answers every host of stubs/hosts from the data in mall.json, serves the files
// under media/, and keeps in memory the accounts, pre-orders, AR uses, shares, carts and vouchers
// it is sent.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallServer implements HttpHandler {
	static boolean started = false;
	/** The folder of mall.json and media/; the working directory is the repo root in Maven runs. */
	static File dir = new File("stubs/backend");
	static JSONObject data;
	static JSONArray accounts;
	/** What the app has sent: preorders, aruses, shares, carts, vouchers. */
	static JSONObject sent = new JSONObject();

	public static synchronized void start() {
		if (started)
			return;
		started = true;
		try {
			data = new JSONObject(new String(Files.readAllBytes(new File(dir, "mall.json").toPath()), "UTF-8"));
			accounts = new JSONArray(data.getJSONArray("users").toString());
			for (String kind : new String[] { "preorders", "aruses", "shares", "carts", "vouchers" })
				sent.put(kind, new JSONArray());
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", new MallServer());
			server.start();
			System.out.println("MallServer: listening on 127.0.0.1:80");
		} catch (BindException e) {
			System.out.println("MallServer: port 80 is taken, the copy holding it answers");
		} catch (IOException | JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = params(ex.getRequestURI().getRawQuery());
		q.putAll(params(new String(ex.getRequestBody().readAllBytes(), "UTF-8")));
		System.out.println("MallServer: " + ex.getRequestMethod() + " http://" + ex.getRequestHeaders().getFirst("Host")
				+ ex.getRequestURI() + (ex.getRequestMethod().equals("POST") ? " " + q : ""));
		try {
			if (path.startsWith("/api/")) {
				Object answer = answer(path.substring(5), q);
				if (answer == null)
					reply(ex, 404, "text/plain", "no such call".getBytes("UTF-8"));
				else
					reply(ex, 200, "application/json", answer.toString().getBytes("UTF-8"));
			} else if (path.equals("/cart")) {
				String page = "<html><body><h1>Pre-order cart of " + q.get("member") + "</h1><ul>";
				JSONArray carts = sent.getJSONArray("carts");
				for (int i = 0; i < carts.length(); i++)
					if (carts.getJSONObject(i).getString("member").equals(q.get("member")))
						page += "<li>" + carts.getJSONObject(i).getString("item") + "</li>";
				reply(ex, 200, "text/html", (page + "</ul></body></html>").getBytes("UTF-8"));
			} else {
				// the contact screen's map and every media file named in the data
				File f = new File(dir, path.equals("/maps/api/staticmap") ? "media/img/map.png" : "media" + path);
				if (f.isFile())
					reply(ex, 200, f.getName().endsWith(".png") ? "image/png" : f.getName().endsWith(".xml") ? "text/xml"
							: "application/octet-stream", Files.readAllBytes(f.toPath()));
				else
					reply(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			}
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** The answer of /api/NAME, or null when there is no such call. */
	static Object answer(String name, Map<String, String> q) throws JSONException {
		switch (name) {
		case "home": case "hs": case "hotitems": case "newarrivals": case "art": case "lifestyle":
		case "fashion": case "tech": case "absolute": case "promonoti": case "datasets": case "promotions":
			return data.getJSONArray(name);
		case "thumbs":
			return filter(data.getJSONArray("thumbs"), "ITEM_CODE", q.get("itemcode"));
		case "floor":
			return filter(data.getJSONArray("shops"), "FLOOR", q.get("floor"));
		case "rewards": case "rewardspromo":
			return filter(data.getJSONArray(name), "userid", q.get("userid"));
		case "location": {
			JSONObject c = data.getJSONObject("centre");
			double d = distance(c.getDouble("lat"), c.getDouble("long"), Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("long")));
			JSONObject o = new JSONObject().put("inside", d <= c.getDouble("radius_m"));
			if (d <= c.getDouble("radius_m"))
				o.put("notifications", data.getJSONArray("locationnoti"));
			return o;
		}
		case "login": {
			JSONObject a = account(q.get("email"));
			if (a == null || !a.getString("password").equals(q.get("password")))
				return new JSONObject().put("success", 0);
			return new JSONObject().put("success", 1).put("userid", a.getString("id")).put("email", a.getString("email")).put("code", a.getString("code"));
		}
		case "register": {
			if (q.get("email") == null || q.get("email").isEmpty() || account(q.get("email")) != null)
				return new JSONObject().put("success", 0);
			int n = accounts.length() + 1;
			accounts.put(new JSONObject().put("id", String.valueOf(n)).put("email", q.get("email")).put("password", q.get("password")).put("code", "M" + (1000 + n)));
			return new JSONObject().put("success", 1);
		}
		case "cart/add": {
			boolean member = false;
			for (int i = 0; i < accounts.length(); i++)
				member |= accounts.getJSONObject(i).getString("code").equals(q.get("member"));
			if (!member)
				return new JSONObject().put("success", 0);
			record("carts", q);
			return new JSONObject().put("success", 1).put("url", "http://shop.example/cart?member=" + q.get("member"));
		}
		case "preorder": case "fbshare": case "artype":
			record(name.equals("preorder") ? "preorders" : name.equals("fbshare") ? "shares" : "aruses", q);
			return new JSONObject().put("success", 1);
		case "voucherar": {
			String day = LocalDate.now().getDayOfWeek().toString();
			return new JSONObject().put("day", day).put("voucher", voucher(q.get("target"), day));
		}
		case "voucher/get": {
			// ShowPreview's request: the voucher of target "name" that was offered on "day"
			boolean valid = !"none".equals(q.get("index")) && voucher(q.get("name"), q.get("day")).equals(q.get("index"));
			q.put("valid", String.valueOf(valid));
			record("vouchers", q);
			return new JSONObject().put("success", valid ? 1 : 0);
		}
		case "records":
			// what the app has sent, for tests: kind is preorders, aruses, shares, carts or vouchers
			return sent.optJSONArray(q.get("kind"));
		case "setlist": {
			// for tests (a list's empty answer): replaces the data's list by rows (JSON), answers the old one
			Object old = data.get(q.get("list"));
			data.put(q.get("list"), new JSONArray(q.get("rows")));
			return old;
		}
		}
		return null;
	}

	/** The voucher index of that AR target on that day, or "none". */
	static String voucher(String target, String day) throws JSONException {
		JSONArray targets = data.getJSONArray("artargets");
		for (int i = 0; i < targets.length(); i++)
			if (targets.getJSONObject(i).getString("name").equals(target))
				return targets.getJSONObject(i).getJSONObject("vouchers").optString(day, "none");
		return "none";
	}

	static JSONObject account(String email) throws JSONException {
		for (int i = 0; i < accounts.length(); i++)
			if (accounts.getJSONObject(i).getString("email").equalsIgnoreCase(String.valueOf(email)))
				return accounts.getJSONObject(i);
		return null;
	}

	static JSONArray filter(JSONArray rows, String key, String value) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.length(); i++)
			if (rows.getJSONObject(i).getString(key).equals(value))
				out.put(rows.getJSONObject(i));
		return out;
	}

	static JSONArray record(String kind, Map<String, String> q) throws JSONException {
		return sent.getJSONArray(kind).put(new JSONObject(q));
	}

	/** Metres between two points (haversine). */
	static double distance(double lat1, double long1, double lat2, double long2) {
		double dlat = Math.toRadians(lat2 - lat1), dlong = Math.toRadians(long2 - long1);
		double a = Math.sin(dlat / 2) * Math.sin(dlat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dlong / 2) * Math.sin(dlong / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static Map<String, String> params(String s) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (s != null && !s.isEmpty())
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return map;
	}

	static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
