/*
 * Lists the signed-in user's promotional rewards the same way REWARDS lists rewards, with a few
 * differences. The data comes from loadrewardspromotion and rewardspromoarray, rows show only the
 * name, capture time and picture, and the top-left icon always opens the slide menu. asrefresh
 * loads the data on a background thread behind a progress dialog. loadlistviews then turns the
 * JSON entries into the arrrewards table and installs a new ListView. onItemClick sends the tapped
 * row's secret code and picture to REWARD_details.
 */
package com.aldanex;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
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

import com.aldanex.menu.LeftDrawerMenu;
import com.aldanex.menu.SlideMenuHOME;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class REWARDS_PROMO extends DashboardActivity implements AdapterView.OnItemClickListener{
	ListView lv;
	MyCustomAdapter myadapter;
	String[][] arrrewards;
	LinearLayout shoplist;
	Typeface tf;
	ImageView promoimg=null;
	Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.rewards_promo);
	    
	    // permitAll lifts StrictMode's thread checks, including the main-thread network check, for
	    // this thread from here on.
	    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = 	new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	    
	    ImageView imageViewmenu = (ImageView)findViewById(R.id.imageViewmenu);
	    
		    // There is no back-arrow branch here: this screen is always treated as a slide-menu
		    // page, and onResume always refreshes the drawer greeting.
		    imageViewmenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SlideMenuHOME.mSlideMenu.open(false, true);
				}
			});
	    
	    globalvariables.userid = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("userid", null);
	    shoplist = (LinearLayout)findViewById(R.id.shopslinear);
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/TUNGSTEN-SEMIBOLD.TTF");
		TextView TOPtext = (TextView)findViewById(R.id.textViewtop);
		TOPtext.setTypeface(type);
		tf = Typeface.createFromAsset(getAssets(), "fonts/DB HELVETHAICA X MED.TTF");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(isNetworkAvailable()) {
			// Runs on every resume, so the list reloads when returning from the detail screen;
			// without a network nothing is reloaded.
			new  asrefresh().execute();
			
				SharedPreferences settingsiamcenter = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				
				 
				 loggedin = settingsiamcenter.getBoolean("loggedsiam", false);
					
				 globalvariables.email = settingsiamcenter.getString("email", null);
				
				
				
				if(loggedin) {
					LeftDrawerMenu.textViewlog.setText("hi,"+ globalvariables.email);
					LeftDrawerMenu.textViewlog.setVisibility(View.VISIBLE);
					
				}else {
					LeftDrawerMenu.textViewlog.setText("");
					LeftDrawerMenu.textViewlog.setVisibility(View.GONE);
				}
			
		}
		
	}
	
	public void getarrayrewards(){
	
		
		// Here the row count is rewardspromoarray.length, so the table always matches the JSON
		// array; the columns keep the same eight-field order as in REWARDS.
		arrrewards =  new String [rewardspromoarray.length][8];
		
		
		for (int ctr=0; ctr<arrrewards.length; ctr++) 
		{
			// A missing key leaves just that column empty; the rest of the row still loads.
				
			arrrewards[ctr][0] = rewardspromoarray[ctr].optString("id");
			arrrewards[ctr][1] = rewardspromoarray[ctr].optString("secret_code");
			arrrewards[ctr][2] = rewardspromoarray[ctr].optString("capture_time");
			arrrewards[ctr][3] = rewardspromoarray[ctr].optString("name");
			arrrewards[ctr][4] = rewardspromoarray[ctr].optString("picture");
			arrrewards[ctr][5] = rewardspromoarray[ctr].optString("redeemed");
			arrrewards[ctr][6] = rewardspromoarray[ctr].optString("rank");
			arrrewards[ctr][7] = rewardspromoarray[ctr].optString("total");
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent rewarddetails = new Intent(getApplicationContext(),REWARD_details.class);
		// Column 1 (secret_code) and column 4 (picture) become the secretcode and image extras
		// that REWARD_details reads.
		rewarddetails.putExtra("secretcode",arrrewards[position][1]);
		rewarddetails.putExtra("image",arrrewards[position][4]);
		startActivity(rewarddetails);
	}
	
	public class MyCustomAdapter extends ArrayAdapter<Object>{
		int ctr=1;
		String[][] getobj;
		ImageLoader imageloader;
		/**
		 * Rows are not built from the layout id given to super; getView inflates
		 * rowlayoutrewardspromo itself.
		 */
		public MyCustomAdapter(Context context, int textViewResourceId,String[][] objects) {
			super(context, textViewResourceId, objects);
			imageloader = new ImageLoader(context);
			getobj = objects;
			
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			LayoutInflater inflater = getLayoutInflater();
			
			// A recycled row is fully rebound so it never shows the previous item's name, time or
			// image.
			if(row == null)
			{
				row = inflater.inflate(R.layout.rowlayoutrewardspromo, parent, false);
			}
		
			promoimg = (ImageView) row.findViewById(R.id.imageView2);
			TextView label = (TextView) row.findViewById(R.id.label);
			TextView time = (TextView) row.findViewById(R.id.textViewtime);
			
			label.setText(getobj[position][3]);
			
			time.setText(getobj[position][2]);
			
			label.setTypeface(tf);
			time.setTypeface(tf);
			
			
			imageloader.DisplayImage(getobj[position][4], promoimg);
			
			return row;
		}
	}
	
	
	
	
	public void loadlistviews(){
		ColorDrawable colors = new ColorDrawable(getResources().getColor(R.color.grey));
		
		// haverewardspromo is not assigned in this class; when it is false only a toast appears
		// and any earlier list stays.
		if(!haverewardspromo){
			Toast.makeText(getApplicationContext(),"No promo rewards", Toast.LENGTH_LONG).show();
		}else{
			getarrayrewards();
			lv =  new ListView(this);
			lv.setDivider(colors);
			lv.setDividerHeight(5);
			myadapter =  new MyCustomAdapter(this,R.layout.rowlayoutrewards,arrrewards);
			lv.setAdapter(myadapter);
			// Clearing the container first means each refresh replaces the list instead of adding
			// another one.
			shoplist.removeAllViews();
			shoplist.addView(lv);
			lv.setOnItemClickListener(this);
			myadapter.notifyDataSetChanged();
		}
		
	}
	
	
	class asrefresh extends AsyncTask<Object, Void, String> {
		protected ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(REWARDS_PROMO.this, "Please wait","Loading rewards..");
		}
		@Override
		protected String doInBackground(Object... params) {
			String connect = null;
			// Without a network loadrewardspromotion is skipped, so onPostExecute only closes the
			// dialog.
			if(isNetworkAvailable()) {
				loadrewardspromotion(globalvariables.userid);
				connect = "connected";
			}
			return connect;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// result is null when the network was lost before loading
			if("connected".equalsIgnoreCase(result)){
				loadlistviews();
			}
			progressDialog.dismiss();
		}
	}
	
}
