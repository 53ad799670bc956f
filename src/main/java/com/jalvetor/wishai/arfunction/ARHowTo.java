/*
 * Shows the how-to pages in a ViewFlipper that the user pages through with horizontal swipes,
 * handled in onTouchEvent. The confirm button stores "Setting" = "Seen" through
 * SharedPreferencesHelper, where its get and check methods can read it later. It then opens
 * initstart and closes this screen. The back button only closes the screen and records nothing.
 */
package com.jalvetor.wishai.arfunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.jalvetor.wishai.SharedPreferencesHelper;
import com.jalvetor.wishai.ViewHolder;
import com.aldanex.DashboardActivity;
import com.aldanex.R;
import com.aldanex.initstart;

public class ARHowTo extends DashboardActivity {
ViewFlipper howto;
ViewHolder holder;
SharedPreferencesHelper appPrefs;
String setting;
String settingValue;
/**
 * X position from the last ACTION_DOWN, compared with the ACTION_UP position to tell the swipe
 * direction.
 */
private float lastX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howto_layout_0);
		
		holder = new ViewHolder();
		appPrefs = new SharedPreferencesHelper(ARHowTo.this);
		setting = "Setting";
		
		howto = (ViewFlipper) findViewById(R.id.howtoFlipper);
		
		// The "let go" field is bound to the view whose id is ok_btn.
		holder.letgo_btn = (ImageView)findViewById(R.id.ok_btn);
		holder.letgo_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				settingValue = "Seen";
				// The flag is saved before leaving, and the helper commits it to disk before
				// returning, so it is written before initstart starts.
				appPrefs.saveHowtoSetting(setting, settingValue);
				Intent gotoinit = new Intent(getApplicationContext(), initstart.class);
                gotoinit.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
                // CLEAR_TOP finishes any activities above an existing initstart in the task
                // instead of stacking a second one.
                gotoinit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gotoinit);
				finish();
				
			}
		});
		
		holder.back_btn = (ImageView)findViewById(R.id.imageViewback);
		holder.back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
					
			}
		});
		
		
	}
	
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent touchevent) 
	{
	        // Only DOWN and UP are handled. Moves and other actions fall through, so a swipe is
	        // judged only by its start and end points.
	        switch (touchevent.getAction())
	        {
	            // when user first touches the screen we get the x coordinate
	            case MotionEvent.ACTION_DOWN: 
	            {
	                lastX = touchevent.getX(); 
	                break;
	            }
	            case MotionEvent.ACTION_UP:
	            {
	                float currentX = touchevent.getX();
	                
	                // Handling left to right screen swap.
	                if (lastX < currentX)
	                {
	                	// A left-to-right swipe on child 0 is ignored. From any other page it
	                	// advances with showNext.
	                	if (howto.getDisplayedChild() == 0)
	                		break;
	                	// Next screen comes in from left.
	                	howto.setInAnimation(this, R.anim.in_from_left);
	                	// Current screen goes out from right.
	                	howto.setOutAnimation(this, R.anim.out_to_right);
	                	
	                	// Display next screen.
	                	howto.showNext();
	                }
	         
	                
	                // Handling right to left screen swap.
	                if (lastX > currentX)
	                {
	                	// A right-to-left swipe on child 1 is ignored. From any other page it
	                	// steps back with showPrevious.
	                	if (howto.getDisplayedChild() == 1)
	                		break;
	                	// Next screen comes in from right.
	                	howto.setInAnimation(this, R.anim.in_from_right);
	                	// Current screen goes out from left.
	                	howto.setOutAnimation(this, R.anim.out_to_left);
	                	
	                	// Display previous screen.
	                	howto.showPrevious();
	                }
	                break;
	            }
	        }
		// The event is reported as not consumed, even after a page change.
		return false;
	}

}
