/*
 * Caches the widgets of one row in a player ranking and fills in the place, name, avatar and one
 * statistic chosen by a criteria code. The constructor receives the code once for each inflated
 * view and writes the fixed criteria label. Only for code 3 does it reveal and bind the offensive
 * and defensive rebound fields, and populateViews later treats those fields being null as "no
 * breakdown". getCriteriaValue maps codes 1 to 6 to points, playing time, rebounds, assists,
 * blocks and efficiency.
 */
package com.briveno.mhpriesenapp.presentation.team;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.TeamMember;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class CriteriaViewHolder {
	
	/**
	 * Expected to be 1 to 6, matching the cases in getCriteriaValue.
	 */
	private int criteria;
	private ImageView avatarView;
	private TextView placeView;
	private TextView firstNameView;
	private TextView lastNameView;
	private TextView criteriaNameView;
	private TextView criteriaValueView;
	/**
	 * These two stay null unless criteria is 3; populateViews checks for null before filling them.
	 */
	private TextView offensiveReboundsView;
	private TextView defensiveReboundsView;
	
	private Target avatarTarget;
	
	CriteriaViewHolder(View convertView, int criteria, String criteriaName) {
		avatarView = (ImageView) convertView.findViewById(R.id.fragment_team_members_ordered_list_item_avatar);
		placeView = (TextView) convertView.findViewById(R.id.fragment_team_members_ordered_list_item_place);
		firstNameView = (TextView) convertView.findViewById(R.id.fragment_team_members_ordered_list_item_first_name);
		lastNameView = (TextView) convertView.findViewById(R.id.fragment_team_members_ordered_list_item_last_name);
		criteriaNameView = (TextView) convertView.findViewById(R.id.fragment_team_members_ordered_list_item_criteria);
		criteriaNameView.setText(criteriaName);
		criteriaValueView = (TextView) convertView.findViewById(R.id.fragment_team_members_ordered_list_item_criteria_value);
		// Only the rebounds ranking shows the offensive/defensive breakdown. The holder is built
		// once per view with a single criteria, so the visibility is set here and not on each
		// bind.
		if (criteria == 3) {
			View reboundsDetailsView = convertView.findViewById(R.id.fragment_team_members_list_item_rebounds_details);
			reboundsDetailsView.setVisibility(View.VISIBLE);
			defensiveReboundsView = (TextView) convertView.findViewById(R.id.fragment_team_members_list_defensive_rebounds);
			offensiveReboundsView = (TextView) convertView.findViewById(R.id.fragment_team_members_list_offensive_rebounds);
		}
		
		// One target per holder: the avatar is cleared while loading, set on success and replaced
		// with the player placeholder on failure.
		avatarTarget = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
				avatarView.setImageBitmap(bitmap);
			}
			@Override
			public void onBitmapFailed(Drawable drawable) {
				avatarView.setImageDrawable(avatarView.getResources().getDrawable(
						R.drawable.player_placeholder));
			}
			@Override
			public void onPrepareLoad(Drawable drawable) {
				avatarView.setImageBitmap(null);
			}
		};
		this.criteria = criteria;
	}
	
	void populateViews(TeamMember viewItem, int place) {
		Picasso.with(avatarView.getContext().getApplicationContext())
		.load(viewItem.getAvatarUrl())
		.into(avatarTarget);
		// The place comes from the adapter and is 1-based, so the first row reads "1.".
		placeView.setText(place + ".");
		firstNameView.setText(viewItem.getFirstName());
		lastNameView.setText(viewItem.getLastName().toUpperCase());
		// Any exception from the rebound getters is caught and the field shows " - " instead of
		// breaking the row.
		if (offensiveReboundsView != null) {
			try {
			    offensiveReboundsView.setText(Float.toString(viewItem.getOffensiveRebounds()));
			} catch (Exception ex) {
				offensiveReboundsView.setText(" - ");
			}
		}
		if (defensiveReboundsView != null) {
			try {
			    defensiveReboundsView.setText(Float.toString(viewItem.getDefensiveRebounds()));
			} catch (Exception ex) {
				defensiveReboundsView.setText(" - ");
			}
		}
		criteriaValueView.setText(getCriteriaValue(viewItem));
	}
	
	private String getCriteriaValue(TeamMember cadreItem) {
		String value = null;
		// A member without statistics shows "  -  " for every criteria.
		if (!cadreItem.hasStatistics()) {
			value = "  -  ";
		} else {
			switch (criteria) {
			case 1:
				value = Float.toString(cadreItem.getPoints());
				break;
			case 2:
				// Playing time is split into minutes and leftover seconds without zero padding.
				// For example, 754 seconds gives "12 : 34" and 605 seconds gives "10 : 5".
				int seconds = cadreItem.getSeconds();
				int minutes = seconds / 60;
				int secondsModulo = seconds % 60;
				value = Integer.toString(minutes) + " : " + Integer.toString(secondsModulo);
				break;
			case 3:
				value = Float.toString(cadreItem.getTotalRebounds());
				break;
			case 4:
				value = Float.toString(cadreItem.getAssists());
				break;
			case 5:
				value = Float.toString(cadreItem.getBlocks());
				break;
			case 6:
				value = Float.toString(cadreItem.getEfficiency());
				break;
			}
		}
		// Stays null for codes outside 1 to 6.
		return value;
	}
}
