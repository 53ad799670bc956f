package com.aldanex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


/** Idea Avenue: the four category images, each category's list and the page a row opens. */
public class IdeaAvenueTest extends AppTest {

	/** The drawer's Idea Avenue entry: the category images from the backend, each opening its list. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void streetShowsTheFourCategoryImagesAndOpensEach() {
		Activity street = fromDrawer(globalvariables.cons_ideaavenue);
		// view id, the colour of its image in stubs/backend/media/img, the screen it opens
		Object[][] cases = { { R.id.ImageViewart, 0xffe5bc2d, ART.class }, { R.id.ImageViewlifestyle, 0xffc7e52d, LIFESTYLE.class },
				{ R.id.ImageViewfashion, 0xffe5982d, FASHION.class }, { R.id.ImageViewtech, 0xffe5df2d, TECHNOLOGY.class } };
		for (Object[] c : cases) {
			ImageView image = (ImageView) street.findViewById((Integer) c[0]);
			// The bitmap arrives from the backend after setup, so reading a pixel before this
			// would find some other drawable or none.
			waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
			// One pixel near the corner is enough to tell the four images apart by colour.
			assertEquals((int) (Integer) c[1], ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5));
			image.performClick();
			// Taking the intent removes it, so each pass sees only the intent of its own click.
			Intent started = shadowOf(street).getNextStartedActivity();
			assertEquals(((Class<?>) c[2]).getName(), started.getComponent().getClassName());
			int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION;
			// Other flags may be set as well; only these two are required.
			assertEquals(flags, started.getFlags() & flags);
		}
	}

	/** ART end to end: its row from the backend, a tap opening LOADWEBVIEW on the row's URL under "ART". */
	@Test
	public void artListsItsItemAndOpensItsPage() {
		Activity art = Robolectric.buildActivity(ART.class).setup().get();
		View row = ((ListView) ((ViewGroup) art.findViewById(R.id.shopslinear)).getChildAt(0)).getChildAt(0);
		assertEquals("Paper lights", ((TextView) row.findViewById(R.id.label)).getText().toString());
		assertEquals("Lanterns in the hall", ((TextView) row.findViewById(R.id.textViewdesc)).getText().toString());
		assertEquals("ART", ((TextView) row.findViewById(R.id.textViewcategory)).getText().toString());

		// The tapped row's intent is passed on unchanged, so the page gets its URL and title the
		// way the app hands them over.
		Activity web = Robolectric.buildActivity(LOADWEBVIEW.class, tapFirstRow(art)).setup().get();
		assertEquals("ART", ((TextView) web.findViewById(R.id.textViewtitle)).getText().toString());
		assertEquals("http://shop.example/art/1", shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	/** LIFESTYLE and TECHNOLOGY read their own globals and keys: a tap passes their row's URL and title. */
	@Test
	public void lifestyleAndTechnologyOpenTheirRowsPage() {
		Intent web = tapFirstRow(Robolectric.buildActivity(LIFESTYLE.class).setup().get());
		assertEquals("http://shop.example/lifestyle/1", web.getStringExtra("WEB"));
		assertEquals("LIFESTYLE", web.getStringExtra("TYPE"));
		web = tapFirstRow(Robolectric.buildActivity(TECHNOLOGY.class).setup().get());
		assertEquals("http://shop.example/tech/1", web.getStringExtra("WEB"));
		assertEquals("TECHNOLOGY", web.getStringExtra("TYPE"));
	}

	/** With no fashion items from the backend, the screen says so and lists nothing. */
	@Test
	public void emptyCategorySaysSoAndListsNothing() {
		// The old rows are kept and put back in finally, because the backend's lists outlive this
		// test.
		String rows = setlist("fashion", "[]");
		try {
			Activity fashion = Robolectric.buildActivity(FASHION.class).setup().get();
			assertEquals("No FASHION items", ShadowToast.getTextOfLatestToast());
			assertEquals(0, ((ViewGroup) fashion.findViewById(R.id.shopslinear)).getChildCount());
		} finally {
			setlist("fashion", rows);
		}
	}

	/** A record lacking a key: the street's other images and the row's other fields still show. */
	@Test
	public void recordsLackingAKeyStillShowTheirOtherFields() throws Exception {
		// Each call returns the rows it replaced, and the finally block restores them.
		String hs = CatalogueTest.lacking("hs", "Art_Image"), lifestyle = CatalogueTest.lacking("lifestyle", "LIFESTYLE_DESCRIPTION");
		try {
			ImageView tech = (ImageView) fromDrawer(globalvariables.cons_ideaavenue).findViewById(R.id.ImageViewtech);
			waitFor(() -> tech.getDrawable() instanceof BitmapDrawable);
			Activity list = Robolectric.buildActivity(LIFESTYLE.class).setup().get();
			assertEquals("http://shop.example/lifestyle/1", tapFirstRow(list).getStringExtra("WEB"));
			View row = ((ListView) ((ViewGroup) list.findViewById(R.id.shopslinear)).getChildAt(0)).getChildAt(0);
			assertEquals("Yoga morning", ((TextView) row.findViewById(R.id.label)).getText().toString());
		} finally {
			setlist("hs", hs);
			setlist("lifestyle", lifestyle);
		}
	}

	/** Taps the first row of a category's list; the intent it starts. */
	static Intent tapFirstRow(Activity category) {
		// Runs posted work first, such as filling the list; otherwise the list may have no row
		// views yet.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) ((ViewGroup) category.findViewById(R.id.shopslinear)).getChildAt(0);
		// Passes the adapter's own id for the row, as a real tap would.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		Intent started = shadowOf(category).getNextStartedActivity();
		assertEquals(LOADWEBVIEW.class.getName(), started.getComponent().getClassName());
		return started;
	}
}
