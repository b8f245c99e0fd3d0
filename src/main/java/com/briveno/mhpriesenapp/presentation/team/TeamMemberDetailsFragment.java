/*
 * Shows one team member's details. newInstance turns the member into JSON with the shared Gson
 * instance and stores it in the fragment arguments, onCreate parses it back, and onViewCreated
 * fills the inflated layout through fillLabels. While the fragment is attached, the host action
 * bar shows the back-arrow icon, and detaching puts the home icon back. The avatar loads
 * asynchronously through Picasso into a Target kept on the image view, while the text labels are
 * all set at once; the statistics block is filled only when the member has statistics.
 */
package com.briveno.mhpriesenapp.presentation.team;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.TeamMember;
import com.briveno.mhpriesenapp.remote.Remote;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;

public class TeamMemberDetailsFragment extends Fragment {
	// === Constants ===
	private static final SimpleDateFormat BIRTH_DATE_FORMATTER = new SimpleDateFormat("dd.MM.yyyy");

	// === Members ===
	private TeamMember teamMember;

	public static TeamMemberDetailsFragment newInstance(final TeamMember teamMember) {
		final TeamMemberDetailsFragment fragment = new TeamMemberDetailsFragment();
		final Bundle args = new Bundle();
		// Storing the member as a JSON string lets the framework keep it in the arguments across
		// recreation. onCreate reads it back under the same key, so both keys must match.
		args.putString("arg team member as json", Remote.getGson().toJson(teamMember));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		final ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			actionBar.setIcon(R.drawable.ic_action_previous);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			// Parsing yields a new TeamMember with the same content as the one passed to
			// newInstance, not the same object.
			teamMember = Remote.getGson().fromJson(getArguments().getString("arg team member as json"), TeamMember.class);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_team_member_details, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fillLabels(view);
	}

	@Override
	public void onDetach() {
		final ActionBar actionBar = getActivity().getActionBar();
		if (actionBar != null) {
			actionBar.setIcon(R.drawable.ic_action_home);
		}
		super.onDetach();
	}

	public void fillLabels(final View view) {
		final ImageView avatarView = (ImageView) view.findViewById(R.id.fragment_team_member_details_avatar);
		final Target target = new Target() {
			@Override
			public void onPrepareLoad(final Drawable placeholder) {
			}

			@Override
			public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom loadedFrom) {
				avatarView.setImageBitmap(bitmap);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onBitmapFailed(final Drawable errorDrawable) {
				// On any load failure the placeholder drawable replaces whatever the view showed.
				avatarView.setImageDrawable(getResources().getDrawable(R.drawable.player_placeholder));
			}
		};
		// Picasso holds a Target weakly, so the view keeps it until the image arrives.
		avatarView.setTag(target);
		// The image arrives later on the main thread, so it may appear after all the text fields
		// below are already set.
		Picasso.with(getActivity().getApplicationContext()).load(teamMember.getAvatarUrl()).into(target);

		((TextView) view.findViewById(R.id.fragment_team_member_details_first_name)).setText(teamMember.getFirstName());
		((TextView) view.findViewById(R.id.fragment_team_member_details_last_name)).setText(teamMember.getLastName());
		((TextView) view.findViewById(R.id.fragment_team_member_details_age_value)).setText(Integer.toString(teamMember.getAge()));
		((TextView) view.findViewById(R.id.fragment_team_member_details_birthday_value)).setText(BIRTH_DATE_FORMATTER.format(teamMember.getBirthday()));
		((TextView) view.findViewById(R.id.fragment_team_member_details_nationality_value)).setText(teamMember.getNationality());
		// The position's numeric value indexes the positions string array, so it must lie between
		// zero and the array length minus one, or the lookup throws.
		final String position = getResources().getStringArray(R.array.fragment_team_member_list_positions)[teamMember.getPosition().getValue()];
		((TextView) view.findViewById(R.id.fragment_team_member_details_position_value)).setText(position);
		((TextView) view.findViewById(R.id.fragment_team_member_details_height_value)).setText(Float.toString(teamMember.getHeight()) + " m");
		((TextView) view.findViewById(R.id.fragment_team_member_details_weight_value)).setText(Integer.toString(teamMember.getWeight()) + " kg");

		// Without statistics, these views keep whatever text the layout defines.
		if (teamMember.hasStatistics()) {
			((TextView) view.findViewById(R.id.fragment_team_member_details_points_value)).setText(Float.toString(teamMember.getPoints()));

			// Play time is shown as minutes and seconds without zero padding: 125 seconds becomes
			// "2 : 5".
			final int seconds = teamMember.getSeconds();
			((TextView) view.findViewById(R.id.fragment_team_member_details_minutes_value)).setText(Integer.toString(seconds / 60) + " : "
					+ Integer.toString(seconds % 60));

			((TextView) view.findViewById(R.id.fragment_team_member_details_defensive_rebounds_value)).setText(Float.toString(teamMember.getDefensiveRebounds()));
			((TextView) view.findViewById(R.id.fragment_team_member_details_offensive_rebounds_value)).setText(Float.toString(teamMember.getOffensiveRebounds()));
			((TextView) view.findViewById(R.id.fragment_team_member_details_total_rebounds_value)).setText(Float.toString(teamMember.getTotalRebounds()));

			((TextView) view.findViewById(R.id.fragment_team_member_details_assists_value)).setText(Float.toString(teamMember.getAssists()));

			((TextView) view.findViewById(R.id.fragment_team_member_details_blocks_value)).setText(Float.toString(teamMember.getBlocks()));

			((TextView) view.findViewById(R.id.fragment_team_member_details_efficiency_value)).setText(Float.toString(teamMember.getEfficiency()));
		}
	}
}
