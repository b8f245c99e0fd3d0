/*
 * Feeds a roster list grouped by position. One flat list mixes String section titles with
 * TeamMember rows, and the view type (0 for titles, 1 for members) decides which layout and binder
 * getView uses. setMembers rebuilds that list from the position-title string array and the given
 * members. Tapping a member row sends that member to the owning fragment's details view.
 */
package com.briveno.mhpriesenapp.presentation.team;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.TeamMember;
import com.briveno.mhpriesenapp.entities.TeamMember.Position;

import java.util.ArrayList;
import java.util.List;

public class MembersByCadreListAdapter extends BaseAdapter {
	
	/**
	 * List with Strings {title related to team member} and TeamMember objects.
	 */
	private List<Object> objects;
	private TeamMembersFragment fragment;
	private String[] positionsAsString;
	
	public MembersByCadreListAdapter(TeamMembersFragment fragment, TeamMember[] members) {
		this.fragment = fragment;
		this.positionsAsString = fragment.getResources()
				.getStringArray(R.array.fragment_team_member_list_positions);
		setMembers(members);
	}
	
	public void setMembers(TeamMember[] members) {
		// The capacity covers one title per position string plus every member.
		objects = new ArrayList<Object>(positionsAsString.length + members.length);
		// Sets the display order: coaches first, then playing positions from center to point
		// guard. Each title is looked up by Position.getValue(), so the string array needs an
		// entry for every value used here.
		Position[] positions = new Position[] {
				Position.HEAD_COACH,
				Position.ASSISTANT_COACH,
				Position.CENTER,
				Position.POWER_FORWARD,
				Position.SMALL_FORWARD,
				Position.SHOOTING_GUARD,
				Position.POINT_GUARD
		};
		// A title is added even when no member holds that position, so empty sections still get a
		// header.
		for (Position position : positions) {
			objects.add(positionsAsString[position.getValue()]);
			for (TeamMember member : members) {
				if (member.getPosition() == position) {
					objects.add(member);
				}
			}
		}
		// Only if we have players without position...
		if (objects.size() < positions.length + members.length) {
			Position position = Position.NO_POSITION;
			objects.add(positionsAsString[position.getValue()]);
			for (TeamMember member : members) {
				if (member.getPosition() == position) {
					objects.add(member);
				}
			}
		}
	}
	
	@Override
	public int getCount() {
		return objects.size();
	}
	
	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// There are two layouts, titles and members; getItemViewType returns only 0 or 1 to match.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		if (objects.get(position) instanceof String) {
			return 0;
		} else {
			return 1;
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			return getTitleView(position, convertView, parent);
		} else {
		return getMemberView(position, convertView, parent);
		}
	}
	
	private View getTitleView(final int position, View convertView, ViewGroup parent) {
		// The title layout's root is a TextView, which the cast below relies on. ListView only
		// hands back a convertView of the same view type, so a recycled view here is always a
		// title view.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.fragment_team_members_list_item_title, null);
		}
		((TextView) convertView).setText((String) objects.get(position));
		return convertView;
	}
	
	private View getMemberView(final int position, View convertView, ViewGroup parent) {
		CadreViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.fragment_team_members_cadre_list_item, null);
			viewHolder = new CadreViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CadreViewHolder) convertView.getTag();
		}
		
		viewHolder.populateViews((TeamMember) objects.get(position));
		
		// The listener is replaced on every bind so that a recycled row opens the member at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.showMemberDetails((TeamMember) objects.get(position));
			}
		});
		return convertView;
	}
}
