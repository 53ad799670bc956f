/*
 * Shows a grid of hot items and opens a full-screen view for the tapped one. Each onResume starts
 * the loadhotitem task, which calls loadhotitems on a worker thread when isNetworkAvailable is
 * true. The task then copies globalvariables.hotitemarray into urlimagehotitems and binds a new
 * ImageAdapter through setadapter. The adapter reads that array and the screen width saved in
 * onCreate. A progress dialog covers the load and is dismissed by the task or by onPause,
 * whichever comes first. With no network the user is offered Wi-Fi settings.
 */
package com.aldanex;

import android.annotation.TargetApi;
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

import java.lang.reflect.Array;

public class HOTITEM extends DashboardActivity implements AdapterView.OnItemClickListener{
	GridView lv = null;
	protected ProgressDialog progressDialog;
	AlertDialog.Builder dialognetwork ;
	 /**
	  * Rows of image URL, Hot_place and Hot_name text. The array is rebuilt on each successful
	  * load and stays null until the first load finishes.
	  */
	 String[][] urlimagehotitems;
	 /**
	  * Screen width in pixels, read once in onCreate; the size of each grid cell's image is
	  * derived from it.
	  */
	 int iDisplayWidth;
	 TextView stat;
	/**
	 * StrictMode.ThreadPolicy needs API 9, which this annotation declares. The runtime check below
	 * relaxes the policy only on SDKs newer than that.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotitem);
		dialognetwork = new AlertDialog.Builder(this);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			// permitAll lifts every thread-policy check for this thread, including network and
			// disk access.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			}
		
		lv=(GridView)findViewById(R.id.gridView1);
		lv.setOnItemClickListener(this);
		
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/TUNGSTEN-SEMIBOLD.TTF"); 
	
		TextView TOPtext=(TextView)findViewById(R.id.textViewtop);
		TOPtext.setTypeface(type);
		
		iDisplayWidth = getResources().getDisplayMetrics().widthPixels;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Only the grid position and the "hotitem" tag go in the intent. They use the "Position"
		// and "Activity" keys, the same ones LOADWEBVIEWPREORDER sends back to FULLSCREEN.
		Intent gofullscreen=new Intent(getApplicationContext(),FULLSCREEN.class);
		gofullscreen.putExtra("Position", pos);
		gofullscreen.putExtra("Activity", "hotitem");
		startActivity(gofullscreen);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from FULLSCREEN or from settings reloads the grid and
		// shows the loading dialog again.
		new loadhotitem().execute();
		// When the keys are absent, login state defaults to false and email to null. The greeting
		// uses email only when logged in.
		SharedPreferences settingsiamcenter=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		loggedin=settingsiamcenter.getBoolean("loggedsiam", false);
		globalvariables.email=settingsiamcenter.getString("email", null);
		// LeftDrawerMenu.textViewlog is a static view; opened from a notification, the drawer may
		// not have inflated it yet.
		if (LeftDrawerMenu.textViewlog != null)
		if (loggedin) {
			LeftDrawerMenu.textViewlog.setText("hi,"+globalvariables.email);	
			LeftDrawerMenu.textViewlog.setVisibility(View.VISIBLE);
		} else {
			LeftDrawerMenu.textViewlog.setText("");
			LeftDrawerMenu.textViewlog.setVisibility(View.GONE);
		}
	}


	 @Override
	    public boolean onKeyDown(int keycode, KeyEvent e) {
	        // Back opens the options menu instead of leaving the screen. Returning true consumes
	        // the event; every other key goes to the superclass.
	        switch (keycode) {
	            case KeyEvent.KEYCODE_BACK:
	               openOptionsMenu();
	               return true;
	            }
				return super.onKeyDown(keycode, e); 

	}

	 
	 public void onClickicon(View v){
	   	
	   	// Only imageViewmenu is handled; clicks from any other id fall through and do nothing.
	   	switch (v.getId()) {
	   	
			case R.id.imageViewmenu:   
		      
			    // Opened from a notification, no slide menu may exist yet.
			    if (SlideMenuHOME.mSlideMenu != null)
			    SlideMenuHOME.mSlideMenu.open(false, true);
			    break;

					}	

	}
	 
	

	/**
	 * Loads on a worker thread and binds the grid on the UI thread. The result is "connected" when
	 * the network check passed and loadhotitems ran, and null otherwise.
	 */
	class loadhotitem extends AsyncTask<Object, Void, String> {
	      // This task's own dialog; the activity's field holds the latest one, for onPause.
	      ProgressDialog progressDialog;
	      protected void onPreExecute() {
	       super.onPreExecute();
	       // The dialog is stored both in this task and in the activity, so onPause can dismiss it
	       // while the task is still running.
	       progressDialog = HOTITEM.this.progressDialog = ProgressDialog.show(HOTITEM.this, "", "Loading..", true);
	       progressDialog.setCancelable(true);
	       progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
	       {
	        public void onCancel(DialogInterface dialog)
	        {
	         // cancel(true) interrupts doInBackground. A cancelled AsyncTask skips onPostExecute,
	         // so a cancelled load leaves the grid as it was.
	         cancel(true);
	        }
	       });
	      }

