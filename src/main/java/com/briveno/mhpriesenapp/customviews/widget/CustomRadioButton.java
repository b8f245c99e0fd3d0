/*
 * A radio button that always uses the filter_item_check_box drawable as its button and, when built
 * from XML, can load its font from the assets folder through the fontName attribute. Each
 * constructor calls super first, so the view exists before the drawable and typeface are applied.
 */
package com.briveno.mhpriesenapp.customviews.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.contenance.mhpriesen.R;

public class CustomRadioButton extends RadioButton {

    /**
     * Built from code, there are no attributes, so only the button drawable is set and the default
     * typeface stays.
     */
    public CustomRadioButton (Context context) {
        super(context);
        setButtonDrawable(R.drawable.filter_item_check_box);
    }

    public CustomRadioButton (Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(attrs);
        setButtonDrawable(R.drawable.filter_item_check_box);
    }

    public CustomRadioButton (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(attrs);
        setButtonDrawable(R.drawable.filter_item_check_box);
    }

    /**
     * Loads "fonts/<name>" from assets when the fontName attribute is set. Without that
     * attribute the default typeface stays.
     */
    private void setTypeface (AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.CustomRadioButton);
            String fontName = typedArray.getString(R.styleable.CustomRadioButton_fontName);
            if (fontName != null) {
                // Calls the inherited setTypeface(Typeface) overload, not this method. For
                // example, fontName "x.ttf" loads assets/fonts/x.ttf, and createFromAsset throws
                // if that asset does not exist.
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
            }
            // Returns the TypedArray to the shared pool once the font name has been read. This
            // happens only inside the null check, because only then was an array obtained.
            typedArray.recycle();
        }
    }
}
