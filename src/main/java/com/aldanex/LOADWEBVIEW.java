/*
 * Shows the page whose URL arrives in the "WEB" extra, under a title taken from the "TYPE" extra.
 */
package com.aldanex;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class LOADWEBVIEW extends DashboardActivity {
	String geturl,gettype;
	WebView webview;
	TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.happeningwebview);
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/TUNGSTEN-SEMIBOLD.TTF"); 
		Intent getintent=getIntent();
		geturl=getintent.getStringExtra("WEB");
		gettype=getintent.getStringExtra("TYPE");
		 webview = (WebView)findViewById(R.id.webView1);

    	       // With a WebViewClient set, links open inside this WebView instead of being handed
    	       // to a browser app.
    	       webview.setWebViewClient(new WebViewClient());
    	    	WebSettings webSettings = webview.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setBuiltInZoomControls(true);
				// Overview mode with a wide viewport zooms a wide page out so that it fits the
				// screen width when it loads.
				webview.getSettings().setLoadWithOverviewMode(true);
				webview.getSettings().setUseWideViewPort(true);
				webview.loadUrl(geturl);
				webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		

       title=(TextView)findViewById(R.id.textViewtitle);
		title.setTypeface(type);
		title.setText(gettype);
	}
	
}
