/*
 * Shows a grid of items loaded from the network, and reloads it each time the screen resumes.
 * onResume runs loadhotitem. That task shows a cancelable progress dialog and, when a network is
 * available, calls loadABSOLUTE off the UI thread. It then copies image, shop and name strings
 * from globalvariables.ABSarray into absolutearray and binds a new ImageAdapter; with no network
 * it offers the Wi-Fi settings instead. Tapping a cell opens FULLSCREEN with the cell position.
 * onResume also updates the drawer greeting from the saved login state, and the back key opens the
 * options menu rather than leaving.
 */
package com.aldanex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldanex.menu.LeftDrawerMenu;
import com.aldanex.menu.SlideMenuHOME;

@SuppressLint("NewApi")
public class ABSOLUTE extends DashboardActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Rows of three strings: image address, shop and name. The whole array is replaced on each
	 * successful load.
	 */
	String[][] absolutearray;
	int iDisplayWidth;
	protected ProgressDialog progressDialog;
	ImageLoader imageloader;

	GridView lv = null;
	AlertDialog.Builder dialognetwork;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.absolute);
		// Lets main-thread work such as disk or network access pass StrictMode checks on releases
		// newer than Gingerbread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		imageloader = new ImageLoader(this);
		dialognetwork = new AlertDialog.Builder(this);
		lv = (GridView) findViewById(R.id.gridView1);
		lv.setOnItemClickListener(this);
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/TUNGSTEN-SEMIBOLD.TTF");
		TextView TOPtext = (TextView) findViewById(R.id.textViewtop);
		TOPtext.setTypeface(type);
		// Screen width in pixels. The adapter sizes each cell from it: half the width wide and
		// 1.33 times that tall, so 720 px gives 360 by 478.
		iDisplayWidth = getResources().getDisplayMetrics().widthPixels;
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		Intent gofullscreen = new Intent(getApplicationContext(),
				FULLSCREEN.class);
		gofullscreen.putExtra("Position", pos);
		// Tells FULLSCREEN which list the position refers to. pos indexes the grid, whose cells
		// follow absolutearray row order.
		gofullscreen.putExtra("Activity", "absolute");
		startActivity(gofullscreen);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new task starts on every resume, so the grid is fetched again after returning from
		// FULLSCREEN or from the Wi-Fi settings.
		new loadhotitem().execute();
		SharedPreferences settingsiamcenter = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// When nothing was saved, the login flag defaults to false and the email to null. Both are
		// read again on each resume, so changes made on other screens show here.
		loggedin = settingsiamcenter.getBoolean("loggedsiam", false);
		globalvariables.email = settingsiamcenter.getString("email",null);
		// LeftDrawerMenu.textViewlog is a static view; opened from a notification, the drawer may
		// not have created it yet.
		if(LeftDrawerMenu.textViewlog!=null)
		if(loggedin){
			LeftDrawerMenu.textViewlog.setText("hi,"+globalvariables.email);
			LeftDrawerMenu.textViewlog.setVisibility(View.VISIBLE);
		}else{
			LeftDrawerMenu.textViewlog.setText("");
			LeftDrawerMenu.textViewlog.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {

		// Back is consumed here to open the options menu, so it never finishes the activity. All
		// other keys go to the superclass.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			this.openOptionsMenu();
			return true;
		}
		return super.onKeyDown(keycode, event);
	}

	class loadhotitem extends AsyncTask<Object, Void, String> {
		// This task's own dialog; the activity's field holds the latest one, for onPause.
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in both fields. The task dismisses its own dialog in onPostExecute, while
			// onPause dismisses whichever dialog the activity stored last.
			progressDialog = ABSOLUTE.this.progressDialog = ProgressDialog.show(ABSOLUTE.this, "",
					"Loading..", true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog cancels the task, so onPostExecute is skipped and the
					// grid keeps its old contents.
					cancel(true);
				}

			});
		}

		@Override
		protected String doInBackground(Object... params) {
			// Stays null when offline, which onPostExecute turns into the network dialog.
			String result = null;
			if (isNetworkAvailable()) {
				loadABSOLUTE();
				result = "connected";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Calling equalsIgnoreCase on the literal keeps a null result from throwing.
			if ("connected".equalsIgnoreCase(result)) {
				if (isABSEXIST) {
					// The row count comes from globalvariables.arrayjsonlen11, not from
					// ABSarray.length. Both must agree, or the loop reads past the JSON array. If
					// a key is missing, that cell stays empty.
					absolutearray = new String[globalvariables.arrayjsonlen11][3];
					for (int i = 0; i < absolutearray.length; i++) {
						absolutearray[i][0] = globalvariables.ABSarray[i]
								.optString("ABSOLUTE_IMAGE");
						absolutearray[i][1] = globalvariables.ABSarray[i]
								.optString("ABSOLUTE_SHOP");
						absolutearray[i][2] = globalvariables.ABSarray[i]
								.optString("ABSOLUTE_NAME");

					}

					lv.setAdapter(null);
					// Must come after absolutearray is filled, because the new adapter captures
					// the array when it is built.
					setadapter();
				} else {
					Toast.makeText(getApplicationContext(),
							"No absolute", Toast.LENGTH_SHORT).show();
				}
			} else {
				// The same builder is reused on every failure. Setting the message and buttons
				// again overwrites them before a new dialog is shown.
				dialognetwork
						.setMessage("Not Connected to network,you want to enable network settings?");
				dialognetwork.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(
										android.provider.Settings.ACTION_WIFI_SETTINGS));
							}
						});
				dialognetwork.setNegativeButton("cancel",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				dialognetwork.show();
			}
		}

	}

	public void onClickicon(View v) {
		switch (v.getId()) {
		case R.id.imageViewmenu:
			// Opened from a notification, no slide menu may exist yet.
			if(SlideMenuHOME.mSlideMenu!=null)
			SlideMenuHOME.mSlideMenu.open(false, true);
			break;
		default:
			break;
		}
	}

	public void setadapter() {
		ImageAdapter adapter = new ImageAdapter(this);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Dismisses the latest loading dialog when the screen pauses, so it is not left on a
		// window that is going away.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * One cell per absolutearray row. getItem and getItemId carry no data, so clicks rely on the
	 * position alone.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		int pos;
		String arrimages[][];
		ImageLoader imageLoader;

		public ImageAdapter(Context c) {
			mContext = c;
			arrimages = absolutearray;
			imageLoader = new ImageLoader(mContext);
		}

		public int getCount() {
			return arrimages.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			LayoutInflater inflater = getLayoutInflater();
			// Reuses a recycled cell when the grid offers one, and inflates a new one only when it
			// does not.
			if (row == null) {
				row = inflater
						.inflate(R.layout.hotitemimage, parent, false);
			}

			ImageView imageView = (ImageView) row
					.findViewById(R.id.imageViewhotitem);
			TextView name = (TextView) row.findViewById(R.id.textViewname);
			TextView desc = (TextView) row.findViewById(R.id.textViewdesc);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView
					.setLayoutParams(new LinearLayout.LayoutParams(
							iDisplayWidth / 2,
							(int) ((iDisplayWidth / 2) * 1.33)));
			// Column 0 is the image address; columns 1 and 2 fill the two text lines.
			imageLoader.DisplayImage(arrimages[position][0], imageView);

			name.setText(arrimages[position][1]);
			desc.setText(arrimages[position][2]);
			return row;
		}

	}
}
