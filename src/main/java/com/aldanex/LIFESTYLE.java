/*
 * Lists lifestyle entries and opens the tapped entry's link in LOADWEBVIEW. When
 * isNetworkAvailable is true, onCreate calls loadLIFESTYLE on the main thread. If lifestyleexist
 * is then set, it copies LIFESTYLEarray into getLIFESTYLEarray and builds a ListView around
 * MyCustomAdapter. onItemClick reads the same array by position, so the list and its clicks share
 * one row order. Without network, neither a list nor a message appears.
 */
package com.aldanex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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

public class LIFESTYLE extends DashboardActivity implements AdapterView.OnItemClickListener{
	LinearLayout shoplist;
	ImageView imageart;
	ListView shoplistview;
	TextView title;
	  
	 /**
	  * Null until getarraylifestyle runs. The click listener is attached only after the array is
	  * filled, so onItemClick never sees null.
	  */
	 String[][] getLIFESTYLEarray=null;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        
		    super.onCreate(savedInstanceState);
            setContentView(R.layout.happeningdetails);
            
            // Used as the grey divider between rows, five pixels tall.
            ColorDrawable colors=new ColorDrawable(getResources().getColor(R.color.grey));
            Typeface type = Typeface.createFromAsset(getAssets(),"fonts/TUNGSTEN-SEMIBOLD.TTF"); 
            title=(TextView)findViewById(R.id.textViewtitle);
            title.setTypeface(type);
    		title.setText("LIFESTYLE");
    		
    		// StrictMode is relaxed before loadLIFESTYLE, which runs on the main thread. Without
    		// it, newer SDKs would block the network call.
    		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
    			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    			StrictMode.setThreadPolicy(policy);
    			}
										
				 ImageView back=(ImageView)findViewById(R.id.imageViewback);
			     back.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});

				   if(isNetworkAvailable()){
				   loadLIFESTYLE();
				     if(lifestyleexist){
				    	 getarraylifestyle();
				    	
						shoplist=(LinearLayout)findViewById(R.id.shopslinear);
										
						// The list is created in code and added to shopslinear, so it exists only
						// when items were found.
						shoplistview = new ListView (this);
						shoplistview.setVerticalScrollBarEnabled(false);
						shoplistview.setDivider(colors);
						shoplistview.setDividerHeight(5);
						shoplistview.setAdapter(new MyCustomAdapter(this, R.layout.rowlayout2,getLIFESTYLEarray));
						shoplist.addView(shoplistview);
						shoplistview.setOnItemClickListener(this);
				     }
			     else{
	        	
			    	Toast.makeText(getApplicationContext(), "No Lifestyle items",Toast.LENGTH_LONG).show();
	        
        			}
                }
    }
	
	public void getarraylifestyle(){
		 // The row count comes from globalvariables.arrayjsonlen7. Columns are name, description,
		 // image URL and link URL. A missing key leaves that field empty.
		 getLIFESTYLEarray=new String[globalvariables.arrayjsonlen7][4];
		  for(int ctr=0;ctr<getLIFESTYLEarray.length;ctr++)
			{
				getLIFESTYLEarray[ctr][0]=LIFESTYLEarray[ctr].optString("LIFESTYLE_NAME");
				getLIFESTYLEarray[ctr][1]=LIFESTYLEarray[ctr].optString("LIFESTYLE_DESCRIPTION");
				getLIFESTYLEarray[ctr][2]=LIFESTYLEarray[ctr].optString("LIFESTYLE_IMAGE");
				getLIFESTYLEarray[ctr][3]=LIFESTYLEarray[ctr].optString("LIFESTYLE_URL");

			}
		  }
	
	/**
	 * Rows come from the String[][] passed to ArrayAdapter as its object array, so the row count
	 * equals the number of entries. Columns 0 to 2 feed the name, description and image; the
	 * category label is fixed.
	 */
	public class MyCustomAdapter extends ArrayAdapter<Object> {
    int ctr=1;
   ImageLoader imageloader2;

    String[][] getobj;
    Context c;

    public MyCustomAdapter(Context context, int textViewResourceId,String[][] objects)
    { 
    	super(context, textViewResourceId, objects);
    	
    	getobj=objects;
    	c=context;
        imageloader2=new ImageLoader(c);
    }


    public View getView(int position, View convertView, ViewGroup parent)
    {
              
        View row = convertView;
        LayoutInflater inflater=getLayoutInflater();
         
         // A recycled row is only re-bound; a new row is inflated only when none is given.
         if(row==null)
         {
          
           row=inflater.inflate(R.layout.rowlayout2, parent,false);
           
          }
				           
           imageart=(ImageView)row.findViewById(R.id.imageViewtest);
           
           TextView name=(TextView)row.findViewById(R.id.label);
           
           TextView desc=(TextView)row.findViewById(R.id.textViewdesc);
          
           TextView cat=(TextView)row.findViewById(R.id.textViewcategory);
                     
           name.setText(getobj[position][0]);
           
           desc.setText(getobj[position][1]);
          
           // Column 2 holds the image URL. Column 3, the link, is used only on click.
           imageloader2.DisplayImage(getobj[position][2],imageart);
           
           cat.setText("LIFESTYLE");
                           
        return row;
    }
}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent web = new Intent(getApplicationContext(),LOADWEBVIEW.class);
		// The link goes under "WEB" and the title under "TYPE", the two extras LOADWEBVIEW reads.
		web.putExtra("WEB", getLIFESTYLEarray[position][3]);
		web.putExtra("TYPE", "LIFESTYLE");
		startActivity(web);
	}
	
}
