/*
 * Shows one catalogue item full screen, chosen from one of three shared JSON arrays by the
 * "Activity" and "Position" intent extras, with its name, description, price, a thumbnail gallery
 * and a preorder button. onCreate wires the share button through sharefb, which posts to Facebook
 * and forwards stored profile fields with sendfbdetails. The preorder button opens login, which
 * checks credentials with loginmember, registers the item via sendmemberproduct and opens
 * LOADWEBVIEWPREORDER. Profile fields live in eight preference files held in static fields so the
 * static onreceivedinfofromfb callback can write them; onCreate must run before that callback or a
 * share click.
 */
package com.aldanex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.socialsharing.common.AuthListener;
import com.nostra13.socialsharing.facebook.FacebookFacade;
import com.nostra13.socialsharing.facebook.extpack.com.facebook.android.Facebook;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@SuppressLint("NewApi")
@TargetApi(android.os.Build.VERSION_CODES.GINGERBREAD)
public class FULLSCREEN extends DashboardActivity implements View.OnClickListener{
	
	ImageView fullscreen, share;
	ImageLoader imageloader;
	TextView itemname, itemdesc, itemprice, TOPtext, itemcode;
	Button preorder;
	AlertDialog.Builder dialog;
	EditText uname, pword;
	
	/**
	 * Fields of the item being shown, filled once in onCreate from the chosen array; the share and
	 * preorder listeners read them later.
	 */
	String getfullimageurl, getItemname, getItemdesc, getpreorder, getshop, getItemprice, getitemcode, getfblink;
	String[] thumbs;
	int position;
	String act;
	
	/**
	 * Last values typed in the login dialog, overwritten on each sign-in press.
	 */
	String username="", password="";
	
	Dialog dialogalert;
		
