/*
 * Gallery whose scrolling can be frozen. setScrollingEnabled(false) sets stuck; after that, touch
 * events and left or right D-pad keys are reported as handled without reaching Gallery. Passing
 * true restores normal behaviour.
 */
package com.aldanex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ExtendedGallery extends Gallery{

    public ExtendedGallery(Context context) {
        super(context);
    }

    public ExtendedGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExtendedGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean stuck = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The || short-circuits, so while stuck is set Gallery never sees the touch.
        return stuck || super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return stuck || super.onKeyDown(keyCode, event);
        }
        // Other keys always reach Gallery, stuck or not.
        return super.onKeyDown(keyCode, event);
    }

    public void setScrollingEnabled(boolean enabled) {
        stuck = !enabled;
    }
}
