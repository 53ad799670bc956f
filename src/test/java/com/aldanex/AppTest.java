package com.aldanex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import backend.MallServer;

import com.aldanex.menu.SlideMenuHOME;

/**
 * Base of the tests: the backend's stand-in server runs, and the app's hosts resolve to it
 * (stubs/hosts, passed to the JVM by surefire).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public abstract class AppTest {
	@BeforeClass
	public static void startServer() {
		// Runs once before each test class.
		MallServer.start();
	}

	/** The screen that a drawer entry shows in SlideMenuHOME's content pane. */
	public static Activity fromDrawer(String menu) {
		// SlideMenuHOME reads this static when it builds, so it must be set before buildActivity.
		SlideMenuHOME.menu_activity = menu;
		return Robolectric.buildActivity(SlideMenuHOME.class).setup().get().getLocalActivityManager().getActivity("ContentActivity");
	}

	/** Puts the device at a place: location granted, GPS on and its last fix there. */
	public static void place(double lat, double longi) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(longi);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** The device's network: Wi-Fi, connected, as the screens' own checks look for it; the app starts on HOME. */
	@Before
	public void connectWifi() {
		// Resets the static menu choice a previous test may have left.
		SlideMenuHOME.menu_activity = globalvariables.cons_home;
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// newInstance leaves the type name unset, and the screens check type names, so it is set
		// by reflection.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every other network gets a name by its type and is marked disconnected, so only Wi-Fi
		// counts as connected.
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** The device loses its network. */
	public static void offline() {
		// With no active network the device counts as offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The stand-in server's answer to a GET of url, or to a form POST of post. */
	public static String fetch(String url, String post) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (post != null) {
				// Writing a body makes the request a POST.
				c.setDoOutput(true);
				c.getOutputStream().write(post.getBytes("UTF-8"));
			}
			return new String(c.getInputStream().readAllBytes(), "UTF-8");
		} catch (IOException e) {
			// Turns I/O failures into test failures, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	/** What the stand-in server was sent: its preorders, aruses, shares, carts or vouchers (JSON). */
	public static String records(String kind) {
		return fetch("http://api.example/api/records?kind=" + kind, null);
	}

	/** Replaces one of the stand-in's lists by rows (JSON); answers the old list. */
	public static String setlist(String list, String rows) {
		try {
			// The rows are encoded because JSON may hold '&', '=' and spaces; list must be a plain
			// name.
			return fetch("http://api.example/api/setlist", "list=" + list + "&rows=" + URLEncoder.encode(rows, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds: AsyncTasks work on background threads. */
	public static void waitFor(java.util.function.BooleanSupplier condition) {
		// Gives up after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Runs what the background threads posted to the main thread, such as onPostExecute.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The pause lets the background threads get on.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last run handles what the final check left queued.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
