/*
 * Plugs the season statistics layout into the shared multi-switch, whose constructor inflates it
 * through getContentResId and then wires the buttons. This class adds no state or behaviour of its
 * own.
 */
package com.briveno.mhpriesenapp.customviews.multiswitch;

import android.content.Context;
import android.util.AttributeSet;

import com.contenance.mhpriesen.R;

public class SeasonStatisticsMultiSwitch extends CustomMultiSwitch {

    public SeasonStatisticsMultiSwitch(Context context) {
        super(context);
    }

    public SeasonStatisticsMultiSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeasonStatisticsMultiSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_multi_switch_season_statistics;
    }
}
