/*
 * Shows new-arrival items in an image grid whose cells are half the screen wide. Each onResume
 * starts the loadnewarrival task, which shows a cancellable progress dialog, checks the network
 * and calls the activity's loadnewarrival() on a background thread. Its onPostExecute then copies
 * globalvariables.newarrivalarray into listnewarrival and builds a fresh ImageAdapter over it, or
 * shows a toast or a dialog offering Wi-Fi settings. The activity and the task share the
 * progressDialog field so onPause can dismiss whichever dialog is showing, and tapping a cell
 * opens FULLSCREEN with that cell's position.
 */
package com.aldanex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi") public class NEWARRIVAL extends DashboardActivity implements AdapterView.OnItemClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newarrival);	
		
		// One builder is made here and reused by every failed load, which sets its message and
		// buttons again before each show.
		dialognetwork=new AlertDialog.Builder(this);	
		
		// Relaxes StrictMode for this thread so disk or network calls made on it are not flagged,
		// only on SDK levels above Gingerbread.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
		      StrictMode.ThreadPolicy policy = 
		           new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		}
		
		
		lv=(GridView)this.findViewById(R.id.gridView1);
		lv.setOnItemClickListener(this);
		
		//LOAD FONTS	
		Typeface type=Typeface.createFromAsset(getAssets(),"fonts/TUNGSTEN-SEMIBOLD.TTF");
		TextView TOPtext=(TextView) findViewById(R.id.textViewtop);
		TOPtext.setTypeface(type);
		
		// Screen width in pixels, kept for sizing grid cells in getView.
		iDisplayWidth=getResources().getDisplayMetrics().widthPixels;
		
	}
	
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event){
		// Back is consumed: it opens the options menu and returns true, so the default handling
		// never finishes the activity; every other key goes to super.
		switch(keycode){
		case KeyEvent.KEYCODE_BACK :
			this.openOptionsMenu();
			return true;
		}
		
		return super.onKeyDown(keycode, event);		
	}
	
	/**
	 * Returns null when the URL is malformed or the connection or read fails; decodeStream can
	 * also return null for data it cannot decode.
	 */
	public static Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        connection.disconnect();
	        return myBitmap;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	
	public void onClickicon(View v){
		switch(v.getId()){
		case R.id.imageViewmenu:
			// Opened from a notification, no slide menu may exist yet.
			if(SlideMenuHOME.mSlideMenu!=null)
			SlideMenuHOME.mSlideMenu.open(false, true);
			break;
		}
	}
	
	GridView lv=null;
	String listnewarrival[][];
	protected ProgressDialog progressDialog;
	AlertDialog.Builder dialognetwork;
	ImageLoaderfull imageloader;
	LinearLayout topbar;
	/**
	 * The adapter takes its array reference when it is constructed, so this must run only after
	 * listnewarrival has been filled.
	 */
	public void setadapter(){
	ImageAdapter adapter=new ImageAdapter(this);
	lv.setAdapter(adapter);
	adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    // Dismissing here keeps the dialog from leaking its window when the activity leaves the
	    // foreground.
	    if (progressDialog != null) {
		    progressDialog.dismiss();
		    progressDialog = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The task restarts on every resume, so coming back from FULLSCREEN or the Wi-Fi settings
		// reloads the list.
		new loadnewarrival().execute();
		
	    SharedPreferences settingsiamcenter=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The login flag and stored email decide the drawer greeting set below.
		loggedin=settingsiamcenter.getBoolean("loggedsiam", false);
		globalvariables.email=settingsiamcenter.getString("email", null);
	
		// Opened from a notification, the drawer may not exist yet.
		if(LeftDrawerMenu.textViewlog!=null)
		if(loggedin){
			LeftDrawerMenu.textViewlog.setText("hi,"+globalvariables.email);
			LeftDrawerMenu.textViewlog.setVisibility(View.VISIBLE);
		}else{
			LeftDrawerMenu.textViewlog.setText("");
			LeftDrawerMenu.textViewlog.setVisibility(View.GONE);
		}
	}
	
	int iDisplayWidth;
	class loadnewarrival extends AsyncTask<Object, Void, String>{
		// This task's own dialog; the activity's field holds the latest one, for onPause.
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in the task's field for its own dismissal and in the activity's field so
			// onPause can dismiss it too.
			progressDialog = NEWARRIVAL.this.progressDialog = ProgressDialog.show(NEWARRIVAL.this, "", "Loading..", true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
				// cancel(true) interrupts the background work, and AsyncTask then skips
				// onPostExecute for this task.
				cancel(true);
				}
		    });
		}

		@Override
		protected String doInBackground(Object... params) {
			// Stays null when there is no network, which onPostExecute treats as not connected.
			String status=null;
			if(isNetworkAvailable()){
    		loadnewarrival();	
    	    status="connected";	
			}
			return status;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(progressDialog!=null){
			    progressDialog.dismiss();
			    progressDialog = null;
			}
			// Calling equalsIgnoreCase on the literal also copes with a null result.
			if("connected".equalsIgnoreCase(result)){	
				if(newarrivalexists){
				// Rows follow globalvariables.arrayjsonlen3, which must not exceed
				// newarrivalarray's length. Columns are image URL, place and name. A missing key
				// leaves that cell empty.
				listnewarrival=new String[globalvariables.arrayjsonlen3][3];	
				for(int ctr=0;ctr<listnewarrival.length;ctr++){
					listnewarrival[ctr][0]=globalvariables.newarrivalarray[ctr].optString("New_image");
					listnewarrival[ctr][1]=globalvariables.newarrivalarray[ctr].optString("New_place");
					listnewarrival[ctr][2]=globalvariables.newarrivalarray[ctr].optString("New_name");
				 }
				// Clears the old adapter before a new one is built over the fresh array.
				lv.setAdapter(null);
				 setadapter();	
				}else{
					Toast.makeText(getApplicationContext(), "No New Arrival", Toast.LENGTH_SHORT).show();
				}
			}else{  
			dialognetwork.setMessage("Not Connected to network,you want to enable network settings?");  
			dialognetwork.setPositiveButton("Ok",new DialogInterface.OnClickListener() {  			    
			public void onClick(DialogInterface dialog,int id) {   	
			    // Opens the Wi-Fi settings screen; returning from it triggers onResume, which runs
			    // the load again.
			    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			    }  
			    });
			dialognetwork.setNegativeButton("cancel",new DialogInterface.OnClickListener() {  
			            public void onClick(DialogInterface dialog, int id) {  
			                dialog.cancel();  
			            }  
			        });  
			dialognetwork.show();   
			}
		}
		
	}
	

    public class ImageAdapter extends BaseAdapter{

    	int pos;
    	private Context mContext;
    	String arrimages[][];
    	ImageLoader imageLoader;
    	public ImageAdapter(Context c){
    	mContext=c;
    	// Shares the activity's array rather than copying it, so getCount and getView see that
    	// table.
    	arrimages=listnewarrival;
    	imageLoader=new ImageLoader(mContext);
    	}
		
		@Override
		public int getCount() {
			return arrimages.length;
		}

		@Override
		public Object getItem(int position) {
			// No item object or stable ID is given; the click handler works from the position
			// alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		public View getView(int pos,View v,ViewGroup parent){
	View row=v;
	LayoutInflater inflater=getLayoutInflater();
	// Inflates a row only when the grid has none to recycle; a recycled row gets all its views set
	// again below.
	if(row==null){
	row=inflater.inflate(R.layout.hotitemimage, parent,false);
	
	}
	ImageView iv=(ImageView) row.findViewById(R.id.imageViewhotitem);
	TextView tv=(TextView)row.findViewById(R.id.textViewname);
	TextView tv1=(TextView)row.findViewById(R.id.textViewdesc);
	
	iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
	// Width is half the screen and height 1.33 times that, e.g. 1080 px gives 540 by
	// (int)(540*1.33) = 718; the width division is integer, so 1081 also gives 540.
	iv.setLayoutParams(new LinearLayout.LayoutParams(iDisplayWidth/2,(int)( (iDisplayWidth/2)*1.33)));
	imageLoader.DisplayImage(arrimages[pos][0], iv);
	tv.setText(arrimages[pos][1]);
	tv1.setText(arrimages[pos][2]);
	return row;
	}
	}


	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
		Intent gofullscreen=new Intent(getApplicationContext(),FULLSCREEN.class);
		// The position indexes the same order as newarrivalarray, and the "newarrival" tag tells
		// FULLSCREEN which list it came from.
		gofullscreen.putExtra("Position", pos);
		gofullscreen.putExtra("Activity", "newarrival");
		startActivity(gofullscreen);
	}
	
}
