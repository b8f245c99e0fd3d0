/*
 * Selects the team members filter layout for the multi-switch base class, which inflates it during
 * construction and then drives the sliding. Nothing else is overridden here.
 */
package com.briveno.mhpriesenapp.customviews.multiswitch;

import android.content.Context;
import android.util.AttributeSet;

import com.contenance.mhpriesen.R;

public class TeamMultiSwitch extends CustomMultiSwitch {

    public TeamMultiSwitch(Context context) {
        super(context);
    }

    public TeamMultiSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamMultiSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentResId() {
        return R.layout.custom_multi_switch_team_members_filter;
    }
}
