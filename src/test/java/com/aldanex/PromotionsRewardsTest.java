/*
 * Drives the promotion, reward and promo-reward screens, opened through the drawer, against the
 * mall server's data. Rows are read by asking each ListView's adapter for a view, and clicking a
 * row captures the started Intent, which is then built into the details screen. Sign-in state
 * lives in default SharedPreferences and must be written by signIn before a rewards screen loads.
 * Tests that replace a server list with setlist keep the old rows and restore them in finally.
 * offline() and connectWifi() toggle the network, so that refresh paths also run without it.
 */
package com.aldanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldanex.menu.SlideMenuHOME;
import com.nostra13.socialsharing.facebook.FacebookFacade;


import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Promotions, their details and sharing; the rewards, promotion rewards and a reward's details. */
public class PromotionsRewardsTest extends AppTest {

	/**
	 * userid selects which reward rows the server returns, and loggedsiam is set true alongside
	 * it. commit() writes synchronously, so a screen built next reads these values.
	 */
	static void signIn(String userid, String email) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("userid", userid)
				.putBoolean("loggedsiam", true).putString("email", email).commit();
	}

	/**
	 * The screens put their ListView as child 0 of this layout; a layout with no children means no
	 * list was added.
	 */
	static ViewGroup list(Activity screen) {
		return (LinearLayout) screen.findViewById(R.id.shopslinear);
	}

	/**
	 * The row is built fresh with no recycled view, so its texts show the adapter's data at that
	 * position without laying out the ListView.
	 */
	static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * position is passed as both the position and the row id. The result is the next started
	 * activity, or null when the click started none.
	 */
	static Intent click(ListView lv, int position) {
		lv.performItemClick(row(lv, position), position, position);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * This counts occurrences of "item":"NAME" in the recorded shares JSON. With limit -1 trailing
	 * empty pieces are kept, so a match at the very end still counts. For example, two matches
	 * split into three pieces, giving 2.
	 */
	static int shares(String item) throws Exception {
		return records("shares").split("\"item\":\"" + item + "\"", -1).length - 1;
	}

	/** The picture is fetched, sized to the screen's width (all pictures are 40x30) and shown. */
	static void assertPicture(Activity screen, int id) {
		ImageView picture = (ImageView) screen.findViewById(id);
		// The height is the width times 30 / 40; for a 480-pixel-wide display that is 480 * 30 /
		// 40 = 360, with integer division truncating.
		assertEquals(screen.getWindowManager().getDefaultDisplay().getWidth() * 30 / 40, picture.getLayoutParams().height);
		// The drawable is set only after the picture arrives, so this polls rather than checking
		// once.
		waitFor(() -> picture.getDrawable() != null);
	}

	@Test
	public void promotionRowOpensItsDetails() {
		ListView lv = (ListView) list(fromDrawer("PROMOTION")).getChildAt(0);
		// The server's promotion list has two rows.
		assertEquals(2, lv.getAdapter().getCount());
		View first = row(lv, 0);
		assertEquals("Shoe week", text(first, R.id.label));
		assertEquals("20% off all shoes", text(first, R.id.textViewdetails));
		assertEquals("1-7 May", text(first, R.id.textViewtime));
		assertEquals("Blue Shoes", text(first, R.id.TextViewplace));

		// Row 1 is the second promotion, so its details must show Tea time.
		Intent next = click(lv, 1);
		assertEquals(PROMOTION_details.class.getName(), next.getComponent().getClassName());
		ActivityController<PROMOTION_details> screen = Robolectric.buildActivity(PROMOTION_details.class, next).setup();
		Activity details = screen.get();
		assertEquals("Tea time", ((TextView) details.findViewById(R.id.promoname)).getText().toString());
		assertEquals("Buy one cup, get one", ((TextView) details.findViewById(R.id.textpromodetails)).getText().toString());
		assertPicture(details, R.id.imageViewpromoimgbig);
		// back from the background, the picture shows again
		screen.pause().stop().restart().start().resume();
		// After the restart, the ImageView must hold a drawable again.
		waitFor(() -> ((ImageView) details.findViewById(R.id.imageViewpromoimgbig)).getDrawable() != null);
	}

	@Test
	public void refreshReloadsAndSaysNoPromotions() throws Exception {
		Activity promotion = fromDrawer("PROMOTION");
		ListView old = (ListView) list(promotion).getChildAt(0);
		// setlist returns the previous rows, which are put back in finally.
		String rows = setlist("promotions", "[]");
		try {
			refresh(promotion);
			waitFor(() -> "No promotions".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			setlist("promotions", rows);
		}
		// The refresh detaches the adapter of the ListView it replaced, and its progress dialog
		// must end dismissed.
		assertNull(old.getAdapter());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps the refresh button of the promotions' top bar. */
	static void refresh(Activity promotion) {
		// The bar is found as the parent of textViewtop, and every Button in it is clicked, so
		// this relies on refresh being the bar's only Button.
		ViewGroup bar = (ViewGroup) promotion.findViewById(R.id.textViewtop).getParent();
		for (int i = 0; i < bar.getChildCount(); i++)
			if (bar.getChildAt(i) instanceof Button)
				bar.getChildAt(i).performClick();
	}

	@Test
	public void openedOfflineThenRefreshedShowsOneList() throws Exception {
		// Opened and refreshed with no network, the screen must dismiss its dialog and add no
		// list.
		offline();
		Activity promotion = fromDrawer("PROMOTION");
		refresh(promotion);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, list(promotion).getChildCount());

		connectWifi();
		String rows = setlist("promotions", "[{\"Promotion_ID\":\"P9\",\"Promotion_Name\":\"Sale\",\"Promotion_Day\":\"Today\"}]");
		try {
			// Refreshing twice checks that each refresh replaces the list instead of adding
			// another ListView, so the layout must end with exactly one child.
			for (int i = 0; i < 2; i++) {
				refresh(promotion);
				waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			}
		} finally {
			setlist("promotions", rows);
		}
		assertEquals(1, list(promotion).getChildCount());
		View row = row((ListView) list(promotion).getChildAt(0), 0);
		assertEquals("Sale", text(row, R.id.label));
		assertEquals("Today", text(row, R.id.textViewtime));
	}

	@Test
	public void backOpensTheMenuAndStays() {
		// menu_activity picks the screen SlideMenuHOME hosts, so it is set before the home screen
		// is built.
		SlideMenuHOME.menu_activity = "PROMOTION";
		SlideMenuHOME home = Robolectric.buildActivity(SlideMenuHOME.class).setup().get();
		// The hosted screen is looked up under its LocalActivityManager id.
		Activity promotion = home.getLocalActivityManager().getActivity("ContentActivity");
		promotion.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		promotion.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// This reads the options panel's state through getPanelState(featureId, required=false) by
		// reflection; an open panel means back opened the options menu.
		Object panel = ReflectionHelpers.callInstanceMethod(promotion.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		assertTrue(ReflectionHelpers.<Boolean>getField(panel, "isOpen"));
		// Back must neither finish the hosted screen nor the home screen.
		assertFalse(promotion.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void shareSignsInOrNotThenPublishes() throws Exception {
		ListView lv = (ListView) list(fromDrawer("PROMOTION")).getChildAt(0);
		Activity details = Robolectric.buildActivity(PROMOTION_details.class, click(lv, 0)).setup().get();
		View share = details.findViewById(R.id.imageViewshare);
		// Clearing authorized sends the next successful share through the sign-in branch.
		ReflectionHelpers.setStaticField(FacebookFacade.class, "authorized", false);
		// The counts are read first, so later assertions are relative to whatever earlier tests
		// published or sent.
		int published = FacebookFacade.published.size(), sent = shares("Shoe week");

		// A refused share must show "post failed" and publish nothing. The flag is reset in
		// finally so the clicks below and later tests can succeed.
		FacebookFacade.refuse = true;
		try {
			share.performClick();
		} finally {
			FacebookFacade.refuse = false;
		}
		assertEquals("post failed", ShadowToast.getTextOfLatestToast());
		assertEquals(published, FacebookFacade.published.size());

		// not signed in: signs in, publishes, and the profile of who signed in is sent with the item
		share.performClick();
		// published holds one String array per post, and index published is this test's first
		// successful post, with its fields in this order.
		assertArrayEquals(new String[] { "Promotion", "http://shop.example/promo/P1", "Shoe week", "Every pair of shoes at a fifth off",
				"http://media.example/img/promo1_thumb.png", "Blue Shoes" }, FacebookFacade.published.get(published));
		assertEquals("Successfully Shared", ShadowToast.getTextOfLatestToast());
		// The server must have recorded one more share for this item.
		assertEquals(sent + 1, shares("Shoe week"));

		// signed in: publishes and sends the stored profile with the item
		share.performClick();
		assertEquals(published + 2, FacebookFacade.published.size());
		assertEquals(sent + 2, shares("Shoe week"));
		// The newest shares record must carry the name from the profile sent with the item.
		JSONArray shares = new JSONArray(records("shares"));
		assertEquals("Stand-in User", shares.getJSONObject(shares.length() - 1).getString("name"));
	}

	@Test
	public void rewardsShowRedeemedOrNotAndOpenDetails() {
		signIn("1", "anna@mail.example");
		Activity rewards = fromDrawer("REWARDS");
		// This waits until the rewards list has been added to the layout.
		waitFor(() -> list(rewards).getChildCount() > 0);
		ListView lv = (ListView) list(rewards).getChildAt(0);
		assertEquals(2, lv.getAdapter().getCount());
		View free = row(lv, 0), cinema = row(lv, 1);
		assertEquals("Free coffee", text(free, R.id.label));
		assertEquals("AX7K2", text(free, R.id.textViewcode));
		assertEquals("2014-05-01 10:15", text(free, R.id.textViewtime));
		// The label texts end with a space. Green marks a reward not yet taken, and red marks a
		// redeemed one.
		assertEquals("GET REWARD ", text(free, R.id.textViewgetit));
		assertEquals(rewards.getResources().getColor(R.color.green_getit), ((TextView) free.findViewById(R.id.textViewgetit)).getCurrentTextColor());
		assertEquals("REDEEMED ", text(cinema, R.id.textViewgetit));
		assertEquals(rewards.getResources().getColor(R.color.red_redeemed), ((TextView) cinema.findViewById(R.id.textViewgetit)).getCurrentTextColor());
		assertFont(cinema);

		// The second row must pass its secret code and image URL to REWARD_details as extras.
		Intent next = click(lv, 1);
		assertEquals(REWARD_details.class.getName(), next.getComponent().getClassName());
		assertEquals("BQ3M9", next.getStringExtra("secretcode"));
		assertEquals("http://media.example/img/reward2.png", next.getStringExtra("image"));
	}

	static void assertFont(View row) {
		// The legacy typeface shadow records the asset path the font was created from, and that
		// path is compared here.
		ShadowLegacyTypeface font = Shadow.extract(((TextView) row.findViewById(R.id.label)).getTypeface());
		assertEquals("fonts/DB HELVETHAICA X MED.TTF", font.getFontDescription().getFamilyName());
	}

	@Test
	public void rewardsMenuIconOpensDrawerOrCloses() {
		signIn("1", "anna@mail.example");
		Activity rewards = fromDrawer("REWARDS");
		// The static mSlideMenu is read after the drawer opened the rewards screen, when it refers
		// to the live menu.
		ViewGroup slide = SlideMenuHOME.mSlideMenu;
		rewards.findViewById(R.id.imageViewmenu).performClick();
		// Measuring and laying out at 480x800 computes child positions, and child 1 with a
		// positive left edge means it was slid aside to show the drawer.
		slide.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		slide.layout(0, 0, 480, 800);
		assertTrue(slide.getChildAt(1).getLeft() > 0);
		assertFalse(rewards.isFinishing());

		// With menu_activity HOME, a REWARDS screen built on its own is not the hosted screen, and
		// its menu icon must finish it.
		SlideMenuHOME.menu_activity = "HOME";
		Activity other = Robolectric.buildActivity(REWARDS.class).setup().get();
		other.findViewById(R.id.imageViewmenu).performClick();
		assertTrue(other.isFinishing());
	}

	/** Rows lacking a key show their other fields; a refresh that finds no network leaves no dialog. */
	@Test
	public void rewardRowsLackingAKeyAndOfflineRefresh() throws Exception {
		signIn("1", "anna@mail.example");
		// The reward row has no time or picture keys, and the promo row below has no secret_code.
		// Both lists are restored in finally.
		String rows = setlist("rewards", "[{\"userid\":\"1\",\"name\":\"Free tea\",\"secret_code\":\"T1\"}]");
		String promos = setlist("rewardspromo", "[{\"userid\":\"1\",\"name\":\"Tea voucher\",\"picture\":\"http://media.example/img/reward1.png\"}]");
		try {
			REWARDS rewards = (REWARDS) fromDrawer("REWARDS");
			waitFor(() -> list(rewards).getChildCount() > 0);
			View row = row((ListView) list(rewards).getChildAt(0), 0);
			assertEquals("Free tea", text(row, R.id.label));
			assertEquals("T1", text(row, R.id.textViewcode));
			offline();
			// asrefresh is an inner class of the screen, so it is created through the instance.
			// Run offline, it must still dismiss its dialog.
			rewards.new asrefresh().execute();
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

			connectWifi();
			REWARDS_PROMO promo = (REWARDS_PROMO) fromDrawer("REWARDS_PROMO");
			waitFor(() -> list(promo).getChildCount() > 0);
			ListView lv = (ListView) list(promo).getChildAt(0);
			assertEquals("Tea voucher", text(row(lv, 0), R.id.label));
			// The promo row lacks secret_code, so the details show an empty code instead of
			// failing.
			assertEquals("", Robolectric.buildActivity(REWARD_details.class, click(lv, 0)).setup().get().<TextView>findViewById(R.id.textViewsecretcode).getText().toString());
			offline();
			promo.new asrefresh().execute();
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			setlist("rewards", rows);
			setlist("rewardspromo", promos);
		}
	}

	@Test
	public void benHasNoRewards() {
		// User 2 has no rows in either list, so each screen must toast its empty message and add
		// no list.
		signIn("2", "ben@mail.example");
		fromDrawer("REWARDS");
		waitFor(() -> "No rewards".equals(ShadowToast.getTextOfLatestToast()));
		Activity promo = fromDrawer("REWARDS_PROMO");
		waitFor(() -> "No promo rewards".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list(promo).getChildCount());
	}

	@Test
	public void promoRewardOpensPictureAndSecretCode() {
		signIn("1", "anna@mail.example");
		Activity promo = fromDrawer("REWARDS_PROMO");
		waitFor(() -> list(promo).getChildCount() > 0);
		ListView lv = (ListView) list(promo).getChildAt(0);
		// User 1 has one promo reward on the server.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("Shoe week voucher", text(row(lv, 0), R.id.label));
		assertEquals("2014-05-03 12:00", text(row(lv, 0), R.id.textViewtime));
		assertFont(row(lv, 0));

		Activity details = Robolectric.buildActivity(REWARD_details.class, click(lv, 0)).setup().get();
		// The secret code comes from the clicked row's data, carried in the started Intent.
		assertEquals("PR5T1", ((TextView) details.findViewById(R.id.textViewsecretcode)).getText().toString());
		assertPicture(details, R.id.imageViewreward);
	}
}
