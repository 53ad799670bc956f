/*
 * Drives, under Robolectric, the screens that lead to the AR camera: ABSOLUTE's camera button,
 * ARHowTo's swipeable pages, Floorgallery's per-floor shop grid and howtouseclass's scan and back
 * controls. Each test builds a fresh activity, acts on it with clicks, touches or key events, and
 * reads where it went from the intent it asked to start. The saved how-to setting decides whether
 * the camera button leads to the guide or to sign-in, and offline() or place() run before the
 * screen under test is built.
 */
package com.aldanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.jalvetor.wishai.SharedPreferencesHelper;
import com.jalvetor.wishai.arfunction.ARHowTo;

/** The ways into the AR camera: clickcamera, ARHowTo, Floorgallery and howtouseclass. */
public class FloorGalleryTest extends AppTest {
	/**
	 * Returns the simple class name of the next activity the screen started, or null if none; the
	 * regex drops everything through the last dot, so ".Floorgallery" becomes "Floorgallery". Each
	 * call consumes that intent, so calls in a row read successive starts.
	 */
	static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	@Test
	public void cameraButtonFollowsTheHowToSetting() {
		ABSOLUTE screen = Robolectric.buildActivity(ABSOLUTE.class).create().get();
		screen.findViewById(R.id.btnARCAMERA).performClick();
		// With no saved setting, the button asks for the guide.
		assertEquals("howtouse", shadowOf(screen).getNextStartedActivity().getStringExtra("goto"));
		new SharedPreferencesHelper(screen).saveHowtoSetting("Setting", "Seen");
		screen.findViewById(R.id.btnARCAMERA).performClick();
		// The first click's intent was consumed above, so this reads the second click, which now
		// goes to sign-in with goto "ar".
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(SignInActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("ar", page.getStringExtra("goto"));
	}

	@Test
	public void theWaysOnKeepNoAnimationWithClearTop() {
		// Masking with both flags lets a screen add other flags without failing the check.
		int both = Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP;
		Activity[] screens = { Robolectric.buildActivity(ABSOLUTE.class).create().get(), Robolectric.buildActivity(ARHowTo.class).setup().get(),
				Robolectric.buildActivity(Floorgallery.class).setup().get(), Robolectric.buildActivity(howtouseclass.class).setup().get() };
		// Indexed in step with screens.
		int[] buttons = { R.id.btnARCAMERA, R.id.ok_btn, R.id.imageViewback, R.id.imageViewback };
		for (int i = 0; i < screens.length; i++) {
			screens[i].findViewById(buttons[i]).performClick();
			assertEquals(both, shadowOf(screens[i]).getNextStartedActivity().getFlags() & both);
		}
	}

	@Test
	public void featureWithoutNetworkClosesItsDialog() {
		ABSOLUTE screen = Robolectric.buildActivity(ABSOLUTE.class).create().get();
		// The network goes away after the screen exists, so only the feature click meets the
		// offline state.
		offline();
		screen.onClickFeature(screen.findViewById(R.id.btnARCAMERA));
		// The dialog the click opens must close by itself once the network check fails.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void howToSwipesSavesSeenOnOkAndBackCloses() {
		ARHowTo howto = Robolectric.buildActivity(ARHowTo.class).setup().get();
		ViewFlipper pages = (ViewFlipper) howto.findViewById(R.id.howtoFlipper);
		// A leftward drag from x 300 to 50 moves the flipper off its first page; the rightward
		// drag back returns it to page 0.
		swipe(howto, 300, 50);
		assertNotEquals(0, pages.getDisplayedChild());
		swipe(howto, 50, 300);
		assertEquals(0, pages.getDisplayedChild());
		// Back closes the guide without marking it seen.
		howto.findViewById(R.id.imageViewback).performClick();
		assertTrue(howto.isFinishing());
		assertFalse(new SharedPreferencesHelper(howto).checkHowtoSetting("Setting"));

		howto = Robolectric.buildActivity(ARHowTo.class).setup().get();
		howto.findViewById(R.id.ok_btn).performClick();
		assertEquals("Seen", new SharedPreferencesHelper(howto).getHowtoSetting("Setting"));
		assertEquals("initstart", next(howto));
	}

	/**
	 * Sends only a down at x from and an up at x to, 100 ms later, both at y 200; no move events
	 * come between them.
	 */
	static void swipe(Activity a, float from, float to) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 200, 0));
	}

	@Test
	public void floorGalleryShowsFloorsAndOpensTheCamera() {
		Floorgallery gallery = Robolectric.buildActivity(Floorgallery.class).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.gridView1);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Tea House", shop(grid, 1));
		gallery.findViewById(R.id.imageViewfloor2).performClick();
		grid = (GridView) gallery.findViewById(R.id.gridView1);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Gadget Box", shop(grid, 0));

		gallery.findViewById(R.id.btnARCAMERA).performClick();
		// The setting is not saved in this test, so the camera button leads to howtouseclass.
		assertEquals("howtouseclass", next(gallery));
		// Counts "start" entries in the aruses records by splitting on the quoted word: text
		// holding two entries splits into three pieces, and the item click must add exactly one.
		int starts = ArCameraTest.records("aruses").split("\"start\"").length;
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(starts + 1, ArCameraTest.records("aruses").split("\"start\"").length);
		assertEquals("initstart", next(gallery));
	}

	@Test
	public void emptyFloorOrNoNetworkShowsNoShops() {
		Floorgallery gallery = Robolectric.buildActivity(Floorgallery.class).setup().get();
		// Floor three has no shops; after offline(), a newly built gallery loads none either.
		gallery.findViewById(R.id.imageViewfloor3).performClick();
		assertEquals(0, ((GridView) gallery.findViewById(R.id.gridView1)).getAdapter().getCount());
		offline();
		gallery = Robolectric.buildActivity(Floorgallery.class).setup().get();
		assertEquals(0, ((GridView) gallery.findViewById(R.id.gridView1)).getAdapter().getCount());
	}

	static String shop(GridView grid, int pos) {
		// Builds a fresh row view for the position instead of reading the laid-out grid.
		return ((TextView) grid.getAdapter().getView(pos, null, grid).findViewById(R.id.textViewshopsname)).getText().toString();
	}

	@Test
	public void scanNowInsideAndOutsideTheRangeAndBack() {
		Application app = RuntimeEnvironment.getApplication();
		// (10.1, 20.0) lies outside the mall's range and (10.001, 20.001) inside; the exact double
		// comparisons hold because the same literals are used.
		for (double lat : new double[] { 10.1, 10.001 }) {
			place(lat, lat == 10.1 ? 20.0 : 20.001);
			howtouseclass how = Robolectric.buildActivity(howtouseclass.class).setup().get();
			how.findViewById(R.id.imageViewscannow).performClick();
			if (lat == 10.1) {
				// Outside the range, nothing starts and the popup titled titilepopout shows
				// instead.
				assertNull(next(how));
				assertEquals(app.getString(R.string.titilepopout), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
			} else
				assertEquals("initstart", next(how));
		}
		howtouseclass how = Robolectric.buildActivity(howtouseclass.class).setup().get();
		how.findViewById(R.id.imageViewback).performClick();
		// The on-screen back goes to the gallery; when offline, the hardware back key goes to
		// Splash.
		assertEquals("Floorgallery", next(how));
		offline();
		how = Robolectric.buildActivity(howtouseclass.class).setup().get();
		how.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Splash", next(how));
	}
}
