/*
 * Hosts the 'more' screen: a fresh start puts MoreFragment into the container, and the home icon
 * and title are set whenever the side-menu base class fills the action bar.
 */
package com.briveno.mhpriesenapp.presentation.more;

import android.app.ActionBar;
import android.os.Bundle;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.presentation.ActivityWithSideMenu;

public class MoreActivity extends ActivityWithSideMenu {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		// Only on a fresh start; after recreation the fragment manager restores the fragment
		// itself, and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_more_fragment_container, new MoreFragment()).commit();
		}
	}

	@Override
	protected void setActionBarContent(ActionBar actionBar) {
		super.setActionBarContent(actionBar);
		actionBar.setIcon(R.drawable.ic_action_home);
		setTitle(R.string.activity_more_title);
	}
}
