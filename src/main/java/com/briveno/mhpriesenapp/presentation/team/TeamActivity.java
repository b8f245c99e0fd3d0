/*
 * Shows the team roster as seven swipeable pages kept in step with a multi-field switch. onStart
 * launches a MembersLoader, which fetches members off the main thread into the shared members
 * field that the page fragments read through getMembers. onPostExecute attaches the pager adapter
 * only once, so later reloads only replace the array. A page change slides the switch until its
 * index matches, and tapping a side of the switch moves the pager one page.
 */
package com.briveno.mhpriesenapp.presentation.team;

import android.app.ActionBar;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.MHPRiesenApp;
import com.briveno.mhpriesenapp.controller.TeamController;
import com.briveno.mhpriesenapp.customviews.multiswitch.CustomMultiSwitch;
import com.briveno.mhpriesenapp.entities.TeamMember;
import com.briveno.mhpriesenapp.presentation.ActivityWithSideMenu;

public class TeamActivity extends ActivityWithSideMenu {
	
	public static final String TAG = TeamActivity.class.getName();
	
	private TeamController teamController;
	private CustomMultiSwitch selector;
	private ViewPager viewPager;
	
	private MembersLoader loader;
	/**
	 * Written by the background loader and read through getMembers. It stays null until a load
	 * succeeds, and a failed reload keeps the previous array.
	 */
	private TeamMember[] members;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_team);
		setIsRefreshable(true);
		
		teamController = ((MHPRiesenApp) getApplication()).getTeamController();
		
		selector = (CustomMultiSwitch) findViewById(R.id.activity_team_selector);
		viewPager = (ViewPager) findViewById(R.id.activity_team_view_pager);
		
		setListeners();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// A new loader is started on every onStart, so coming back to the screen fetches the
		// members again.
		loader = new MembersLoader();
		loader.execute();
	}
	
	@Override
	protected void onDestroy() {
		// cancel(true) may interrupt the background fetch, and AsyncTask skips onPostExecute once
		// cancelled, so the pager is not touched after destruction.
		loader.cancel(true);
		loader = null;
		super.onDestroy();
	}
	
	@Override
	protected void onRefresh() {
		super.onRefresh();
		
		// A reload only starts once the previous loader has finished, so two fetches never
		// overlap.
		if (loader != null && loader.getStatus() == AsyncTask.Status.FINISHED) {
			loader = new MembersLoader();
			loader.execute();
		}
	}
	
	private void setListeners() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// The switch moves one field per call until it matches the page. For example,
				// going from field 1 to page 3 calls slideLeft twice; a lower page calls
				// slideRight instead.
				while (position != selector.getCurrentFieldIndex()) {
					if (position < selector.getCurrentFieldIndex()) {
						selector.slideRight();
					} else if (position > selector.getCurrentFieldIndex()) {
						selector.slideLeft();
					}
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		selector.setCallback(new CustomMultiSwitch.ClicksCallback() {
			@Override
			public void clickedLeft() {
				// ViewPager clamps the index, so a click past the first or last page leaves the
				// page unchanged.
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
			}
			@Override
			public void clickedRight() {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			}
		});
	}
	
	@Override
	protected void setActionBarContent(ActionBar actionBar) {
		super.setActionBarContent(actionBar);
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setIcon(R.drawable.ic_action_home);
			this.setTitle(R.string.activity_team_team);			
		}
	}
	
	public TeamMember[] getMembers() {
		return members;
	}
	
	private class MembersLoader extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A failed fetch is only logged, and onPostExecute still runs and attaches the
				// adapter.
				members = teamController.getTeamMembers();
			} catch (Exception ex) {
				Log.e(TAG, ex.getClass().getName() + "\n" + ex.getMessage());
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// The adapter is set on the first completed load only; later loads keep the existing
			// pages.
			if (viewPager.getAdapter() == null) {
				viewPager.setAdapter(new TeamMemberListPagerAdapter(
						getSupportFragmentManager()));
			}
		}
	}
	
	private class TeamMemberListPagerAdapter extends FragmentStatePagerAdapter {
		
		public TeamMemberListPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			// There are seven pages, indexes 0 to 6.
			return 7;
		}
		
		@Override
        public Fragment getItem(int position) {
			Fragment result = null;
			// Each page index goes unchanged to TeamMembersFragment.newInstance; with seven pages
			// the default branch is never reached.
			switch (position) {
			case 0:
				result = TeamMembersFragment.newInstance(0);
				break;
			case 1:
				result = TeamMembersFragment.newInstance(1);
				break;
			case 2:
				result = TeamMembersFragment.newInstance(2);
				break;
			case 3:
				result = TeamMembersFragment.newInstance(3);
				break;
			case 4:
				result = TeamMembersFragment.newInstance(4);
				break;
			case 5:
				result = TeamMembersFragment.newInstance(5);
				break;
			case 6:
				result = TeamMembersFragment.newInstance(6);
				break;
			default:
				result = TeamMembersFragment.newInstance(0);
			}
			return result;
		}
	}
}
