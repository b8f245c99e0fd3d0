package com.briveno.mhpriesenapp.customviews.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.contenance.mhpriesen.R;

/**
 * Edit text that, when inflated from XML, can take a font from the assets folder.
 */
public class CustomFontEditText extends EditText {

    public CustomFontEditText (Context context) {
        super(context);
    }

    public CustomFontEditText (Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(attrs);
    }

    public CustomFontEditText (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(attrs);
    }

    /**
     * Loads "fonts/<name>" from assets when the fontName attribute is set.
     */
    private void setTypeface (AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomFontEditText);
        String fontName = typedArray.getString(R.styleable.CustomFontEditText_fontName);
        if (fontName != null) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
        }
        typedArray.recycle();
    }
}
