/*
 * Shows the season menu as four tiles. Once the view exists, onViewCreated looks up the tiles,
 * sizes their icons and wires their clicks, in that order, since both later steps use the fields
 * it fills. Each click replaces the activity's fragment container with the matching screen and
 * adds the change to the back stack, so Back returns to this menu.
 */
package com.briveno.mhpriesenapp.presentation.season;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.presentation.season.statistics.SeasonStatisticsFragment;

/**
 * represents the top level fragment of the SeasonActivity
 * it shows 4 buttons. one for team schedule, one for league schedule,
 * another for league standings and the last one for league statistics
 */
public class SeasonFragment extends Fragment {
    /**
     * Tile views filled in onViewCreated; they are null until then.
     */
    private View mButtonTeamSchedule;
    private View mButtonLeagueSchedule;
    private View mButtonLeagueStandings;
    private View mButtonStatistics;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after a
     * configuration change.
     */
    public SeasonFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_season, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mButtonTeamSchedule     = view.findViewById(R.id.fragment_season_button_team_schedule);
        mButtonLeagueSchedule   = view.findViewById(R.id.fragment_season_button_league_schedule);
        mButtonLeagueStandings  = view.findViewById(R.id.fragment_season_button_league_standings);
        mButtonStatistics       = view.findViewById(R.id.fragment_season_button_statistics);

        // Must run after the four lookups above, since adjustButtons and setListeners dereference
        // those fields.
        adjustButtons();
        setListeners();
    }

    /**
     * gets width of the screen, calculates length needed for 2 icons to fill screen width
     * and sets minimum height of the icons accordingly
     */
    private void adjustButtons(){
        final Resources resources = getResources();
        // Half the screen width minus the horizontal margin twice, once for each side of the tile.
        // Example: 1080 px wide with a 16 px margin gives 540 - 32 = 508 px. Integer division
        // drops the odd pixel, so 1081 px also yields 540.
        final int imageSize = resources.getDisplayMetrics().widthPixels / 2 -
                2 * resources.getDimensionPixelSize(R.dimen.fragment_season_item_horizontal_layout_margin);
        // Each icon is looked up inside its own tile. Only a minimum height is set, so the layout
        // may still make the icon taller.
        mButtonTeamSchedule.findViewById(R.id.fragment_season_icon_team_schedule).setMinimumHeight(imageSize);
        mButtonLeagueSchedule.findViewById(R.id.fragment_season_icon_league_schedule).setMinimumHeight(imageSize);
        mButtonLeagueStandings.findViewById(R.id.fragment_season_icon_standings).setMinimumHeight(imageSize);
        mButtonStatistics.findViewById(R.id.fragment_season_icon_statistics).setMinimumHeight(imageSize);
    }

    /**
     * sets the listeners of the buttons so that they open the appropriate fragments
     * when clicked
     */
    private void setListeners(){
        // Each transaction replaces the container and is added to the back stack. Back then
        // restores this menu rather than leaving the activity.
        mButtonTeamSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 = team schedule
                getFragmentManager().beginTransaction().replace(
                        R.id.activity_season_fragment_container,
                        ScheduleFragment.newInstance(1)
                ).addToBackStack(null).commit();
            }
        });
        mButtonLeagueSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 = league schedule
                getFragmentManager().beginTransaction().replace(
                        R.id.activity_season_fragment_container,
                        ScheduleFragment.newInstance(2)
                ).addToBackStack(null).commit();
            }
        });
        mButtonLeagueStandings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the schedule tiles, the standings and statistics screens are created
                // directly, without any argument.
                getFragmentManager().beginTransaction().replace(
                        R.id.activity_season_fragment_container,
                        new LeagueStandingsFragment()
                ).addToBackStack(null).commit();
            }
        });
        mButtonStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction().replace(
                        R.id.activity_season_fragment_container,
                        new SeasonStatisticsFragment()
                ).addToBackStack(null).commit();
            }
        });
    }
}
