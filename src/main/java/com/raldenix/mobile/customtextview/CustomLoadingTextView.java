/*
 * Loading label that sets itself up: each constructor calls init, which applies the shared font, a
 * transparent background, centred gravity, the loading string, its text colour and extra line
 * spacing.
 */
package com.raldenix.mobile.customtextview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.raldenix.mobile.R;
import com.raldenix.mobile.utility.UtilityClass;

public class CustomLoadingTextView extends AppCompatTextView {

	public CustomLoadingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init(context);
	}

	public CustomLoadingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(context);
	}

	public CustomLoadingTextView(Context context) {
		super(context);
        init(context);
	}

	/**
	 * Because init runs after the superclass reads the layout attributes, any text, colour or
	 * gravity set in XML is replaced here.
	 */
	public void init(Context context) {
        UtilityClass utility = new UtilityClass(context);
        Typeface typeface = utility.getFontFamily(context.getString(R.string.empty_loading_font_family));
        setTypeface(typeface, Typeface.NORMAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        setGravity(Gravity.CENTER);
        setText(R.string.loading);
        setTextColor(ContextCompat.getColor(context,R.color.loading_text_color));
        // Adds 5dp of extra line spacing, converted to pixels with the screen density, for example
        // 10px at density 2.0, and leaves the multiplier at 1.
        setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 1);

    }
}
