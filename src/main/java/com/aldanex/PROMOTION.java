/*
 * Shows a list of promotions and opens a details screen for the one tapped. When a network is
 * available, onCreate and the refresh task call loadpromotions and then loadlistviews.
 * loadlistviews copies promotionsarray into the arrpromotions table through getarraypromotions and
 * puts a fresh ListView, backed by MyCustomAdapter, into the shoplist container. arrpromotions is
 * shared state: the adapter draws its rows from it and onItemClick reads the tapped row into
 * intent extras, so it must be rebuilt before any list that reads it is shown. onResume keeps the
 * drawer's login label in step with the stored preferences.
 */
package com.aldanex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldanex.menu.LeftDrawerMenu;
import com.aldanex.menu.SlideMenuHOME;

public class PROMOTION extends DashboardActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	
	/**
	 * Replaced by a new ListView on each load and null until the first successful load.
	 */
	ListView lv;
	LinearLayout shoplist;
	ImageButton refresh;
	
	/**
	 * One row per promotion, nine columns fixed by getarraypromotions: 0 id, 1 name, 2 image, 3
	 * detail, 4 thumbnail, 5 day, 6 place, 7 description, 8 Facebook link.
	 */
	String arrpromotions[][];
	/**
	 * Overwritten by the adapter for each row it draws, so it points at the image view of the row
	 * drawn last.
	 */
	ImageView promoimg=null;
	ImageView arrows2=null;
	/**
	 * Static, and re-read in every onResume.
	 */
	public static SharedPreferences settingsiamcenter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.promotion);
			
			// On API levels above GINGERBREAD, permitAll lifts every StrictMode thread check for
			// this thread, network access included.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		 		StrictMode.ThreadPolicy policy = 
		 				new StrictMode.ThreadPolicy.Builder().permitAll().build();
		 		StrictMode.setThreadPolicy(policy);
		 		}
			shoplist=(LinearLayout)findViewById(R.id.shopslinear);
			// Without a connection nothing is loaded, and shoplist stays empty until a refresh
			// finds one.
			if(isNetworkAvailable()){
				loadpromotions();
				loadlistviews();
			}
			Typeface type = Typeface.createFromAsset(getAssets(),"fonts/TUNGSTEN-SEMIBOLD.TTF");
			TextView TOPtext = (TextView)findViewById(R.id.textViewtop);
			TOPtext.setTypeface(type);
		}
	
	public void getarraypromotions(){
	
		// The row count comes from globalvariables.arrayjsonlen4, not from promotionsarray's
		// length, so promotionsarray must hold at least that many entries for this loop.
		arrpromotions= new String[globalvariables.arrayjsonlen4][9];
		for(int ctr =0;ctr<arrpromotions.length;ctr++){	
		
			// A missing key leaves just that column empty; the rest of the row still loads.
			arrpromotions[ctr][0] = promotionsarray[ctr].optString("Promotion_ID");
				
			arrpromotions[ctr][1] = promotionsarray[ctr].optString("Promotion_Name");
				
			arrpromotions[ctr][2] = promotionsarray[ctr].optString("Promotion_Image");
				
			arrpromotions[ctr][3] = promotionsarray[ctr].optString("Promotion_Detail");
				
			arrpromotions[ctr][4] = promotionsarray[ctr].optString("Promotion_Thumbnail");
				
			arrpromotions[ctr][5] = promotionsarray[ctr].optString("Promotion_Day");
				
			arrpromotions[ctr][6] = promotionsarray[ctr].optString("Promotion_Place");
			arrpromotions[ctr][7] = promotionsarray[ctr].optString("Promotion_Description");
			arrpromotions[ctr][8] = promotionsarray[ctr].optString("FB_LINK");
		}
}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Read on each resume, so the label matches the stored login state whenever the screen
		// comes back to the foreground.
		settingsiamcenter = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		loggedin=settingsiamcenter.getBoolean("loggedsiam", false);
		globalvariables.email=settingsiamcenter.getString("email", null);
		
		// Opened from the promotion notification, the drawer may not exist yet.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
		// position indexes arrpromotions directly, which holds because the adapter was built on
		// this same array. The promodetail extra carries column 7, the description, while the list
		// row shows column 3.
		Intent promodetails = new Intent(getApplicationContext(),PROMOTION_details.class);
		promodetails.putExtra("promocode", arrpromotions[position][0]);
		promodetails.putExtra("promoname", arrpromotions[position][1]);
		promodetails.putExtra("promoimage", arrpromotions[position][2]);
		promodetails.putExtra("promodetail", arrpromotions[position][7]);
		promodetails.putExtra("promothumbnail", arrpromotions[position][4]);
		promodetails.putExtra("promotime", arrpromotions[position][5]);
		promodetails.putExtra("promoplace", arrpromotions[position][6]);
		promodetails.putExtra("fblink", arrpromotions[position][8]);
        startActivity(promodetails);

	}


	@Override
	public void onClick(View v) {
		// Each click starts its own asrefresh task.
		new asrefresh().execute();	
			}
		
	class asrefresh extends AsyncTask<Object, Void, String>{
		
		
		protected ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the background work, and dismissed in onPostExecute
			// whether or not a connection was found.
			progressDialog=ProgressDialog.show(PROMOTION.this, "Please wait", "Loading..");		
		}

		@Override
		protected String doInBackground(Object... params) {
			
			String result =null;
			// Runs off the UI thread and only loads data; the views are rebuilt later in
			// onPostExecute, back on the UI thread.
			if(isNetworkAvailable()){
				loadpromotions();
				result="connected";	
	          }
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// result is null when no network was available
			if("connected".equalsIgnoreCase(result)){
				// Clearing the old adapter (none before a first load) precedes loadlistviews, which
				// replaces shoplist's content with a new ListView.
				if(lv!=null)
					lv.setAdapter(null);
				loadlistviews();
		       }
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Builds the list view from scratch on each call. When nopromo is set it only shows a toast
	 * and leaves the current list as it is.
	 */
	public void loadlistviews(){
	
		// Grey divider, drawn 5 pixels tall between rows.
		ColorDrawable colors=new ColorDrawable(getResources().getColor(R.color.grey));
		if(nopromo){
			Toast.makeText(getApplicationContext(), "No promotions", Toast.LENGTH_LONG).show();
		}else{
					
			getarraypromotions();
			lv = new ListView(this);
			lv.setDivider(colors);
			lv.setDividerHeight(5);
			// Each array row, a String[], is one adapter item, so the item count equals the number
			// of promotions.
			lv.setAdapter(new MyCustomAdapter(this,R.layout.rowlayoutpromotion,arrpromotions));
			// The new ListView replaces the container's content, so a refresh never stacks lists.
			shoplist.removeAllViews();
			shoplist.addView(lv);
			lv.setOnItemClickListener(this);
	    }
		
	}
	
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// Back is consumed to open the options menu, so this key never closes the screen; other
		// keys get the default handling.
		if(keycode==KeyEvent.KEYCODE_BACK){
			openOptionsMenu();
			return true;
		}
		return super.onKeyDown(keycode, event);
	}
	
	public void onClickicon(View v) {
		// Only the menu icon is handled; any other view id falls to default and does nothing.
		switch (v.getId()) {
	
		case R.id.imageViewmenu:
			// Opened from the promotion notification, no slide menu may exist yet.
			if(SlideMenuHOME.mSlideMenu!=null)
			SlideMenuHOME.mSlideMenu.open(false, true);
			break;
				
		default:
			break;
		}
	}
	
	/**
	 * Draws one promotion per row from the String[][] it was given and loads each thumbnail
	 * through an ImageLoader created for this adapter.
	 */
	public class MyCustomAdapter extends ArrayAdapter<Object> {
	     
		String getobj[][];
		ImageLoader imageloader;
		
	int ctr=1;
		
		public MyCustomAdapter(Context context, int textViewResourceId,
				String[][] objects) {
			super(context, textViewResourceId,objects);
			imageloader =new ImageLoader(context);
			getobj=objects;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A recycled row already carries the arrow image, so only freshly inflated rows set
			// it. The text and image below are set for every row because a recycled view still
			// shows its previous promotion.
			View row = convertView;
			LayoutInflater inflater = getLayoutInflater();
			if(row==null){
				row =inflater.inflate(R.layout.rowlayoutpromotion, parent, false);
				arrows2 =(ImageView)row.findViewById(R.id.imageViewarrow);
				arrows2.setImageResource(R.drawable.parrow);
			}
			
			promoimg=(ImageView)row.findViewById(R.id.imageView2);
			TextView label = (TextView)row.findViewById(R.id.label);
			TextView time = (TextView)row.findViewById(R.id.textViewtime);
			TextView place = (TextView)row.findViewById(R.id.TextViewplace);
			TextView details = (TextView)row.findViewById(R.id.textViewdetails);
				
			label.setText(getobj[position][1]);
			details.setText(getobj[position][3]);
			time.setText(getobj[position][5]);
			place.setText(getobj[position][6]);
			
			// Uses column 4, the thumbnail URL, not the full image in column 2.
			imageloader.DisplayImage(getobj[position][4], promoimg);
			
			return row;
		}
		
    
    }	
			

				 

}
