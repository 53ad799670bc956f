/*
 * Shows every adapter row at once as child views laid left to right, each as tall as the list, and
 * scrolls them by moving the view's own scroll offset rather than the children. A data change,
 * through the observer or setAdapter, sets mDataChanged and requests layout; the next onLayout
 * then drops all children and asks the adapter for each view anew, with no reuse. All touches go
 * to a GestureDetector: drags move the offset within the content width found in the last layout,
 * and taps are matched to child bounds in content coordinates.
 */
package com.aldanex;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its rows side by side and scrolls horizontally; a tap on a row is reported
 * to the OnItemClickListener. All rows are made at once (the lists it shows are short).
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Set by the observer and setAdapter and cleared by onLayout once the rows are rebuilt;
	 * without it every layout pass would re-create all rows.
	 */
	private boolean mDataChanged = false;
	/**
	 * Sum of the children's measured widths from the last layout, 0 before any; clampScroll limits
	 * the scroll with it.
	 */
	private int mContentWidth = 0;
	private GestureDetector mGesture;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current one, so a drag to the left is
				// positive and moves the content with the finger; scrolled to 50, a 30 px drag
				// left gives 80, then clamped.
				scrollTo(clampScroll(getScrollX() + (int) distanceX), 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Adds the scroll offset to turn the screen x into the content x the children were
				// laid out in; at scroll 200 a tap at x 40 hits the child covering x 240.
				int x = (int) e.getX() + getScrollX();
				int y = (int) e.getY();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
						// The child index serves as the adapter position, which holds because
						// onLayout adds one child per adapter item in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// Forces a rebuild and returns to the start, since the old offset may lie past the end of
		// the new content.
		mDataChanged = true;
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mDataChanged) {
			mDataChanged = false;
			// Every row view is discarded and asked for again with no convertView, so each change
			// costs one new view per item.
			removeAllViewsInLayout();
			if (mAdapter != null) {
				for (int i = 0; i < mAdapter.getCount(); i++) {
					View child = mAdapter.getView(i, null, this);
					LayoutParams params = child.getLayoutParams();
					if (params == null) {
						// Rows without params take their natural width and the list's full height.
						params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					}
					addViewInLayout(child, -1, params, true);
				}
			}
		}
		// rows side by side, each as tall as the list
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An unspecified width spec lets a WRAP_CONTENT row take its natural width while a
			// fixed width is kept; the height is forced to the list's.
			child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, child.getLayoutParams().width),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		mContentWidth = x;
		// Re-clamps after the content width changes, so a list that got shorter does not stay
		// scrolled past its end.
		scrollTo(clampScroll(getScrollX()), 0);
	}

	private int clampScroll(int scrollX) {
		// With 900 px of content in a 400 px view the scroll runs 0 to 500; when the content is
		// narrower than the view, max is 0 and the list cannot scroll.
		int max = Math.max(0, mContentWidth - getWidth());
		return Math.max(0, Math.min(scrollX, max));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGesture.onTouchEvent(event);
		// Claims every event so the detector sees whole gestures, even ones that start between
		// rows.
		return true;
	}
}
