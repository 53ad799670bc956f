/*
 * Home screen activity: each resume starts a background task that refreshes the shared data in
 * globalvariables through the functions loaders when a network is up. On the UI thread it then
 * picks a random cover image, fills a horizontal list of hot-item images, and loads three tile
 * images. Taps on the cover or tiles start SlideMenuHOME with a different constant in
 * SlideMenuHOME.menu_activity. The login label in LeftDrawerMenu is driven by static preference
 * state, which the static refresh() can only use after onCreate has stored ctx.
 */
package com.aldanex;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldanex.menu.LeftDrawerMenu;
import com.aldanex.menu.SlideMenuHOME;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class HOME extends DashboardActivity {

	private Integer[] mImageIds = {
		R.drawable.home_active,
		R.drawable.hotitem_unpress,
		R.drawable.newarrival_unpress, 
		R.drawable.promotion_unpress,
		R.drawable.absolute_unpress,
		R.drawable.happening_unpress, 
		};
	public String CheckPath = Environment.getExternalStorageDirectory() + "/SiamAREvent/Content/";
	public File f = new File(CheckPath);
	public String getVidUrl = "http://media.example/api/video/list";
	/**
	 * Static so that refresh() can reach them without an instance; onResume and refresh both
	 * reassign them from the default preferences.
	 */
	public static SharedPreferences settingsiamcenter;
	public static Boolean loggedin = false;
	AlertDialog.Builder dialognetwork;
	public Handler handler;
	public Runnable r;
	public Context context = this;
	ProgressDialog progressDialog;
	public ProgressDialog progress;
	/**
	 * Application context stored in onCreate; refresh() and the hot-item adapter depend on it
	 * being set first.
	 */
	static Context ctx;
	String geturl,getdescpromotion, getabsurl,getdescabs,gettagabs,getnewarrivalurl,getdescnewarrival,gettagnewarr,gethotitemurl,getdeschotitem,gettaghotitem,getcategory,getpromotionurl,gettagpromotion,getmessagenoti,getnotiname;
	String[] notifications;
	com.nostra13.universalimageloader.core.ImageLoader imageloader2;

	double longi;
	double lat;
	LocationSample gps;
	int iDisplayWidth;
	Typeface tf;
	/**
	 * Project loader used for the cover and the three tiles, while imageloader2 is the Universal
	 * Image Loader singleton used for list rows.
	 */
	static ImageLoader imageloader;
	RelativeLayout  absolutelayout, newarrivallayout, hotitemlayout;
	ImageView cover, promotion, newarrival, absolute;
    HorizontialListView listview;
    

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// permitAll lifts the main-thread network ban, which onPostExecute relies on when it
		// downloads the cover bitmap synchronously through getBitmapFromURL.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		ctx = getApplicationContext();
		UILApplication.initImageLoader(getApplicationContext());
		 imageloader2 = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Screen width in pixels sizes the three sections at half the width in height, e.g. 1080
		// px wide gives 540 px tall sections.
		iDisplayWidth = getResources().getDisplayMetrics().widthPixels;
		DisplayMetrics metrics = new DisplayMetrics();
	     getWindowManager().getDefaultDisplay().getMetrics(metrics);
	     newarrivallayout  =(RelativeLayout) findViewById(R.id.newarrivallayout);
		absolutelayout = (RelativeLayout) findViewById(R.id.absolutelayout);
		hotitemlayout = (RelativeLayout) findViewById(R.id.hotitemlayout);
        newarrivallayout.getLayoutParams().height = iDisplayWidth/2;
        // The sections stay hidden until onPostExecute; the hot-item section is shown only when
        // hot items exist.
        newarrivallayout.setVisibility(View.GONE);
        absolutelayout.getLayoutParams().height= iDisplayWidth/2;
        absolutelayout.setVisibility(View.GONE);
        hotitemlayout.getLayoutParams().height = iDisplayWidth/2;
        hotitemlayout.setVisibility(View.GONE);
       	dialognetwork = new AlertDialog.Builder(this);
       	imageloader = new ImageLoader(this);
        cover = (ImageView) findViewById(R.id.imageViewcover);
        
        cover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The three tile taps in onClickicon follow the same pattern; only the constant
				// written to SlideMenuHOME.menu_activity tells the destinations apart.
				Intent goidea = new Intent(getApplicationContext(),SlideMenuHOME.class);
				goidea.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(goidea);
				finish();
				SlideMenuHOME.menu_activity = globalvariables.cons_ideaavenue;
			}
		});
        newarrival = (ImageView) findViewById(R.id.ImageViewNewarrival);
        promotion = (ImageView) findViewById(R.id.ImageViewPromotion);
        absolute = (ImageView) findViewById(R.id.ImageViewabs);
        
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD){
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
        globalvariables.gpsar = new LocationSample(this);
        listview = (HorizontialListView) findViewById(R.id.listview);
        listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				  int action = event.getAction();
                  switch (action) {
                      case MotionEvent.ACTION_DOWN:
                          // Disallow ScrollView to intercept touch events.
                          v.getParent().requestDisallowInterceptTouchEvent(true);
                          break;

                      case MotionEvent.ACTION_UP:
                          // Allow ScrollView to intercept touch events.
                          v.getParent().requestDisallowInterceptTouchEvent(false);
                          break;
                  }

                  // Handle HorizontalScrollView touch events.
                  v.onTouchEvent(event);
                  return true;
		}

		});
        ImageView imageViewmenu = (ImageView)findViewById(R.id.imageViewmenu);
        imageViewmenu.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the slide menu through its static instance, without animation and with
					// the second flag set.
					SlideMenuHOME.mSlideMenu.open(false, true);
				}
			});
	}
	
	
	/**
	 * Dispatches on the tapped view's id; any id other than the three tiles does nothing.
	 */
	public void onClickicon(View v){
		switch(v.getId()){
		case  R.id.ImageViewPromotion:
		
			Intent gopromo = new Intent(getApplicationContext(),SlideMenuHOME.class);
			gopromo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(gopromo);
			finish();
			SlideMenuHOME.menu_activity = globalvariables.cons_promotion;
			break;
		case R.id.ImageViewNewarrival:
			
			Intent goarrival = new Intent(getApplicationContext(),SlideMenuHOME.class);
			goarrival.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(goarrival);
			finish();
			SlideMenuHOME.menu_activity = globalvariables.cons_newarrival;
			break;
		case R.id.ImageViewabs:
			Intent goabs = new Intent(getApplicationContext(),SlideMenuHOME.class);
			goabs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(goabs);
			finish();
			SlideMenuHOME.menu_activity = globalvariables.cons_absolutesiam;
			
			break;
			}
		
	}
	/**
	 * Clears the new-arrival and promotion images; onPostExecute reloads them on the next resume.
	 */
	protected void onStop() {
		super.onStop();
		newarrival.setImageResource(0);
		promotion.setImageResource(0);
	}
	

	protected void onDestroy() {
		super.onDestroy();
		newarrival.setImageResource(0);
		promotion.setImageResource(0);
	}
	/**
	 * The task is only queued here, and its onPostExecute runs later on the main thread, so the
	 * login label below is updated before the content loads.
	 */
	protected void onResume() {
		super.onResume();
		new loadmain().execute();
		settingsiamcenter = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		loggedin = settingsiamcenter.getBoolean("loggedsiam", false);
		globalvariables.email = settingsiamcenter.getString("email", null);
		if(loggedin){
			LeftDrawerMenu.textViewlog.setText("hi,"+globalvariables.email);
			LeftDrawerMenu.textViewlog.setVisibility(View.VISIBLE);
		}else{
			LeftDrawerMenu.textViewlog.setText("");
			LeftDrawerMenu.textViewlog.setVisibility(View.GONE);
		}
	}
		

