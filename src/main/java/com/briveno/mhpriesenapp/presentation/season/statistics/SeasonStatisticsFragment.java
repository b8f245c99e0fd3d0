package com.briveno.mhpriesenapp.presentation.season.statistics;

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
import com.briveno.mhpriesenapp.entities.PlayerInStatistics;
import com.briveno.mhpriesenapp.presentation.RefreshableFragment;

/**
 * shows the season statistics in a view pager
 * consists of 5 child fragments: one to display team statistics
 * and 4 to display player statistics for 4 different criteria of value
 */
public class SeasonStatisticsFragment extends Fragment {

    private ViewPager mViewPager;
    private CharSequence mActivityTitle;
    private CustomMultiSwitch mSelector;

    /**
     * Tag for identifying the source of the message
     */
    public static final String TAG = SeasonStatisticsFragment.class.getName();

    /**
     * sets title and icon of the activity
     * @param activity activity to which this fragment is attached
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ActionBar actionBar = activity.getActionBar();
		if( actionBar != null) {
			actionBar.setIcon(R.drawable.ic_action_previous);
			// the action bar's custom view must be a TextView; its text is kept so onDetach can
			// put it back. Without an action bar mActivityTitle stays null and onDetach sets that
			// null title.
			mActivityTitle = ((TextView) actionBar.getCustomView()).getText();
		}
        activity.setTitle(R.string.fragment_statistics_title);
    }

    /**
     * inflate layout xml of this fragment
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return inflated layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_statisctics, container, false);
    }

    /**
     * grab widgets from the layout, set appropriate listeners
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(R.id.fragment_season_statistics_view_pager);
        mSelector = (CustomMultiSwitch) view.findViewById(R.id.fragment_season_statistics_selector);


        // listeners need both mViewPager and mSelector, so this runs after they are found.
        setListeners();
    }

    /**
     * sets selected item in the selector widget to be appropriate with the
     * page selected in the view pager (so that both are always synchronized)
     */
    private void setListeners(){

        // keeps the selector in step with the pager: slideRight lowers the selector index and
        // slideLeft raises it, one step per call, e.g. going from page 4 to page 1 takes three
        // slideRight calls. The loop ends only when each slide moves getCurrentFieldIndex toward
        // position.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //slide the selector until it shows the selected page
                while(position != mSelector.getCurrentFieldIndex()){
                    if(position < mSelector.getCurrentFieldIndex()){mSelector.slideRight();}
                    else if(position > mSelector.getCurrentFieldIndex())
                    {mSelector.slideLeft();}
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mSelector.setCallback(new CustomMultiSwitch.ClicksCallback()
        {
            @Override
            public void clickedLeft()
            {
				// ViewPager clamps the index, so clicking left on page 0 or right on the last page
				// leaves the page unchanged.
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
            }

            @Override
            public void clickedRight()
            {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }

        });
    }

    /**
     * when fragment is started, instantiate fragment list for the view pager
     */
    @Override
    public void onStart() {
        super.onStart();
        // the adapter is created on every start and uses the child fragment manager, so the pages
        // belong to this fragment rather than to the activity.
        mViewPager.setAdapter(new StatsViewPagesAdapter(getChildFragmentManager()));
    }

    /**
     * called when fragment is detached from activity
     * restores title and icon of the activity
     */
    @Override
    public void onDetach() {
        // runs before super.onDetach while getActivity still returns the activity; restores the
        // saved title and the home icon.
        getActivity().setTitle(mActivityTitle);
		if( getActivity().getActionBar() != null) {
			getActivity().getActionBar().setIcon(R.drawable.ic_action_home);
		}
        super.onDetach();
    }

    /**
     * inner class used to instantiate fragments depending on page selected
     * of the ViewPager
     */
	private class StatsViewPagesAdapter extends FragmentStatePagerAdapter {

		public StatsViewPagesAdapter(FragmentManager fm) {
			super(fm);
		}

        /**
         * instantiates appropriate fragment based on current position
         * @param position current page selected in the view pager
         * @return fragment appropriate for the page selected
         */
		@Override
		public Fragment getItem(int position) {

            // positions must match the selector's field order: 0 is the team page and 1 to 4 are
            // points, rebounds, assists and blocks.
            RefreshableFragment fragment;
			switch (position) {
				case 0:
					fragment = new SeasonStatisticsTeamFragment();
                    break;
				case 1:
                    fragment = SeasonStatisticsPlayerFragment.newInstance(PlayerInStatistics.Criteria.POINTS);
                    break;
                case 2:
                    fragment = SeasonStatisticsPlayerFragment.newInstance(PlayerInStatistics.Criteria.REBOUNDS);
                    break;
                case 3:
                    fragment = SeasonStatisticsPlayerFragment.newInstance(PlayerInStatistics.Criteria.ASSISTS);
                    break;
                case 4:
                    fragment = SeasonStatisticsPlayerFragment.newInstance(PlayerInStatistics.Criteria.BLOCKS);
                    break;
                default:
                    fragment = null;
                    break;
			}
            return fragment;
		}

        /**
         * @return number of tabs in this viewPager
         */
		@Override
		public int getCount() {
			// must equal the number of positions handled in getItem, and the number of selector
			// fields.
			return 5;
		}
	}
}
