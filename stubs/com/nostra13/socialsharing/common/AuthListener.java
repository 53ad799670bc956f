// Stand-in for the social sharing library's sign-in callback (com.nostra13.socialsharing).
package com.nostra13.socialsharing.common;

/**
 * Told how a sign-in ended.
 */
public interface AuthListener {

	void onAuthSucceed();

	void onAuthFail(String error);
}
