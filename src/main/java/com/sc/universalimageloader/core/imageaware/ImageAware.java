package com.sc.universalimageloader.core.imageaware;

/**
 * A view that an image is shown in, as the served loader's ImageAware.
 */
public interface ImageAware extends com.nostra13.universalimageloader.core.imageaware.ImageAware {
}
