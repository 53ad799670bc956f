// Stand-in for the social sharing library's Facebook service (com.nostra13.socialsharing): signs
// in at once as a stand-in user, hands that profile to the screen that signed in, and keeps each
// message it is asked to publish in a list instead of posting it.
package com.nostra13.socialsharing.facebook;

import android.app.Activity;

import com.aldanex.FULLSCREEN;
import com.aldanex.PROMOTION_details;
import com.aldanex.globalvariables;
import com.nostra13.socialsharing.common.AuthListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs in to Facebook and publishes messages. The sign-in lasts for the life of the process.
 */
public class FacebookFacade {

	/** Every message published, in order: message, link, linkName, linkDescription, pictureUrl, caption. */
	public static final List<String[]> published = new ArrayList<String[]>();

	private static boolean authorized = false;

	/** The stand-in's user: name, link, location, gender, work, education, email, birthday. */
	static final String[] PROFILE = { "Stand-in User", "http://www.facebook.com/standin.user", "Example City", "female",
			"Example Shop", "Example University", "standin.user@mail.example", "01/01/1990" };

	/** Set only by a test: the next sign-ins are refused (onAuthFail). */
	public static boolean refuse = false;

	public FacebookFacade(Activity context, String appId) {
	}

	public boolean isAuthorized() {
		return authorized;
	}

	/**
	 * Signs in: succeeds at once (unless refuse is set) and reports it to the listener.
	 */
	public void authorize(AuthListener listener) {
		// The library's facade shows a Facebook sign-in dialog and reports later; it never calls
		// this app's screens.
		if (refuse) {
			listener.onAuthFail("refused");
			return;
		}
		authorized = true;
		listener.onAuthSucceed();
		// the profile of who signed in goes to the screen that asked (globalvariables.activityclicked)
		String[] p = PROFILE;
		if ("fullscreen".equals(globalvariables.activityclicked))
			FULLSCREEN.onreceivedinfofromfb(p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7]);
		else if ("promotion".equals(globalvariables.activityclicked))
			PROMOTION_details.onreceivedinfofromfb(p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7]);
	}

	/**
	 * The library posts to the wall; this only records.
	 */
	public void publishMessage(String message, String link, String linkName, String linkDescription, String pictureUrl, String caption) {
		published.add(new String[] { message, link, linkName, linkDescription, pictureUrl, caption });
	}
}
