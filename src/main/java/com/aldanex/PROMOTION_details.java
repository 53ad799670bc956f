/*
 * Shows one promotion passed in through intent extras and lets the user share it on Facebook.
 * onCreate reads the extras and fetches the full image once to size the image view, then displays
 * it through ImageLoaderfull. It also opens eight preference files that hold the user's Facebook
 * profile. The share button publishes at once when already authorized and then passes the stored
 * profile and item name to sendfbdetails; otherwise it authorizes first. The static
 * onreceivedinfofromfb depends on static fields set by onCreate and by the share click, so it can
 * only run after this activity has been created.
 */
package com.aldanex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.socialsharing.common.AuthListener;
import com.nostra13.socialsharing.facebook.FacebookFacade;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PROMOTION_details extends DashboardActivity {

	
	String promoname,getpromoimg,promodetail,getpromocode,getpromothumbnail,gettime,getplace,getfblink;
	ImageView imagebig =null;
	ImageView share;
	
	private FacebookFacade facebook;
	/**
	 * Static so that the static onreceivedinfofromfb can reach them. Each file holds a single
	 * profile value under the key the share handler reads back.
	 */
	static SharedPreferences settings1,settings2,settings3,settings4,settings5,settings6,settings7,settings8;
	/**
	 * Name of the promotion shared last, kept for the static callback, which has no instance.
	 */
	static String getstaticitemname;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.promotiondetails);
			new ImageLoader(this);
			ImageLoaderfull imageLoaderfull =new ImageLoaderfull(this);

			facebook=new FacebookFacade(this, "YOUR_FACEBOOK_APP_ID");
			
			TextView txtviewpromoname = (TextView)findViewById(R.id.promoname);
			TextView txtviewpromodetails = (TextView)findViewById(R.id.textpromodetails);
			
			imagebig=(ImageView)findViewById(R.id.imageViewpromoimgbig);
			share=(ImageView)findViewById(R.id.imageViewshare);
			
			ImageView back = (ImageView)findViewById(R.id.imageViewback);
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// These extras are the ones put by PROMOTION.onItemClick; any missing extra comes back
			// null.
			Intent i = getIntent();
			promodetail = i.getStringExtra("promodetail");
			promoname = i.getStringExtra("promoname");
			getpromocode = i.getStringExtra("promocode");
			getpromoimg = i.getStringExtra("promoimage");
			getpromothumbnail=i.getStringExtra("promothumbnail");
			gettime=i.getStringExtra("promotime");
			getplace=i.getStringExtra("promoplace");
			getfblink=i.getStringExtra("fblink");
			
			txtviewpromoname.setText(promoname);
			txtviewpromodetails.setText(promodetail);
			
			Display display = getWindowManager().getDefaultDisplay(); 
		    int width = display.getWidth();  
		    int height = display.getHeight(); 
		    		   
		    // Fetched synchronously on the calling thread only to read its size; the image that is
		    // shown comes from imageLoaderfull below.
		    Bitmap loadedImage =getBitmapFromURL(getpromoimg);
		
		    // scale the image view height to the screen width, keeping the image's aspect ratio
		    if (loadedImage != null) {
		    ViewGroup.LayoutParams params = imagebig.getLayoutParams();
		    // Example: a 720-pixel-wide screen and a 600x400 image give 720*400/600 = 480. Integer
		    // division truncates the result.
		    params.height=width*loadedImage.getHeight()/loadedImage.getWidth();
		    }
			
		    imageLoaderfull.DisplayImage(getpromoimg, imagebig);
			
			Typeface type = Typeface.createFromAsset(getAssets(),"fonts/TUNGSTEN-SEMIBOLD.TTF");
			TextView TOPtext = (TextView)findViewById(R.id.textViewtop);
			TOPtext.setTypeface(type);
			
			
			// Each profile value lives in its own private preferences file under one key.
			settings1 = getSharedPreferences("fbname", MODE_PRIVATE);
			settings2 = getSharedPreferences("userlink", MODE_PRIVATE);
			settings3 = getSharedPreferences("fbloc", MODE_PRIVATE);
			settings4 = getSharedPreferences("mygender", MODE_PRIVATE);
			settings5 = getSharedPreferences("fbwork", MODE_PRIVATE);
			settings6 = getSharedPreferences("fbedu", MODE_PRIVATE);
			settings7 = getSharedPreferences("fbemail", MODE_PRIVATE);
			settings8 = getSharedPreferences("fbbday", MODE_PRIVATE);
			

			share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Stored statically before sharing so that onreceivedinfofromfb can attach the
					// same item name.
					getstaticitemname = promoname;
					activityclicked="promotion";
					
					if(facebook.isAuthorized()){
						facebook.publishMessage("Promotion", getfblink, promoname, promodetail, getpromothumbnail,getplace);
						Toast.makeText(getApplicationContext(), "Successfully Shared",Toast.LENGTH_SHORT).show();
						// Values that were never stored read as empty strings, for example before
						// onreceivedinfofromfb has saved a profile.
						String fbnme = settings1.getString("getfbname","");
						String lnk = settings2.getString("getlink","");
						String loc = settings3.getString("getfbloc","");
						String gndr = settings4.getString("fbgender","");
						String wrk = settings5.getString("fbwork","");
						String ed = settings6.getString("fbedu","");
						String email = settings7.getString("fbemail","");
						String bday = settings8.getString("fbbday","");
						
						sendfbdetails(fbnme,lnk,loc,gndr,wrk,ed,email,bday,getstaticitemname);
					}
					else{
						// After a successful authorization the post is published, but no profile
						// is sent from this path.
						facebook.authorize(new AuthListener() {
							
							@Override
							public void onAuthSucceed() {
								facebook.publishMessage("Promotion", getfblink, promoname, promodetail, getpromothumbnail,getplace);
								Toast.makeText(getApplicationContext(), "Successfully Shared",Toast.LENGTH_SHORT).show();
								
							}

							@Override
							public void onAuthFail(String error) {
								
								Toast.makeText(getApplicationContext(), "post failed",Toast.LENGTH_SHORT).show();	
							}
						});
					}
					
				}
			});
		}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Resource id 0 removes the image view's drawable while the screen is hidden; onRestart
		// shows the image again.
		imagebig.setImageResource(0);
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		imagebig.setImageResource(0);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Looks the view up again so imagebig points at the view in the current layout.
		imagebig =(ImageView)findViewById(R.id.imageViewpromoimgbig);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// The image cleared in onStop is shown again.
		new ImageLoaderfull(this).DisplayImage(getpromoimg, imagebig);
	}

	/**
	 * Must run only after onCreate has set the static preference fields, or the edit calls fail on
	 * null. It sends the profile first, then saves each value to its own file under the key the
	 * share click reads back. Each commit writes synchronously, one file after another.
	 */
	public static void onreceivedinfofromfb(String fbname,String link,String loc,String gender,String work,String edu,String email,String bday){
			
			Log.d("<<promodetails<<", "name"+getfbname+"\nlink:"+getlink+"\nloc:"+getfbloc+"\ngender:"+getfbgender+"\nwork:"+work+"\neducation:"+edu+"\nemail:"+email+"\nbday:"+bday);
			sendfbdetails(fbname,link,loc,gender,work,edu,email,bday,getstaticitemname);
			
			SharedPreferences.Editor editor1 = settings1.edit();
			SharedPreferences.Editor editor2 = settings2.edit();
			SharedPreferences.Editor editor3 = settings3.edit();
			SharedPreferences.Editor editor4 = settings4.edit();
			SharedPreferences.Editor editor5 = settings5.edit();
			SharedPreferences.Editor editor6 = settings6.edit();
			SharedPreferences.Editor editor7 = settings7.edit();
			SharedPreferences.Editor editor8 = settings8.edit();
			
			editor1.putString("getfbname", fbname);
			editor2.putString("getlink", link);
			editor3.putString("getfbloc", loc);
			editor4.putString("fbgender", gender);
			editor5.putString("fbwork", work);
			editor6.putString("fbedu", edu);
			editor7.putString("fbemail", email);
			editor8.putString("fbbday", bday);
			
			editor1.commit();
			editor2.commit();
			editor3.commit();
			editor4.commit();
			editor5.commit();
			editor6.commit();
			editor7.commit();
			editor8.commit();
			
}


	  /**
	   * Returns null on any IOException. It also returns null when the stream can't be decoded as
	   * an image, because decodeStream gives null then. The connection is opened and read on
	   * whatever thread calls this.
	   */
	  public static Bitmap getBitmapFromURL(String src) {
		    Bitmap bitmap=null;
		    try {
		        URL url = new URL(src);
		        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		        connection.setDoInput(true);
		        connection.connect();
		        InputStream input = connection.getInputStream();
		        bitmap = BitmapFactory.decodeStream(input);
		        input.close();
		        connection.disconnect();
		        return bitmap;
		    } catch (IOException e) {
		        e.printStackTrace();
		        return null;
		    }
		}
}
