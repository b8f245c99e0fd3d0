/*
 * A fresh start adds SeasonFragment; with page 1 the standings replace it on the back stack, so
 * back brings the season menu back. A restored state skips both, since the fragment manager
 * rebuilds them.
 */
package com.briveno.mhpriesenapp.presentation.season;

import android.app.ActionBar;
import android.os.Bundle;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.presentation.ActivityWithSideMenu;

/**
 * Shows the season menu. The extra "page to start" 1 opens the league standings on top of it.
 */
public class SeasonActivity extends ActivityWithSideMenu {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_season);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_season_fragment_container, new SeasonFragment()).commit();
			// A missing extra defaults to 0, so only an explicit 1 opens the standings; any other
			// value shows just the menu.
			if (getIntent().getIntExtra("page to start", 0) == 1) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.activity_season_fragment_container, new LeagueStandingsFragment())
						.addToBackStack(null).commit();
			}
		}
	}

	@Override
	protected void setActionBarContent(ActionBar actionBar) {
		super.setActionBarContent(actionBar);
		actionBar.setIcon(R.drawable.ic_action_home);
		setTitle(R.string.activity_season_title);
	}
}
