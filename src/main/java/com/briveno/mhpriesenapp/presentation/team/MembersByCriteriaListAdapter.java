/*
 * Feeds a player ranking ordered by one statistic. The constructor turns the criteria code (1 to
 * 6) into a label. setMembers then drops head and assistant coaches and sorts the rest with the
 * matching TeamMember comparator. getView passes each row to a CriteriaViewHolder together with
 * its 1-based place. The criteria and label are fixed for the adapter's lifetime, so the holder
 * can bake them in when it is first created.
 */
package com.briveno.mhpriesenapp.presentation.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.TeamMember;
import com.briveno.mhpriesenapp.entities.TeamMember.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MembersByCriteriaListAdapter extends BaseAdapter {
	
	private List<TeamMember> sortedMembers;
	private int criteria;
	private String criteriaName;
	private TeamMembersFragment fragment;
	
	public MembersByCriteriaListAdapter(TeamMembersFragment fragment,
			TeamMember[] sourceMembers, int criteria) {
		this.fragment = fragment;
		this.criteria = criteria;
		// getActivity() is null when the fragment is not attached, so this constructor needs an
		// attached fragment.
		Context context = fragment.getActivity();
		
		// A code outside 1 to 6 leaves criteriaName null.
		switch (criteria) {
		case 1:
			criteriaName = context.getString(R.string.fragment_team_member_list_points);
			break;
		case 2:
			criteriaName = context.getString(R.string.fragment_team_member_list_minutes);
			break;
		case 3:
			criteriaName = context.getString(R.string.fragment_team_member_list_rebounds);
			break;
		case 4:
			criteriaName = context.getString(R.string.fragment_team_member_list_assists);
			break;
		case 5:
			criteriaName = context.getString(R.string.fragment_team_member_list_blocks);
			break;
		case 6:
			criteriaName = context.getString(R.string.fragment_team_member_list_efficiency);
			break;
		}
		setMembers(sourceMembers);
	}
	
	public void setMembers(TeamMember[] sourceMembers) {
		sortedMembers = new ArrayList<TeamMember>(sourceMembers.length);
		// Every member except head and assistant coaches is kept, including members without a
		// position.
		for (TeamMember member : sourceMembers) {
			Position position = member.getPosition();
			if (position != Position.HEAD_COACH
					&& position != Position.ASSISTANT_COACH) {
				sortedMembers.add(member);
			}
		}
		// Collections.sort is stable, so tied members keep their input order. A code outside 1 to
		// 6 leaves the members in source order; the direction of each ranking comes from the
		// comparators.
		switch (criteria) {
		case 1:
			Collections.sort(sortedMembers, TeamMember.COMPARATOR_BY_POINTS);
			break;
		case 2:
			Collections.sort(sortedMembers, TeamMember.COMPARATOR_BY_MINUTES);
			break;
		case 3:
			Collections.sort(sortedMembers, TeamMember.COMPARATOR_BY_REBOUNDS);
			break;
		case 4:
			Collections.sort(sortedMembers, TeamMember.COMPARATOR_BY_ASSISTS);
			break;
		case 5:
			Collections.sort(sortedMembers, TeamMember.COMPARATOR_BY_BLOCKS);
			break;
		case 6:
			Collections.sort(sortedMembers, TeamMember.COMPARATOR_BY_EFFICIENCY);
			break;
		}
	}
	
	@Override
	public int getCount() {
		return sortedMembers.size();
	}
	
	@Override
	public Object getItem(int position) {
		return sortedMembers.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CriteriaViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.fragment_team_members_ordered_list_item, null);
			viewHolder = new CriteriaViewHolder(convertView, criteria, criteriaName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CriteriaViewHolder) convertView.getTag();
		}
		
		// List index 0 is shown as place 1.
		viewHolder.populateViews(sortedMembers.get(position), position + 1);
		
		// The listener is rebound on each call so that a recycled row opens the member now at this
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.showMemberDetails(sortedMembers.get(position));
			}
		});
		return convertView;
	}
}
