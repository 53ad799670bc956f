/*
 * Robolectric tests follow the AR path. initstart copies the target datasets to external storage
 * and starts VideoPlayback, whose camera preview starts once its surface exists. A recognised
 * target lets the user snap a photo and go on to ShowPreview, which offers a voucher and leads
 * back to ARFunction or to HOME. next() runs the looper until an activity has queued a started
 * intent and then takes that intent. The voucher test loops over one target that has a voucher for
 * today's weekday and one that has none, then reads what the server recorded.
 */
package com.aldanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.jalvetor.wishai.arfunction.ARFunction;
import com.jalvetor.wishai.arfunction.ShowPreview;

import qcar.QCAR;

/** initstart stores the datasets, VideoPlayback finds targets and snaps, ShowPreview asks for the voucher. */
public class ArCameraTest extends AppTest {
	/**
	 * peek leaves the intent in the queue while waiting; getNextStartedActivity then removes it,
	 * so a later call on the same activity waits for a new start.
	 */
	static Intent next(Activity a) {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void initstartStoresDatasetsAndCameraLoadsThem() {
		Intent next = next(Robolectric.buildActivity(initstart.class).setup().get());
		// Both dataset files must exist with content in this directory under external storage.
		File dir = new File(Environment.getExternalStorageDirectory(), "ARDATASET/SCAR");
		assertTrue(new File(dir, "MallTargets.xml").length() > 0 && new File(dir, "MallTargets.dat").length() > 0);
		assertTrue(globalvariables.stringList.contains("MallTargets.xml"));
		assertEquals(VideoPlayback.class.getName(), next.getComponent().getClassName());

		VideoPlayback camera = Robolectric.buildActivity(VideoPlayback.class, next).setup().get();
		// QCAR logs each dataset's name with its load result; the assert looks for a successful
		// line for MallTargets.xml.
		assertTrue(ShadowLog.getLogsForTag("QCAR").stream().anyMatch(l -> l.msg.endsWith("MallTargets.xml: true")));
		SurfaceView surface = (SurfaceView) camera.findViewById(R.id.cameraShow);
		// Robolectric's fake holder does not fire surfaceCreated by itself, so the test calls each
		// registered callback, and the camera then previews onto that holder.
		SurfaceHolder holder = surface.getHolder();
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(holder);
		assertTrue(shadowOf(camera.camera).isPreviewing());
		assertSame(holder, shadowOf(camera.camera).getPreviewDisplay());
		camera.findViewById(R.id.close_btn).performClick();
		assertTrue(camera.isFinishing());
		// With no network and the dataset deleted, initstart must still go on to VideoPlayback.
		offline();
		for (File f : dir.listFiles())
			f.delete();
		dir.delete();
		assertEquals(VideoPlayback.class.getName(), next(Robolectric.buildActivity(initstart.class).setup().get()).getComponent().getClassName());
	}

	@Test
	public void snapAndGetVoucherWithAndWithoutOne() throws Exception {
		// The weekday's name and ISO number (Monday 1 to Sunday 7); on a Wednesday, for example,
		// poster_sale must carry VoucherIndex "3", while poster_plain carries "none".
		String today = java.time.LocalDate.now().getDayOfWeek().toString();
		String index = String.valueOf(java.time.LocalDate.now().getDayOfWeek().getValue());
		for (String target : new String[] { "poster_plain", "poster_sale" }) {
			VideoPlayback camera = Robolectric.buildActivity(VideoPlayback.class).setup().get();
			// showTarget makes the engine report that target; getrewardtime fills once the reward
			// answer arrives, and gettargetname then holds the target.
			QCAR.showTarget(target);
			waitFor(() -> !globalvariables.getrewardtime.isEmpty());
			assertEquals(target, globalvariables.gettargetname);
			// The snap writes Preview.jpg at the storage root before it starts ShowPreview.
			camera.findViewById(R.id.snap_btn).performClick();
			assertTrue(new File(Environment.getExternalStorageDirectory(), "Preview.jpg").length() > 0);
			Intent next = next(camera);
			assertEquals(ShowPreview.class.getName(), next.getComponent().getClassName());
			assertEquals(target, next.getStringExtra("targetName"));
			assertEquals(target.equals("poster_sale") ? index : "none", next.getStringExtra("VoucherIndex"));
			assertEquals(today, next.getStringExtra("day"));

			ShowPreview preview = Robolectric.buildActivity(ShowPreview.class, next).setup().get();
			// getit shows the thanks dialog and saves a copy named IMG_, eight digits, an
			// underscore and six digits; the preview bitmap must stay unrecycled meanwhile.
			preview.findViewById(R.id.getit_btn).performClick();
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertFalse(((BitmapDrawable) ((ImageView) preview.findViewById(R.id.preview_image)).getDrawable()).getBitmap().isRecycled());
			assertTrue(Environment.getExternalStorageDirectory().list((d, n) -> n.matches("IMG_\\d{8}_\\d{6}\\.jpg")).length > 0);
			ShadowDialog.getLatestDialog().findViewById(R.id.thank_ok_btn).performClick();
			assertEquals(ARFunction.class.getName(), next(preview).getComponent().getClassName());
		}
		// requests run in order: once poster_sale's is recorded, a wrong poster_plain one would be too
		waitFor(() -> records("vouchers").contains("\"poster_sale\""));
		// The recorded voucher is marked valid, and nothing was recorded for poster_plain.
		assertTrue(records("vouchers").contains("\"valid\":\"true\""));
		assertFalse(records("vouchers").contains("poster_plain"));

		// With VoucherIndex "none", the back image leads to HOME instead of ARFunction.
		ShowPreview preview = Robolectric.buildActivity(ShowPreview.class, new Intent().putExtra("targetName", "poster_sale")
				.putExtra("VoucherIndex", "none").putExtra("day", today)).setup().get();
		preview.findViewById(R.id.imageViewback).performClick();
		assertEquals(HOME.class.getName(), next(preview).getComponent().getClassName());
	}
}
