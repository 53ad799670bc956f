// Stand-in for the social sharing library's Facebook service (com.nostra13.socialsharing): signs
// in at once and keeps each message it is asked to publish in a list instead of posting it.
package com.nostra13.socialsharing.facebook;

import android.app.Activity;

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
		if (refuse) {
			listener.onAuthFail("refused");
			return;
		}
		authorized = true;
		listener.onAuthSucceed();
	}

	public void publishMessage(String message, String link, String linkName, String linkDescription, String pictureUrl, String caption) {
		published.add(new String[] { message, link, linkName, linkDescription, pictureUrl, caption });
	}
}
