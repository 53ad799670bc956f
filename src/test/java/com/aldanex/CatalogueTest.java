/*
 * Robolectric tests open each of the three product grids through the drawer, check each cell's
 * text and picture, tap a cell, and build the FULLSCREEN item screen from the intent the grid
 * started. They then exercise the item's pre-order login, cart, sharing and the PREORDER form. The
 * data come from the backend server. setlist and lacking rewrite one list for a single case, and a
 * finally block restores the old list so later tests see the usual rows. Pictures are compared by
 * their top-left pixel, which the NATIVE graphics mode makes real. The field item holds the screen
 * that open() built last, and shown() and login() read it.
 */
package com.aldanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.aldanex.menu.SlideMenuHOME;
import com.nostra13.socialsharing.facebook.FacebookFacade;

import java.io.*;
import java.net.*;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.json.*;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** Hot items, new arrivals, absolute, the item screen FULLSCREEN with its pre-order, and PREORDER. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pictures: each stand-in picture is of one colour of its own
public class CatalogueTest extends AppTest {
	/**
	 * Base URL of the server's pictures; color(String) downloads one so it can be compared with
	 * what a view shows.
	 */
	static final String IMG = "http://media.example/img/";
	/**
	 * The order matters: itemsLackingAKeyStillShowTheirOtherFields pairs GRIDS[0], [1] and [2]
	 * with the lists hotitems, newarrivals and absolute.
	 */
	static final String[] GRIDS = { globalvariables.cons_hotitem, globalvariables.cons_newarrival, globalvariables.cons_absolutesiam };
	FULLSCREEN item;

	@Test
	public void hotItemGridShowsItsItemsAndOpensTheTappedOne() {
		open(globalvariables.cons_hotitem, 1, "Tea House Green tea set", "hot2.png");
		// shown() joins the top, name and price texts with single spaces.
		assertEquals("HOT ITEM Green tea set 850 BAHT", shown());
		// HOT02 has no pre-order and no thumbnails
		assertEquals(View.GONE, item.findViewById(R.id.buttonpreorder).getVisibility());
		// A null adapter means the thumbnail gallery was never filled.
		assertNull(((Gallery) item.findViewById(R.id.gallerythumbs)).getAdapter());
	}

	@Test
	public void newArrivalAndAbsoluteReadTheirOwnLists() {
		open(globalvariables.cons_newarrival, 0, "Gadget Box Pocket speaker", "new1.png");
		assertEquals("NEW ARRIVAL Pocket speaker 1200 BAHT", shown());
		open(globalvariables.cons_absolutesiam, 1, "Tea House Tea tin", "abs2.png");
		assertEquals("ABSOLUTE Tea tin 300 BAHT", shown());
	}

	@Test
	public void gridsSayWhenTheirListIsEmpty() throws Exception {
		String[][] cases = { { globalvariables.cons_hotitem, "hotitems", "No hotitem" }, { globalvariables.cons_newarrival, "newarrivals", "No New Arrival" },
				{ globalvariables.cons_absolutesiam, "absolute", "No absolute" } };
		for (String[] c : cases) {
			// An empty JSON array makes each grid toast its own message and leave gridView1
			// without an adapter; the old list comes back so finally can restore it.
			String old = setlist(c[1], "[]");
			try {
				Activity screen = fromDrawer(c[0]);
				waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
				assertNull(((GridView) screen.findViewById(R.id.gridView1)).getAdapter());
			} finally {
				setlist(c[1], old);
			}
		}
	}