/**
 * Same login-label logic as onResume, but static and built on ctx, so it needs onCreate to have
 * run at least once.
 */
public static void  refresh(){
	    settingsiamcenter = PreferenceManager.getDefaultSharedPreferences(ctx);
		loggedin = settingsiamcenter.getBoolean("loggedsiam", false);
		globalvariables.email = settingsiamcenter.getString("email", null);
		if(loggedin){
			LeftDrawerMenu.textViewlog.setText("hi,"+globalvariables.email);
			LeftDrawerMenu.textViewlog.setVisibility(View.VISIBLE);
		}else{
			LeftDrawerMenu.textViewlog.setText("");
			LeftDrawerMenu.textViewlog.setVisibility(View.GONE);
		}
}

/**
 * Inner class, so it uses the activity's styled attributes, resources, iDisplayWidth and
 * imageloader2; its item count is the length of the URL array passed in.
 */
public class ImageAdapter extends BaseAdapter{
	private Context mContext;

	public ImageAdapter(Context c,
			String[] hotitem) {
		mContext =c;
		TypedArray a =obtainStyledAttributes(R.styleable.Gallery1);
		mGalleryItemBackground = a.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
		a.recycle();
		getitem = hotitem;
	}

	@Override
	public int getCount() {
		return getitem.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the URL, matching getItemId.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View row = convertView;
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row is reused as is; only its image and size are reset below.
		if(row == null){
			 row = inflater.inflate(R.layout.rowimage, parent, false);
		}
		final ImageView hotimage = (ImageView) row.findViewById(R.id.imageViewhotitem);
		int padding_in_dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		// each hot item is half the screen wide
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iDisplayWidth/2,ViewGroup.LayoutParams.MATCH_PARENT);
		hotimage.setLayoutParams(lp);
		// Universal Image Loader fetches the URL and fills the view on its own; an empty URL from
		// a missing key yields no image.
		imageloader2.displayImage(getitem[position], hotimage);
		
		
		return row;
	}

	int mGalleryItemBackground;
	String getitem[]={};
	}
