package com.jalvetor.wishai.arfunction;

import com.aldanex.VideoPlayback;

/**
 * The AR camera that ShowPreview returns to.
 */
public class ARFunction extends VideoPlayback {
}
