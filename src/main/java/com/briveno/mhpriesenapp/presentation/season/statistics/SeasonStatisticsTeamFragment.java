package com.briveno.mhpriesenapp.presentation.season.statistics;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.MHPRiesenApp;
import com.briveno.mhpriesenapp.controller.SeasonController;
import com.briveno.mhpriesenapp.entities.TeamInStatistics;
import com.briveno.mhpriesenapp.presentation.RefreshableFragment;

import java.util.List;

/**
 * represents the tab for team statistics in SeasonStatisticsFragment
 * fills itself with TeamInStatistics objects into a scrolling list
 */
public class SeasonStatisticsTeamFragment extends RefreshableFragment {

    public static final String TAG = SeasonStatisticsTeamFragment.class.getName();

    private ListView mListView;
    private SeasonStatisticsTeamListAdapter mListAdapter;

    private List<TeamInStatistics> mTeams;

    private SeasonController seasonController;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // the controller is fetched on attach; onRefresh uses it, only when an activity is
        // present.
        seasonController = ((MHPRiesenApp) activity.getApplication()).getSeasonController();
    }

    /**
     * public no-argument constructor so the framework can recreate this fragment.
     */
    public SeasonStatisticsTeamFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_season_statistics_team, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = (ListView) view.findViewById(R.id.fragment_statistics_team_list_view);
        // A new list view gets a new adapter with the next load.
        mListAdapter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // every start reloads the teams, including on return from the back stack.
        new TeamsLoader().execute();
    }

    @Override
    public void onRefresh() {
        if(getActivity() != null && seasonController.needsStatisticsRefresh()){
            new TeamsLoader().execute();
        }
    }

    public List<TeamInStatistics> getTeams() {
        return mTeams;
    }

    private class TeamsLoader extends AsyncTask<Void, Void, Void>{
        // Handed to the list in onPostExecute, on the UI thread.
        private List<TeamInStatistics> teams = mTeams;

        @Override
        protected Void doInBackground(Void... params) {
            try{
                // live data first; on an exception or a null result the persisted list is used.
                // teams starts as the list shown, so if a later live fetch throws, the previous
                // list is kept and the persisted lookup is skipped.
                teams = seasonController.getTeamsForStatistics();
            } catch(Exception e){
                Log.e(TAG, e.getClass().getName(), e);
            }
            if(teams == null){
                try{
                    teams = seasonController.getPersistedTeamsForStatistics();
                } catch(Exception e){
                    Log.e(TAG, e.getClass().getName(), e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);

            // the adapter reads mTeams through getTeams on every call, so after the first load a
            // notify is enough to show a new list.
            mTeams = teams;
            if (mListAdapter == null) {
                mListAdapter = new SeasonStatisticsTeamListAdapter(SeasonStatisticsTeamFragment.this);
                mListView.setAdapter(mListAdapter);
            } else {
                mListAdapter.notifyDataSetChanged();
            }
        }
    }
}
