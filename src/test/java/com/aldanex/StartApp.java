package com.aldanex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: launches Splash as a device would, with the permissions granted and the device inside
 * the mall, follows each activity that the app starts, then prints the texts of the screen it
 * reaches (the closed drawer's too) and saves its picture as target/start.png. Run with the
 * README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granted up front, so no permission prompt stops the chain of screens.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		place(10.001, 20.001);

		Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next;
		// Stops only when a screen starts nothing more. Each screen is built from the intent that
		// started it, so extras carry through.
		while ((next = nextStarted(screen)) != null) {
			System.out.println("start: " + next.getComponent().getClassName());
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			waitFor(() -> true);
		}
		final Activity shown = screen;
		// Under Robolectric this advances the clock, so delayed work becomes due.
		SystemClock.sleep(1500);
		waitFor(() -> true);
		View root = shown.getWindow().getDecorView();
		print(root);
		// The view tree must be measured and laid out at a fixed 480x800 before drawing, or it has
		// no size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("start: picture saved as target/start.png");
	}

	/** The activity that this screen asked for, once its timers have run. */
	static Intent nextStarted(Activity screen) {
		// Three seconds of the main looper's time run the screen's timers before its next start is
		// read.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		return shadowOf(screen).getNextStartedActivity();
	}

	static void print(View view) {
		// GONE views and their children are skipped. Views that are only hidden, such as the
		// closed drawer's, still print.
		if (view.getVisibility() == View.GONE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("screen: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