/**
 * onPreExecute shows the dialog, doInBackground refreshes globalvariables, and onPostExecute
 * builds the screen from whatever globalvariables then holds.
 */
private class loadmain extends AsyncTask<Void, Void, Void> {

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Sent to Autostart every time the task completes, whether or not any data was loaded.
		Intent intent =  new Intent(getApplicationContext(),Autostart.class);
		sendBroadcast(intent);
			if(globalvariables.hsexist==true){
						
					// pick a random cover image
					int min = 0,ptr;
					// Math.random()*5 lies in [0,5), so the cast gives 0 to 4; cases 3 and 4 both
					// pick Lifestyle_Image, so it is chosen two times in five.
					ptr = min+(int)(Math.random()*5);
					switch(ptr){
					case 0:{
						geturl = globalvariables.HSarray[0].optString("Fashion_Image");
						break; 
					}case 1:{
						geturl = globalvariables.HSarray[0].optString("Art_Image");
						break; 
					}case 2:{
						geturl = globalvariables.HSarray[0].optString("Tech_Image");
						break; 
					}case 3:{
						geturl = globalvariables.HSarray[0].optString("Lifestyle_Image");
						break; 
					}case 4:{
						geturl = globalvariables.HSarray[0].optString("Lifestyle_Image");
						break; 
						}
					}
					Display display = getWindowManager().getDefaultDisplay();
					int displayWidth = display.getWidth();
					// Blocking download on the main thread, used only to learn the image's
					// proportions; the same URL is then fetched again for display.
					Bitmap loadedImage = getBitmapFromURL(geturl);
					if (loadedImage != null) {
						// Keeps the aspect ratio with integer division done before the 1.5 factor:
						// an 800x400 image on a 1080 px screen gives a 540 px cover and an 810 px
						// promotion tile. A null bitmap leaves both heights unchanged.
						cover.getLayoutParams().height = loadedImage.getHeight()*displayWidth/loadedImage.getWidth();
						promotion.getLayoutParams().height = (int) (loadedImage.getHeight()*displayWidth/loadedImage.getWidth()*1.5);
					}
					imageloader.DisplayImage(geturl, cover);
					
				}
			if(globalvariables.hotitemexists==true){
				hotitemlayout.setVisibility(View.VISIBLE);
                // One URL per hot-item JSON object, in array order, so a list position matches the
                // index of globalvariables.hotitemarray.
                String[] hotitemstrarr  = new String[globalvariables.hotitemarray.length];
                for(int ctr =0; ctr<globalvariables.hotitemarray.length; ctr++){
                	hotitemstrarr[ctr] =   globalvariables.hotitemarray[ctr].optString("Hot_image");
                }
                ImageAdapter myadapter = new ImageAdapter(ctx,hotitemstrarr);
                listview.setAdapter(myadapter);
               listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// FULLSCREEN receives the tapped position and the "hotitem" tag.
						Intent gofullscreen = new Intent(HOME.this.getApplicationContext(),FULLSCREEN.class);
						gofullscreen.putExtra("Position", position);
						gofullscreen.putExtra("Activity","hotitem");
						startActivity(gofullscreen);
					}
				});
				myadapter.notifyDataSetChanged();
               
					}
		
		// These two sections are shown on every run, even when no network was available and the
		// loaders did not run.
		newarrivallayout.setVisibility(View.VISIBLE);
		absolutelayout.setVisibility(View.VISIBLE);
		// Each view is cleared before its image is requested again.
		newarrival.setImageDrawable(null);
		promotion.setImageDrawable(null);
		absolute.setImageDrawable(null);
		imageloader.DisplayImage(globalvariables.home_image_newarrival, newarrival);
		imageloader.DisplayImage(globalvariables.home_image_promo, promotion);
		imageloader.DisplayImage(globalvariables.home_image_absolute, absolute);	
		
		
		// Dismissed after the UI update; onPause also dismisses it, so both paths check for null.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
	}
	@Override
	protected Void doInBackground(Void... params) {
		// Without wifi or mobile data nothing is loaded, and onPostExecute still runs on the
		// previously loaded data.
		if (isNetworkAvailable() == true) {
			functions.loadhome();
			functions.loadHS();
			functions.loadPROMOnoti();
			functions.loadhotitems();
			
}
		return null;
		
		}
	@Override
	protected void onPreExecute() {
		// The dialog can be cancelled by the user, but that only hides it; the task keeps running.
		progressDialog = ProgressDialog.show(HOME.this, "", "Loading..",
		true);
		progressDialog.setCancelable(true);
	}
	
}
/**
 * category must be non-null, since equalsIgnoreCase is called on it.
 */
