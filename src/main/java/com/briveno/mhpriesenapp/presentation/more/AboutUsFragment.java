/*
 * Inflates a fixed layout and, between attach and detach, swaps the action bar's icon for the back
 * arrow and the activity title for this page's title. On detach it restores the home icon and the
 * title saved on attach. The title and layout resource ids come from the constructor, so a
 * subclass reuses the whole behaviour with its own pair of ids.
 */
package com.briveno.mhpriesenapp.presentation.more;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.contenance.mhpriesen.R;

/**
 * Shows a static text. While attached, the action bar shows the back icon and this page's title.
 */
public class AboutUsFragment extends Fragment {

    private final int mTitleId;
    private final int mLayoutId;
    /**
     * Title read from the action bar's custom view on attach, which must be a TextView for the
     * cast to work; onDetach puts it back, and it stays null when there was no action bar.
     */
    private CharSequence mActivityTitle;

    public AboutUsFragment() {
        this(R.string.fragment_about_us_title, R.layout.fragment_about_us);
    }

    protected AboutUsFragment(int titleId, int layoutId) {
        mTitleId = titleId;
        mLayoutId = layoutId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setIcon(R.drawable.ic_action_previous);
            mActivityTitle = ((TextView) (actionBar.getCustomView())).getText();
            activity.setTitle(mTitleId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(mLayoutId, container, false);
    }

    @Override
    public void onDetach() {
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setIcon(R.drawable.ic_action_home);
            getActivity().setTitle(mActivityTitle);
        }
        super.onDetach();
    }
}
