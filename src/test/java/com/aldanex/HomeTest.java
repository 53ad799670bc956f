/*
 * Tests the home screen and its neighbours as hosted by SlideMenuHOME, an ActivityGroup that holds
 * the drawer under "PrimaryActivity" and, under "ContentActivity", the section named by the static
 * SlideMenuHOME.menu_activity. Navigation is checked in two parts: the screen asks to restart
 * SlideMenuHOME, and menu_activity holds the section it picked. HOME loads through AsyncTask, so
 * tests poll with waitFor, and forgetLoads drains the serial executor and clears the globals those
 * loads fill. Static state in globalvariables, SlideMenuHOME and LeftDrawerMenu carries from one
 * screen to the next, so each test sets what it relies on first.
 */
package com.aldanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.aldanex.globalvariables.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldanex.menu.LeftDrawerMenu;
import com.aldanex.menu.SlideMenuHOME;

import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class HomeTest extends AppTest {

	/** SlideMenuHOME opened on a section, as the drawer and HOME's tiles open it. */
	static ActivityGroup open(String section) {
		// Must be set before the build, since the group picks its content section from it.
		SlideMenuHOME.menu_activity = section;
		return Robolectric.buildActivity(SlideMenuHOME.class).setup().get();
	}

	static Activity pane(ActivityGroup group, String id) {
		// Returns null if the group holds no activity under that id.
		return group.getLocalActivityManager().getActivity(id);
	}

	/** HOME inside the slide menu, its loading done. */
	static HOME home() {
		HOME home = (HOME) pane(open(cons_home), "ContentActivity");
		// A set adapter is taken as the sign that loading is done.
		waitFor(() -> home.listview.getAdapter() != null);
		return home;
	}

	/** The section SlideMenuHOME is restarted on, once the app asked for it. */
	static String nextSection(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// The click must have set menu_activity before restarting the group, so after this check
		// the static names the chosen section.
		assertEquals(SlideMenuHOME.class.getName(), next.getComponent().getClassName());
		return SlideMenuHOME.menu_activity;
	}

	@Test
	public void splashOpensHomeBesideTheDrawer() {
		// A non-home section is set first, so the HOME pane asserted below can only come from the
		// path Splash takes.
		SlideMenuHOME.menu_activity = cons_rewards;
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Two seconds of main-looper time let Splash's delayed start run.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SlideMenuHOME.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Builds the group from the very intent Splash sent.
		ActivityGroup group = Robolectric.buildActivity(SlideMenuHOME.class, next).setup().get();
		assertTrue(pane(group, "PrimaryActivity") instanceof LeftDrawerMenu);
		assertTrue(pane(group, "ContentActivity") instanceof HOME);
		// The slide menu holds the drawer and the content as its two children.
		assertEquals(2, SlideMenuHOME.mSlideMenu.getChildCount());
	}

	/**
	 * Forgets what earlier screens loaded, so that only HOME's own loading can fill it: their
	 * loads (AsyncTask.execute runs them one by one) end first.
	 */
	static void forgetLoads() throws Exception {
		FutureTask<Void> earlier = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(earlier);
		// The serial executor runs tasks in submission order, so once this empty task completes,
		// every load queued before it has ended; after 10 seconds get throws TimeoutException
		// instead.
		earlier.get(10, TimeUnit.SECONDS);
		// Chained assignment: all three flags become false, then all three image URLs become
		// empty.
		hsexist = hotitemexists = isPROMOnotiEXIST = false;
		home_image_promo = home_image_newarrival = home_image_absolute = "";
	}

	@Test
	public void homeShowsCoverHotItemsAndTiles() throws Exception {
		forgetLoads();
		HOME home = home();
		assertEquals(2, home.listview.getAdapter().getCount());
		// Both the adapter and arrayjsonlen12 report the two hot items.
		assertEquals(2, arrayjsonlen12);
		assertEquals(View.VISIBLE, home.hotitemlayout.getVisibility());
		// Any of the four category images is accepted as the cover URL; geturl is the failure
		// message, so a mismatch prints it.
		assertTrue(home.geturl, Arrays.asList("http://media.example/img/hs_fashion.png", "http://media.example/img/hs_art.png",
				"http://media.example/img/hs_tech.png", "http://media.example/img/hs_lifestyle.png").contains(home.geturl));
		// the cover, the three tiles and the strip's images come in
		waitFor(() -> home.cover.getDrawable() != null && home.promotion.getDrawable() != null
				&& home.newarrival.getDrawable() != null && home.absolute.getDrawable() != null && home.listview.getChildCount() == 2
				&& ((ImageView) home.listview.getChildAt(1).findViewById(R.id.imageViewhotitem)).getDrawable() != null);
	}

	@Test
	public void homeOfflineLoadsNothing() throws Exception {
		forgetLoads();
		// Both the Wi-Fi info and the active network are cleared, so whichever one the screen
		// checks reads offline.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(null);
		HOME home = (HOME) pane(open(cons_home), "ContentActivity");
		// Offline, the adapter stays null, so the new-arrival layout becoming visible is the sign
		// that loading ended.
		waitFor(() -> home.newarrivallayout.getVisibility() == View.VISIBLE);
		assertFalse(hotitemexists || hsexist || isPROMOnotiEXIST);
		assertEquals(View.GONE, home.hotitemlayout.getVisibility());
		assertNull(home.listview.getAdapter());
	}

	@Test
	public void hotItemTapOpensItsPage() {
		HOME home = home();
		waitFor(() -> home.listview.getChildCount() == 2);
		View second = home.listview.getChildAt(1);
		// Five pixels inside the second row's top-left corner, in the list's own coordinates.
		float x = second.getLeft() + 5, y = second.getTop() + 5;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap, which the list turns into
		// an item click on row 1.
		home.listview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		home.listview.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(FULLSCREEN.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("Position", -1));
		assertEquals("hotitem", next.getStringExtra("Activity"));
	}

	@Test
	public void tilesOpenTheirSections() {
		HOME home = home();
		// nextSection consumes each intent, so every click below is checked against its own start.
		home.findViewById(R.id.ImageViewPromotion).performClick();
		assertEquals(cons_promotion, nextSection(home));
		home.findViewById(R.id.ImageViewNewarrival).performClick();
		assertEquals(cons_newarrival, nextSection(home));
		home.findViewById(R.id.ImageViewabs).performClick();
		assertEquals(cons_absolutesiam, nextSection(home));
		home.cover.performClick();
		assertEquals(cons_ideaavenue, nextSection(home));
	}

	@Test
	public void menuIconOpensTheDrawer() {
		ActivityGroup group = open(cons_home);
		View drawer = pane(group, "PrimaryActivity").getWindow().getDecorView();
		View content = pane(group, "ContentActivity").getWindow().getDecorView();
		// Idling runs the posted work, so visibility is read after layout; the drawer starts
		// invisible.
		ShadowLooper.idleMainLooper();
		assertEquals(View.INVISIBLE, drawer.getVisibility());
		pane(group, "ContentActivity").findViewById(R.id.imageViewmenu).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, drawer.getVisibility());
		// Once opened, the drawer shows and the content moves right by the drawer's width.
		assertEquals(drawer.getWidth(), content.getLeft());
	}

	@Test
	public void drawerEntriesOpenTheirSectionHighlighted() {
		// entries, sections and screens are read in step by index.
		int[] entries = { R.id.layout_home, R.id.layout_hotitem, R.id.layout_newarrival, R.id.layout_promotion,
				R.id.layout_asbolutesiam, R.id.layout_idea, R.id.layout_rewardsar, R.id.layout_rewardspromo };
		String[] sections = { cons_home, cons_hotitem, cons_newarrival,
				cons_promotion, cons_absolutesiam, cons_ideaavenue,
				cons_rewards, cons_rewardspromo };
		Class<?>[] screens = { HOME.class, HOTITEM.class, NEWARRIVAL.class, PROMOTION.class, ABSOLUTE.class,
				HAPPENINGSTREET.class, REWARDS.class, REWARDS_PROMO.class };
		// Each round opens the group on the previous round's section, starting from rewards promo,
		// so every click changes section.
		String from = cons_rewardspromo;
		for (int i = 0; i < entries.length; i++) {
			Activity drawer = pane(open(from), "PrimaryActivity");
			drawer.findViewById(entries[i]).performClick();
			assertEquals(sections[i], nextSection(drawer));
			ActivityGroup group = open(sections[i]);
			assertEquals(screens[i], pane(group, "ContentActivity").getClass());
			for (int j = 0; j < entries.length; j++) {
				View entry = pane(group, "PrimaryActivity").findViewById(entries[j]);
				// Gets the resource a background was inflated from, or 0 when there is none; only
				// the entry of the section just opened may use menubutton_pressed.
				int res = entry.getBackground() == null ? 0 : shadowOf(entry.getBackground()).getCreatedFromResId();
				assertEquals(sections[i] + " " + j, i == j ? R.drawable.menubutton_pressed : 0, res);
			}
			from = sections[i];
		}
	}

	@Test
	public void greetingShowsWhenSignedIn() {
		// commit writes synchronously, so the signed-in state is in place when the drawer reads
		// it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("loggedsiam", true).putString("email", "anna@mail.example").commit();
		open(cons_home);
		assertEquals("hi,anna@mail.example", LeftDrawerMenu.textViewlog.getText().toString());
		assertEquals(View.VISIBLE, LeftDrawerMenu.textViewlog.getVisibility());
		// the greeting's sign-out: yes clears the account and the greeting
		LeftDrawerMenu.textViewlog.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's click handling finish before the greeting is read.
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, LeftDrawerMenu.textViewlog.getVisibility());
		assertEquals("", LeftDrawerMenu.textViewlog.getText().toString());
		// signed out from the start
		open(cons_home);
		assertEquals(View.GONE, LeftDrawerMenu.textViewlog.getVisibility());
	}

	@Test
	public void backOpensTheOptionsMenu() {
		HOME home = home();
		// A full back press, down then up, should open the options panel instead of finishing.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// functions.onCreateOptionsMenu does not call super, so the window's panel is looked at
		Object panel = ReflectionHelpers.callInstanceMethod(home.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		// The panel state reports open, its menu holds exit, and HOME keeps running.
		assertTrue(ReflectionHelpers.<Boolean>getField(panel, "isOpen"));
		assertNotNull(ReflectionHelpers.<Menu>getField(panel, "menu").findItem(R.id.exit));
		assertFalse(home.isFinishing());
	}

	@Test
	public void socialChannelsOpenTheirPages() {
		HOME home = home();
		((ViewGroup) home.findViewById(R.id.bottomitems)).getChildAt(0).performClick();
		// The first bottom item opens a dialog of four channel icons, read in step with links.
		Dialog dialog = ShadowDialog.getLatestDialog();
		int[] icons = { R.id.imageViewyoutube, R.id.imageViewtwitter, R.id.imageViewinstagram, R.id.imageViewfacebook };
		String[] links = { "http://www.youtube.com/user/ExampleChannel?feature=watch", "https://twitter.com/example_account",
				"http://instagram.com/example_account", "https://www.facebook.com/examplepage" };
		for (int i = 0; i < icons.length; i++) {
			// Each icon starts a view intent on its page, which is consumed before the next icon
			// is clicked.
			dialog.findViewById(icons[i]).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, next.getAction());
			assertEquals(links[i], next.getDataString());
		}
	}

	@Test
	public void contactMapOpensMapsOrSaysItIsMissing() {
		HOME home = home();
		((ViewGroup) home.findViewById(R.id.bottomitems)).getChildAt(1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.contacts), ((TextView) dialog.findViewById(R.id.textViewcontactdetails)).getText().toString());
		View map = dialog.findViewById(R.id.imageViewmap);
		map.performClick();
		// Without the maps package, nothing starts and an alert titled "Google Maps Not Found"
		// shows.
		assertNull(shadowOf(home).getNextStartedActivity());
		AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(missing.isShowing());
		assertEquals("Google Maps Not Found", shadowOf(missing).getTitle().toString());
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		// Once a package with that name is installed, the same click opens a geo URI with
		// six-decimal coordinates and the place as its query.
		shadowOf(home.getPackageManager()).installPackage(maps);
		map.performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("geo:10.000000,20.000000?q=Example Plaza", next.getDataString());
	}

	@Test
	public void backOnEachSectionOpensTheMenuAndKeepsTheScreen() throws Exception {
		// For each section, a full back press must open the options panel and leave both the
		// screen and the group running.
		for (String section : new String[] { cons_hotitem, cons_newarrival, cons_absolutesiam, cons_ideaavenue }) {
			ActivityGroup group = open(section);
			Activity screen = pane(group, "ContentActivity");
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			Object panel = ReflectionHelpers.callInstanceMethod(screen.getWindow(), "getPanelState",
					ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
			assertTrue(section, ReflectionHelpers.<Boolean>getField(panel, "isOpen"));
			assertFalse(section, screen.isFinishing() || group.isFinishing());
		}
		// the sections' loads end within this test
		forgetLoads();
		// Idling afterwards runs what those loads posted to the main thread.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void createNotificationShowsItsTitleAndMessage() {
		HOME home = home();
		// Posted under id 7, so the manager's shadow finds it by the same id.
		home.createNotification("Sale", "Half price today", 7, "HOT_ITEM");
		Notification n = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("Sale", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Half price today", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void homeShowsEverySectionWhenRecordsLackAKey() throws Exception {
		// setlist returns the previous list, which the finally block puts back: hs becomes one
		// empty record and hotitems lacks Hot_image, yet HOME still finishes with two rows.
		String hs = setlist("hs", "[{}]"), hot = CatalogueTest.lacking("hotitems", "Hot_image");
		try {
			HOME home = (HOME) pane(open(cons_home), "ContentActivity");
			waitFor(() -> home.newarrivallayout.getVisibility() == View.VISIBLE);
			assertEquals(2, home.listview.getAdapter().getCount());
		} finally {
			setlist("hs", hs);
			setlist("hotitems", hot);
		}
	}
}
