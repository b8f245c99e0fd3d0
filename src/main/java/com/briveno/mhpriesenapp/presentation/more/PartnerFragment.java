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
public class PartnerFragment extends Fragment {

    private CharSequence mActivityTitle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setIcon(R.drawable.ic_action_previous);
            mActivityTitle = ((TextView) (actionBar.getCustomView())).getText();
            activity.setTitle(R.string.fragment_partner_title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_partner, container, false);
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
