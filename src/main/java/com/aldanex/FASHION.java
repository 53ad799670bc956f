/*
 * Shows a list of fashion entries under the title "FASHION" and opens the tapped entry's link in
 * LOADWEBVIEW. When the network is available, onCreate runs loadFASHION and, if fashionexist is
 * set, fills getFASHIONarray via getarrayFASHION and attaches a ListView backed by
 * MyCustomAdapter. Clicks index that same array by row, so it must be filled before the list is
 * shown.
 */
package com.aldanex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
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

import java.lang.reflect.Array;

public class FASHION extends DashboardActivity implements AdapterView.OnItemClickListener{
	
	LinearLayout shoplist;
	ListView shoplistview;
	TextView title;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.happeningdetails);
		
		ColorDrawable colors=new ColorDrawable(getResources().getColor(R.color.grey));
		Typeface type = Typeface.createFromAsset(getAssets(), "fonts/TUNGSTEN-SEMIBOLD.TTF");
		
		title=(TextView) findViewById(R.id.textViewtitle);
		title.setTypeface(type);
		title.setText("FASHION");
        
        // Above Gingerbread, installs a thread policy that permits everything, so network work on
        // the main thread is not rejected by StrictMode.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
         	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
         	StrictMode.setThreadPolicy(policy); 
        }
		
		ImageView back=(ImageView) findViewById(R.id.imageViewback);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FASHION.this.finish();
			}
		});
		
		if(isNetworkAvailable()){
			
			loadFASHION();
			// fashionexist is read right after loadFASHION, so the load must come first; when it
			// is false only a toast shows and no list is added.
			if(fashionexist){
				getarrayFASHION();
				
				shoplist=(LinearLayout) findViewById(R.id.shopslinear);
				shoplistview=new ListView(this);
				
				shoplistview.setVerticalScrollBarEnabled(false);
				shoplistview.setDivider(colors);
				shoplistview.setDividerHeight(5);
				
				// Each String[] row becomes one adapter item, so the list has one row per array
				// row.
				shoplistview.setAdapter(new MyCustomAdapter(this, R.layout.rowlayout2, getFASHIONarray));
				shoplist.addView(shoplistview);
				
				shoplistview.setOnItemClickListener(this);
				
			}else{
				Toast.makeText(FASHION.this.getApplicationContext(), "No FASHION items", Toast.LENGTH_LONG).show();
			}				
		}
	}
	
	String[][] getFASHIONarray=null;
	
	ImageView imageart;
	@Override
	public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
		Intent web=new Intent(getApplicationContext(), LOADWEBVIEW.class);
		// Column 3 holds FASHION_URL; pos matches the array row because the adapter walks the same
		// array in order.
		web.putExtra("WEB", getFASHIONarray[pos][3]); 
		web.putExtra("TYPE", "FASHION");
		startActivity(web);
	}
	
	public void getarrayFASHION(){
		
		
		// Builds an arrayjsonlen8 × 4 array; a count of 3 gives three rows of name, description,
		// image and URL. FASHIONarray must hold at least that many entries.
		int[] dimensions={globalvariables.arrayjsonlen8,4};
		getFASHIONarray=(String[][]) Array.newInstance(String.class, dimensions);
		
		for(int ctr=0;ctr<getFASHIONarray.length;ctr++){
			// optString yields an empty string for a missing key, so absent fields show as blank
			// text.
			getFASHIONarray[ctr][0]=FASHIONarray[ctr].optString("FASHION_NAME");
			getFASHIONarray[ctr][1]=FASHIONarray[ctr].optString("FASHION_DESCRIPTION");
			getFASHIONarray[ctr][2]=FASHIONarray[ctr].optString("FASHION_IMAGE");
			getFASHIONarray[ctr][3]=FASHIONarray[ctr].optString("FASHION_URL");
		}
	}
	
	
	public class MyCustomAdapter extends ArrayAdapter<Object>{
		
		String[][] getobj;
		int ctr=1;
		Context c;
		
		ImageLoader imageloader2;
		
		public MyCustomAdapter(Context context, int textViewResourceId, String[][] objects) {
			super(context, textViewResourceId, objects);
			getobj=objects;
			c=context;
			imageloader2=new ImageLoader(c);
		}		
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View row=convertView;
			
			LayoutInflater inflater=getLayoutInflater();
			
			// Reuses a recycled row when the list supplies one and inflates rowlayout2 only
			// otherwise.
			if(row==null){
				row=inflater.inflate(R.layout.rowlayout2, parent, false);
			}
			
				// Stores the view in the activity field imageart, so it always refers to the most
				// recently bound row.
				imageart=(ImageView) row.findViewById(R.id.imageViewtest);
						
				TextView name=(TextView) row.findViewById(R.id.label);
				TextView desc=(TextView) row.findViewById(R.id.textViewdesc);
				TextView cat=(TextView) row.findViewById(R.id.textViewcategory);
				
				name.setText(getobj[position][0]);
				desc.setText(getobj[position][1]);
				
				/* It will download image from web url*/
				imageloader2.DisplayImage(getobj[position][2], imageart);
				
				cat.setText("FASHION");
				
						
			return row;
		}	
	}
}
