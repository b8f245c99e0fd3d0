/*
 * Shows a centered horizontal row of checkbox dots, one per page, to mark which page is current.
 * setCount builds the dots and must run before setSelectedPageNumber, which indexes into them.
 * Until a count is set, every index fails the bounds check. After setCount no dot is checked until
 * setSelectedPageNumber is called, even though the selected number already reads 0.
 */
package com.briveno.mhpriesenapp.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.contenance.mhpriesen.R;

public class Pagination extends LinearLayout {

    private int count;
    private int selectedPageNumber;

    private CheckBox[] selectors;

    public Pagination(Context context) {
        super(context);

        setup();
    }

    public Pagination(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup();
    }

    public Pagination(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setup();
    }

    private void setup() {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        requestLayout();
    }

    public int getCount() {
        return count;
    }

    /**
     * Rebuilds every dot on each call and leaves none checked. The selected index goes back to 0,
     * since the old one may lie past the new dots.
     */
    public void setCount(int count) {
        this.count = count;
        this.selectedPageNumber = 0;

        selectors = new CheckBox[count];
        removeAllViews();


        LayoutParams selectorsLayoutParams;

        Resources resources= getContext().getResources();

        int selectorWidth= resources.getDimensionPixelSize(R.dimen.pagination_width);
        int selectorHeight = resources.getDimensionPixelSize(R.dimen.pagination_height);

        // Integer division by the default density of 160 dpi, times 5. At 480 dpi the margin is 3
        // * 5 = 15 px per side, and at 240 dpi 240 / 160 = 1 gives 5 px.
        int selectorMarginHorizontal= resources.getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT * 5;

        for(int i= 0; i < count; ++i) {
            selectors[i]= new CheckBox(getContext());
            selectors[i].setButtonDrawable(R.drawable.pagination_selector_circle);

            selectorsLayoutParams= new LayoutParams(selectorWidth, selectorHeight);
            selectorsLayoutParams.setMargins(selectorMarginHorizontal, 0, selectorMarginHorizontal, 0);

            addView(selectors[i], selectorsLayoutParams);
        }

        requestLayout();
    }

    public int getSelectedPageNumber() {
        return selectedPageNumber;
    }

    /**
     * Valid indices run from 0 to count - 1, so with count 3 an index of 3 throws.
     */
    public void setSelectedPageNumber(int selectedPageNumber) {
        if(selectedPageNumber < 0 || selectedPageNumber >= count)
            throw new IndexOutOfBoundsException();

        // Unchecking before checking keeps the dot checked when the same index is chosen again.
        selectors[this.selectedPageNumber].setChecked(false);
        selectors[selectedPageNumber].setChecked(true);

        this.selectedPageNumber = selectedPageNumber;
    }
}
