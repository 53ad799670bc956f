package com.sc.universalimageloader.core.assist;

/**
 * Where a displayed image came from, as the served loader's LoadedFrom.
 */
public enum LoadedFrom {
	NETWORK, DISC_CACHE, MEMORY_CACHE
}
