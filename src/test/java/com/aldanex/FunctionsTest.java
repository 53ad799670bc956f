/*
 * Calls the sign-in, list-loading, location and dataset members directly, on the static functions
 * class and on a PREORDER activity. Each result is read from globalvariables' static fields
 * straight after the call, so the call must have filled those fields by the time it returns. Most
 * cases pair a request that finds data with one that finds none, checking that flags and counts
 * are reset rather than left from before. The last test builds the options menu and clicks its
 * exit item.
 */
package com.aldanex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.Menu;
import android.widget.PopupMenu;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The data layer: functions' members as the screens call them, against the backend's stand-in,
 * and the options menu that the base activity gives the screens.
 */
public class FunctionsTest extends AppTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own created, started and
	 * resumed PREORDER.
	 */
	PREORDER screen = Robolectric.buildActivity(PREORDER.class).setup().get();

	@Test
	public void signInChecksThePasswordAndSignUpKeepsTheAccount() throws Exception {
		functions.loginar("anna@mail.example", "anna123");
		assertTrue(globalvariables.loggedin);
		assertEquals("1", globalvariables.userid);
		assertEquals("anna@mail.example", globalvariables.email);
		functions.loginar("anna@mail.example", "ben456");
		assertFalse(globalvariables.loggedin);

		// The address is fresh on each run, so the first registration succeeds and the second,
		// with the same address, is refused.
		String mail = "fn" + System.nanoTime() + "@mail.example";
		assertTrue(functions.registerar(mail, "secret1"));
		assertFalse(functions.registerar(mail, "other22"));
		functions.loginar(mail, "secret1");
		assertTrue(globalvariables.loggedin);
		assertEquals(mail, globalvariables.email);

		// the shop's sign-in (FULLSCREEN): the member code, then the item in that member's cart
		screen.loginmember("anna@mail.example", "anna123");
		assertTrue(globalvariables.isalreadyloggedin);
		assertEquals("M1001", globalvariables.jsonObjcode.getString("code"));
		screen.sendmemberproduct("M1001", "HOT01");
		// The page at urlprod lists the cart, and the sent item shows as a list entry.
		assertTrue(fetch(screen.urlprod, null).contains("<li>HOT01</li>"));
		screen.loginmember("anna@mail.example", "wrong");
		assertFalse(globalvariables.isalreadyloggedin);
	}

	@Test
	public void listsFollowTheUserTheFloorAndTheItem() throws Exception {
		// User 1 has two rewards, the first unredeemed; user 2 has none, and the count drops back
		// to 0.
		screen.loadrewards("1");
		assertTrue(globalvariables.haverewards);
		assertEquals(2, globalvariables.arrayrewardslength);
		assertEquals("0", globalvariables.rewardsarray[0].getString("redeemed"));
		assertEquals("1", globalvariables.rewardsarray[1].getString("redeemed"));
		screen.loadrewards("2");
		assertFalse(globalvariables.haverewards);
		assertEquals(0, globalvariables.arrayrewardslength);

		screen.loadrewardspromotion("1");
		assertTrue(globalvariables.haverewardspromo);
		assertEquals("PR5T1", globalvariables.rewardspromoarray[0].getString("secret_code"));
		screen.loadrewardspromotion("2");
		assertFalse(globalvariables.haverewardspromo);
		// An empty answer leaves a zero-length array, not null.
		assertEquals(0, globalvariables.rewardspromoarray.length);

		// Floor 1's two shops and floor 3's none match the grids FloorGalleryTest expects.
		screen.loadfloorgallery("1");
		assertTrue(globalvariables.floorsexist);
		assertEquals(2, globalvariables.arrayjsonlen22);
		assertEquals("Tea House", globalvariables.floorgalleryarray[1].getString("SHOPS_NAME"));
		screen.loadfloorgallery("3");
		assertFalse(globalvariables.floorsexist);
		assertEquals(0, globalvariables.arrayjsonlen22);

		screen.loadphotothumbs("HOT01");
		assertTrue(globalvariables.isthumbsEXIST);
		assertEquals(2, globalvariables.arrayjsonlen14);
		assertEquals("http://media.example/img/thumb2.png", globalvariables.THUMBSarray[1].getString("IMAGE"));
		screen.loadphotothumbs("HOT02");
		assertFalse(globalvariables.isthumbsEXIST);
		assertEquals(0, globalvariables.arrayjsonlen14);
	}

	@Test
	public void theMallsRangeDecidesTheLocationAnswers() throws Exception {
		// (10.001, 20.001) is inside the range and brings four notices; (10.1, 20.0) is outside
		// and empties them.
		functions.sendloc(10.001, 20.001);
		assertTrue(globalvariables.withinlocation);
		assertEquals(4, globalvariables.arrayjsonlen10);
		assertEquals("http://shop.example/welcome", globalvariables.NOTIarray[3].getString("NOTI_URL"));
		functions.sendloc(10.1, 20.0);
		assertFalse(globalvariables.withinlocation);
		assertEquals(0, globalvariables.arrayjsonlen10);

		screen.sendlatlongrange(10.001, 20.001);
		assertTrue(globalvariables.Iswithinrange);
		screen.sendlatlongrange(10.1, 20.0);
		assertFalse(globalvariables.Iswithinrange);
	}

	@Test
	public void theDatasetIsStoredWhereInitstartListsIt() throws Exception {
		// Besides setting havenetwork, the check loads the dataset list, which holds one entry.
		screen.isNetworkAvailableAR();
		assertTrue(globalvariables.havenetwork);
		assertEquals(1, globalvariables.arrayjsonlen21);
		String xml = globalvariables.datasetsArray[0].getString("XML_FILE");
		String dat = globalvariables.datasetsArray[0].getString("DAT_FILE");
		String code = globalvariables.datasetsArray[0].getString("DATA_CODE");
		// Both files land in ARDATASET/SCAR on external storage and must match, byte for byte, the
		// copies under MALL01.
		screen.storedatasettosdcard(xml, code);
		screen.storedatasettosdcard2(dat, code);
		File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "ARDATASET" + File.separator + "SCAR");
		for (String name : new String[] { xml, dat })
			assertArrayEquals(Files.readAllBytes(new File("stubs/backend/media/datasets/MALL01/" + name).toPath()),
					Files.readAllBytes(new File(folder, name).toPath()));

		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the same check reports false.
		shadowOf(cm).setActiveNetworkInfo(null);
		screen.isNetworkAvailableAR();
		assertFalse(globalvariables.havenetwork);
	}

	@Test
	public void theOptionsMenusExitClosesTheScreen() {
		// The PopupMenu only supplies an empty Menu to inflate into.
		Menu menu = new PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
		assertTrue(screen.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.exit));
		assertFalse(screen.isFinishing());
		shadowOf(screen).clickMenuItem(R.id.exit);
		assertTrue(screen.isFinishing());
	}
}
