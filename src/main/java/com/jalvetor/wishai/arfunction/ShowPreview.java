/*
 * Shows a half-size preview decoded from Preview.jpg on external storage, using the targetName,
 * VoucherIndex and day extras from the launching intent. "Get it" saves the preview as a
 * timestamped JPEG. Unless the index is "none", it also sends an encoded GET request in the
 * background, then shows a thank-you dialog. The dialog's OK button and the close button both
 * dismiss it and open ARFunction, while back opens HOME. The bitmap field is shared by the decode,
 * the save handler and onDestroy, which recycles it.
 */
package com.jalvetor.wishai.arfunction;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.jalvetor.wishai.ViewHolder;
import com.aldanex.DashboardActivity;
import com.aldanex.HOME;
import com.aldanex.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ShowPreview extends DashboardActivity {
	/**
	 * Decoded once in onCreate, compressed by the "get it" handler, recycled in onDestroy.
	 */
	private Bitmap bitmap ;
	Dialog dialog;
	ViewHolder holder;
	String getit ;
	String getitValue;
	String target;
	String index;
	String day;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Step", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_1);
		
		getit = "getThisVoucher";
		
		Intent i = getIntent();
		
	
		// The index must be non-null, because the save handler calls equalsIgnoreCase on it.
		target = i.getStringExtra("targetName");
		index = i.getStringExtra("VoucherIndex");
		day = i.getStringExtra("day");
		
		Log.e("TargetName", target);
		Log.e("Index", index);
		Log.e("Day", day);
		holder = new ViewHolder();
		
		BitmapFactory.Options options = newOptions();
		// The bitmap field is still null at this point, so the decode allocates a new bitmap
		// rather than reusing one.
		options.inBitmap = bitmap;
		
		// decodeFile returns null if the file is missing or can't be decoded. The ImageView then
		// shows no image.
		bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/Preview.jpg", options);
		ImageView image = (ImageView)findViewById(R.id.preview_image);
		image.setImageBitmap(bitmap);
		
		
		// The dialog is built once here and reused on each "get it" click.
		dialog = new Dialog(ShowPreview.this);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.thanks_dialog_1);
		

		
		 holder.back_btn = (ImageView)findViewById(R.id.imageViewback);
			holder.back_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent goToPack = new Intent(ShowPreview.this, HOME.class);
					startActivity(goToPack);
					
					finish();
					
				}
			});
			
			holder.getit_btn = (ImageView)findViewById(R.id.getit_btn);
			holder.getit_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The pattern gives names like IMG_yyyyMMdd_HHmmss.jpg, to the second, so two
					// saves in the same second write to the same file. createNewFile leaves an
					// existing file in place and the stream overwrites it.
					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
					String FileName = Environment.getExternalStorageDirectory()+"/"+"IMG_"+timeStamp+".jpg";
					File savedImage = new File(FileName);
					FileOutputStream out = null;
					try {
						savedImage.createNewFile();
						out = new FileOutputStream(savedImage);
						// Compresses the half-size decoded bitmap at quality 80, not the original
						// file.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
						out.flush();
						out.close();
						
					} catch (IOException e) {
						e.printStackTrace();
						// On failure, closes the stream only if it was opened before the error.
						try { if (out != null) out.close(); } catch (IOException e2) { e2.printStackTrace(); }
					}

					
					
					Log.e("Index", index);
					// An index of "none", in any case, skips the request. The dialog is shown
					// either way.
					if(index.equalsIgnoreCase("none")){
						Log.e("GetVoucher", "False");
					}else{
					
						Log.e("GetVoucher", "True");
						
						getitValue = "Seen";
	
					// query values are encoded so they can't alter the request
					new keepVoucherIndex().execute("http://voucher.example/api/voucher/get?name="+Uri.encode(target)+"&day="+Uri.encode(day)+"&index="+Uri.encode(index));
					}
					// The request runs asynchronously, so the dialog appears without waiting for
					// its result or for the save's outcome.
					dialog.show();
					
					
					
				}
			});
			
			// This button belongs to the dialog layout, so it is looked up on the dialog, which
			// needs the dialog's setContentView to have run first.
			holder.thank_ok_btn = (ImageView)dialog.findViewById(R.id.thank_ok_btn);
			holder.thank_ok_btn.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					gotoCamera();
					
				}
			});
			
			// This button is in the activity layout. Dismissing a dialog that isn't showing does
			// nothing, so it works whether or not the dialog is up.
			holder.close_preview_btn = (ImageView)findViewById(R.id.close_dia_btn);
			holder.close_preview_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					gotoCamera();
					
				}
			});
		
	}//on Create
	
	/**
	 * The preview stays shown until the screen goes, so its bitmap is released here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a failed decode, and clearing the field drops the reference.
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}
	
	private BitmapFactory.Options newOptions(){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 halves each dimension; a 1280x960 file decodes to 640x480, a quarter
		// of the pixels.
		options.inSampleSize = 2;
		return options;
	}
	public void gotoCamera(){
		Intent gotoCamera = new Intent(ShowPreview.this, ARFunction.class);
		startActivity(gotoCamera);
		// Finishing removes the preview from the back stack once the camera screen opens.
		finish();
	}

	
	
	
	/**
	 * Runs GET off the main thread with the URL as the first parameter. The response string goes
	 * to onPostExecute, whose body is empty.
	 */
	private class keepVoucherIndex extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
	 
			// params comes from the execute() call: params[0] is the url.
			Log.e("URL", urls[0]);
			return GET(urls[0]);
		}
		@Override
		protected void onPostExecute(String result) {
		
		}
	}
	
	/**
	 * Returns the body joined into one string whatever the HTTP status, "Didn't Work!!!" if there
	 * is no content stream, and an empty string if any exception is thrown.
	 */
	public static String GET(String url){
		InputStream inputStream = null;
		String result = "";
		try {
	 
			// create HttpClient
			HttpClient httpclient = new DefaultHttpClient();
			// make GET request to the given URL
			HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
	 
			// receive response as inputStream
			inputStream = httpResponse.getEntity().getContent();
	 
			Log.e("result", result);
			// convert inputstream to string
			if(inputStream != null)
				result = convertInputStreamToString(inputStream);
			else
				result = "Didn't Work!!!";
	 
		} catch (Exception e) {
			Log.d("InputStream", "" + e.getLocalizedMessage());
		}
	 
		return result;
	}
	private static String convertInputStreamToString(InputStream inputStream) throws IOException {
		// Uses the platform default charset. readLine strips line endings, so a body "a\nb"
		// becomes "ab".
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while((line = bufferedReader.readLine()) != null)
			result += line;
	 
		inputStream.close();
		return result;
	 
	}
	
	public boolean checkConnected(){
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		
		// getActiveNetworkInfo returns null when there is no default network, so this gives true
		// only for an existing, connected network.
		return (activeNetwork != null && activeNetwork.isConnected());	
	}

}
