/*
 * Single-line menu label using the shared font at 22sp in white, cut with an ellipsis at the end
 * when too long, on a transparent background, and aligned to the start edge and centred
 * vertically. All constructors go through init.
 */
package com.raldenix.mobile.customtextview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.raldenix.mobile.R;
import com.raldenix.mobile.utility.UtilityClass;

public class CustomMenuNameTextView extends AppCompatTextView {

	public CustomMenuNameTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init(context);
	}

	public CustomMenuNameTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(context);
	}

	public CustomMenuNameTextView(Context context) {
		super(context);
        init(context);
	}

	/**
	 * These settings override matching attributes from the layout XML, since they are applied
	 * after the superclass constructor has read them.
	 */
	public void init(Context context) {
        UtilityClass utility = new UtilityClass(context);
        Typeface typeface = utility.getFontFamily(context.getString(R.string.empty_loading_font_family));
        setTypeface(typeface, Typeface.NORMAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        setTextColor(ContextCompat.getColor(context,R.color.white));
        // One line plus TruncateAt.END cuts an overflowing name with a trailing ellipsis instead
        // of wrapping it.
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }
}
