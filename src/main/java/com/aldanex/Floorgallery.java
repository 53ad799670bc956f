/*
 * Shows a grid of shop images and names for one of four floors and switches floors from four image
 * buttons. After each call to the inherited loadfloorgallery with a floor number string, the code
 * reads floorsexist, globalvariables.arrayjsonlen22 and globalvariables.floorgalleryarray, copies
 * each entry's IMAGE and SHOPS_NAME into the shared Arrayfloors field, and rebinds the grid
 * through refreshlayout. MyCustomAdapter draws one cell per Arrayfloors row, and onItemClick reads
 * the same array by position. The back image and the hardware Back key both return to HOME with
 * CLEAR_TOP, and the camera button sends the location before opening howtouseclass.
 */
package com.aldanex;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Floorgallery extends functions implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Each row is {image reference, shop name}, read by both the adapter and onItemClick. It
	 * starts with zero rows so the grid can be bound before any load succeeds. Loads replace the
	 * whole array instead of changing it in place.
	 */
	String[][] Arrayfloors = new String[0][2];
	GridView lv = null;
	ImageView floor1,floor2,floor3,floor4,back;
	ImageLoader imageloaderfull;
	Button cam;
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.floorgallery);
		  // allow the gallery requests to run on the main thread
		  if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
	          StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	          StrictMode.setThreadPolicy(policy);
	        }
		  
		  floor1=(ImageView)findViewById(R.id.imageViewfloor1);
		  floor2=(ImageView)findViewById(R.id.imageViewfloor2);
		  floor3=(ImageView)findViewById(R.id.imageViewfloor3);
		  floor4=(ImageView)findViewById(R.id.imageViewfloor4);
		  back=(ImageView)findViewById(R.id.imageViewback);
		  cam=(Button)findViewById(R.id.btnARCAMERA);
		  cam.setOnClickListener(new View.OnClickListener(){
			  
			  @Override
				public void onClick(View v) {
				// Sends the current location, when one is available, before the how-to screen
				// opens.
				getpointloc2();
				Intent gotohow=new Intent(getApplicationContext(),howtouseclass.class);
				gotohow.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(gotohow);	
				
				}});
		  
		  back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent goback = new Intent(getApplicationContext(),HOME.class);
					goback.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					goback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(goback);
					finish();
				}
			});

		    if(isNetworkAvailable())
			{
		    	loadfloorgallery("1");
				if(floorsexist)
				{
					// The row count comes from arrayjsonlen22, not from the JSON array itself, and
					// the loop indexes floorgalleryarray by the same i. The two globals must
					// therefore agree in length after loadfloorgallery.
					Arrayfloors = new String[globalvariables.arrayjsonlen22][2];
					for (int i = 0; i < Arrayfloors.length; i++) 
					{
						
						try {
							// org.json getString throws on a missing key. If IMAGE is missing,
							// neither column of that row is set and both stay null. If only
							// SHOPS_NAME is missing, the image is still kept.
							Arrayfloors[i][0] = globalvariables.floorgalleryarray[i].getString("IMAGE");
							Arrayfloors[i][1] = globalvariables.floorgalleryarray[i].getString("SHOPS_NAME");
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		    	 	
		    	 	

				}
		}
			// This runs even without a network or when no floors exist; the grid is then bound to
			// the empty Arrayfloors.
			floor1.setImageResource(R.drawable.floor1active);
			refreshlayout();
		   
		  floor1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The grid is emptied and rebound before the reload. This clears the previous
					// floor's shops even when the network is down or the new floor has none.
					Arrayfloors = new String[0][2];
					refreshlayout();
					if(isNetworkAvailable())
					{
						loadfloorgallery("1");
						if(floorsexist)
						{
							Arrayfloors = new String[globalvariables.arrayjsonlen22][2];
							for (int i = 0; i < Arrayfloors.length; i++) 
							{
								
								try {
									Arrayfloors[i][0] = globalvariables.floorgalleryarray[i].getString("IMAGE");
									Arrayfloors[i][1] = globalvariables.floorgalleryarray[i].getString("SHOPS_NAME");
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The grid is rebuilt once per row inside the loop; with zero rows
								// it keeps the empty grid bound when the button was tapped.
								refreshlayout();	 	
								
							}
	
						}
					}
					
					// The highlight moves to this floor whether or not the load found any shops.
					floor1.setImageResource(R.drawable.floor1active);
					floor2.setImageResource(R.drawable.floor2);
					floor3.setImageResource(R.drawable.floor3);
					floor4.setImageResource(R.drawable.floor4);
				}
			});
		  floor2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					

					Arrayfloors = new String[0][2];
					refreshlayout();
					if(isNetworkAvailable())
					{
						loadfloorgallery("2");
						if(floorsexist)
						{
							Arrayfloors = new String[globalvariables.arrayjsonlen22][2];
							for (int i = 0; i < Arrayfloors.length; i++) 
							{
								
								try {
									Arrayfloors[i][0] = globalvariables.floorgalleryarray[i].getString("IMAGE");
									Arrayfloors[i][1] = globalvariables.floorgalleryarray[i].getString("SHOPS_NAME");
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								refreshlayout();	 	
								
							}
	
						}
					}
					// Only the tapped floor gets its active drawable and the other three get their
					// plain ones. This keeps exactly one floor highlighted.
					floor1.setImageResource(R.drawable.floor1);
					floor2.setImageResource(R.drawable.floor2active);
					floor3.setImageResource(R.drawable.floor3);
					floor4.setImageResource(R.drawable.floor4);
				}
			});
		  floor3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Arrayfloors = new String[0][2];
					refreshlayout();
					if(isNetworkAvailable())
					{
						loadfloorgallery("3");
						if(floorsexist)
						{
							Arrayfloors = new String[globalvariables.arrayjsonlen22][2];
							for (int i = 0; i < Arrayfloors.length; i++) 
							{
								
								try {
									Arrayfloors[i][0] = globalvariables.floorgalleryarray[i].getString("IMAGE");
									Arrayfloors[i][1] = globalvariables.floorgalleryarray[i].getString("SHOPS_NAME");
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								refreshlayout();	 	
								
							}
	
						}
					}
					floor1.setImageResource(R.drawable.floor1);
					floor2.setImageResource(R.drawable.floor2);
					floor3.setImageResource(R.drawable.floor3active);
					floor4.setImageResource(R.drawable.floor4);
				}
			});
		  floor4.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Arrayfloors = new String[0][2];
					refreshlayout();
					if(isNetworkAvailable())
					{
						loadfloorgallery("4");
						if(floorsexist)
						{
							Arrayfloors = new String[globalvariables.arrayjsonlen22][2];
							for (int i = 0; i < Arrayfloors.length; i++) 
							{
								
								try {
									Arrayfloors[i][0] = globalvariables.floorgalleryarray[i].getString("IMAGE");
									Arrayfloors[i][1] = globalvariables.floorgalleryarray[i].getString("SHOPS_NAME");
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								refreshlayout();	 	
								
							}
	
						}
					}
					floor1.setImageResource(R.drawable.floor1);
					floor2.setImageResource(R.drawable.floor2);
					floor3.setImageResource(R.drawable.floor3);
					floor4.setImageResource(R.drawable.floor4active);
				}
			});
		  
		  
	}
	
		
	/**
	 * Each String[] row of the 2-D array is one adapter item, so the grid shows one cell per
	 * Arrayfloors row. For example, 5 rows give 5 cells.
	 */
	public class MyCustomAdapter extends ArrayAdapter<Object>
	{
	    int ctr = 1;
	    String[][] arrimages2;
	    Context c;
	    ImageLoader imageloader;
	    public MyCustomAdapter(Context context, int textViewResourceId,
	            String[][] objects) {
	        super(context, textViewResourceId,objects);
	        arrimages2 = objects;
	        c=context;
	        // Each adapter has its own loader, and refreshlayout builds a new adapter on every
	        // call. Every rebind therefore starts with a new ImageLoader.
	        imageloader = new ImageLoader(c);
	    }

	    @Override  
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View row = convertView;
	        LayoutInflater inflater = getLayoutInflater();

	        // A recycled cell is reused as it is, and imagefloor is inflated only when the grid
	        // supplies no view. Both the image and the name are then overwritten for the new
	        // position.
	        if(row == null) {
	            row = inflater.inflate(R.layout.imagefloor, parent, false);
	        }
	        ImageView imageView = (ImageView)row.findViewById(R.id.imageView1);
	        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    imageloader.DisplayImage(arrimages2[position][0], imageView);
	       TextView shopname = (TextView)row.findViewById(R.id.textViewshopsname);
	       shopname.setText(arrimages2[position][1]);
	      
			
	       
	        return row;
	    }


	}
	/**
	 * pos indexes Arrayfloors directly, so it relies on the grid still being bound to the current
	 * array. The view built here holds the full image, the shop name and an AR-camera button.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		imageloaderfull = new ImageLoader(this);
		View myview = getLayoutInflater().inflate(R.layout.fullimagefloor,null);
		ImageView imagetargetphoto = (ImageView) myview.findViewById(R.id.imageViewfloorsfull);
		TextView shopname2=(TextView)myview.findViewById(R.id.textViewtitle);
	ImageButton gotoARcam=(ImageButton)myview.findViewById(R.id.imageButtonARcamera);
		imageloaderfull.DisplayImage(Arrayfloors[pos][0], imagetargetphoto);
		shopname2.setText(Arrayfloors[pos][1]);
		
		gotoARcam.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// With a network, the location is sent first and Iswithinrange is read afterwards.
				// When it is false, the code sends "start" and opens initstart. When it is true,
				// the code shows the title-only dialog.
				if(isNetworkAvailable())
				{
					getpointloc2 ();
					
					if(!Iswithinrange)
					{
						sendtypeAR("start");
						Intent gotoinit=new Intent(getApplicationContext(),initstart.class);
						gotoinit.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						gotoinit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(gotoinit);
						finish();
						
						
						
						
					}
					else{showdialog();}
				}else{
					// Without a network, the code sets Iswithinrange to true and goes straight to
					// initstart, skipping the location step.
					Iswithinrange=true;
					Intent gotoinit=new Intent(getApplicationContext(),initstart.class);
					gotoinit.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					gotoinit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(gotoinit);
					finish();
					
				}
			
			}});
		dialog.setNegativeButton("close", new DialogInterface.OnClickListener() {
		
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				
			}
		});
		dialog.setView(myview);
		// Once the dialog is set up, the code sends "start", opens initstart with CLEAR_TOP and
		// closes this activity.
		sendtypeAR("start");
		Intent gotoinit=new Intent(getApplicationContext(),initstart.class);
		gotoinit.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		gotoinit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(gotoinit);
		finish();	
		
	}
		
	/**
	 * The grid only shows new rows after this call, because loads assign a new Arrayfloors instead
	 * of changing the array the old adapter holds. The item listener is attached again each time
	 * along with the new adapter.
	 */
	public void refreshlayout ()
	{

		lv = (GridView) findViewById(R.id.gridView1);
		lv.setAdapter(new MyCustomAdapter(this, R.layout.imagefloor,Arrayfloors));
		lv.setOnItemClickListener(this);
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is consumed by returning true, and it goes to HOME with CLEAR_TOP instead of just
	    // popping this screen. It matches the on-screen back image.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    	
	    	Intent goback = new Intent(getApplicationContext(),HOME.class);
	    	goback.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    	goback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(goback);
			finish();
	       return true;
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	}
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * A location is sent only when LocationSample reports that it can provide one. Otherwise
	 * nothing is sent, and the AR-camera handler reads Iswithinrange as it already stood.
	 */
	public void getpointloc2 ()
	{
		LocationSample gpsar2 = new LocationSample(this);
		if(gpsar2.canGetLocation()){

			double lat= gpsar2.getLatitude();
			double longi= gpsar2.getLongitude();
			sendlatlongrange(lat,longi);
			
}
	}
	 /**
	  * A bare Dialog showing only the string-resource title, which a touch outside can dismiss.
	  */
	 public void showdialog() {

		    
		 	Dialog dialogalert = new Dialog(this);
		    dialogalert.setTitle(R.string.titilepopout);
		    dialogalert.setCanceledOnTouchOutside(true);
		    dialogalert.show();
		}
	
}
