/*
 * Hosts the tickets screen inside the shared side-menu activity. onCreate sets the layout and adds
 * a TicketsFragment only on first creation, because a restored fragment manager brings back the
 * earlier one. setActionBarContent keeps the base content and then sets the home icon and the
 * tickets title.
 */
package com.briveno.mhpriesenapp.presentation.tickets;

import android.app.ActionBar;
import android.os.Bundle;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.presentation.ActivityWithSideMenu;

public class TicketsActivity extends ActivityWithSideMenu {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tickets);

		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.activity_tickets_fragment_container, new TicketsFragment()).commit();
		}
	}

	@Override
	protected void setActionBarContent(final ActionBar actionBar) {
		super.setActionBarContent(actionBar);
		actionBar.setIcon(R.drawable.ic_action_home);
		setTitle(R.string.activity_tickets_title);
	}
}
