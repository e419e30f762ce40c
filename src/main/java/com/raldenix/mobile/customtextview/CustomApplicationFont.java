/*
 * Text view whose three constructors all apply, in normal style, the typeface that
 * UtilityClass.getFontFamily returns for the empty_loading_font_family string resource.
 */
package com.raldenix.mobile.customtextview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.raldenix.mobile.R;
import com.raldenix.mobile.utility.UtilityClass;

public class CustomApplicationFont extends AppCompatTextView {

	public CustomApplicationFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init(context);
	}

	public CustomApplicationFont(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(context);
	}

	public CustomApplicationFont(Context context) {
		super(context);
        init(context);
	}

	/**
	 * Runs after the superclass has applied the XML attributes, so this typeface replaces any
	 * typeface set in the layout; calling it again reapplies the same font.
	 */
	public void init(Context context) {
        UtilityClass utility = new UtilityClass(context);
        Typeface typeface = utility.getFontFamily(context.getString(R.string.empty_loading_font_family));
        setTypeface(typeface, Typeface.NORMAL);
    }
}
