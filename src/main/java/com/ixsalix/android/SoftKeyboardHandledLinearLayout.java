package com.ixsalix.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells when the soft keyboard shows or hides. With the window resized for
 * the keyboard, the layout is measured shorter than it is when the keyboard shows, and taller
 * again when it hides.
 */
public class SoftKeyboardHandledLinearLayout extends LinearLayout {

	private boolean isKeyboardShown;
	private SoftKeyboardVisibilityChangeListener listener;

	public SoftKeyboardHandledLinearLayout(Context context) {
		super(context);
	}

	public SoftKeyboardHandledLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface SoftKeyboardVisibilityChangeListener {
		public void onSoftKeyboardShow();

		public void onSoftKeyboardHide();
	}

	public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Compares the height offered now with the current height. Smaller means the keyboard
		// showed, larger means it hid, and equal changes nothing. On the first measure getHeight()
		// is 0, so nothing is reported.
		int proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
		int actualHeight = getHeight();
		if (actualHeight > proposedHeight) {
			// The flag makes each listener call fire once per change, not on every measure pass.
			if (!isKeyboardShown) {
				isKeyboardShown = true;
				if (listener != null)
					listener.onSoftKeyboardShow();
			}
		} else if (actualHeight < proposedHeight) {
			if (isKeyboardShown) {
				isKeyboardShown = false;
				if (listener != null)
					listener.onSoftKeyboardHide();
			}
		}
		// The layout is still measured normally after the check.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