public void createNotification( String notititle, String notimsg,int notiid, String category){
	//Create Notification
	PendingIntent pIntent = null;
	// Only HOT_ITEM and NEW_ARRIVAL set a tap target; for any other category pIntent stays null.
	if(category.equalsIgnoreCase("HOT_ITEM")){
		Intent intent = new Intent(this, HOTITEM.class);
	    pIntent = PendingIntent.getActivity(this, 0, intent, 0);
	}else if(category.equalsIgnoreCase("NEW_ARRIVAL")){
		Intent intent = new Intent(this, NEWARRIVAL.class);
	    pIntent = PendingIntent.getActivity(this, 0, intent, 0);
	}
	

	@SuppressWarnings("deprecation")
	Notification noti = new Notification(R.drawable.logo, "LOCATION detected ", System.currentTimeMillis());
	NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	// Adds the default sound and vibration to the defaults, and auto-cancel removes the
	// notification once it is tapped.
	noti.defaults |= Notification.DEFAULT_SOUND;
	noti.defaults |= Notification.DEFAULT_VIBRATE;
	noti.flags |= Notification.FLAG_AUTO_CANCEL;
	
	noti.setLatestEventInfo(this, notititle, notimsg, pIntent);
	// Posting again with the same notiid replaces the earlier notification instead of adding one.
	notificationManager.notify(notiid,noti);
	
	
	}
@Override
public boolean onKeyDown(int keycode, KeyEvent event) {
	// Back opens the options menu instead of leaving the screen; every other key gets the default
	// handling.
	if (keycode == KeyEvent.KEYCODE_BACK) {

		openOptionsMenu();
		return true;
	}
	return super.onKeyDown(keycode, event);
}

/**
 * settingsiamcenter must already be set, which onResume does before the dialog can be shown.
 */
public void showSettingsAlert() {
	AlertDialog.Builder alertDialog = new AlertDialog.Builder(HOME.this);
	// Setting Dialog Title
	alertDialog.setTitle("Log Out");
	// Setting Dialog Message
	alertDialog.setMessage("Do you want to Sign Out?");
	// On pressing yes: clear cache and stored settings, then reload
	alertDialog.setPositiveButton("yes",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					imageloader.clearCache();
					SharedPreferences.Editor editor1 = settingsiamcenter.edit() ;
					// Clears every key in the default preferences, including loggedsiam and email,
					// so after recreate the login label is hidden.
					editor1.clear();
					editor1.commit();
					// recreate runs onCreate and onResume again, which reloads the content and
					// rereads the now empty preferences.
					HOME.this.recreate();
				
				}
			});
	// on pressing cancel button
	alertDialog.setNegativeButton("cancel",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
			
				}
			});
	// Showing Alert Message
	alertDialog.show();
}
/**
 * Blocking fetch that returns null on any IOException, including a malformed or empty URL;
 * decodeStream may also return null when the data is not an image.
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
@Override
public void onPause() {
	super.onPause();

	// Dismissed here so the dialog's window is not left open while the activity is paused; setting
	// it to null makes onPostExecute skip its own dismiss.
	if (progressDialog != null) {
		progressDialog.dismiss();
		progressDialog = null;
	}
}

/**
 * Overrides DashboardActivity's version and scans every network, not just the active one. It is
 * true when any WIFI- or MOBILE-typed network is connected, so other network types count as
 * offline.
 */
@Override
public boolean isNetworkAvailable() {


    ConnectivityManager cm = (ConnectivityManager)
            getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo[] netInfo = cm.getAllNetworkInfo();

    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

    boolean haveConnectedWifi = false;
    boolean haveConnectedMobile = false;

    for (NetworkInfo ni : netInfo) {
        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
            if (ni.isConnected())
                haveConnectedWifi = true;
        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
            if (ni.isConnected())
                haveConnectedMobile = true;
    }
 return haveConnectedWifi || haveConnectedMobile;
}


}
