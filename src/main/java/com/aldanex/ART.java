/*
 * Lists art items in a ListView that is built in code and added to a LinearLayout from the layout.
 * onCreate loads the data synchronously: when a network is available it calls loadART on the UI
 * thread. If artexist is then set, getarrayart copies the name, description, image and URL of each
 * item into artarray, and MyCustomAdapter binds it row by row. Tapping a row opens LOADWEBVIEW
 * with that row's URL.
 */
package com.aldanex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class ART extends DashboardActivity implements AdapterView.OnItemClickListener {
	TextView title;
	LinearLayout shoplist;
	ListView shoplistview;
	String[][] artarray;
	ImageView imageart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.happeningdetails);
		ColorDrawable colors = new ColorDrawable(getResources().getColor(
				R.color.grey));
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/TUNGSTEN-SEMIBOLD.TTF");
		title = (TextView) findViewById(R.id.textViewtitle);
		title.setTypeface(type);
		title.setText("ART");
		// Must come before the loadART call below, which runs on the main thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		ImageView back = (ImageView) findViewById(R.id.imageViewback);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		// When offline, no list is built and no message is shown; only the title and back button
		// remain.
		if (isNetworkAvailable()) {
			loadART();
			if (artexist) {
				getarrayart();
				shoplist = (LinearLayout) findViewById(R.id.shopslinear);
				shoplistview = new ListView(this);
				shoplistview.setVerticalScrollBarEnabled(false);
				shoplistview.setDivider(colors);
				// Grey divider, 5 pixels high, between rows.
				shoplistview.setDividerHeight(5);
				shoplistview.setAdapter(new MyCustomAdapter(this,
						R.layout.rowlayout2, artarray));
				shoplist.addView(shoplistview);
				shoplistview.setOnItemClickListener(this);
			} else {
				Toast.makeText(getApplicationContext(), "No art items",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		Intent web = new Intent(getApplicationContext(), LOADWEBVIEW.class);
		// Column 3 holds the URL. position indexes artarray directly, because the adapter shows
		// the same array in the same order.
		web.putExtra("WEB", artarray[position][3]);
		web.putExtra("TYPE", "ART");
		startActivity(web);

	}

	public void getarrayart() {
		// The size comes from globalvariables.arrayjsonlen6, not from ARTarray.length. If a key is
		// missing, that field stays empty.
		artarray = new String[globalvariables.arrayjsonlen6][4];
		for (int ctr = 0; ctr < artarray.length; ctr++) {
			artarray[ctr][0] = ARTarray[ctr].optString("ART_NAME");
			artarray[ctr][1] = ARTarray[ctr].optString("ART_DESCRIPTION");
			artarray[ctr][2] = ARTarray[ctr].optString("ART_IMAGE");
			artarray[ctr][3] = ARTarray[ctr].optString("ART_URL");
		}
	}

	/**
	 * The String[][] is passed to ArrayAdapter as its items, so the row count equals the number of
	 * rows in artarray. getobj keeps the same array for typed access.
	 */
	public class MyCustomAdapter extends ArrayAdapter<Object> {
		String getobj[][];
		Context c;
		ImageLoader imageloader2;

		public MyCustomAdapter(Context context, int textViewResourceId,
				String[][] objects) {
			super(context, textViewResourceId, objects);
			this.getobj = objects;
			c = context;
			imageloader2 = new ImageLoader(c);
		}

		int ctr = 1;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			LayoutInflater inflater = getLayoutInflater();

			if (row == null) {
				row = inflater.inflate(R.layout.rowlayout2, parent, false);

			}
			// imageart is a field, so after each bind it refers to the image of the row bound
			// last.
			imageart = (ImageView) row.findViewById(R.id.imageViewtest);
			TextView name = (TextView) row.findViewById(R.id.label);
			TextView desc = (TextView) row.findViewById(R.id.textViewdesc);
			TextView cat = (TextView) row.findViewById(R.id.textViewcategory);
			name.setText(getobj[position][0]);
			desc.setText(getobj[position][1]);
			// Column 2 is the image address; the category label is always ART.
			imageloader2.DisplayImage(getobj[position][2], imageart);
			cat.setText("ART");
			return row;
		}
	}

}
