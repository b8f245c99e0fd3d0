/*
 * Hosts the top-scorer contest screen. On first creation it places the info fragment into the
 * container that the info fragment later replaces with the form. Its action-bar override adds the
 * home button, home icon and contest title on top of the base content.
 */
package com.briveno.mhpriesenapp.presentation.topscorercontest;

import android.app.ActionBar;
import android.os.Bundle;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.presentation.ActivityWithSideMenu;

public class TopScoreContestActivity extends ActivityWithSideMenu {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_score_contest);

		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.activity_top_score_contest_fragment_container, new TopScoreContestInfoFragment()).commit();
		}
	}

	@Override
	protected void setActionBarContent(final ActionBar actionBar) {
		super.setActionBarContent(actionBar);
		// Every change here is skipped when the activity has no action bar.
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setIcon(R.drawable.ic_action_home);
			setTitle(getResources().getString(R.string.activity_top_score_contest_title));
		}
	}
}
