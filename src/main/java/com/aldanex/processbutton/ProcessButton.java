/*
 * Button whose background and text follow the value given to setProgress: 0 shows the normal state
 * list, 100 the complete colour, -1 the error colour, and any other value the progress text over
 * the normal background. The constructor reads colours, texts and one corner radius from the
 * styled attributes and builds a rounded GradientDrawable per state. While progress lies strictly
 * between 0 and 100, onDraw paints the progress drawable over the left part of the button before
 * the label.
 */
package com.aldanex.processbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.aldanex.R;

/**
 * A flat button that shows the state of a task: setProgress(0) normal, 1 to 99 in progress,
 * 100 complete, -1 error. Each state has its text and colour from the attrs of
 * R.styleable.ProcessButton and R.styleable.FlatButton; a state without its own text keeps the
 * button's text.
 */
public class ProcessButton extends Button {

	/**
	 * Values other than -1 outside 0 to 100, such as 150 or -5, take setProgress's in-progress
	 * branch, but onDraw draws no bar for them.
	 */
	protected int mProgress;
	/**
	 * The text from the layout, captured before any setProgress so every state without its own
	 * text can fall back to it.
	 */
	private CharSequence mNormalText;
	private CharSequence mProgressText;
	private CharSequence mCompleteText;
	private CharSequence mErrorText;
	private float mCornerRadius;
	private StateListDrawable mNormalDrawable;
	protected GradientDrawable mProgressDrawable;
	private GradientDrawable mCompleteDrawable;
	private GradientDrawable mErrorDrawable;

	public ProcessButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mNormalText = getText();

		TypedArray flat = context.obtainStyledAttributes(attrs, R.styleable.FlatButton);
		mCornerRadius = flat.getDimension(R.styleable.FlatButton_cornerRadius, 0);
		// Colours used when the attribute is missing; the leading 0xff makes them fully opaque.
		int colorNormal = flat.getColor(R.styleable.FlatButton_colorNormal, 0xff0099cc);
		int colorPressed = flat.getColor(R.styleable.FlatButton_colorPressed, 0xff007ca8);
		flat.recycle();

		TypedArray process = context.obtainStyledAttributes(attrs, R.styleable.ProcessButton);
		mProgressText = process.getText(R.styleable.ProcessButton_textProgress);
		mCompleteText = process.getText(R.styleable.ProcessButton_textComplete);
		mErrorText = process.getText(R.styleable.ProcessButton_textError);
		int colorProgress = process.getColor(R.styleable.ProcessButton_colorProgress, 0xffaa66cc);
		int colorComplete = process.getColor(R.styleable.ProcessButton_colorComplete, 0xff99cc00);
		int colorError = process.getColor(R.styleable.ProcessButton_colorError, 0xffff4444);
		process.recycle();

		mNormalDrawable = new StateListDrawable();
		// The pressed entry must be added first: StateListDrawable takes the first matching entry,
		// and the empty set matches every state.
		mNormalDrawable.addState(new int[] { android.R.attr.state_pressed }, createDrawable(colorPressed));
		mNormalDrawable.addState(new int[] {}, createDrawable(colorNormal));
		mProgressDrawable = createDrawable(colorProgress);
		mCompleteDrawable = createDrawable(colorComplete);
		mErrorDrawable = createDrawable(colorError);

		setBackgroundDrawable(mNormalDrawable);
	}

	private GradientDrawable createDrawable(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(mCornerRadius);
		return drawable;
	}

	public void setProgress(int progress) {
		mProgress = progress;
		if (mProgress == 0) {
			setText(mNormalText);
			setBackgroundDrawable(mNormalDrawable);
		} else if (mProgress == 100) {
			setText(mCompleteText != null ? mCompleteText : mNormalText);
			setBackgroundDrawable(mCompleteDrawable);
		} else if (mProgress == -1) {
			setText(mErrorText != null ? mErrorText : mNormalText);
			setBackgroundDrawable(mErrorDrawable);
		} else {
			setText(mProgressText != null ? mProgressText : mNormalText);
			// In progress keeps the normal background; drawProgress paints the bar over it.
			setBackgroundDrawable(mNormalDrawable);
		}
		// Forces a redraw, since moving between two in-progress values changes neither text nor
		// background but does change the bar.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mProgress > 0 && mProgress < 100) {
			drawProgress(canvas);
		}
		// The bar is drawn before super.onDraw, so the label stays on top of it.
		super.onDraw(canvas);
	}

	/**
	 * Draws the part done (progress out of 100) across the button in the progress colour.
	 */
	protected void drawProgress(Canvas canvas) {
		// Multiplying before dividing keeps integer precision; a 300 px button at progress 40 gets
		// 300 * 40 / 100 = 120 px.
		mProgressDrawable.setBounds(0, 0, getWidth() * mProgress / 100, getHeight());
		mProgressDrawable.draw(canvas);
	}
}
