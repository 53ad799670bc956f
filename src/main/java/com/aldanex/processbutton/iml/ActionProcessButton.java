package com.aldanex.processbutton.iml;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.aldanex.processbutton.ProcessButton;

/**
 * A ProcessButton whose progress shows as a bar along its bottom edge: as long as the part done
 * (Mode.PROGRESS) or across the whole width while the task runs (Mode.ENDLESS).
 */
public class ActionProcessButton extends ProcessButton {

	public enum Mode {
		PROGRESS, ENDLESS
	}

	private Mode mMode = Mode.PROGRESS;

	public ActionProcessButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	@Override
	protected void drawProgress(Canvas canvas) {
		int barHeight = getHeight() / 8;
		// The bar's width is the percentage of the button's width, multiplied before dividing so
		// integer division keeps precision: 200 px wide at mProgress 40 gives 80 px. The bar is an
		// eighth of the height, so 48 px gives 6.
		int barWidth = mMode == Mode.ENDLESS ? getWidth() : getWidth() * mProgress / 100;
		mProgressDrawable.setBounds(0, getHeight() - barHeight, barWidth, getHeight());
		mProgressDrawable.draw(canvas);
	}
}
