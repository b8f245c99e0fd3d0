package com.briveno.mhpriesenapp.presentation.team;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.TeamMember;

/**
 * One page of the team pager: page 0 lists the members by position, pages 1 to 6 rank the
 * players by the criteria of MembersByCriteriaListAdapter.
 */
public class TeamMembersFragment extends Fragment {

	private static final String ARG_PAGE = "arg page";

	public static TeamMembersFragment newInstance(int page) {
		TeamMembersFragment fragment = new TeamMembersFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int page = getArguments().getInt(ARG_PAGE);
		TeamMember[] members = ((TeamActivity) getActivity()).getMembers();
		if (members == null) {
			members = new TeamMember[0];
		}

		ListView listView = new ListView(getActivity());
		if (page == 0) {
			listView.setAdapter(new MembersByCadreListAdapter(this, members));
		} else {
			listView.setAdapter(new MembersByCriteriaListAdapter(this, members, page));
		}
		return listView;
	}

	/**
	 * Opens the member's details over the pager; back returns to the list.
	 */
	public void showMemberDetails(TeamMember member) {
		getActivity().getSupportFragmentManager().beginTransaction()
				.add(R.id.activity_team_fragment_container, TeamMemberDetailsFragment.newInstance(member))
				.addToBackStack(null).commit();
	}
}