	        @Override
	        protected String doInBackground(Object... params) {
	        
	            if (isNetworkAvailable())
	            {
	                   loadhotitems();
	                   return "connected";
	            }
	        
	            return null;
	        }

	        protected void onPostExecute(String cn)
	        {
				// The task's own reference is dismissed here even if onPause has already dismissed
				// the same dialog and cleared the activity's field.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
	            // Comparing from the literal keeps a null result, the no-network case, out of this
	            // branch without a NullPointerException.
	            if("connected".equalsIgnoreCase(cn))
	            {
	            	if(hotitemexists)
	            	{

	            		// The row count comes from globalvariables.arrayjsonlen2, so hotitemarray
	            		// must hold at least that many objects. optString fills a missing key with
	            		// an empty string. Example: arrayjsonlen2 = 3 gives a 3x3 array.
	            		urlimagehotitems=new String[globalvariables.arrayjsonlen2][3];

	            		for(int i=0;i<urlimagehotitems.length;i++){
	            			urlimagehotitems[i][0]=globalvariables.hotitemarray[i].optString("Hot_image");
	            			urlimagehotitems[i][1]=globalvariables.hotitemarray[i].optString("Hot_place");
	            			urlimagehotitems[i][2]=globalvariables.hotitemarray[i].optString("Hot_name");
	            		}
	            		
	                // Detaching the old adapter first makes the grid drop the views bound to the
	                // previous array before the new adapter is set.
	                lv.setAdapter(null);
	            	setadapter();
	            	}

	            	else
	            	{
	            		Toast.makeText(getApplicationContext(), "No hotitem", Toast.LENGTH_SHORT).show();
	            	}

	            }

	            else
	            {
	            	// The shared builder is reused, so each failed load sets the same message and
	            	// buttons again before showing a new dialog.
	            	dialognetwork.setMessage("Not Connected to network,you want to enable network settings?");
		            dialognetwork.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog,int which) {
		                    Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
		                    startActivity(i);
		                }
		            });
		            dialognetwork.setNegativeButton("cancel",new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog,int which) {
		                    dialog.cancel();
		                }
		            });
		            dialognetwork.show();
	            }
	        }
	    }
	/**
	 * Binds each urlimagehotitems row to a cell. Column 0 is loaded as the image, column 1 goes to
	 * textViewname and column 2 to textViewdesc.
	 */
	public class ImageAdapter extends BaseAdapter {
	    private Context mContext;
	    String[][] arrimages;
	    int pos;

	    ImageLoader imageLoader;

	    public ImageAdapter(Context c)
	    {
	        
	    	mContext = c;
	        // Keeps the array reference that is current at construction. A later load assigns a
	        // new array, so setadapter builds a new adapter to show it.
	        arrimages=urlimagehotitems;
	        imageLoader=new ImageLoader(mContext);
	    }

	    public int getCount() {
	           // The cell count equals the row count. The click path works from the position
	           // alone, so getItem and getItemId are not needed there.
	           return arrimages.length;
	       }

	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }
	   
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View row = convertView;
	       
	       LayoutInflater inflater=getLayoutInflater();
	         
	         // A recycled cell is only re-bound; a new cell is inflated only when the grid has
	         // none to give.
	         if(row==null)
	         {
	          
	           row=inflater.inflate(R.layout.hotitemimage, parent,false);
	          
	          }
	         
	         ImageView imageView=(ImageView)row.findViewById(R.id.imageViewhotitem);
	         TextView name=(TextView)row.findViewById(R.id.textViewname);
	         TextView desc=(TextView)row.findViewById(R.id.textViewdesc);
	         imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
	         // Width is half the screen and height is 1.33 times that, with integer division done
	         // first. A 720-pixel screen gives 360 by 478, and a 721-pixel screen gives the same.
	         imageView.setLayoutParams(new LinearLayout.LayoutParams(iDisplayWidth/2,(int)(iDisplayWidth/2*1.33)));
	         
	         imageLoader.DisplayImage(arrimages[position][0],imageView );
	        
	         name.setText(arrimages[position][1]);
	         desc.setText(arrimages[position][2]);
	        
	        
	        return row;
	       
	    }

		

	    }
	
	 public void setadapter(){
		 // Called from onPostExecute after urlimagehotitems is filled, because the adapter
		 // captures that array when it is built.
		 ImageAdapter adapter=new ImageAdapter(this);
		 lv.setAdapter(adapter);
	        adapter.notifyDataSetChanged();
		 
	 }
	
	 @Override
		public void onPause() {
		
				super.onPause();
				// Dismissed here so no dialog stays attached to a paused window.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
		}
}
