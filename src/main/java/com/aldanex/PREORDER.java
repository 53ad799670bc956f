/*
 * Pre-order inquiry form: the item name, code and shop arrive as the intent extras ITEMNAME,
 * ITEMCODE and SHOP. The submit button passes them with the typed name, email, phone and comments
 * to the inherited preorder, shows a thank-you toast and closes the screen.
 */
package com.aldanex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class PREORDER extends functions implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preorder);
		
		submit=(Button)findViewById(R.id.buttonsubmit);
		name=(EditText)findViewById(R.id.editTextname);
		contactno=(EditText)findViewById(R.id.editTextphone);
		email=(EditText)findViewById(R.id.editTextemail);
		comments=(EditText)findViewById(R.id.editTextcomments);
		
		Intent getintent=getIntent();
		
		getitemname=getintent.getStringExtra("ITEMNAME");
		getitemcode=getintent.getStringExtra("ITEMCODE");
		getshopsname=getintent.getStringExtra("SHOP");
		
		
		// Submit is handled by this anonymous listener, not by the activity's own onClick.
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Text is read at the moment of the tap and passed on exactly as typed.
				getname=name.getText().toString();
				getemail=email.getText().toString();
				getcontact=contactno.getText().toString();
				getcomments=comments.getText().toString();
				
				preorder(getname,getemail,getcontact,getcomments,getitemname,getitemcode,getshopsname);
				
				// The toast uses the application context, so it stays visible after finish closes
				// this activity.
				Toast.makeText(getApplicationContext(),"THANK YOU FOR INQUIRY \n WE WILL CONTACT YOU SOON" , Toast.LENGTH_LONG).show();
				
				finish();
						
			}
		});
		
	}
	
	EditText name,contactno,email,comments;
	Button submit;
	String getname,getemail,getcontact,getcomments;
	String getitemname,getitemcode,getshopsname;

	@Override
	public void onClick(View v) {
		
	}

}
