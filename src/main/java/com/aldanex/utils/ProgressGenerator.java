/*
 * Drives a ProcessButton's progress value and reports the end to an OnCompleteListener. start()
 * fakes progress by stepping the button up on a Handler at random intervals. startlogin() stores
 * the button, the two fields and the context in shared fields, then runs loadloggedin. That task
 * disables the inputs, calls functions.loginar off the main thread, and then either completes the
 * button or resets it, based on globalvariables.loggedin.
 */
package com.aldanex.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aldanex.functions;
import com.aldanex.globalvariables;
import com.aldanex.processbutton.ProcessButton;

import java.util.Random;

public class ProgressGenerator {

    public EditText name,mobile,edtemail,edtpw;
    public TextView bday;
    Context context;
    private Random random = new Random();
    private int mProgress;
    private OnCompleteListener mListener;
    ProcessButton globalprocessbtn;
    public interface OnCompleteListener {
        void onComplete();
    }

    public ProgressGenerator(OnCompleteListener listener) {
        mListener = listener;
    }

    /**
     * Gives a delay of 0 to 999 milliseconds for each simulated step.
     */
    private int generateDelay() {
        return random.nextInt(1000);
    }

    public void start(final ProcessButton button) {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each tick adds 10. Starting from 0, the runnable reposts itself nine times, and
                // the tenth tick reaches 100 and calls the listener.
                mProgress += 10;
                button.setProgress(mProgress);
                if (mProgress < 100) {
                    handler.postDelayed(this, generateDelay());
                } else {
                    mListener.onComplete();
                }
            }
        }, generateDelay());
    }
    public void startlogin(final ProcessButton button, EditText edtemail, EditText edtpw, Context con) {

        globalprocessbtn = button;
        this.edtemail = edtemail;
        this.edtpw = edtpw;
        this.context = con;
        // The text is read here on the calling thread and reaches doInBackground as params[0] and
        // params[1].
        new loadloggedin().execute(this.edtemail.getText().toString(),
                this.edtpw.getText().toString());

    }

    public class loadloggedin extends AsyncTask<
            String, Void, Void> {

        /**
         * 99 holds the button just short of 100 while login is pending.
         */
        int mProgressCtr = 99;
        @Override
        protected void onPreExecute() {

            globalprocessbtn.setProgress(mProgressCtr);
            globalprocessbtn.setEnabled(false);
            edtemail.setEnabled(false);
            edtpw.setEnabled(false);
        }

        @Override
        protected void onPostExecute(Void param) {
            // Success is read from the shared flag, since doInBackground always returns null.
            if(globalvariables.loggedin)
            {
                mProgressCtr = 100;
                globalprocessbtn.setProgress(mProgressCtr);
                mListener.onComplete();
            }
            else{
                Toast.makeText(context, "email/password is incorrect", Toast.LENGTH_SHORT).show();
                globalprocessbtn.setEnabled(true);
                edtemail.setEnabled(true);
                edtpw.setEnabled(true);
                // Setting progress back to 0 puts the button back to its starting state so the
                // user can try again.
                mProgressCtr = 0;
                globalprocessbtn.setProgress(mProgressCtr);

            }
        }

        @Override
        protected Void doInBackground(String... params) {
            functions.loginar( params[0], params[1]);
            return null;
        }
    }






}
