/*
 * Shows the technology list screen. onCreate sets the title and back button, then, if the network
 * check passes, calls loadTECH and reads techexist. When techexist is true, getarrayTECH copies
 * the shared globalvariables.TECHarray objects into the String table getTECHarray, and a ListView
 * created in code and added to the shopslinear layout shows that table through MyCustomAdapter.
 * Tapping a row starts LOADWEBVIEW with that row's URL column, which works because the adapter and
 * the click handler index the same table in the same row order.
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

public class TECHNOLOGY extends DashboardActivity implements AdapterView.OnItemClickListener
	{
	 
			LinearLayout shoplist;
			ImageView imageart;
			ListView shoplistview;
			TextView title;
	        /**
	         * Each row holds four strings: name, description, image and URL, in that column order.
	         * The table stays null unless getarrayTECH runs, which happens only on the techexist
	         * path of onCreate.
	         */
	        String[][] getTECHarray = null;
	 
		    @Override
			public void onCreate(Bundle savedInstanceState) 
		    {
		    	
				super.onCreate(savedInstanceState);
				setContentView(R.layout.happeningdetails);
				ColorDrawable colors = new ColorDrawable(this.getResources().getColor(R.color.grey)); 
				    
				Typeface type = Typeface.createFromAsset(getAssets(),"fonts/TUNGSTEN-SEMIBOLD.TTF"); 
				
				title = (TextView) findViewById(R.id.textViewtitle);
				title.setTypeface(type);
				title.setText("TECHNOLOGY");
				   
				   // permitAll turns off every thread-policy check on this thread, so work done
				   // later in onCreate on the UI thread is not stopped by StrictMode.
				   if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) 
				   {
				      StrictMode.ThreadPolicy policy = new 
				      StrictMode.ThreadPolicy.Builder().permitAll().build();
				      StrictMode.setThreadPolicy(policy);
				   }
				   
					ImageView back = (ImageView) findViewById(R.id.imageViewback);
					back.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View arg0) 
						{
							finish();
						}
					});
				   
				   
				   // With no network, nothing is loaded, no list is added and no message is shown,
				   // so only the title and back button respond.
				   if(isNetworkAvailable() == true)
				   {
					   loadTECH(); //calling function load dataset from array
				   
					   // This flag is read only after loadTECH has run, so the two calls must stay
					   // in this order.
					   if(techexist == true)
					   {
						   getarrayTECH();//retrieves values inside array and puts into a new array to enable us use it in adapter
					   
						   shoplist = (LinearLayout) findViewById(R.id.shopslinear);
						   
						   shoplistview = new ListView(this);
					       shoplistview.setVerticalScrollBarEnabled(false);
					       shoplistview.setDivider(colors);
					       shoplistview.setDividerHeight(5);
					       // The adapter gets the same array that onItemClick indexes, so a list
					       // position is also a row index into getTECHarray.
					       shoplistview.setAdapter(new MyCustomAdapter(this,R.layout.rowlayout2,getTECHarray));
					       shoplist.addView(shoplistview);
					       shoplistview.setOnItemClickListener(this);
						   
					   }
					   else
					   {
					      Toast.makeText(getApplicationContext(), "No TECH items", Toast.LENGTH_LONG).show();
					   } 
				 
		    }
		    
	    }
		
	  @Override
	  public void onItemClick(AdapterView<?> av, View view, int position, long id) 
	  {
		    Intent i = new Intent(getApplicationContext(),LOADWEBVIEW.class);
		    // Column 3 holds the TECH_URL value that getarrayTECH copied for this row.
		    i.putExtra("WEB", getTECHarray[position][3]);
		    i.putExtra("TYPE", "TECHNOLOGY");
		    startActivity(i);
	  }
	  
	  public class MyCustomAdapter extends ArrayAdapter<Object>  
		  {
	    	  String[][] getobj;
	    	  int ctr = 1;
	    	  Context c;
	    	  ImageLoader imageloader2;
			   
			  public MyCustomAdapter(Context context, int textViewResourceId, String[][] objects) 
			  {
			     super(context, textViewResourceId, objects);
			     getobj = objects;
			     c = context;
			     imageloader2 = new ImageLoader(c);
			  }
			  
			  @Override
			  public View getView(int position, View convertView, ViewGroup parent)
			  {
				 View row = convertView;
				 LayoutInflater inflater = getLayoutInflater();
				  
				// A new row is inflated only when there is no recycled view. Every field is set
				// again below, so a reused row never keeps the previous item's text or image.
				if(convertView==null)
				{
				  row = inflater.inflate(R.layout.rowlayout2, parent, false);
				}  
				 
				 // This writes to the activity's imageart field, so after each call it points at
				 // the image view of the row drawn most recently.
				 imageart = (ImageView)row.findViewById(R.id.imageViewtest);
				 TextView name = (TextView)row.findViewById(R.id.label);
				 TextView desc = (TextView)row.findViewById(R.id.textViewdesc);
				 TextView cat = (TextView)row.findViewById(R.id.textViewcategory);
				 
				 name.setText(getobj[position][0]); 
				 desc.setText(getobj[position][1]);
				 imageloader2.DisplayImage(getobj[position][2],imageart);
				 cat.setText("TECHNOLOGY");
				
				return row;
			   }
			}
	  
	  public void getarrayTECH()
	  { 
		  int i=0;
		     // The row count comes from arrayjsonlen9, and TECHarray must hold at least that many
		     // objects. For example, arrayjsonlen9 = 3 gives a 3×4 table filled from TECHarray[0]
		     // to TECHarray[2]. optString returns a default value instead of throwing when a key
		     // is missing.
		     getTECHarray = new String[globalvariables.arrayjsonlen9][4];
			 for(i=0; i<getTECHarray.length;i++)
			 { 
				getTECHarray[i][0] = globalvariables.TECHarray[i].optString("TECH_NAME");
				getTECHarray[i][1] = globalvariables.TECHarray[i].optString("TECH_DESCRIPTION");  
				getTECHarray[i][2] = globalvariables.TECHarray[i].optString("TECH_IMAGE");
				getTECHarray[i][3] = globalvariables.TECHarray[i].optString("TECH_URL");
		}
	  }

}
