/*
 * Supplies the live-game layout for the multi-switch, which the base class inflates during
 * construction and then sizes and animates. Only the content resource differs from the other
 * switches.
 */
package com.briveno.mhpriesenapp.customviews.multiswitch;

import android.content.Context;
import android.util.AttributeSet;

import com.contenance.mhpriesen.R;

public class LiveMultiSwitch extends CustomMultiSwitch {

    public LiveMultiSwitch(Context context) {
        super(context);
    }

    public LiveMultiSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveMultiSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_multi_switch_live_game;
    }
}
