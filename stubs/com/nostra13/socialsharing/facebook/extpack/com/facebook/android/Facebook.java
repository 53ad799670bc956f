// Stand-in for the Facebook SDK class bundled in the social sharing library.
package com.nostra13.socialsharing.facebook.extpack.com.facebook.android;

/**
 * A Facebook client for one app id.
 */
public class Facebook {

	/**
	 * appId is ignored here.
	 */
	public Facebook(String appId) {
	}
}
