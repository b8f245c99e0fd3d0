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
import com.briveno.mhpriesenapp.entities.PlayerInStatistics;
import com.briveno.mhpriesenapp.presentation.RefreshableFragment;

import java.util.List;

/**
 * represents one out of 4 tabs for statistics of players
 * each such tab shows statistics for a certain criteria (e.g. points)
 */
public class SeasonStatisticsPlayerFragment extends RefreshableFragment {
    public static final String TAG = SeasonStatisticsPlayerFragment.class.getName();

    private ListView mListView;
    private SeasonStatisticsPlayersListAdapter mListAdapter;

    private List<PlayerInStatistics> mPlayers;
    private PlayerInStatistics.Criteria mCriteria;

    private SeasonController seasonController;

    /**
     * public static constructor for the fragment
     * sets relevant criteria of value for the fragment
     * @param criteria criteria of value for the fragment
     * @return instantiated fragment
     */
    public static SeasonStatisticsPlayerFragment newInstance(PlayerInStatistics.Criteria criteria) {
        SeasonStatisticsPlayerFragment fragment = new SeasonStatisticsPlayerFragment();
        Bundle args = new Bundle();

        // criteria is stored as an int code 1 to 4 in the arguments, which survive recreation
        // through the empty constructor; onCreate maps the code back, so both switches must stay
        // in sync.
        switch(criteria){
            case POINTS:
                args.putInt("mCriteria", 1);
                break;
            case REBOUNDS:
                args.putInt("mCriteria", 2);
                break;
            case ASSISTS:
                args.putInt("mCriteria", 3);
                break;
            case BLOCKS:
                args.putInt("mCriteria", 4);
                break;
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * public no-argument constructor needed for the framework to recreate this fragment; the
     * criteria comes from the arguments instead.
     */
    public SeasonStatisticsPlayerFragment(){

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // the controller is fetched on attach; onRefresh uses it, only when an activity is
        // present.
        seasonController = ((MHPRiesenApp) activity.getApplication()).getSeasonController();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, which matches no case and leaves mCriteria
            // null.
            int argCriteria = getArguments().getInt("mCriteria");
            switch(argCriteria){
                case 1:
                    mCriteria = PlayerInStatistics.Criteria.POINTS;
                    break;
                case 2:
                    mCriteria = PlayerInStatistics.Criteria.REBOUNDS;
                    break;
                case 3:
                    mCriteria = PlayerInStatistics.Criteria.ASSISTS;
                    break;
                case 4:
                    mCriteria = PlayerInStatistics.Criteria.BLOCKS;
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_season_statistics_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = (ListView) view.findViewById(R.id.fragment_statistics_players_list_view);
        // A new list view gets a new adapter with the next load.
        mListAdapter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // every start reloads the list, including on return from the back stack.
        new PlayersLoader().execute();
    }

    @Override
    public void onRefresh() {
        // skips refreshing while detached, and when the controller reports no new statistics.
        if(getActivity() != null && seasonController.needsStatisticsRefresh()){
            new PlayersLoader().execute();
        }
    }

    public List<PlayerInStatistics> getPlayers() {
        return mPlayers;
    }

    public PlayerInStatistics.Criteria getCriteria() {
        return mCriteria;
    }

    /**
     * inner class used to load player statistics asynchronously
     */
    private class PlayersLoader extends AsyncTask<Void, Void, Void>{
        // Handed to the list in onPostExecute, on the UI thread.
        private List<PlayerInStatistics> players = mPlayers;

        /**
         * load players in this method
         * @param params
         * @return
         */
        @Override
        protected Void doInBackground(Void... params) {
            try{
                // live data first; on an exception or a null result the persisted list is used.
                // players starts as the list shown, so if a later live fetch throws, the
                // previously loaded list is kept and the persisted lookup is skipped.
                players = seasonController.getPlayersForStatistics(mCriteria);
            } catch(Exception e){
                Log.e(TAG, e.getClass().getName(), e);
            }
            if(players == null){
                try{
                    players = seasonController.getPersistedPlayersForStatistics(mCriteria);
                } catch(Exception e){
                    Log.e(TAG, e.getClass().getName(), e);
                }
            }
            return null;
        }

        /**
         * after loading the players create a list adapter to present them
         * @param nothing this is not important here
         */
        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);

            // only want to update if the fragment is still attached
            if (!isDetached()) {
                mPlayers = players;
                // the adapter reads mPlayers through getPlayers on every call, so after the first
                // load a notify is enough to show a new list.
                if (mListAdapter == null) {
                    mListAdapter = new SeasonStatisticsPlayersListAdapter(SeasonStatisticsPlayerFragment.this);
                    mListView.setAdapter(mListAdapter);
                } else {
                    mListAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
