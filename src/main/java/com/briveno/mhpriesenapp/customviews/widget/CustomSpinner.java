/*
 * An edit text that cannot be typed into; a click instead opens a dialog holding a NumberPicker
 * over the strings passed to setStrings. Pressing OK writes the chosen string into the field and
 * records its index, which getPickedPosition returns (-1 until a pick is made). setStrings must
 * run before the first click, since performClick shows the dialog built there. A local enabled
 * flag, not the view's own enabled state, decides whether a click opens the picker or only shows a
 * toast.
 */
package com.briveno.mhpriesenapp.customviews.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.contenance.mhpriesen.R;

////////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * CustomSpinner
 * <p>
 * Defines a simple spinner view that replaces a Spinner and provides a NumberPicker as Spinner.
 * <p>
 */
public class CustomSpinner extends CustomFontEditText {

    //----------------------------------------------------------------------------------------------
    private AlertDialog mPicker;
    /**
     * Entries shown by the picker; the picker's value is an index into this array.
     */
    private String[] strings;
    private boolean isEnabled;
    /**
     * Index of the last string confirmed with OK, or -1 while nothing has been picked.
     */
    private int mPickedValue;
    private Context context;

    //----------------------------------------------------------------------------------------------
    public CustomSpinner (Context context) {
        super(context);
        this.context = context;
        setup();
    }

    //----------------------------------------------------------------------------------------------
    public CustomSpinner (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    //----------------------------------------------------------------------------------------------
    public CustomSpinner (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setup();
    }

    //----------------------------------------------------------------------------------------------
    private void setup () {
        // disable direct text input
        setFocusable(false);
        // setEnabled and isEnabled work only on this flag and never call the super class, so the
        // view's own enabled state stays untouched.
        isEnabled = true;
        mPickedValue = -1;
    }

    private void setupPicker() {
        // create the alert dialog holding the number picker and its OK button
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // The inflated layout must contain a NumberPicker with the id string_picker, or the cast
        // and the calls below fail.
        View view = inflate(context, R.layout.string_picker, null);
        dialogBuilder.setView(view);

        final NumberPicker picker = (NumberPicker)view.findViewById(R.id.string_picker);
        picker.setMinValue(0);
        // The range 0..length-1 matches the indices of strings; for example, three strings give
        // values 0 to 2. strings must be non-null and non-empty for this range to be valid.
        picker.setMaxValue(strings.length-1);
        // values can only be picked, not typed in
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Set after min and max, so the array length equals the range max-min+1 the picker shows.
        picker.setDisplayedValues(strings);

        dialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog, int which) {
                // The picker value is the index of the shown label, so strings[mPickedValue] is
                // exactly the text the user saw.
                mPickedValue = picker.getValue();
                setText(strings[mPickedValue]);
                dialog.dismiss();
            }
        });

        // Each setStrings call builds a new dialog that replaces the old one, while mPickedValue
        // keeps its previous index.
        mPicker = dialogBuilder.create();
    }


    public void setStrings (String[] strings) {
        this.strings = strings;
        setupPicker();
    }


    //----------------------------------------------------------------------------------------------
    @Override
    public boolean performClick () {
        // When disabled, the click is refused with a toast and false is returned, so the picker
        // stays closed.
        if (!isEnabled) {
            Toast.makeText(context, R.string.custom_spinner_list_not_loaded_yet, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        // mPicker is null until setStrings has run at least once.
        mPicker.show();
        return true;
    }

    //----------------------------------------------------------------------------------------------
    public int getPickedPosition () {
        return mPickedValue;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public void setEnabled (boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
