package com.ixsalix.android;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets the app font on every TextView (and so every Button and EditText) of a view tree that
 * already exists. Bold text gets the bold face.
 */
public class FontChangeCrawler {

	Typeface typeface;
	Typeface typefaceBold;

	public FontChangeCrawler(AssetManager assets) {
		// Both faces are read from the assets every time a crawler is made.
		typeface = Typeface.createFromAsset(assets, "ProximaNova-Regular.otf");
		typefaceBold = Typeface.createFromAsset(assets, "ProximaNova-Bold.otf");
	}

	public void replaceFonts(ViewGroup viewTree) {
		View child;
		for (int i = 0; i < viewTree.getChildCount(); ++i) {
			child = viewTree.getChildAt(i);
			// Groups are searched before the TextView check, so nested text at any depth is
			// reached.
			if (child instanceof ViewGroup) {
				replaceFonts((ViewGroup) child);
			} else if (child instanceof TextView) {
				TextView textView = (TextView) child;
				// A TextView with no typeface counts as regular.
				if (textView.getTypeface() != null && textView.getTypeface().isBold())
					textView.setTypeface(typefaceBold);
				else
					textView.setTypeface(typeface);
			}
		}
	}
}
