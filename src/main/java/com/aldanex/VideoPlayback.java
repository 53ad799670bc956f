/*
 * Runs the AR camera screen. onCreate resets the found-target globals, loads each dataset named in
 * stringList from external storage into QCAR and wires the snap and close buttons. onResume opens
 * the camera and sets this activity as QCAR's target listener, and onPause releases both; the
 * preview starts once both the camera and the surface exist, whichever comes second. Each preview
 * frame is kept in lastframe; a found target fills gettargetname and starts GetVoucher, and a snap
 * saves a JPEG, then passes the target name, voucher index and day to ShowPreview.
 */
package com.aldanex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import qcar.QCAR;

import com.jalvetor.wishai.arfunction.ShowPreview;

/**
 * The AR camera. It previews the camera, hands the stored datasets to the recognition engine,
 * asks for the voucher of a found target, and snaps the frame for ShowPreview.
 */
public class VideoPlayback extends functions implements SurfaceHolder.Callback, Camera.PreviewCallback, QCAR.TargetListener {

	Camera camera;
	SurfaceHolder surfaceholder;
	boolean surfaceready = false;
	/**
	 * Only the latest raw preview frame, replaced on each one; null until the first arrives.
	 */
	byte[] lastframe;
	/**
	 * Preview size read in onResume, needed to decode lastframe.
	 */
	int framewidth;
	int frameheight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arevent_main);

		// No target found yet on this screen.
		gettargetname = "";
		// "none" matches the value getvoucherAR stores when the reply has no voucher.
		getvoucher = "none";
		getrewardtime = "";

		surfaceholder = ((SurfaceView) findViewById(R.id.cameraShow)).getHolder();
		surfaceholder.addCallback(this);
		// Older Android versions need this type for a camera preview surface; newer ones ignore
		// it.
		surfaceholder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		String pathsd = Environment.getExternalStorageDirectory() + File.separator + "ARDATASET" + File.separator + "SCAR";
		for (int i = 0; i < stringList.size(); i++) {
			String dataset = pathsd + File.separator + stringList.get(i);
			DebugLog.LOGD("load dataset " + dataset + ": " + QCAR.loadDataSet(dataset));
		}

		ImageView snap = (ImageView) findViewById(R.id.snap_btn);
		snap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savePreview();
				Intent preview = new Intent(getApplicationContext(), ShowPreview.class);
				preview.putExtra("targetName", gettargetname);
				preview.putExtra("VoucherIndex", getvoucher);
				preview.putExtra("day", getrewardtime);
				startActivity(preview);
				finish();
			}
		});

		ImageView close = (ImageView) findViewById(R.id.close_btn);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opened in onResume and released in onPause, so the camera is held only while this screen
		// is in front.
		camera = Camera.open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		framewidth = size.width;
		frameheight = size.height;
		camera.setPreviewCallback(this);
		// When the surface is not ready yet, surfaceCreated starts the preview later.
		if (surfaceready)
			startPreview();
		QCAR.setTargetListener(this);
	}

	@Override
	protected void onPause() {
		// The listener and frame callback are removed before release, so no event reaches a
		// released camera.
		QCAR.setTargetListener(null);
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		super.onPause();
	}

	void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceholder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceready = true;
		// While paused the camera is null, and onResume starts the preview instead.
		if (camera != null)
			startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceready = false;
		if (camera != null)
			camera.stopPreview();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		lastframe = data;
	}

	@Override
	public void onTargetFound(String targetname) {
		DebugLog.LOGI("target found: " + targetname);
		gettargetname = targetname;
		// The voucher request runs off the main thread and fills getvoucher and getrewardtime; a
		// snap before it finishes forwards the values held until then.
		new GetVoucher().execute(targetname);
	}

	/**
	 * Writes the last camera frame, or the screen when the camera gave no picture, to
	 * <external storage>/Preview.jpg.
	 */
	void savePreview() {
		File file = new File(Environment.getExternalStorageDirectory() + "/Preview.jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			boolean saved = false;
			if (lastframe != null) {
				// The frame is read as NV21, the camera's default preview format, and compressed
				// at quality 80 of 100.
				YuvImage frame = new YuvImage(lastframe, ImageFormat.NV21, framewidth, frameheight, null);
				saved = frame.compressToJpeg(new Rect(0, 0, framewidth, frameheight), 80, out);
			}
			// With no frame, or a failed compression, the file is reopened to start empty and the
			// window's view tree is drawn into a bitmap instead.
			if (!saved) {
				out.close();
				out = new FileOutputStream(file);
				View screen = getWindow().getDecorView();
				Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
				screen.draw(new Canvas(bitmap));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				bitmap.recycle();
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			try { if (out != null) out.close(); } catch (IOException e2) { e2.printStackTrace(); }
		}
	}

	/**
	 * Asks the backend for the voucher of the found target off the main thread.
	 */
	class GetVoucher extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			functions.getvoucherAR(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Only logs the values; the snap button reads them when tapped.
			Log.d("voucher", gettargetname + " " + getvoucher + " " + getrewardtime);
		}
	}
}