	@Test
	public void gridOfflineOffersTheNetworkSettings() {
		// With no active network, each grid first shows a loading ProgressDialog and then replaces
		// it with an alert offering the settings.
		offline();
		for (String menu : GRIDS) {
			Activity screen = fromDrawer(menu);
			// Waits until the latest alert is no longer the loading dialog.
			waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Not Connected to network,you want to enable network settings?", shadowOf(dialog).getMessage().toString());
			// the loading dialog is gone
			assertFalse(menu, ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
			// The positive button leads to the Wi-Fi settings; idling the looper runs what the
			// click posted.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void itemsLackingAKeyStillShowTheirOtherFields() throws Exception {
		String[][] cases = { { GRIDS[0], "hotitems", "Hot_image", "Blue Shoes Running shoe", "HOT ITEM Running shoe 2900 BAHT" },
				{ GRIDS[1], "newarrivals", "New_image", "Gadget Box Pocket speaker", "NEW ARRIVAL Pocket speaker 1200 BAHT" },
				{ GRIDS[2], "absolute", "ABSOLUTE_IMAGE", "Gadget Box Desk lamp", "ABSOLUTE Desk lamp 990 BAHT" } };
		for (String[] c : cases) {
			// Removing one key from the first row must not blank that cell's name and description,
			// and the item screen must still offer pre-order.
			String old = lacking(c[1], c[2]);
			try {
				Activity screen = fromDrawer(c[0]);
				GridView grid = (GridView) screen.findViewById(R.id.gridView1);
				waitFor(() -> grid.getChildCount() > 0);
				View cell = grid.getChildAt(0);
				assertEquals(c[3], text(cell.findViewById(R.id.textViewname)) + " " + text(cell.findViewById(R.id.textViewdesc)));
				grid.performItemClick(cell, 0, 0);
				item = Robolectric.buildActivity(FULLSCREEN.class, shadowOf(screen).getNextStartedActivity()).setup().get();
				assertEquals(c[4], shown());
				assertEquals(View.VISIBLE, item.findViewById(R.id.buttonpreorder).getVisibility());
			} finally {
				setlist(c[1], old);
			}
		}
	}

	/** A grid resumed while its first load runs: that load leaves the new load's dialog up. */
	@Test
	public void earlierLoadLeavesTheResumedGridsDialogUp() {
		// Grid loads run as AsyncTasks on the serial executor. hold() puts a blocking task ahead
		// of them, so each load queues behind a gate. second starts equal to first, so the finally
		// block still opens every gate if the code throws before the second hold.
		for (String menu : GRIDS) {
			CountDownLatch first = hold(), second = first;
			try {
				SlideMenuHOME.menu_activity = menu;
				ActivityController<SlideMenuHOME> c = Robolectric.buildActivity(SlideMenuHOME.class).setup();
				GridView grid = (GridView) c.get().getLocalActivityManager().getActivity("ContentActivity").findViewById(R.id.gridView1);
				// Pausing and resuming starts a second load, queued behind a second gate, and the
				// dialog shown at resume belongs to that second load.
				c.pause();
				second = hold();
				c.resume();
				Dialog loading = ShadowDialog.getLatestDialog();
				// Opening the first gate lets only the first load finish and set the adapter; the
				// second gate then blocks the queue, so the resumed load's dialog must still be up
				// until second opens.
				first.countDown();
				waitFor(() -> grid.getAdapter() != null);
				assertTrue(menu, loading.isShowing());
				second.countDown();
				waitFor(() -> !loading.isShowing());
			} finally {
				first.countDown();
				second.countDown();
			}
		}
	}

	/** Holds AsyncTask's queue until the latch opens. */
	static CountDownLatch hold() {
		// The blocking runnable holds the serial executor's one running slot until countDown, so
		// every AsyncTask queued after it waits.
		CountDownLatch gate = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		return gate;
	}

	/** Gives the stand-in's list with its first row lacking key; answers the list as it was. */
	static String lacking(String list, String key) throws Exception {
		// The list's JSON as it is now; it is returned unchanged so the caller can restore it.
		// getJSONObject(0) throws if the list is empty.
		String old = fetch("http://api.example/api/" + list, null);
		JSONArray rows = new JSONArray(old);
		rows.getJSONObject(0).remove(key);
		setlist(list, rows.toString());
		return old;
	}

	@Test
	public void itemPageShowsTheItemAndItsThumbnails() {
		open(globalvariables.cons_hotitem, 0, "Blue Shoes Running shoe", "hot1.png");
		assertEquals("HOT ITEM Running shoe 2900 BAHT", shown());
		assertEquals("Light shoe for the road", text(item.findViewById(R.id.textViewdesc)));
		ImageView full = (ImageView) item.findViewById(R.id.imageViewfull);
		// The expected colours come from the server's pictures: the full image first shows hot1,
		// and after the second thumbnail is tapped it shows thumb2.
		int hot1 = color(IMG + "hot1.png"), thumb2 = color(IMG + "thumb2.png");
		waitFor(() -> color(full) == hot1);
		Gallery thumbs = (Gallery) item.findViewById(R.id.gallerythumbs);
		assertEquals(2, thumbs.getAdapter().getCount());
		// Position 1 is the second of the two thumbnails; no view is needed for the click.
		thumbs.performItemClick(null, 1, 1);
		waitFor(() -> color(full) == thumb2);
	}

	@Test
	public void preorderSignsInSendsTheItemAndOpensTheCart() throws Exception {
		open(globalvariables.cons_hotitem, 0, "Blue Shoes Running shoe", "hot1.png");
		// A valid login makes the server record a cart entry that pairs member M1001 with item
		// HOT01, and the item screen then starts the cart page.
		login("anna@mail.example", "anna123").findViewById(R.id.btn_signin).performClick();
		assertEquals("M1001 HOT01", fields(last("carts"), "member", "item"));
		LOADWEBVIEWPREORDER cart = Robolectric.buildActivity(LOADWEBVIEWPREORDER.class, shadowOf(item).getNextStartedActivity()).setup().get();
		// The cart URL carries the member id.
		assertEquals("http://shop.example/cart?member=M1001", shadowOf((WebView) cart.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("PREORDER CART", text(cart.findViewById(R.id.textViewtitle)));
		// Back starts FULLSCREEN again; pre-order on that new item screen shows the login dialog
		// with the signed-in email filled in.
		cart.findViewById(R.id.imageViewback).performClick();
		item = Robolectric.buildActivity(FULLSCREEN.class, shadowOf(cart).getNextStartedActivity()).setup().get();
		assertEquals("HOT ITEM Running shoe 2900 BAHT", shown());
		item.findViewById(R.id.buttonpreorder).performClick();
		assertEquals("anna@mail.example", text(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_username)));
	}

	@Test
	public void preorderLoginRefusesEmptyFieldsAndAWrongPassword() {
		open(globalvariables.cons_hotitem, 0, "Blue Shoes Running shoe", "hot1.png");
		// A wrong password only toasts LOGIN FAILED; an empty password then gets a dialog titled
		// emptypw, and with both fields empty the title is emptyuname. No activity is started in
		// any of these cases.
		AlertDialog login = login("anna@mail.example", "wrong");
		login.findViewById(R.id.btn_signin).performClick();
		assertEquals("LOGIN FAILED", ShadowToast.getTextOfLatestToast());
		((TextView) login.findViewById(R.id.txt_password)).setText("");
		login.findViewById(R.id.btn_signin).performClick();
		assertEquals(item.getString(R.string.emptypw), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		((TextView) login.findViewById(R.id.txt_username)).setText("");
		login.findViewById(R.id.btn_signin).performClick();
		assertEquals(item.getString(R.string.emptyuname), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		assertNull(shadowOf(item).getNextStartedActivity());
	}

	@Test
	public void loginDialogLinksOpenTheirPages() {
		open(globalvariables.cons_hotitem, 0, "Blue Shoes Running shoe", "hot1.png");
		AlertDialog login = login("", "");
		int[] buttons = { R.id.imageButtontwitter, R.id.imageButtonfacebook, R.id.btn_join };
		String[] pages = { "twitter.com/exampleshop/", "facebook.com/pages/ExampleShop/", "shop.example/signup.php" };
		// Each click starts an ACTION_VIEW intent, and getNextStartedActivity removes it, so each
		// pass checks only its own link.
		for (int i = 0; i < 3; i++) {
			login.findViewById(buttons[i]).performClick();
			Intent page = shadowOf(item).getNextStartedActivity();
			assertTrue(Intent.ACTION_VIEW.equals(page.getAction()) && page.getDataString().contains(pages[i]));
		}
	}

	@Test
	public void sharePublishesTheItemAndSendsWhoShared() throws Exception {
		open(globalvariables.cons_hotitem, 0, "Blue Shoes Running shoe", "hot1.png");
		// The six strings each share must publish for HOT01: category, item link, name,
		// description, picture URL and price.
		String[] message = { "HOTITEM", "http://shop.example/item/HOT01", "Running shoe", "Light shoe for the road", IMG + "hot1.png", "THB2900" };
		// the first share signs in (unless one before did); the second, signed in, also sends the sharer and the item
		for (int i = 0; i < 2; i++) {
			// published is a static list that may hold earlier entries, so the count and the entry
			// are read from index before.
			int before = FacebookFacade.published.size();
			item.findViewById(R.id.imageViewshare).performClick();
			assertEquals(before + 1, FacebookFacade.published.size());
			assertEquals(Arrays.asList(message), Arrays.asList(FacebookFacade.published.get(before)));
			assertEquals("Successfully Shared", ShadowToast.getTextOfLatestToast());
		}
		// The server's latest share record names the item.
		assertEquals("Running shoe", last("shares").getString("item"));
	}

	@Test
	public void preorderFormSendsThePreorderAndThanks() throws Exception {
		// The form is built straight from the item extras, without a grid.
		PREORDER form = Robolectric.buildActivity(PREORDER.class, new Intent().putExtra("ITEMNAME", "Running shoe").putExtra("ITEMCODE", "HOT01")
				.putExtra("SHOP", "Blue Shoes")).setup().get();
		int[] ids = { R.id.editTextname, R.id.editTextemail, R.id.editTextphone, R.id.editTextcomments };
		String[] values = { "Ben", "ben@mail.example", "0812345678", "size 42" };
		for (int i = 0; i < ids.length; i++)
			((TextView) form.findViewById(ids[i])).setText(values[i]);
		form.findViewById(R.id.buttonsubmit).performClick();
		assertEquals("THANK YOU FOR INQUIRY \n WE WILL CONTACT YOU SOON", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// The recorded pre-order holds the four typed values and the three extras, with the phone
		// number under the key "contact".
		assertEquals("Ben ben@mail.example 0812345678 size 42 Running shoe HOT01 Blue Shoes",
				fields(last("preorders"), "name", "email", "contact", "comments", "itemname", "itemcode", "shop"));
	}

	/** Opens the menu entry's grid, checks cell pos (place and name, picture), taps it and starts the item screen it asks for. */
	void open(String menu, int pos, String texts, String picture) {
		// Waits until the grid has more than pos cells and the cell's picture has the expected
		// colour, so the image has loaded before the tap; the item screen is built from the intent
		// the grid started.
		Activity screen = fromDrawer(menu);
		GridView grid = (GridView) screen.findViewById(R.id.gridView1);
		waitFor(() -> grid.getChildCount() > pos);
		View cell = grid.getChildAt(pos);
		assertEquals(texts, text(cell.findViewById(R.id.textViewname)) + " " + text(cell.findViewById(R.id.textViewdesc)));
		int c = color(IMG + picture);
		waitFor(() -> color((ImageView) cell.findViewById(R.id.imageViewhotitem)) == c);
		grid.performItemClick(cell, pos, 0);
		item = Robolectric.buildActivity(FULLSCREEN.class, shadowOf(screen).getNextStartedActivity()).setup().get();
	}

	String shown() {
		return text(item.findViewById(R.id.textViewtop)) + " " + text(item.findViewById(R.id.textViewname)) + " " + text(item.findViewById(R.id.textViewprice));
	}

	/**
	 * Clicks pre-order and fills the latest dialog without submitting it.
	 */
	AlertDialog login(String user, String password) {
		item.findViewById(R.id.buttonpreorder).performClick();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) login.findViewById(R.id.txt_username)).setText(user);
		((TextView) login.findViewById(R.id.txt_password)).setText(password);
		return login;
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static int color(ImageView view) {
		// A drawable that is not a BitmapDrawable gives 0, so the waits keep looping until the
		// loaded picture is in place.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) : 0;
	}

	static int color(String url) {
		try (InputStream in = new URL(url).openStream()) {
			// The top-left pixel of the downloaded picture, which is the value the views are
			// compared with.
			return BitmapFactory.decodeStream(in).getPixel(0, 0);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	static JSONObject last(String kind) throws Exception {
		// The newest record of that kind; getJSONObject throws if nothing has been recorded.
		JSONArray sent = new JSONArray(records(kind));
		return sent.getJSONObject(sent.length() - 1);
	}

	static String fields(JSONObject o, String... keys) throws Exception {
		String s = "";
		for (String k : keys)
			s += (s.isEmpty() ? "" : " ") + o.getString(k);
		return s;
	}
}