	@SuppressLint("NewApi")
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullimage);
		
		// Permitting all thread operations lets getBitmapFromURL below open a connection on the
		// main thread without StrictMode rejecting it.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
        	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        	StrictMode.setThreadPolicy(policy); 
       }
		
		// One preference file per profile field; the keys used with them are the ones written in
		// onreceivedinfofromfb and read back in sharefb.
		settings1=getSharedPreferences("fbname", MODE_PRIVATE);
        settings2=getSharedPreferences("userlink", MODE_PRIVATE); 
        settings3=getSharedPreferences("fbloc", MODE_PRIVATE);
        settings4=getSharedPreferences("mygender", MODE_PRIVATE); 
        settings5=getSharedPreferences("fbwork", MODE_PRIVATE);
        settings6=getSharedPreferences("fbedu", MODE_PRIVATE); 
        settings7=getSharedPreferences("fbemail", MODE_PRIVATE);
        settings8=getSharedPreferences("fbbday", MODE_PRIVATE); 
        
		Typeface type = Typeface.createFromAsset(getAssets(), "fonts/TUNGSTEN-SEMIBOLD.TTF");
		
		TOPtext=(TextView) findViewById(R.id.textViewtop);
		TOPtext.setTypeface(type);
		
		Intent getintent= getIntent();
		// Callers must pass both extras: act is compared without a null check, and the default
		// position -1 is not a valid array index.
		position=getintent.getIntExtra("Position", -1);
		act=getintent.getStringExtra("Activity");
		
		dialog=new AlertDialog.Builder(this);
		
		dialogalert=new Dialog(this);
		
		facebook=new FacebookFacade(this, "YOUR_FACEBOOK_APP_ID");
		facebook2=new Facebook("YOUR_FACEBOOK_APP_ID");
		
		actionsMap = new HashMap<String,String>();
		actionsMap.put("visit site", "https://play.google.com/store/apps/details?id=com.aldanex");
		
		fb=new Facebook("YOUR_FACEBOOK_APP_ID");
		
		share=(ImageView) findViewById(R.id.imageViewshare);
		
		ImageView back=(ImageView) findViewById(R.id.imageViewback);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FULLSCREEN.this.finish();
			}
		});
		
		if(isNetworkAvailable()){
			
				// Case-insensitive choice of source: "hotitem" and "newarrival" pick their own
				// arrays with their own key names, and any other value falls back to ABSarray.
				if(act.equalsIgnoreCase("hotitem")){
					getfullimageurl=globalvariables.hotitemarray[position].optString("Hot_image");
					getItemname=globalvariables.hotitemarray[position].optString("Hot_name");
					getItemdesc=globalvariables.hotitemarray[position].optString("Hot_Description");
					getItemprice=globalvariables.hotitemarray[position].optString("Hot_price");
					getpreorder=globalvariables.hotitemarray[position].optString("PREORDER");
					getitemcode=globalvariables.hotitemarray[position].optString("HOT_CODE");
					getshop=globalvariables.hotitemarray[position].optString("Hot_place");
					getfblink=globalvariables.hotitemarray[position].optString("FB_LINK");
					
					TOPtext.setText("HOT ITEM");
					
					// Called inside each branch so the share listener captures this item's values
					// and a type label matching the branch.
					sharefb("HOTITEM", getfblink, getItemname, getItemdesc, getfullimageurl, getItemprice);
				}else if(act.equalsIgnoreCase("newarrival")){
					getfullimageurl=globalvariables.newarrivalarray[position].optString("New_image");
					getItemname=globalvariables.newarrivalarray[position].optString("New_name");
					getItemdesc=globalvariables.newarrivalarray[position].optString("New_Description");
					getItemprice=globalvariables.newarrivalarray[position].optString("New_price");
					getpreorder=globalvariables.newarrivalarray[position].optString("PREORDER");
					getitemcode=globalvariables.newarrivalarray[position].optString("NEW_CODE");
					getshop=globalvariables.newarrivalarray[position].optString("New_place");
					getfblink=globalvariables.newarrivalarray[position].optString("FB_LINK");
					
					TOPtext.setText("NEW ARRIVAL");
				
					sharefb("NEW ARRIVAL", getfblink, getItemname, getItemdesc, getfullimageurl, getItemprice);
				}else{
					getfullimageurl=globalvariables.ABSarray[position].optString("ABSOLUTE_IMAGE");
					getItemname=globalvariables.ABSarray[position].optString("ABSOLUTE_NAME");
					getItemdesc=globalvariables.ABSarray[position].optString("ABSOLUTE_DESCRIPTION");
					getItemprice=globalvariables.ABSarray[position].optString("ABSOLUTE_PRICE");
					getpreorder=globalvariables.ABSarray[position].optString("PREORDER");
					getitemcode=globalvariables.ABSarray[position].optString("ABSOLUTE_CODE");
					getshop=globalvariables.ABSarray[position].optString("ABSOLUTE_SHOP");
					getfblink=globalvariables.ABSarray[position].optString("FB_LINK");
					
					TOPtext.setText("ABSOLUTE");
				
					sharefb("ABSOLUTE", getfblink, getItemname, getItemdesc, getfullimageurl, getItemprice);
				}
			
			// The project's ImageLoader serves the thumbnails, while the library's shared instance
			// is used for the main image.
			imageloader=new ImageLoader(this);
			com.nostra13.universalimageloader.core.ImageLoader imageloader2=com.nostra13.universalimageloader.core.ImageLoader.getInstance();			
		
			fullscreen=(ImageView) findViewById(R.id.imageViewfull);
			
			// isthumbsEXIST is read after loadphotothumbs runs for this item code; when it is
			// false the gallery gets no adapter.
			loadphotothumbs(getitemcode);
			if(isthumbsEXIST){				
				thumbs=new String[globalvariables.arrayjsonlen14];
				for(int i=0;i<thumbs.length;i++){
					try {
						// getString throws when IMAGE is missing; the exception is only printed,
						// leaving that slot null.
						thumbs[i]=globalvariables.THUMBSarray[i].getString("IMAGE");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@SuppressWarnings("deprecation")
				Gallery ga=(Gallery) findViewById(R.id.gallerythumbs);
				ga.setAdapter(new ImageAdapter(this, thumbs));
				
				ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						
						// Tapping a thumbnail swaps the main image for that thumbnail's URL; this
						// position is the gallery index, not the activity field.
						imageloader.DisplayImage(thumbs[position], fullscreen);
					}
				});
			}
			
			itemname=(TextView) findViewById(R.id.textViewname);
			itemdesc=(TextView) findViewById(R.id.textViewdesc);
			itemprice=(TextView) findViewById(R.id.textViewprice);
			
			preorder=(Button) findViewById(R.id.buttonpreorder);
			
			Display display=getWindowManager().getDefaultDisplay();
			@SuppressWarnings("deprecation")
			int screenwidth=display.getWidth();
			@SuppressWarnings("deprecation")
			int screenheight=display.getHeight();
			
			// Downloads the full image once just to learn its size, so the view height can be set
			// before the main image is drawn.
			Bitmap loadedImage = getBitmapFromURL(getfullimageurl);
			
			if(loadedImage!=null){
				//here we calculate new height ratio because we don't want to loose ratio
				int newheightratio=(screenwidth*loadedImage.getHeight())/loadedImage.getWidth();
			    fullscreen.getLayoutParams().height=newheightratio;
			}
			
			imageloader2.displayImage(getfullimageurl, fullscreen);
			
			itemname.setText(getItemname);
			itemdesc.setText(getItemdesc);
			itemprice.setText(getItemprice+" BAHT");
			
			
			// The button is made visible and wired only when PREORDER is "1"; otherwise it keeps
			// its layout visibility.
			if(getpreorder.equalsIgnoreCase("1")){
				preorder.setVisibility(View.VISIBLE);
				
				preorder.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(isNetworkAvailable()){
							
							// Both branches open the same dialog; the LoggedIn flag only decides
							// whether the saved username and password prefill it.
							boolean hasLoggedIn=getSharedPreferences("MEMBER", MODE_PRIVATE).getBoolean("LoggedIn", false);
							
							SharedPreferences settings1=getSharedPreferences("MyPFileUNAME", MODE_PRIVATE);
							SharedPreferences settings2=getSharedPreferences("MyPFilePWORD", MODE_PRIVATE);
							
							if(hasLoggedIn){
							
								String uname=settings1.getString("getuname", "");
								String pword=settings2.getString("getpword", "");
								
								login(uname, pword);
							}else{
								login("","");
							}
						}						
					}
				});				
			}
		}		
	}
	
 	/**
 	 * Opens a connection and decodes the stream into a Bitmap; returns null when an IOException
 	 * occurs or when BitmapFactory cannot decode the data. It blocks the calling thread for the
 	 * whole download.
 	 */
 	public static Bitmap getBitmapFromURL(String src) {
		Bitmap bitmap = null;
		try{
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
	        
	    }catch (IOException e){
	    	e.printStackTrace();
	    }
	    return bitmap;
	}
	
	/**
	 * Inflates a fresh login view on each call and rebinds uname and pword to it, then shows it
	 * through the activity's single AlertDialog.Builder.
	 */
	public void login(String unamehint, String pwhint){
		
		View myview=getLayoutInflater().inflate(R.layout.loginlayout, null);
		
		uname=(EditText) myview.findViewById(R.id.txt_username);
		pword=(EditText) myview.findViewById(R.id.txt_password);
		
		TextView forgotpw=(TextView) myview.findViewById(R.id.textViewforgotpw);
		forgotpw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent pw=new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/forgot_password.php"));
				startActivity(pw);
			}
		});
		
		uname.setText(unamehint);
		pword.setText(pwhint);
		
		Button signin=(Button) myview.findViewById(R.id.btn_signin);
		signin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				username=uname.getText().toString();
				password=pword.getText().toString();
				
				// Username is checked before password, so with both empty only the username alert
				// shows and focus goes to that field.
				if(username.equalsIgnoreCase("")){
					dialogalert.setTitle(R.string.emptyuname);
					dialogalert.setCanceledOnTouchOutside(true);
					dialogalert.show();
					uname.requestFocus();
				}else if(password.equalsIgnoreCase("")){
					dialogalert.setTitle(R.string.emptypw);
					dialogalert.setCanceledOnTouchOutside(true);
					dialogalert.show();
					pword.requestFocus();
				}else{					
					loginmember(username, password);
					// isalreadyloggedin is read right after loginmember, so the check reflects
					// this attempt.
					if(isalreadyloggedin){
						
						String memberid = "";
						
						try {
							// The member id comes from the code field of jsonObjcode; if it is
							// missing the id stays empty and is still sent.
							memberid=jsonObjcode.getString("code");
						} catch (JSONException e1) {
								e1.printStackTrace();
						}
						sendmemberproduct(memberid, getitemcode);
						
						// The preorder page gets urlprod as read after sendmemberproduct, plus act
						// and position so it can refer back to this item.
						Intent cart=new Intent(getApplicationContext(), LOADWEBVIEWPREORDER.class);
						cart.putExtra("URL", urlprod);
						cart.putExtra("ACT", act);
						cart.putExtra("Position", position);
						startActivity(cart);
					}else{
						Toast.makeText(FULLSCREEN.this.getApplicationContext(), "LOGIN FAILED", Toast.LENGTH_LONG).show();
					}
				}
			}
		});	
		
		dialog.setView(myview);
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Dispatches on the clicked view's id to open a social page or the signup page in a browser;
	 * other ids do nothing.
	 */
	public void onClickicon(View v){
		
		switch(v.getId()){
		case R.id.imageButtontwitter:
			Intent twit=new Intent(Intent.ACTION_VIEW,Uri.parse("http://ja.twitter.com/exampleshop/status/000000000000000000"));
			startActivity(twit);
			break;
		case R.id.imageButtonfacebook:
			Intent fb=new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.facebook.com/pages/ExampleShop/000000000000000?ref=hl"));
			startActivity(fb);
			break;
		case R.id.btn_join:
			Intent join=new Intent(Intent.ACTION_VIEW,Uri.parse("http://shop.example/signup.php"));
			startActivity(join);
			break;
		}		
	}
	
	/**
	 * Binds the share button to post this item; the arguments are captured once, when onCreate
	 * calls it.
	 */
	private void sharefb(final String type, final String link ,final String linkName, final String linkDescription, final String pictureUrl, final String caption){
		
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						
				// Set before publishing so the static onreceivedinfofromfb callback can send
				// details for this item name.
				getstaticitemname=getItemname;
				
				activityclicked="fullscreen";
				
				// When already authorized, posts with the price prefixed by "THB" and at once
				// sends the profile fields saved by an earlier callback; otherwise authorizes
				// first and posts from onAuthSucceed without sending details here.
				if(facebook.isAuthorized()){
										
					facebook.publishMessage(type, link, linkName, linkDescription, pictureUrl, "THB"+caption);
					Toast.makeText(FULLSCREEN.this.getApplicationContext(), "Successfully Shared", Toast.LENGTH_SHORT).show();
					
					String fbnme=settings1.getString("getfbname", "");
					String lnk=settings2.getString("getlink", "");
					String loc=settings3.getString("getfbloc", "");
					String gndr=settings4.getString("fbgender", "");
					String wrk=settings5.getString("fbwork", "");
					String ed=settings6.getString("fbedu", "");
					String email=settings7.getString("fbemail", "");
					String bday=settings8.getString("fbbday", "");
					
					sendfbdetails(fbnme, lnk, loc, gndr, wrk, ed, email, bday, getstaticitemname);						
					}else{						
					facebook.authorize(new AuthListener() {
						@Override
						public void onAuthSucceed() {
							facebook.publishMessage(type, link, linkName, linkDescription, pictureUrl, "THB"+caption);
							Toast.makeText(FULLSCREEN.this.getApplicationContext(), "Successfully Shared", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onAuthFail(String error) {
							Toast.makeText(FULLSCREEN.this.getApplicationContext(), "post failed", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});		
		
	}
	
		
	/**
	 * Supplies gallery thumbnails from the URL array; each getView call builds a new 100×100
	 * center-cropped ImageView instead of reusing convertView.
	 */
	public class ImageAdapter extends BaseAdapter{
		private Context mContext;
		public ImageLoader imageLoader;
		 
        String[] getarrthumb;
        
        public ImageAdapter(Context context, String[] thumb) {
            mContext = context;
            
            // Reads the gallery item background attribute into mGalleryItemBackground and recycles
            // the TypedArray after use.
            TypedArray attr = obtainStyledAttributes(R.styleable.Gallery1);
            mGalleryItemBackground = attr.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
            attr.recycle();
            
            imageLoader=new ImageLoader(mContext);
            
            getarrthumb=thumb;
        }
 
		@Override
		public int getCount() {
			return getarrthumb.length;
		}

		@Override
		public Object getItem(int position) {
			// The item and its id are both just the position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(mContext);
		   
		    imageView.setLayoutParams(new Gallery.LayoutParams(100, 100));
		    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		    imageView.setBackgroundResource(R.drawable.gallerybackground);
		    
		    imageLoader.DisplayImage(getarrthumb[position], imageView);
		    		   
		    return imageView;
		}
		
		int mGalleryItemBackground;
	}
	
	
	/**
	 * Only logs work and education; nothing is stored.
	 */
	public static void onreceivedinfofromfb(String work, String edu){
		Log.d("<<", "\nwork:"+work+"\neducation:"+edu);
	}
	/**
	 * Forwards the profile fields with the item name last set by a share click, then saves each
	 * field in its own preference file under the key sharefb reads back. Needs settings1 to
	 * settings8 assigned by onCreate first.
	 */
	public static void onreceivedinfofromfb(String fbname, String link, String loc, String gender, String work, String edu, String email, String bday){
		
		Log.d("<<", "name"+getfbname+"\nlink:"+getlink+"\nloc:"+getfbloc+"\ngender:"+getfbgender+"\nwork:"+work+"\neducation:"+edu+"\nemail:"+email+"\nbday:"+bday);
		 
		sendfbdetails(fbname, link, loc, gender, work, edu, email, bday, getstaticitemname);
		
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
		
		// commit writes each file synchronously, one after another.
		editor1.commit();
		editor2.commit();
		editor3.commit();
		editor4.commit();
		editor5.commit();
		editor6.commit();
		editor7.commit();
		editor8.commit();
	}
	
	private Map<String,String> actionsMap;
	private FacebookFacade facebook;
	Facebook fb;
	static Facebook facebook2;
	
	/**
	 * Static so the static callback above can reach them; they hold whatever the last onCreate
	 * assigned.
	 */
	static SharedPreferences settings1, settings2, settings3, settings4, settings5, settings6, settings7, settings8;
	/**
	 * Item name of the most recent share click, shared with the static callback.
	 */
	static String getstaticitemname;
}
