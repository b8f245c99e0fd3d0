/*
 * Caches the avatar, name and age widgets of one roster row and fills them from a TeamMember. The
 * constructor looks the views up once and builds one Picasso Target bound to avatarView.
 * populateViews starts a new image load into that target each time the row is rebound. While the
 * load runs the avatar is cleared; it is then set on success or replaced by a placeholder on
 * failure.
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

class CadreViewHolder {
	
	private ImageView avatarView;
	private TextView firstNameView;
	private TextView lastNameView;
	private TextView ageView;
	
	/**
	 * Kept in a field so the target stays strongly referenced for as long as the holder lives,
	 * since Picasso does not keep targets alive itself; reusing it on a recycled row lets the new
	 * load replace the pending one.
	 */
	private Target avatarTarget;
	
	CadreViewHolder(View convertView) {
		avatarView = (ImageView) convertView.findViewById(R.id.fragment_team_members_cadre_list_item_avatar);
		firstNameView = (TextView) convertView.findViewById(R.id.fragment_team_members_cadre_list_item_first_name);
		lastNameView = (TextView) convertView.findViewById(R.id.fragment_team_members_cadre_list_item_last_name);
		ageView = (TextView) convertView.findViewById(R.id.fragment_team_members_cadre_list_item_age);
		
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
	}
	
	void populateViews(TeamMember viewItem) {
		// The load is tied to the application context rather than the row's activity.
		Picasso.with(avatarView.getContext().getApplicationContext())
		.load(viewItem.getAvatarUrl())
		.into(avatarTarget);
		firstNameView.setText(viewItem.getFirstName());
		// The last name is uppercased with the default locale before display.
		lastNameView.setText(viewItem.getLastName().toUpperCase());
		ageView.setText(Integer.toString(viewItem.getAge()));
	}
}
