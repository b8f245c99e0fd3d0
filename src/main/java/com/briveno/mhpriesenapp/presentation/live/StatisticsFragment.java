/*
 * Shows a running game's per-player statistics for one of the two teams and polls for fresh data
 * every 5000 ms until the data reports the game finished. onStart picks the listed team with
 * isMHPHost and starts a StatisticLoader, which fetches through the LiveController in the
 * background and then, on the main thread, creates or notifies the list adapter and posts
 * refreshRunnable again. refreshRunnable starts a new loader only when the previous one has
 * finished, and onStop removes it and cancels the loader. Tapping a team name flips listsGuests,
 * which decides the team that getData and getPlayerName answer for. setLiveController has to be
 * called before onViewCreated, which reads the team names from the controller.
 */
package com.briveno.mhpriesenapp.presentation.live;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.controller.LiveController;
import com.briveno.mhpriesenapp.entities.LivePlayerData;
import com.briveno.mhpriesenapp.entities.LiveStatisticsData;

import java.util.List;

public class StatisticsFragment extends Fragment implements LivePageFragment {

    public static final String TAG = StatisticsFragment.class.getName();

    private LiveController liveController;
    private LiveStatisticsData statisticsData;

    /**
     * True lists the guest team and false the host team; set in onStart and by taps on the team
     * names.
     */
    private boolean listsGuests;

    private StatisticLoader loader;
    private Handler refreshHandler;
    private Runnable refreshRunnable;

    private ListView listView;
    private View noDataView;
    private TextView hostTeamNameView;
    private TextView guestTeamNameView;

    private StatisticDataListAdapter listAdapter;


    public StatisticsFragment() { }


    @Override
    public void setLiveController(LiveController liveController) {
        this.liveController = liveController;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshHandler = new Handler();
        // Each tick reloads the data; the next tick is posted by the loader's onPostExecute, not
        // here.
        refreshRunnable = new Runnable() {

            @Override
            public void run() {
                // An AsyncTask runs only once, so a new instance is needed; a loader still running
                // is left alone, so the runnable never starts a second load beside it.
                if (loader.getStatus() == AsyncTask.Status.FINISHED) {
                    loader = new StatisticLoader();
                    loader.execute();
                }
                Log.w(TAG, "refreshing");
            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_statistics, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.fragment_live_stat_list_view);

        hostTeamNameView = (TextView) view.findViewById(R.id.header_host_team_name);
        guestTeamNameView = (TextView) view.findViewById(R.id.header_guest_team_name);
        // liveController must already be set here, or these calls fail.
        hostTeamNameView.setText(liveController.getHostTeamName());
        guestTeamNameView.setText(liveController.getGuestTeamName());

        // One shared listener tells the two headers apart by comparing the clicked view with
        // hostTeamNameView.
        OnTeamNameClickListener listener = new OnTeamNameClickListener();
        hostTeamNameView.setOnClickListener(listener);
        guestTeamNameView.setOnClickListener(listener);

        noDataView = view.findViewById(R.id.fragment_live_no_data_layout);
        // A new list view gets a new adapter with the next load.
        listAdapter = null;
    }


    @Override
    public void onStart() {
        super.onStart();

        // The team picked by isMHPHost is listed, and its header turns black, the other white.
        if (liveController.isMHPHost()) {
            listsGuests = false;
            hostTeamNameView.setTextColor(getResources().getColor(android.R.color.black));
            guestTeamNameView.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            listsGuests = true;
            guestTeamNameView.setTextColor(getResources().getColor(android.R.color.black));
            hostTeamNameView.setTextColor(getResources().getColor(android.R.color.white));
        }

        // A load starts on every start, including a return from the stopped state, so data shows
        // without waiting 5000 ms.
        loader = new StatisticLoader();
        loader.execute();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Restarts polling only for data already loaded whose game is still running; with no data
        // yet, the loader from onStart posts the first refresh when it finishes.
        if (statisticsData != null && !statisticsData.isGameFinish())
            refreshHandler.postDelayed(refreshRunnable, 5000);
    }


    @Override
    public void onStop() {
        // No polling while stopped, and no result reaches the views after it; onStart loads again.
        refreshHandler.removeCallbacks(refreshRunnable);
        // With false, a running doInBackground is not interrupted; only its result handling is
        // dropped.
        loader.cancel(false);

        super.onStop();
    }


    @Override
    public void onDestroy() {
        // onPostExecute checks for null before posting, so no refresh is scheduled after this.
        refreshHandler = null;

        super.onDestroy();
    }


    /**
     * Needs statisticsData to be set by a load; before the first successful load it is null.
     */
    public List<LiveStatisticsData.PlayerData> getData() {
        if (listsGuests)
            return statisticsData.getGuestPlayersData();
        else
            return statisticsData.getHomePlayersData();
    }


    /**
     * Returns an empty string while the controller has no players yet. Returns null when no player
     * matches the shirt number in the listed team.
     */
    public String getPlayerName(String shirtNumber) {
        String name;

        if (!liveController.hasPlayers()) {
            name = "";
        } else {
            // Searches the team that listsGuests currently selects, so the same shirt number can
            // give another name after a header tap.
            LivePlayerData playerData = liveController.getPlayer(listsGuests, shirtNumber);
            name = playerData == null ? null : playerData.getName();
        }
        return name;
    }


    /**
     * Any view that is not the host header counts as the guest header.
     */
    private class OnTeamNameClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == hostTeamNameView) {
                hostTeamNameView.setTextColor(getResources().getColor(android.R.color.black));
                guestTeamNameView.setTextColor(getResources().getColor(android.R.color.white));
                listsGuests = false;
            } else {
                hostTeamNameView.setTextColor(getResources().getColor(android.R.color.white));
                guestTeamNameView.setTextColor(getResources().getColor(android.R.color.black));
                listsGuests = true;
            }
            // Before the first data arrives there is no adapter yet; only the flag changes, and
            // the adapter created later reads it.
            if (listAdapter != null)
                listAdapter.notifyDataSetChanged();
        }
    }


    private class StatisticLoader extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void ... params) {
            try {
                // Runs off the main thread and writes the shared field that onPostExecute reads.
                // If this call throws, the field keeps its previous value.
                statisticsData = liveController.getStatisticsData();
                // Players are requested only while the controller has none, so getPlayerName
                // returns an empty string until they arrive.
                if (!liveController.hasPlayers())
                    liveController.requestPlayers();
            } catch (Exception ex) {
                Log.e(TAG, ex.getClass().getName(), ex);
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Views are updated only while the fragment is not detached.
            if (!isDetached()) {
                if (statisticsData != null) {
                    noDataView.setVisibility(View.GONE);
                    // The adapter is created with the first data for the current views and then
                    // only notified, not replaced.
                    if (listAdapter == null) {
                        listAdapter = new StatisticDataListAdapter(StatisticsFragment.this);
                        listView.setAdapter(listAdapter);
                    } else {
                        listAdapter.notifyDataSetChanged();
                    }
                    // A finished game ends polling: any pending tick is removed and the repost
                    // below is skipped.
                    if (statisticsData.isGameFinish()) {
                        if (refreshHandler != null)
                            refreshHandler.removeCallbacks(refreshRunnable);
                        return;
                    }
                } else {
                    // With no data, the placeholder shows and polling goes on, so the list appears
                    // once a load succeeds.
                    noDataView.setVisibility(View.VISIBLE);
                }
                // Null after onDestroy, when no new tick may be posted.
                if (refreshHandler != null)
                    refreshHandler.postDelayed(refreshRunnable, 5000);
            }
        }
    }
}
