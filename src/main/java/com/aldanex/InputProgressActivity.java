/*
 * Runs a three-step sign-up form through one EditText: step selects which check the next button
 * applies, and each passing entry is stored before showstep moves on. Step 0 needs a valid email
 * address, step 1 a password of at least PASSWORD_MIN characters, step 2 the same password again.
 * The last step starts the register task, which locks the form while functions.registerar calls
 * the backend, then either hides the form and shows the success text or goes back to step 0 with
 * an error.
 */
package com.aldanex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Sign-up form: one field that steps through email, password and password confirmation, then
 * registers the account.
 */
public class InputProgressActivity extends functions {
	static final int PASSWORD_MIN = 6;
	View formView;
	TextView txtTitle;
	TextView txtStep;
	TextView txtRequired;
	TextView txtRegistered;
	EditText processEditText;
	ImageView imgNext;
	int step = 0;
	String email, password;
	/**
	 * Label per step, indexed by step, so it needs three entries in the order the click handler
	 * checks them.
	 */
	int[] titles = { R.string.str_email, R.string.str_password, R.string.str_confirmpw };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_input_progress);

		formView = findViewById(R.id.formView);
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtStep = (TextView)findViewById(R.id.txtStep);
		txtRequired = (TextView)findViewById(R.id.txtRequired);
		txtRegistered = (TextView)findViewById(R.id.txtRegistered);
		processEditText = (EditText)findViewById(R.id.processEditText);
		imgNext = (ImageView)findViewById(R.id.imgNext);

		showstep(0);

		imgNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = processEditText.getText().toString();
				if(step == 0){
					if(!isEmailValid(text)){
						txtRequired.setText(R.string.str_invalidemail);
					}else{
						email = text;
						showstep(1);
					}
				}else if(step == 1){
					if(text.length() < PASSWORD_MIN){
						txtRequired.setText(R.string.str_pwminchar);
					}else{
						password = text;
						showstep(2);
					}
				}else{
					// Any step past 1 is the confirmation, compared exactly with the stored
					// password.
					if(!text.equals(password)){
						txtRequired.setText(R.string.str_mismatchpw);
					}else{
						new register().execute(email, password);
					}
				}
			}
		});
	}

	/**
	 * Shows the label and number of a step with an empty field.
	 */
	void showstep(int s) {
		step = s;
		txtTitle.setText(titles[step]);
		// Shown one-based, so step 2 reads "3/3".
		txtStep.setText((step + 1) + "/3");
		txtRequired.setText("");
		processEditText.setText("");
		// Email keyboard for step 0 and masked text after; the field is emptied first so one
		// step's entry never carries into the next.
		if(step == 0)
			processEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		else
			processEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	private class register extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			txtRequired.setText(R.string.str_registering);
			// Disabled so another tap cannot start a second registration while one runs.
			imgNext.setEnabled(false);
			processEditText.setEnabled(false);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Runs on a worker thread because registerar makes a blocking network call.
			return functions.registerar(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
				formView.setVisibility(View.GONE);
				txtRegistered.setText(R.string.You_are_registered);
				txtRegistered.setVisibility(View.VISIBLE);
			}else{
				// Back to the first step, so another email can be given.
				imgNext.setEnabled(true);
				processEditText.setEnabled(true);
				// The error is set after showstep, since showstep empties txtRequired.
				showstep(0);
				txtRequired.setText(R.string.str_registeringerr);
			}
		}
	}
}
