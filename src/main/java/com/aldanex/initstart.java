/*
 * Shows a loading screen whose background task gathers dataset files and then opens VideoPlayback.
 * With a network, it copies each entry of the inherited datasetsArray into arrdatasets (XML name,
 * DAT name, data code) and passes each file name with its code to the two store helpers. It then
 * lists the ARDATASET/SCAR folder on external storage, recording each .xml or .XML file name in
 * datasetfiles and stringList. The screen closes once onPostExecute has started the next activity.
 */
package com.aldanex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.File;

import org.json.JSONException;

public class initstart extends functions {

	String[][] arrdatasets;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.firstload);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {                               
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		// One task is started per onCreate, so a recreated activity starts another.
		new LoadData().execute(); 
	}
	
	public class LoadData extends AsyncTask<Void, Void, Void> { 
	    
		ProgressDialog progressDialog;
		ProgressBar progressbar;
		
	    @Override
	    protected void onPreExecute() { 
	    } 
	   
	    @Override
	    protected Void doInBackground(Void... params) {
		        
	    	// globalvariables.havenetwork is read right after this call, so the branch below
	    	// follows whatever value this call leaves there.
	    	isNetworkAvailableAR();
	    	
	    	if (globalvariables.havenetwork) {
  				
				// The row count comes from globalvariables.arrayjsonlen21 and row ctr reads
				// datasetsArray[ctr], so datasetsArray must hold at least that many entries;
				// columns are 0 XML file, 1 DAT file, 2 data code.
				arrdatasets = new String[globalvariables.arrayjsonlen21][3];
				
				for (int ctr=0; ctr<arrdatasets.length; ctr++) {
					try {
						arrdatasets[ctr][0] = datasetsArray[ctr].getString("XML_FILE");
						arrdatasets[ctr][1] = datasetsArray[ctr].getString("DAT_FILE");
						arrdatasets[ctr][2] = datasetsArray[ctr].getString("DATA_CODE");

					} catch (JSONException e1) {
						// A missing key leaves that slot and the later slots of the row null, yet
						// both store calls below still run for the row.
						e1.printStackTrace();
					}
					
					storedatasettosdcard(arrdatasets[ctr][0], arrdatasets[ctr][2]);
					storedatasettosdcard2(arrdatasets[ctr][1], arrdatasets[ctr][2]);
								
				}
				
			}	
	    	
	    	
	    	 String dirfolder = File.separator +"ARDATASET"+ File.separator +"SCAR";
	         File videopath = Environment.getExternalStorageDirectory();
	     	 String pathsd = videopath + dirfolder;
	     	
	     	 File folder = new File(pathsd);
	     	 File[] listOfFiles = folder.listFiles();
	     	 // listFiles gives null while the folder does not exist yet (first run, nothing stored).
	     	 if (listOfFiles == null) listOfFiles = new File[0];

	     	 // Sized to every entry in the folder, including directories and non-XML files, whose
	     	 // slots stay null; e.g. a.xml, b.dat, c.XML gives [a.xml, null, c.XML] and appends
	     	 // a.xml and c.XML to stringList.
	     	 datasetfiles = new String[listOfFiles.length];
	     	
	     	 for (int i = 0; i < listOfFiles.length; i++) {
	     		 
	     		 if (listOfFiles[i].isFile()) {
	     			 
	     			 files = listOfFiles[i].getName();
	     			 	
	     			 // Only these two exact suffixes match; a name ending in .Xml is skipped.
	     			 if (files.endsWith(".xml") || files.endsWith(".XML")) {
	     				Log.d("filename", files);
	     					
	     				datasetfiles[i] = files;
	     				
	     				// stringList is appended to here and is not cleared anywhere in this
	     				// method.
	     				stringList.add(files);
	     					
	     			 }
	    				  
	     		 }
	     	}
	     		
	    	 Log.d("sizenew array data:-->", "" + stringList.size());
	     	 
	     	 for (int i = 0; i < stringList.size(); i++) {
	     		 
	     		 Log.d("===", stringList.get(i));
	     	 } 
	      
	        return null;
	    }
	    
	    @Override
	    protected void onPostExecute(Void result) { 
	        super.onPostExecute(result);
        
        	// Runs on the UI thread after doInBackground returns; finish() removes this loading
        	// screen so back does not return to it.
        	Intent startvideoplayback = new Intent(getApplicationContext(), VideoPlayback.class); 
		    startActivity(startvideoplayback);
		    finish();
        
	    }
	}
	

}
