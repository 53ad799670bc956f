// Stand-in for the Facebook SDK class bundled in the social sharing library: holds the app id.
package com.nostra13.socialsharing.facebook.extpack.com.facebook.android;

/**
 * A Facebook client for one app id.
 */
public class Facebook {

	private String appId;

	public Facebook(String appId) {
		this.appId = appId;
	}
}
