/*
 * Base for dashboard screens that adds shared click handlers on top of functions. onClickFeature
 * records the clicked view's id and starts asloading. That task shows a progress dialog and, when
 * a network is available, calls classes with the id on a background thread; classes does nothing
 * here unless a subclass overrides it. Other handlers start the camera flow through
 * SignInActivity, show a social links dialog, and show a contact dialog whose static map leads to
 * showMap. ImageAdapter2 supplies drawable resource ids to a gallery.
 */
package com.aldanex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvetor.wishai.SharedPreferencesHelper;

public abstract class DashboardActivity extends functions {
	/**
	 * Key passed to checkHowtoSetting to decide where the camera flow goes.
	 */
	String setting = "Setting";
	boolean nextCheck;
	SharedPreferencesHelper appPrefs;
	public int getidview;

	public void onClickFeature(View v) {
		// Written before execute, so the background task reads the id of the view just clicked.
		getidview = v.getId();
		new asloading().execute();
	}

	


	public void clickcamera(View v) {
		
		sendtypeAR("camera");
		Intent page;
		appPrefs = new SharedPreferencesHelper(getApplicationContext());
		nextCheck = appPrefs.checkHowtoSetting(setting);

		// Both branches open SignInActivity. The flag only picks the goto extra: ar when true,
		// howtouse otherwise.
		if (nextCheck) {
			page = new Intent(getApplicationContext(), SignInActivity.class);
			page.putExtra("goto", "ar");
			
		} else {
			page = new Intent(getApplicationContext(), SignInActivity.class);
			page.putExtra("goto", "howtouse");

		}
		page.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);// No animation Flag
		// addFlags must follow setFlags, because setFlags replaces all flags and would drop
		// CLEAR_TOP if it ran second.
		page.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// Clear other Activity
														// Flag
		startActivity(page);
	}

	class asloading extends AsyncTask<Object, Void, String> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built with the three-argument show, so the dialog is not cancelable and stays until
			// onPostExecute.
			progressDialog = ProgressDialog.show(DashboardActivity.this, null,
					"Loading..");
		}

		@Override
		protected String doInBackground(Object... params) {
			String result = null;

			if (isNetworkAvailable()) {
		
				// Runs on the task's worker thread, so an override of classes must not touch views
				// directly.
				classes(getidview);

				result = "connected";

			}

			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed whatever the result, connected or null.
			progressDialog.dismiss();
		}

	}

	public void classes(int id) {

	}

	public void onclicksocial(View v) {
		Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.setContentView(R.layout.socialchannels);
		// A transparent window background lets the dialog layout's own shape show through.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/TUNGSTEN-SEMIBOLD.TTF");
		TextView detail = (TextView) dialog
				.findViewById(R.id.textViewsocialheader);
		detail.setTypeface(type);
		detail.setText(R.string.socialchannels);
		ImageView youtube = (ImageView) dialog
				.findViewById(R.id.imageViewyoutube);
		ImageView twitter = (ImageView) dialog
				.findViewById(R.id.imageViewtwitter);
		ImageView instagram = (ImageView) dialog
				.findViewById(R.id.imageViewinstagram);
		ImageView facebook = (ImageView) dialog
				.findViewById(R.id.imageViewfacebook);
		// Each icon opens its page with ACTION_VIEW, which is handled by whichever installed app
		// accepts that address.
		youtube.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent yt = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://www.youtube.com/user/ExampleChannel?feature=watch"));
				startActivity(yt);
			}
		});
		twitter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent tw = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://twitter.com/example_account"));
				startActivity(tw);
			}
		});
		instagram.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://instagram.com/example_account"));
				startActivity(in);
			}
		});
		facebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent fb = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://www.facebook.com/examplepage"));
				startActivity(fb);
			}
		});
		dialog.show();
	}

	 public void onclickcontactus(View v) {
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/TUNGSTEN-SEMIBOLD.TTF");
		Dialog dialog = new Dialog(this, R.style.Dialog);
		new ImageLoader(this);
		// Called every time the dialog opens, before the shared loader is used for the map image.
		UILApplication.initImageLoader(getApplicationContext());
		com.nostra13.universalimageloader.core.ImageLoader imgLoader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		dialog.setContentView(R.layout.contactus);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView detail = (TextView) dialog
				.findViewById(R.id.textViewcontactdetails);
		ImageView map = (ImageView) dialog.findViewById(R.id.imageViewmap);
		// Loads a static map image for fixed coordinates; tapping it hands off to showMap.
		imgLoader
				.displayImage(
						"http://maps.google.com/maps/api/staticmap?center=10.000000,20.000000&markers=icon:http://assets.example/app/img/map_marker.png|10.000000,20.000000&zoom=17&size=700x300&sensor=false",
						map);
		map.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMap();

			}
		});
		detail.setTypeface(type);
		detail.setText(R.string.contacts);
		dialog.show();
	}

	/**
	 * Opens the location in Google Maps if it is installed in device,
	 * otherwise asks the user to install it.
	 **/
	protected void showMap() {
		PackageManager packageManager = this.getPackageManager();
		boolean appstatus = false;
		try {
			// getPackageInfo throws NameNotFoundException when the maps app is absent, and the
			// catch turns that into appstatus false.
			packageManager.getPackageInfo("com.google.android.apps.maps", 0);
			appstatus = true;
		} catch (Exception e) {
			e.printStackTrace();
			appstatus = false;
		}
		if (appstatus) {
			// Geo URI with the same coordinates as the static map, plus a query label for the
			// place.
			String geoCode = "geo:10.000000,20.000000?q=Example Plaza";
			Intent sendLocationToMap = new Intent(Intent.ACTION_VIEW,
					Uri.parse(geoCode));
			startActivity(sendLocationToMap);
		}

		if (!appstatus) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			 
			alertDialogBuilder.setIcon(R.drawable.ic_launcher);
			alertDialogBuilder.setTitle("Google Maps Not Found");
			// Not cancelable, so the user can close it only with the Got It button.
			alertDialogBuilder
					.setMessage("Please install google maps")
					.setCancelable(false)
					.setNeutralButton("Got It",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}

	// Adapter for a gallery of image resources
	public class ImageAdapter2 extends BaseAdapter {
		public ImageLoader imageLoader;
		Integer[] getarrnew;
		int mGalleryItemBackground;
		private Context mContext;

		public ImageAdapter2(Context c, Integer[] arrival) {
			mContext = c;
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
			// Reads the gallery item background from the Gallery1 styleable, defaulting to 0. The
			// TypedArray is recycled at once, as the platform requires.
			mGalleryItemBackground = a.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
			a.recycle();
			getarrnew = arrival;
		}

		public int getCount() {
			return getarrnew.length;
		}

		public Object getItem(int position) {
			// The position itself serves as both the item and the id.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Creates a new ImageView on every call, with 5 pixels of horizontal padding;
			// convertView is not reused.
			ImageView i = new ImageView(mContext);
			i.setPadding(5, 0, 5, 0);
			i.setImageResource(getarrnew[position]);
			return i;
		}

	}

}
