/*
 * Hosts the three tenses of one schedule (past, today and upcoming) as ViewPager pages, each a
 * GamesListFragment for the schedule type passed to newInstance. A CustomMultiSwitch above the
 * pager mirrors the selected page. Swiping moves the switch, and clicks on the switch move the
 * pager by one page. onAttach swaps the action bar icon and keeps the current title, onCreate sets
 * a title for the team or league schedule, and onDetach puts the icon and the saved title back.
 */
package com.briveno.mhpriesenapp.presentation.season;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.customviews.multiswitch.CustomMultiSwitch;

public class ScheduleFragment extends Fragment {

    // Static fields
    public static final String TAG = ScheduleFragment.class.getName();
    /**
     * Same key text as the type argument of GamesListFragment; 1 means the team and 2 the league
     * schedule.
     */
    private static final String ARG_TYPE = "arg schedule type";

    // Instance fields
    private CharSequence mActivityTitle;
    private CustomMultiSwitch mSelector;
    private ViewPager mViewPager;

    private int mScheduleType;

    // Static methods

    public static ScheduleFragment newInstance(int type) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    // Inner classes
    private class ScheduleViewPagerAdapter extends FragmentStatePagerAdapter {

        public ScheduleViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages 0 to 2 map to tenses 1 to 3, and getCount keeps positions within that range.
            Fragment result = null;
            switch (position) {
                case 0:
                    result = GamesListFragment.newInstance(mScheduleType, 1);
                    break;
                case 1:
                    result = GamesListFragment.newInstance(mScheduleType, 2);
                    break;
                case 2:
                    result = GamesListFragment.newInstance(mScheduleType, 3);
                    break;
            }
            return result;
        }

        @Override
        public int getCount() {
            return 3;
        }

    }

    // Instance methods

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ActionBar actionBar = activity.getActionBar();
        actionBar.setIcon(R.drawable.ic_action_previous);
        // Kept so onDetach can restore the title that onCreate replaces.
        mActivityTitle = ((TextView) actionBar.getCustomView()).getText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mScheduleType = getArguments().getInt(ARG_TYPE);
            // Any other type value leaves the activity title as it is.
            switch (mScheduleType) {
                case 1:
                    getActivity().setTitle(R.string.fragment_schedule_team_type_title);
                    break;
                case 2:
                    getActivity().setTitle(R.string.fragment_schedule_league_type_title);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewPager = (ViewPager) view.findViewById(R.id.fragment_schedule_view_pager);
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        mViewPager.setAdapter(new ScheduleViewPagerAdapter(getChildFragmentManager()));

        mSelector = (CustomMultiSwitch) view.findViewById(R.id.fragment_schedule_selector);

        setListeners();
    }

    private void setListeners() {

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int pixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Move the selector step by step until it matches the selected page
                while (position != mSelector.getCurrentFieldIndex()) {
                    // A page below the switch's index calls slideRight and one above calls
                    // slideLeft, one step per pass until the indices agree.
                    if (position < mSelector.getCurrentFieldIndex()) {
                        mSelector.slideRight();
                    } else if (position > mSelector.getCurrentFieldIndex()) {
                        mSelector.slideLeft();
                    }
                }
            }
        });

        mSelector.setCallback(new CustomMultiSwitch.ClicksCallback() {
            @Override
            public void clickedLeft() {
                // Moves one page back with animation; ViewPager keeps the index within the three
                // pages, so a click at either end stays on the end page.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
            }

            @Override
            public void clickedRight() {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
        });
    }

    @Override
    public void onDetach() {
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setIcon(R.drawable.ic_action_home);
            getActivity().setTitle(mActivityTitle);
            super.onDetach();
        }
    }
}
