/*
 * Gives the multi-switch base the games filter layout to inflate. Sizing, sliding and button
 * handling all come from the base class, which each of these three constructors reaches through
 * super.
 */
package com.briveno.mhpriesenapp.customviews.multiswitch;

import android.content.Context;
import android.util.AttributeSet;

import com.contenance.mhpriesen.R;

public class ScheduleMultiSwitch extends CustomMultiSwitch {

    public ScheduleMultiSwitch(Context context) {
        super(context);
    }

    public ScheduleMultiSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleMultiSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getContentResId() {
        return R.layout.custom_multi_switch_games_filter;
    }
}
