/*
 * Shows the page from the "URL" extra under a fixed title. Its back icon starts FULLSCREEN with
 * the "Position" and "ACT" values it was given, under the keys HOTITEM uses when it starts
 * FULLSCREEN.
 */
package com.aldanex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class LOADWEBVIEWPREORDER extends Activity implements View.OnClickListener {
	String geturl,activity;
	WebView webview;
	TextView title;
	ImageView back;
	int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/TUNGSTEN-SEMIBOLD.TTF"); 
		Intent getintent=getIntent();
		geturl=getintent.getStringExtra("URL");
		activity=getintent.getStringExtra("ACT");
		// Position defaults to -1 when the extra is missing and is passed on unchanged.
		position = getintent.getIntExtra("Position", -1);
		
		back=(ImageView)findViewById(R.id.imageViewback);
		 back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each of the three branches sends the same extras to FULLSCREEN. This activity is
				// not finished, so it stays on the back stack under the new one.
				if(activity.equalsIgnoreCase("hotitem")){
					Intent bck=new Intent(getApplicationContext(),FULLSCREEN.class);
					bck.putExtra("Position", position);
					bck.putExtra("Activity", activity);
					startActivity(bck);	}
					else if(activity.equalsIgnoreCase("newarrival")){
						Intent bck=new Intent(getApplicationContext(),FULLSCREEN.class);
						bck.putExtra("Position", position);
						bck.putExtra("Activity", activity);
						startActivity(bck);	}
						
						else{
							Intent bck=new Intent(getApplicationContext(),FULLSCREEN.class);
							bck.putExtra("Position", position);
							bck.putExtra("Activity", activity);
							startActivity(bck);}
				
			}
		});
		 webview = (WebView)findViewById(R.id.webView1);
 	       // Keeps link navigation inside this WebView rather than a browser app.
 	       webview.setWebViewClient(new WebViewClient());
 	    
 	    	WebSettings webSettings = webview.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setBuiltInZoomControls(true);
				webview.getSettings().setLoadWithOverviewMode(true);
				webview.getSettings().setUseWideViewPort(true);
				webview.loadUrl(geturl);
				webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		

        title=(TextView)findViewById(R.id.textViewtitle);
		title.setTypeface(type);
		// The title stays the same whatever ACT holds.
		title.setText("PREORDER CART");
	}

	@Override
	public void onClick(View v) {
		
	}
}
