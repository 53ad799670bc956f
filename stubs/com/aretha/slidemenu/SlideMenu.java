// Stand-in for the com.aretha.slidemenu SlideMenu widget: a content pane that slides aside to
// show a menu under it (only the primary, left-hand menu and what SlideMenuHOME uses).
package com.aretha.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a primary menu (LayoutParams role 1) on the left and the content (role 0) over it.
 * open() moves the content aside by the menu's width; a tap on the content, or back, closes it.
 */
public class SlideMenu extends ViewGroup {

	private boolean mOpen = false;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the primary menu. isSlideLeft would show a right-hand menu, which this one has not;
	 * the content moves at once (isAnimated is not used).
	 */
	public void open(boolean isSlideLeft, boolean isAnimated) {
		if (isSlideLeft) {
			return;
		}
		mOpen = true;
		// take focus so that back reaches dispatchKeyEvent
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		requestLayout();
		invalidate();
	}

	private void close() {
		mOpen = false;
		requestLayout();
		invalidate();
	}

	private View findChild(int role) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (((LayoutParams) child.getLayoutParams()).role == role) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidthSpec;
			if (((LayoutParams) child.getLayoutParams()).role == LayoutParams.ROLE_CONTENT) {
				childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			} else {
				childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0,
						child.getLayoutParams().width);
			}
			child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View menu = findChild(LayoutParams.ROLE_PRIMARY_MENU);
		View content = findChild(LayoutParams.ROLE_CONTENT);
		int offset = 0;
		if (menu != null) {
			menu.layout(0, 0, menu.getMeasuredWidth(), b - t);
			// the menu is hidden while closed, so that it gets no touches through the content
			menu.setVisibility(mOpen ? View.VISIBLE : View.INVISIBLE);
			if (mOpen) {
				offset = menu.getMeasuredWidth();
			}
		}
		if (content != null) {
			content.layout(offset, 0, offset + (r - l), b - t);
		}
	}

	/**
	 * While open, a touch on the content is taken from it: it closes the menu.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mOpen && isOnContent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A drag does nothing in this stub, while the library's SlideMenu lets the content be
		// dragged open or shut.
		if (!mOpen || !isOnContent(event)) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			close();
		}
		return true;
	}

	private boolean isOnContent(MotionEvent ev) {
		View content = findChild(LayoutParams.ROLE_CONTENT);
		return content != null && ev.getX() >= content.getLeft();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mOpen && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				close();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int ROLE_CONTENT = 0;
		public static final int ROLE_PRIMARY_MENU = 1;

		public int role;

		public LayoutParams(int width, int height, int role) {
			super(width, height);
			this.role = role;
		}
	}
}
