package com.briveno.mhpriesenapp.presentation.season.statistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.PlayerInStatistics;
import com.briveno.mhpriesenapp.util.ViewUtil;
import com.squareup.picasso.Picasso;

/**
 * represents UI representation of a player in a list of players.
 * provides information about the player themselves, as well as the team they play for.
 */
class PlayerViewHolder{
    private TextView criteriaView;
    private TextView placeView;
    private ImageView teamLogoView;
    private TextView firstNameView;
    private TextView lastNameView;
    private TextView valueView;
    private ImageView avatarView;

    /**
     * grabs all view widgets from views contained within the given view
     * also sets text of the criteria view according to the given criteria
     * @param criteria criteria of value of the player
     * @param convertView parent view from which widgets are grabbed
     */
    void initReferences(final PlayerInStatistics.Criteria criteria, final View convertView) {
        // the criteria label is set once here, not in populateViews, because every row of one
        // adapter shares the same criteria.
        placeView        = (TextView) convertView.findViewById(R.id.fragment_statistics_player_place);
        teamLogoView     = (ImageView) convertView.findViewById(R.id.fragment_statistics_player_team_logo);
        firstNameView    = (TextView) convertView.findViewById(R.id.fragment_statistics_player_first_name);
        lastNameView     = (TextView) convertView.findViewById(R.id.fragment_statistics_player_last_name);
        criteriaView     = (TextView) convertView.findViewById(R.id.fragment_statistics_player_criteria);
        switch(criteria){
            case POINTS:
                criteriaView.setText(convertView.getContext().getString(R.string.fragment_statistics_criteria_points) + ": ");
                break;
            case REBOUNDS:
                criteriaView.setText(convertView.getContext().getString(R.string.fragment_statistics_criteria_rebounds) + ": ");
                break;
            case ASSISTS:
                criteriaView.setText(convertView.getContext().getString(R.string.fragment_statistics_criteria_assists) + ": ");
                break;
            case BLOCKS:
                criteriaView.setText(convertView.getContext().getString(R.string.fragment_statistics_criteria_blocks) + ": ");
                break;
        }

        valueView        = (TextView) convertView.findViewById(R.id.fragment_statistics_player_criteria_value);
        avatarView       = (ImageView) convertView.findViewById(R.id.fragment_statistics_player_avatar);
    }

    /**
     * populate view widgets with the given player info
     * @param player player info that will populate the widgets
     */
    void populateViews(final PlayerInStatistics player){


        // place is shown with a trailing dot, e.g. index 3 becomes "3.".
        placeView.setText(player.getIndex() + ".");

        ViewUtil.loadLogo(teamLogoView, player.getTeamLogoUrl(), player.getBackupTeamLogoUrl(), R.drawable.logo_easycredit);

        // name comes as "Last, First", e.g. "Miller, Tom" shows first name "Tom" and last name
        // "MILLER"; a name without ", " is shown whole as the last name.
        final String[] name = player.getName().split(", ");
        firstNameView.setText(name.length > 1 ? name[1] : "");
        lastNameView.setText(name[0].toUpperCase());

        // Float.toString always prints at least one decimal, e.g. 12 shows as "12.0".
        valueView.setText(Float.toString(player.getValue()));

        // rows are recycled, so the previous player's avatar is cleared before the new load
        // starts; Picasso gets the application context rather than the view's context.
        avatarView.setImageBitmap(null);
        Picasso.with(avatarView.getContext().getApplicationContext()).load(player.getAvatarUrl()).placeholder(R.drawable.player_placeholder).into(avatarView);
    }
}
