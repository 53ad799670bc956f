/*
 * Signs the user in and keeps the session in default shared preferences. A user already marked as
 * signed in is sent straight on, based on the goto extra. Otherwise the button validates the form
 * and asks ProgressGenerator to run startlogin. ProgressGenerator gets this activity as its
 * completion listener, so onComplete runs afterwards. If globalvariables.loggedin is set,
 * onComplete saves userid, loggedsiam and email, the keys the rewards screens read back.
 */
package com.aldanex;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetor.wishai.arfunction.ARHowTo;
import com.aldanex.processbutton.iml.ActionProcessButton;
import com.aldanex.utils.ProgressGenerator;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SignInActivity extends functions implements ProgressGenerator.OnCompleteListener{
	public static final String EXTRAS_ENDLESS_MODE = "EXTRAS_ENDLESS_MODE";
	SharedPreferences settingsiamcenter;
	ImageView imageViewsigninheader;
	EditText editEmail;
	EditText editPassword;
	TextView signup;
	TextView forgotpw;
	TextView lang;
	ActionProcessButton btnSignIn;
	boolean isthai=false;
	
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_sign_in);
		
		settingsiamcenter = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		Boolean loggedin = settingsiamcenter.getBoolean("loggedsiam", false);
		
		if(loggedin){
			
			// When signed in, the goto extra must be present: "ar" (case ignored) opens initstart
			// and any other value opens ARHowTo. finish() does not end this method, so the views
			// below are still wired up.
			if(getIntent().getStringExtra("goto").toString().equalsIgnoreCase("ar")) {
				Intent gotoapp = new Intent(getApplicationContext(),initstart.class);
				startActivity(gotoapp);
				finish();
			}else {
				Intent gotoapp = new Intent(getApplicationContext(),ARHowTo.class);
				startActivity(gotoapp);
				finish();
			}
			
		}
		
		
		editEmail = (EditText)findViewById(R.id.editEmail);    	   
		editPassword = (EditText)findViewById(R.id.editPassword);
		signup = (TextView)findViewById(R.id.textViewsignup);
		
		final ProgressGenerator progressGenerator = new ProgressGenerator(SignInActivity.this);
		
		btnSignIn = (ActionProcessButton)findViewById(R.id.btnSignIn);
		btnSignIn.setMode(ActionProcessButton.Mode.ENDLESS);
		btnSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
					// Checks run in order and stop at the first failure: empty email, malformed
					// email (with a toast), empty password, then network.
					if(editEmail.getText().toString().equalsIgnoreCase("")){
						editEmail.requestFocus();
					}else if(!isEmailValid(editEmail.getText().toString())){
						Toast.makeText(getApplicationContext(),  getResources().getString(R.string.str_invalidemail),Toast.LENGTH_SHORT).show();
						editEmail.requestFocus();
					}
					
					else if(editPassword.getText().toString().equalsIgnoreCase("")){
						editPassword.requestFocus();
					}else {
					
						if(isNetworkAvailable()){
							// ProgressGenerator was built with this activity, so it calls
							// onComplete once the login attempt ends.
							progressGenerator.startlogin(btnSignIn,editEmail,editPassword,getApplicationContext());
					    } else{
					    	
					    	Toast.makeText(getApplicationContext(), getResources().getString(R.string.str_nonetwork), Toast.LENGTH_SHORT).show();
					    }
						
					}
			}
		});
		
		
		signup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sign-up screen replaces this one rather than stacking on top of it.
				startActivity(new Intent(SignInActivity.this, InputProgressActivity.class)); 
				finish();
			}
		});

	}
	
	
	@Override
	public void onComplete() {
		
		

		// If the login flag is false nothing changes, and the form stays enabled for another
		// attempt.
		if(globalvariables.loggedin){
		

			
			// Each key is committed separately and synchronously, so all three are stored before
			// finish() closes the screen.
			SharedPreferences.Editor editoruserid = settingsiamcenter.edit();
			editoruserid.putString("userid", globalvariables.userid);
			editoruserid.commit();
			
			
			SharedPreferences.Editor editor1 = settingsiamcenter.edit();
			editor1.putBoolean("loggedsiam",true);
			editor1.commit();
			
			SharedPreferences.Editor editor21 = settingsiamcenter.edit();
			editor21.putString("email", globalvariables.email);
			editor21.commit();
			
			
			// Inputs are disabled so no second login can start while the activity is closing.
			btnSignIn.setEnabled(false);
			editEmail.setEnabled(false);
			editPassword.setEnabled(false);
			finish();
		}
		
		
	}
	
}
