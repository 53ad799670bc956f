/*
 * Shows the signed-in user's rewards as a list and opens a detail screen for the one tapped. Each
 * onResume starts asrefresh, which shows a progress dialog and calls loadrewards with the stored
 * user id on a background thread. It then calls loadlistviews on the UI thread. loadlistviews
 * copies the JSON entries into the arrrewards string table via getarrayrewards, builds a new
 * ListView backed by MyCustomAdapter and swaps it into the shopslinear container. onItemClick
 * reads that same table by row position, so arrrewards must stay in step with the adapter's data.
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
import android.util.Log;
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
public class REWARDS extends DashboardActivity implements AdapterView.OnItemClickListener{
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
	    setContentView(R.layout.rewards);
	    
	    // permitAll lifts StrictMode's checks for this thread from here on, including the check
	    // against network access on the main thread.
	    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = 	new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	    
	    ImageView imageViewmenu = (ImageView)findViewById(R.id.imageViewmenu);
	    
	    // menu_activity decides what the top-left icon does. When it names this screen (case
	    // ignored), the icon opens the slide menu; otherwise it shows a back arrow that only
	    // closes this activity.
	    if(SlideMenuHOME.menu_activity.equalsIgnoreCase("REWARDS")) {
	    	imageViewmenu.setImageResource(R.drawable.menusideicon);
		    imageViewmenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SlideMenuHOME.mSlideMenu.open(false, true);
				}
			});
	    }else {
	    	imageViewmenu.setImageResource(R.drawable.back);
	    	imageViewmenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					finish();
				}
			});
	    }
	    
	    // Read under the same key that SignInActivity.onComplete writes; asrefresh later passes it
	    // to loadrewards, and it is null if nobody has signed in.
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
			// Reloading on every resume refreshes the list after returning from REWARD_details;
			// without a network nothing runs and the previous list stays on screen.
			new  asrefresh().execute();
			
			if(SlideMenuHOME.menu_activity.equalsIgnoreCase("REWARDS")) {
				SharedPreferences settingsiamcenter = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				
				 
				 loggedin = settingsiamcenter.getBoolean("loggedsiam", false);
					
				 globalvariables.email = settingsiamcenter.getString("email", null);
				
				
				
				// The drawer greeting is only updated when this screen hosts the slide menu, using
				// the loggedsiam flag and email saved at sign-in.
				if(loggedin) {
					LeftDrawerMenu.textViewlog.setText("hi,"+ globalvariables.email);
					LeftDrawerMenu.textViewlog.setVisibility(View.VISIBLE);
					
				}else {
					LeftDrawerMenu.textViewlog.setText("");
					LeftDrawerMenu.textViewlog.setVisibility(View.GONE);
				}
			}
		}
		
	}
	
	public void getarrayrewards(){
	
		Log.d("rewardssss",""+globalvariables.arrayrewardslength);
		// The row count comes from globalvariables.arrayrewardslength, not from rewardsarray
		// itself, so rewardsarray must hold at least that many entries. Each row has eight
		// columns: id, secret_code, capture_time, name, picture, redeemed, rank, total.
		arrrewards =  new String [globalvariables.arrayrewardslength][8];
		
		
		for (int ctr=0; ctr<arrrewards.length; ctr++) 
		{
			// A missing key leaves just that column empty; the rest of the row still loads.
				
			arrrewards[ctr][0] = rewardsarray[ctr].optString("id");
			arrrewards[ctr][1] = rewardsarray[ctr].optString("secret_code");
			arrrewards[ctr][2] = rewardsarray[ctr].optString("capture_time");
			arrrewards[ctr][3] = rewardsarray[ctr].optString("name");
			arrrewards[ctr][4] = rewardsarray[ctr].optString("picture");
			arrrewards[ctr][5] = rewardsarray[ctr].optString("redeemed");
			arrrewards[ctr][6] = rewardsarray[ctr].optString("rank");
			arrrewards[ctr][7] = rewardsarray[ctr].optString("total");
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent rewarddetails = new Intent(getApplicationContext(),REWARD_details.class);
		// position indexes arrrewards directly, which matches the list because the adapter was
		// built on this same array. Column 1 goes out as secretcode and column 4 as image, the two
		// extras REWARD_details needs.
		rewarddetails.putExtra("secretcode",arrrewards[position][1]);
		rewarddetails.putExtra("image",arrrewards[position][4]);
		startActivity(rewarddetails);
	}
	
	/**
	 * ArrayAdapter over the rows of the table: each String[] row is one item, so the list has one
	 * entry per reward.
	 */
	public class MyCustomAdapter extends ArrayAdapter<Object>{
		int ctr=1;
		String[][] getobj;
		ImageLoader imageloader;
		public MyCustomAdapter(Context context, int textViewResourceId,String[][] objects) {
			super(context, textViewResourceId, objects);
			imageloader = new ImageLoader(context);
			getobj = objects;
			
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			LayoutInflater inflater = getLayoutInflater();
			
			// convertView may be a recycled row, so every field below is set again each time;
			// otherwise it would keep showing a previous reward's values.
			if(row == null)
			{
				row = inflater.inflate(R.layout.rowlayoutrewards, parent, false);
			}
		
			promoimg = (ImageView) row.findViewById(R.id.imageView2);
			TextView label = (TextView) row.findViewById(R.id.label);
			TextView time = (TextView) row.findViewById(R.id.textViewtime);
			TextView stat = (TextView) row.findViewById(R.id.textViewgetit);
			TextView code = (TextView) row.findViewById(R.id.textViewcode);
			
			label.setText(getobj[position][3]);
			
			code.setText(getobj[position][1]);
			time.setText(getobj[position][2]);
			
			label.setTypeface(tf);
			code.setTypeface(tf);
			time.setTypeface(tf);
			stat.setTypeface(tf);
			
			// Only the text "0" (case ignored) counts as unredeemed. Any other value, including
			// the empty text from a missing key, shows REDEEMED in red.
			if(getobj[position][5].equalsIgnoreCase("0")){
				stat.setText("GET REWARD ");
				stat.setTextColor(getResources().getColor(R.color.green_getit));
			}else {
				stat.setText("REDEEMED ");
				stat.setTextColor(getResources().getColor(R.color.red_redeemed));
			}
			
			
			imageloader.DisplayImage(getobj[position][4], promoimg);
			
			return row;
		}
	}
	
	
	
	
	public void loadlistviews(){
		ColorDrawable colors = new ColorDrawable(getResources().getColor(R.color.grey));
		
		// haverewards is not assigned in this class; when it is false only a toast appears and the
		// container keeps whatever list it had.
		if(!haverewards){
			Toast.makeText(getApplicationContext(),"No rewards", Toast.LENGTH_LONG).show();
		}else{
			getarrayrewards();
			lv =  new ListView(this);
			lv.setDivider(colors);
			lv.setDividerHeight(5);
			myadapter =  new MyCustomAdapter(this,R.layout.rowlayoutrewards,arrrewards);
			lv.setAdapter(myadapter);
			// Removing the old views first keeps repeated refreshes from stacking several lists in
			// the container.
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
			// Shown on the UI thread before loading starts, and dismissed in onPostExecute whether
			// or not loading ran.
			progressDialog = ProgressDialog.show(REWARDS.this, "Please wait","Loading rewards..");
		}
		@Override
		protected String doInBackground(Object... params) {
			String connect = null;
			// Checked again on the worker thread because the network may have dropped since
			// onResume checked it.
			if(isNetworkAvailable()) {
				loadrewards(globalvariables.userid);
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
