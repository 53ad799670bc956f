/*
 * Robolectric tests drive the sign-in, sign-up and sign-out screens against the backend server
 * that AppTest starts, and check what each screen leaves in the default SharedPreferences. The
 * helpers build a SignInActivity with a "goto" extra, type into its fields and click its button.
 * waitFor then runs the main looper until the background request's result has reached the UI.
 * Within one test the preferences carry over from call to call, so each test writes or reads the
 * keys loggedsiam, userid and email itself. The sign-up test makes a fresh email from
 * System.nanoTime, so repeated runs do not collide with an account the server already has.
 */
package com.aldanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.aldanex.menu.LeftDrawerMenu;
import com.jalvetor.wishai.arfunction.ARHowTo;

/** Sign in, sign up and sign out. */
public class AccountTest extends AppTest {
	/**
	 * The same default preference store that the screens write the signed-in account to.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static SignInActivity signIn() {
		// setup() runs the lifecycle through resume, so the form's views exist before the test
		// types into them.
		return Robolectric.buildActivity(SignInActivity.class, new Intent().putExtra("goto", "ar")).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Only the first check that fails decides the focus or toast, so callers test one wrong field
	 * at a time.
	 */
	static void submit(SignInActivity a, String email, String password) {
		type(a, R.id.editEmail, email);
		type(a, R.id.editPassword, password);
		a.btnSignIn.performClick();
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void signInStoresTheAccountAndCloses() {
		SignInActivity a = signIn();
		submit(a, "anna@mail.example", "anna123");
		// The sign-in answer arrives on a background thread, and the activity finishes only after
		// the server accepts it, so the preferences are already written when the asserts run.
		waitFor(a::isFinishing);
		assertTrue(prefs().getBoolean("loggedsiam", false));
		// "1" is this account's id on the server; the sign-up test below relies on a new account
		// getting a different id.
		assertEquals("1", prefs().getString("userid", null));
		assertEquals("anna@mail.example", prefs().getString("email", null));
	}

	@Test
	public void signInChecksEachFieldTheNetworkAndThePassword() {
		SignInActivity a = signIn();
		// An empty email only moves focus, with no toast; the count becomes 1 after the
		// invalid-email toast, and at the empty-password step it is still 1, so that check shows
		// no toast either.
		submit(a, "", "anna123");
		assertTrue(a.editEmail.isFocused());
		assertEquals(0, ShadowToast.shownToastCount());

		// An address with no '@' is refused with str_invalidemail.
		submit(a, "anna.mail.example", "anna123");
		assertEquals(str(R.string.str_invalidemail), ShadowToast.getTextOfLatestToast());
		assertTrue(a.editEmail.isFocused());

		submit(a, "anna@mail.example", "");
		assertTrue(a.editPassword.isFocused());
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(a.btnSignIn.isEnabled());

		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A disconnected Wi-Fi becomes the active network, so the screen's network check fails
		// before any request is sent, and the button stays enabled.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		submit(a, "anna@mail.example", "anna123");
		assertEquals(str(R.string.str_nonetwork), ShadowToast.getTextOfLatestToast());
		assertTrue(a.btnSignIn.isEnabled());

		// connectWifi is AppTest's @Before; calling it again restores the connected Wi-Fi.
		connectWifi();
		submit(a, "anna@mail.example", "wrong1");
		// The button is disabled while the request runs, so its re-enabling marks the server's
		// answer; the toast text comes from that answer and not from a string resource.
		assertFalse(a.btnSignIn.isEnabled());
		waitFor(a.btnSignIn::isEnabled);
		assertEquals("email/password is incorrect", ShadowToast.getTextOfLatestToast());
		assertTrue(a.editEmail.isEnabled() && a.editPassword.isEnabled());
		assertFalse(a.isFinishing());
		// A failed sign-in writes no loggedsiam key at all.
		assertFalse(prefs().contains("loggedsiam"));
	}

	@Test
	public void signedInUserGoesOnByTheGotoExtra() {
		// commit() writes at once, so the flag is there when onCreate reads it; create() is enough
		// because a signed-in user is forwarded during creation.
		prefs().edit().putBoolean("loggedsiam", true).commit();
		SignInActivity ar = Robolectric.buildActivity(SignInActivity.class, new Intent().putExtra("goto", "ar")).create().get();
		// "ar" leads to initstart and "howtouse" to ARHowTo; in both cases the sign-in screen
		// finishes itself.
		assertEquals(initstart.class.getName(), shadowOf(ar).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ar.isFinishing());
		SignInActivity howto = Robolectric.buildActivity(SignInActivity.class, new Intent().putExtra("goto", "howtouse")).create().get();
		assertEquals(ARHowTo.class.getName(), shadowOf(howto).getNextStartedActivity().getComponent().getClassName());
		assertTrue(howto.isFinishing());
	}

	/** The sign-up form's next button, after typing text. */
	static void next(InputProgressActivity a, String text) {
		// The sign-up form asks for one field per step (email, password, confirmation); each click
		// checks the current text and then either moves txtTitle on or shows txtRequired.
		a.processEditText.setText(text);
		a.imgNext.performClick();
	}

	@Test
	public void signUpThenSignInWithTheNewAccount() {
		SignInActivity first = signIn();
		first.signup.performClick();
		// The intent that signup started is replayed to build the form, so the form gets any
		// extras the sign-in screen passed.
		Intent form = shadowOf(first).getNextStartedActivity();
		assertEquals(InputProgressActivity.class.getName(), form.getComponent().getClassName());
		InputProgressActivity up = Robolectric.buildActivity(InputProgressActivity.class, form).setup().get();
		String email = "new" + System.nanoTime() + "@mail.example";
		next(up, email);
		next(up, "secret1");
		next(up, "secret1");
		// Success hides formView and shows txtRegistered.
		waitFor(() -> up.txtRegistered.getVisibility() == View.VISIBLE);
		assertEquals(str(R.string.You_are_registered), up.txtRegistered.getText().toString());
		assertEquals(View.GONE, up.formView.getVisibility());

		SignInActivity a = signIn();
		submit(a, email, "secret1");
		waitFor(a::isFinishing);
		assertEquals(email, prefs().getString("email", null));
		String id = prefs().getString("userid", "");
		// The id must differ from the known ids "1" and "2", which proves the sign-in used the new
		// account.
		assertFalse(id.isEmpty() || id.equals("1") || id.equals("2"));
	}

	@Test
	public void signUpChecksEachStepAndATakenEmail() {
		InputProgressActivity up = Robolectric.buildActivity(InputProgressActivity.class).setup().get();
		next(up, "anna.mail.example");
		assertEquals(str(R.string.str_invalidemail), up.txtRequired.getText().toString());
		assertEquals(str(R.string.str_email), up.txtTitle.getText().toString());
		next(up, "anna@mail.example");
		assertEquals(str(R.string.str_password), up.txtTitle.getText().toString());
		// "short" has five characters and is refused by the minimum-length rule; "anna123", with
		// seven, passes.
		next(up, "short");
		assertEquals(str(R.string.str_pwminchar), up.txtRequired.getText().toString());
		assertEquals(str(R.string.str_password), up.txtTitle.getText().toString());
		next(up, "anna123");
		assertEquals(str(R.string.str_confirmpw), up.txtTitle.getText().toString());
		// A mismatch keeps the confirm step and leaves imgNext enabled for another try.
		next(up, "anna124");
		assertEquals(str(R.string.str_mismatchpw), up.txtRequired.getText().toString());
		assertTrue(up.imgNext.isEnabled());
		// This email is already registered, so after str_registering the server's refusal shows
		// str_registeringerr, the form goes back to the email step and txtRegistered stays hidden.
		next(up, "anna123");
		assertEquals(str(R.string.str_registering), up.txtRequired.getText().toString());
		waitFor(up.imgNext::isEnabled);
		assertEquals(str(R.string.str_registeringerr), up.txtRequired.getText().toString());
		assertEquals(str(R.string.str_email), up.txtTitle.getText().toString());
		assertEquals(View.GONE, up.txtRegistered.getVisibility());
	}

	@Test
	public void signOutFromTheDrawerClearsAndHidesTheGreeting() {
		prefs().edit().putBoolean("loggedsiam", true).putString("userid", "1").putString("email", "anna@mail.example").commit();
		HOME home = (HOME) fromDrawer(globalvariables.cons_home);
		// Waiting until HOME's progressDialog is null lets its loading finish before the greeting
		// is read.
		waitFor(() -> home.progressDialog == null);
		// textViewlog is static, and the greeting is "hi," joined to the stored email with no
		// space.
		TextView greeting = LeftDrawerMenu.textViewlog;
		assertEquals("hi,anna@mail.example", greeting.getText().toString());
		assertEquals(View.VISIBLE, greeting.getVisibility());

		// The greeting asks for confirmation first; the positive button signs out.
		greeting.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A condition that already holds makes waitFor just idle the looper once, which runs what
		// the click posted.
		waitFor(() -> true);
		assertEquals(View.GONE, greeting.getVisibility());
		// Sign-out empties the whole preference file, not only the three keys seeded above.
		assertTrue(prefs().getAll().isEmpty());
	}
}
