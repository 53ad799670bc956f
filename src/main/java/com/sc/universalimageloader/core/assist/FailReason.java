package com.sc.universalimageloader.core.assist;

/**
 * Why an image failed to load, as the served loader's FailReason.
 */
public class FailReason extends com.nostra13.universalimageloader.core.assist.FailReason {

	public FailReason(FailType type, Throwable cause) {
		super(type, cause);
	}
}
