/*
 * Shows the league standings as a list of teams ordered by place, loaded through the application's
 * SeasonController. onAttach takes the controller and swaps the action bar icon and title, keeping
 * the previous title in mActivityTitle so that onDetach can put it back. StandingsLoader fetches
 * and sorts the standings off the UI thread on every onStart, and on onRefresh only when the
 * controller reports them stale. Back on the UI thread it replaces mTeamStandings and creates or
 * refreshes TeamsInStandingsAdapter, which binds one row per team.
 */
package com.briveno.mhpriesenapp.presentation.season;

import android.app.ActionBar;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.MHPRiesenApp;
import com.briveno.mhpriesenapp.controller.SeasonController;
import com.briveno.mhpriesenapp.entities.TeamInSeasonStandings;
import com.briveno.mhpriesenapp.presentation.RefreshableFragment;
import com.briveno.mhpriesenapp.remote.RemoteException;
import com.briveno.mhpriesenapp.util.ViewUtil;

import java.util.Arrays;

public class LeagueStandingsFragment extends RefreshableFragment {

    // Constants
    public static final String TAG = LeagueStandingsFragment.class.getName();

    // Instance fields
    private SeasonController mSeasonController;
    private ListView mTeamListView;
    private CharSequence mActivityTitle;
    /**
     * Last standings a load returned, sorted by place; only onPostExecute replaces them, on the UI
     * thread.
     */
    private TeamInSeasonStandings[] mTeamStandings;

    // Instance methods

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mSeasonController = ((MHPRiesenApp) activity.getApplication()).getSeasonController();

        ActionBar actionbar = activity.getActionBar();
        if (actionbar != null)
        {
            actionbar.setIcon(R.drawable.ic_action_previous);
            // Reads the title from the action bar's custom view, cast to a TextView; onDetach
            // restores this text.
            mActivityTitle = ((TextView) actionbar.getCustomView()).getText();
            activity.setTitle(R.string.fragment_league_standings_title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_league_standings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTeamListView = (ListView) view.findViewById(R.id.fragment_league_standings_list_view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start loads, without the staleness check that onRefresh makes.
        new StandingsLoader().execute();
    }

    @Override
    public void onRefresh() {
        if (getActivity() != null) {
            if (mSeasonController.needsStandingsRefresh()) {
                new StandingsLoader().execute();
            }
        }
    }

    @Override
    public void onDetach() {
        mSeasonController = null;
        ActionBar actionbar = getActivity().getActionBar();
        if (actionbar != null)
        {
            // Restores the title saved in onAttach and puts the home icon back.
            getActivity().setTitle(mActivityTitle);
            actionbar.setIcon(R.drawable.ic_action_home);
        }
        super.onDetach();
    }

    // Inner classes

    private class StandingsLoader extends AsyncTask<Void, Void, Void> {
        // Sorted here and handed to the list in onPostExecute, on the UI thread.
        private TeamInSeasonStandings[] standings;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A RemoteException, or no standings loaded or stored, leaves mTeamStandings as it
                // was. The sort reorders the returned array in place by place.
                standings = mSeasonController.getTeamStandings();
                if (standings != null) {
                    Arrays.sort(standings, TeamInSeasonStandings.COMPARATOR_BY_PLACE);
                }
            } catch (RemoteException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (getActivity() != null) {
                if (standings != null) {
                    mTeamStandings = standings;
                }
                // The adapter is created even without standings and then shows an empty list;
                // later loads only notify it, because it reads mTeamStandings directly.
                if (mTeamListView.getAdapter() == null) {
                    mTeamListView.setAdapter(new TeamsInStandingsAdapter());
                } else {
                    ((BaseAdapter) mTeamListView.getAdapter()).notifyDataSetChanged();
                }
            }
        }
    }

    private class TeamsInStandingsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // mTeamStandings stays null while no standings have been loaded
            return mTeamStandings == null ? 0 : mTeamStandings.length;
        }

        @Override
        public Object getItem(int location) {
            // ListView asks only for positions below getCount, so mTeamStandings is set whenever
            // this runs.
            return mTeamStandings[location];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when ListView offers none to recycle; the holder kept in its
            // tag spares the lookups afterwards.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.fargment_league_standings_item_in_list, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.imgTeamLogo = (ImageView) convertView
                        .findViewById(R.id.fragment_league_standings_team_logo);
                viewHolder.txtPlace = (TextView) convertView
                        .findViewById(R.id.fragment_league_standings_team_place);
                viewHolder.txtName = (TextView) convertView
                        .findViewById(R.id.fragment_league_standings_team_name);
                viewHolder.txtGames = (TextView) convertView
                        .findViewById(R.id.fragment_league_standings_criteria1);
                viewHolder.txtWonGames = (TextView) convertView
                        .findViewById(R.id.fragment_league_standings_criteria2);
                viewHolder.txtWinningStreak = (TextView) convertView
                        .findViewById(R.id.fragment_league_standings_criteria3);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final TeamInSeasonStandings team = (TeamInSeasonStandings) getItem(position);
            // Clears the logo that a recycled row shows from another team before this team's logo
            // is loaded.
            viewHolder.imgTeamLogo.setImageBitmap(null);
            ViewUtil.loadLogo(viewHolder.imgTeamLogo,
                              team.getLogoUrl(),
                              team.getBackupLogoUrl(),
                              R.drawable.logo_easycredit);
            viewHolder.txtPlace.setText(Integer.toString(team.getPlace()));
            viewHolder.txtName.setText(team.getName());
            // The three criteria columns hold games played, games won and the winning streak text.
            viewHolder.txtGames.setText(Integer.toString(team.getPlayedGamesNumber()));
            viewHolder.txtWonGames.setText(Integer.toString(team.getWonGamesNumber()));
            viewHolder.txtWinningStreak.setText(team.getWinningStreak());
            return convertView;
        }

        private class ViewHolder {
            private ImageView imgTeamLogo;
            private TextView txtPlace;
            private TextView txtName;
            private TextView txtGames;
            private TextView txtWonGames;
            private TextView txtWinningStreak;
        }
    }
}
