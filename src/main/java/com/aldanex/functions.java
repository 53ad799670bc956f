package com.aldanex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity of most screens. Each load/send member calls the backend and leaves its answer in
 * the globals of globalvariables (array, length and exists flag), which the screens read right
 * after the call. The calls are blocking, so callers run them off the main thread or with the
 * permit-all StrictMode policy.
 */
public abstract class functions extends globalvariables {
	/**
	 * Base URLs. Each call appends its path, for example API + "home".
	 */
	static final String API = "http://api.example/api/";
	static final String SHOP = "http://shop.example/api/";
	static final String MEDIA = "http://media.example/";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_aldanex, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.exit) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * True only when an active network exists and is connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return (activeNetwork != null && activeNetwork.isConnected());
	}

	/**
	 * Sets havenetwork and, when connected, loads the AR dataset list.
	 */
	public void isNetworkAvailableAR() {
		havenetwork = isNetworkAvailable();
		// Offline, datasetsArray and arrayjsonlen21 keep their previous values.
		if (havenetwork) {
			datasetsArray = rows(API + "datasets");
			arrayjsonlen21 = datasetsArray.length;
		}
	}

	/**
	 * Downloads a file of the dataset "code" into <external storage>/ARDATASET/SCAR/.
	 */
	public void storedatasettosdcard(String file, String code) {
		File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "ARDATASET" + File.separator + "SCAR");
		// mkdirs makes any missing parents. An existing folder is kept.
		folder.mkdirs();
		try {
			// The code and the file name are URL-encoded as path parts. The saved file takes the
			// same name.
			HttpURLConnection connection = (HttpURLConnection) new URL(MEDIA + "datasets/" + Uri.encode(code) + "/" + Uri.encode(file)).openConnection();
			InputStream input = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(new File(folder, file));
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the copy.
			for (int n; (n = input.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			out.close();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The .dat file of the dataset, stored like the .xml file.
	 */
	public void storedatasettosdcard2(String file, String code) {
		storedatasettosdcard(file, code);
	}

	/**
	 * The home screen's images: one row per category (cons_promotion, cons_newarrival,
	 * cons_absolutesiam).
	 */
	public static void loadhome() {
		homearray = rows(API + "home");
		homeexists = homearray.length > 0;
		for (int i = 0; i < homearray.length; i++) {
			try {
				String category = homearray[i].getString("CATEGORY");
				// Categories match ignoring case. A later row of the same category overwrites the
				// image of an earlier one. A row without CATEGORY or IMAGE is skipped.
				if (category.equalsIgnoreCase(cons_promotion))
					home_image_promo = homearray[i].getString("IMAGE");
				else if (category.equalsIgnoreCase(cons_newarrival))
					home_image_newarrival = homearray[i].getString("IMAGE");
				else if (category.equalsIgnoreCase(cons_absolutesiam))
					home_image_absolute = homearray[i].getString("IMAGE");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void loadHS() {
		HSarray = rows(API + "hs");
		hsexist = HSarray.length > 0;
	}

	public static void loadhotitems() {
		hotitemarray = rows(API + "hotitems");
		arrayjsonlen2 = hotitemarray.length;
		hotitemexists = arrayjsonlen2 > 0;
	}

	public void loadnewarrival() {
		newarrivalarray = rows(API + "newarrivals");
		arrayjsonlen3 = newarrivalarray.length;
		newarrivalexists = arrayjsonlen3 > 0;
	}

	/**
	 * nopromo is true when there are no promotions.
	 */
	public void loadpromotions() {
		promotionsarray = rows(API + "promotions");
		arrayjsonlen4 = promotionsarray.length;
		nopromo = arrayjsonlen4 == 0;
	}

	public void loadART() {
		ARTarray = rows(API + "art");
		arrayjsonlen6 = ARTarray.length;
		artexist = arrayjsonlen6 > 0;
	}

	public void loadLIFESTYLE() {
		LIFESTYLEarray = rows(API + "lifestyle");
		arrayjsonlen7 = LIFESTYLEarray.length;
		lifestyleexist = arrayjsonlen7 > 0;
	}

	public void loadFASHION() {
		FASHIONarray = rows(API + "fashion");
		arrayjsonlen8 = FASHIONarray.length;
		fashionexist = arrayjsonlen8 > 0;
	}

	public void loadTECH() {
		TECHarray = rows(API + "tech");
		arrayjsonlen9 = TECHarray.length;
		techexist = arrayjsonlen9 > 0;
	}

	public void loadABSOLUTE() {
		ABSarray = rows(API + "absolute");
		arrayjsonlen11 = ABSarray.length;
		isABSEXIST = arrayjsonlen11 > 0;
	}

	public static void loadPROMOnoti() {
		PROMOnotiarray = rows(API + "promonoti");
		arrayjsonlen12 = PROMOnotiarray.length;
		isPROMOnotiEXIST = arrayjsonlen12 > 0;
	}

	public void loadphotothumbs(String itemcode) {
		THUMBSarray = rows(API + "thumbs?itemcode=" + Uri.encode(itemcode));
		arrayjsonlen14 = THUMBSarray.length;
		isthumbsEXIST = arrayjsonlen14 > 0;
	}

	public void loadrewards(String userid) {
		rewardsarray = rows(API + "rewards?userid=" + Uri.encode(userid));
		arrayrewardslength = rewardsarray.length;
		haverewards = arrayrewardslength > 0;
	}

	public void loadrewardspromotion(String userid) {
		rewardspromoarray = rows(API + "rewardspromo?userid=" + Uri.encode(userid));
		haverewardspromo = rewardspromoarray.length > 0;
	}

	public void loadfloorgallery(String floor) {
		floorgalleryarray = rows(API + "floor?floor=" + Uri.encode(floor));
		arrayjsonlen22 = floorgalleryarray.length;
		floorsexist = arrayjsonlen22 > 0;
	}

	/**
	 * Sends the device's place. Inside the mall's area withinlocation is true and NOTIarray holds
	 * the location notifications; outside it is false and NOTIarray is empty.
	 */
	public static void sendloc(double lat, double longi) {
		// Coordinates go as Java prints a double, for example 13.7563.
		JSONObject answer = object(API + "location?lat=" + lat + "&long=" + longi, null);
		// On a failed call the answer is empty, so optBoolean gives false and the place counts as
		// outside.
		withinlocation = answer.optBoolean("inside");
		NOTIarray = new JSONObject[0];
		if (withinlocation)
			NOTIarray = rows(answer.optJSONArray("notifications"));
		arrayjsonlen10 = NOTIarray.length;
	}

	/**
	 * Iswithinrange is true when the place is inside the mall's area.
	 */
	public void sendlatlongrange(double lat, double longi) {
		Iswithinrange = object(API + "location?lat=" + lat + "&long=" + longi, null).optBoolean("inside");
	}

	/**
	 * Signs in to the AR rewards: sets loggedin and, when it succeeds, userid and email.
	 */
	public static void loginar(String email, String password) {
		JSONObject answer = object(API + "login", form("email", email, "password", password));
		// A missing or failed answer gives optInt 0, so loggedin is false.
		loggedin = answer.optInt("success") == 1;
		if (loggedin) {
			globalvariables.userid = answer.optString("userid");
			globalvariables.email = answer.optString("email");
		}
	}

	/**
	 * Makes an account; true (and registered) when it was made.
	 */
	public static boolean registerar(String email, String password) {
		JSONObject answer = object(API + "register", form("email", email, "password", password));
		registered = answer.optInt("success") == 1;
		return registered;
	}

	/**
	 * Signs in to the shop: isalreadyloggedin, and jsonObjcode holding the member id as "code".
	 * A member who signs in is remembered, so that FULLSCREEN's login dialog offers the same name
	 * and password next time.
	 */
	public void loginmember(String user, String password) {
		jsonObjcode = object(SHOP + "login", form("email", user, "password", password));
		isalreadyloggedin = jsonObjcode.optInt("success") == 1;
		if (isalreadyloggedin) {
			// commit writes synchronously. Three preference files are used, one for each value.
			getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean("LoggedIn", true).commit();
			getSharedPreferences(PREFS_username, MODE_PRIVATE).edit().putString("getuname", user).commit();
			getSharedPreferences(PREFS_password, MODE_PRIVATE).edit().putString("getpword", password).commit();
		}
	}

	/**
	 * Puts the item into the member's pre-order cart; urlprod is the cart's page.
	 */
	public void sendmemberproduct(String memberid, String itemcode) {
		// optString gives "" when the cart answer has no url.
		urlprod = object(SHOP + "cart/add", form("member", memberid, "item", itemcode)).optString("url");
	}

	public void preorder(String name, String email, String contact, String comments, String itemname, String itemcode, String shop) {
		object(API + "preorder", form("name", name, "email", email, "contact", contact, "comments", comments,
				"itemname", itemname, "itemcode", itemcode, "shop", shop));
	}

	/**
	 * Reports a use of the AR camera ("camera" or "start").
	 */
	public void sendtypeAR(String type) {
		object(API + "artype", form("type", type));
	}

	/**
	 * Sends the Facebook profile of whoever shared, and the item shared.
	 */
	public static void sendfbdetails(String fbname, String link, String loc, String gender, String work, String edu, String email, String bday, String itemname) {
		object(API + "fbshare", form("name", fbname, "link", link, "location", loc, "gender", gender, "work", work,
				"education", edu, "email", email, "birthday", bday, "item", itemname));
	}

	/**
	 * The AR target's voucher of the day: getvoucher is its index or "none", getrewardtime the
	 * day.
	 */
	public static void getvoucherAR(String targetname) {
		JSONObject answer = object(API + "voucherar?target=" + Uri.encode(targetname), null);
		gettargetname = targetname;
		// "none" when the answer has no voucher, matching VideoPlayback's default. getrewardtime
		// becomes "" when there is no day.
		getvoucher = answer.optString("voucher", "none");
		getrewardtime = answer.optString("day");
	}

	public boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Form fields "key1", value1, "key2", value2 ... encoded for a POST; null values go as "".
	 */
	private static String form(String... fields) {
		String result = "";
		for (int i = 0; i < fields.length; i += 2)
			result += (i == 0 ? "" : "&") + fields[i] + "=" + (fields[i + 1] == null ? "" : Uri.encode(fields[i + 1]));
		return result;
	}

	/**
	 * GET when post is null, else a form POST of post. Returns the reply, "" on any failure.
	 */
	private static String request(String url, String post) {
		String result = "";
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (post != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(post.getBytes("UTF-8"));
				out.close();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String line;
			// Line breaks are dropped. JSON parses the same without them.
			while ((line = reader.readLine()) != null)
				result += line;
			reader.close();
		} catch (IOException e) {
			Log.d("functions", url + ": " + e);
		}
		return result;
	}

	/**
	 * The reply as an object; empty when the call or its JSON failed.
	 */
	private static JSONObject object(String url, String post) {
		try {
			// A failed request returns "", which does not parse as JSON, so the caller gets an
			// empty object.
			return new JSONObject(request(url, post));
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}

	/**
	 * The rows of a list reply; none when the call or its JSON failed.
	 */
	private static JSONObject[] rows(String url) {
		try {
			// "" from a failed request throws here, so the result is an empty array and never
			// null.
			return rows(new JSONArray(request(url, null)));
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject[0];
		}
	}

	private static JSONObject[] rows(JSONArray array) {
		JSONObject[] rows = new JSONObject[array == null ? 0 : array.length()];
		for (int i = 0; i < rows.length; i++) {
			try {
				// An element that is not an object leaves a null entry in its place.
				rows[i] = array.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rows;
	}
}
