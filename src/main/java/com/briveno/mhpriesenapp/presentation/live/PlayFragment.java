/*
 * Shows a game's play-by-play actions for one quarter at a time, under a header of labels for Q1
 * to Q4 and OT. While the fragment is started, an ActionsLoader fetches the current quarter's data
 * into mRefreshingPlayData from the shared LiveController and requests the player list if the
 * controller has none yet. Its onPostExecute calls populateViews(true) and posts refreshRunnable
 * every 5000 ms until the game is finished. Clicking a label loads that quarter's data into
 * mSelectedPlayData and calls populateViews(false). PlayDataListAdapter reads getActions,
 * getTeamName and getPlayerName back from this fragment. setLiveController must be called before
 * onStart, because the loader uses the controller.
 */
package com.briveno.mhpriesenapp.presentation.live;

import android.app.Activity;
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
import com.briveno.mhpriesenapp.entities.LivePlayAction;
import com.briveno.mhpriesenapp.entities.LivePlayData;
import com.briveno.mhpriesenapp.entities.LivePlayerData;
import com.briveno.mhpriesenapp.entities.Quarter;

import java.util.List;

/**
 * List of actions during the game {@link LiveMainFragment}
 */
public class PlayFragment extends Fragment implements LivePageFragment {

    public static final String TAG = PlayFragment.class.getName();

    private LiveController liveController;
    private ListView mListView;
    private TextView q1View, q2View, q3View, q4View, otView;
    private TextView mSelectedQuarterView;
    /**
     * Latest data from the loader, always for the quarter currently being played.
     */
    private LivePlayData mRefreshingPlayData;
    /**
     * Data the list shows; it equals mRefreshingPlayData when the current quarter is selected or
     * when the selected quarter has no data.
     */
    private LivePlayData mSelectedPlayData;
    /**
     * Null until the first load into the current views, which is how populateViews detects it.
     */
    private Quarter mSelectedQuarter;
    /**
     * Label colours are read in onAttach because the resources need the attached activity.
     */
    private int grayTextColor;
    private int whiteTextColor;
    private int blackTextColor;
    private ActionsLoader loader;
    private PlayDataListAdapter listAdapter;
    /**
     * One listener shared by all five quarter labels; it tells them apart by view identity.
     */
    private OnQuarterClickListener mQuarterListener;
    private Runnable refreshRunnable;
    private Handler refreshHandler;
    private View noDataView;

    /**
     * Called by LiveMainFragment when it creates the page or restores it after a recreation.
     */
    @Override
    public void setLiveController(LiveController controller) {
       liveController = controller;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        grayTextColor = getResources().getColor(R.color.grey_shadow);
        whiteTextColor = getResources().getColor(android.R.color.white);
        blackTextColor = getResources().getColor(android.R.color.black);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshHandler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips a tick while a load is still running; that load's onPostExecute posts the
                // next tick.
                if(loader.getStatus() == AsyncTask.Status.FINISHED){
                    loader = new ActionsLoader();
                    loader.execute();
                }
                Log.w(TAG, "refreshing");
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.fragment_live_page_list_view);
        q1View = (TextView) view.findViewById(R.id.header_quarters_q1);
        q2View = (TextView) view.findViewById(R.id.header_quarters_q2);
        q3View = (TextView) view.findViewById(R.id.header_quarters_q3);
        q4View = (TextView) view.findViewById(R.id.header_quarters_q4);
        otView = (TextView) view.findViewById(R.id.header_quarters_ot);
        mQuarterListener = new OnQuarterClickListener();
        noDataView = view.findViewById(R.id.fragment_live_no_data_layout);
        // New views: the next load sets them up as on the first one, with a new list adapter.
        mSelectedQuarter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh task on every start, since an AsyncTask instance runs only once.
        loader = new ActionsLoader();
        loader.execute();
    }


    @Override
    public void onStop() {
        // No polling while stopped, and no result reaches the views after it; onStart loads again.
        refreshHandler.removeCallbacks(refreshRunnable);
        // cancel(false) lets the request finish, but AsyncTask then calls onCancelled instead of
        // onPostExecute, so no stale result reaches the views.
        loader.cancel(false);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Once null, onPostExecute no longer posts refreshes.
        refreshHandler = null;
        super.onDestroy();
    }

    /**
     * Returns an empty string until the controller has players, or when the number has no match;
     * because the adapter looks names up on every bind, rows show names after the loader's
     * requestPlayers has filled them.
     */
    public String getPlayerName(String number, boolean isGuestTeam){
        String playerName = "";
        if(liveController.hasPlayers() ){
            LivePlayerData player = liveController.getPlayer(isGuestTeam, number);
            playerName = player == null ? "" : player.getName();
        }
        return playerName;
    }


    public String getTeamName(boolean isGuestTeam){
        return isGuestTeam ?
                liveController.getGuestTeamName() : liveController.getHostTeamName();
    }

    /**
     * Only for the first load into the current views: selects the current quarter, shows its data
     * through a new adapter, and remembers its label so the click listener can unmark it later.
     */
    private void initViews(){
        mSelectedPlayData = mRefreshingPlayData;
        mSelectedQuarter = mRefreshingPlayData.getQuarter();
        listAdapter = new PlayDataListAdapter(this);
        mListView.setAdapter(listAdapter);
        switch (mSelectedQuarter){
            case Q1:
                mSelectedQuarterView = q1View;
                break;
            case Q2:
                mSelectedQuarterView = q2View;
                break;
            case Q3:
                mSelectedQuarterView = q3View;
                break;
            case Q4:
                mSelectedQuarterView = q4View;
                break;
            case OT:
                mSelectedQuarterView = otView;
                break;
        }
    }

    // change the list when selected quarter is different than current quarter
    // if the quarter has data paint darker
    private void populateViews( boolean dataRefreshed){

        // paint current quarters with darker text
        if(dataRefreshed) {
            // Runs only after a load, when mRefreshingPlayData has changed; a click passes false
            // and leaves these colours and listeners alone.
            switch (mRefreshingPlayData.getQuarter()) {
                case Q1:
                    q1View.setTextColor(grayTextColor);
                    break;
                case Q2:
                    q2View.setTextColor(grayTextColor);
                    break;
                case Q3:
                    q3View.setTextColor(grayTextColor);
                    break;
                case Q4:
                    q4View.setTextColor(grayTextColor);
                    break;
                case OT:
                    otView.setTextColor(grayTextColor);
                    break;
            }
            // quarters up to the current one become clickable
            switch (mRefreshingPlayData.getQuarter()) {
                // The cases fall through on purpose: for example, current quarter Q3 attaches the
                // listener to q3, q2 and q1, while q4 and OT stay unclickable.
                case OT:
                    otView.setOnClickListener(mQuarterListener);
                case Q4:
                    q4View.setOnClickListener(mQuarterListener);
                case Q3:
                    q3View.setOnClickListener(mQuarterListener);
                case Q2:
                    q2View.setOnClickListener(mQuarterListener);
                case Q1:
                    q1View.setOnClickListener(mQuarterListener);
                    break;
            }
        }

        // mSelectedQuarter is null only until the first load after onViewCreated.
        if(mSelectedQuarter == null){ // first load
            initViews();

        } else if(mSelectedQuarter == mRefreshingPlayData.getQuarter() && dataRefreshed){
            // the selected quarter will still be the current one
            // => refresh view adapter
            mSelectedPlayData = mRefreshingPlayData;
            // The selected quarter is still in play, so the existing adapter only needs the new
            // data.
            listAdapter.notifyDataSetChanged();

        } else { // the selected quarter is not the current one => new list adapter
            // Covers clicks and also refreshes while an earlier quarter is selected; for example,
            // with Q2 selected during Q3, mSelectedPlayData keeps the Q2 data and the list is
            // rebuilt over it.
            listAdapter = new PlayDataListAdapter(this);
            mListView.setAdapter(listAdapter);
        }

        // Runs after the gray pass above, so when the selected quarter is also the current one its
        // label ends up black.
        switch (mSelectedQuarter){
            case Q1:
                q1View.setTextColor(blackTextColor);
                break;
            case Q2:
                q2View.setTextColor(blackTextColor);
                break;
            case Q3:
                q3View.setTextColor(blackTextColor);
                break;
            case Q4:
                q4View.setTextColor(blackTextColor);
                break;
            case OT:
                otView.setTextColor(blackTextColor);
                break;
            default:
                break;
        }
    }

    /**
     * mSelectedPlayData is set before any adapter exists, in initViews or in the refresh and click
     * paths, so the adapter never reads it unset.
     */
    public List<LivePlayAction> getActions(){
        return mSelectedPlayData.getActions();
    }

    private class OnQuarterClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Clicking the label that is already selected changes nothing.
            if(v == mSelectedQuarterView) return;
            // The previously selected label turns white before the new one is marked black in
            // populateViews.
            mSelectedQuarterView.setTextColor(whiteTextColor);
            mSelectedQuarterView = (TextView) v;
            if(mSelectedQuarterView == q1View){
                mSelectedQuarter = Quarter.Q1;
            } else if(mSelectedQuarterView == q2View){
                mSelectedQuarter = Quarter.Q2;
            } else if(mSelectedQuarterView == q3View){
                mSelectedQuarter = Quarter.Q3;
            } else if(mSelectedQuarterView == q4View){
                mSelectedQuarter = Quarter.Q4;
            } else if(mSelectedQuarterView == otView){
                mSelectedQuarter = Quarter.OT;
            }
            // When the controller has no data for that quarter, the list falls back to the current
            // quarter's data while the clicked label stays selected.
            mSelectedPlayData = liveController.getPlayData(mSelectedQuarter);
            if(mSelectedPlayData == null){ // no data for the selected quarter
                mSelectedPlayData = mRefreshingPlayData;
            }
            populateViews(false);
        }
    }


    private class ActionsLoader extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An exception leaves mRefreshingPlayData unchanged; before any successful load it
                // stays null and onPostExecute shows the no-data view.
                mRefreshingPlayData = liveController.getPlayData();
                // The player list is requested in the same background run, only while the
                // controller has none.
                if( ! liveController.hasPlayers()){
                    liveController.requestPlayers();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getClass().getName(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Stops here once detached, without scheduling another poll.
            if(isDetached()) return;
            if(mRefreshingPlayData != null) {
                noDataView.setVisibility(View.GONE);
                populateViews(true);
                // A finished game ends polling: any pending tick is removed and no new one is
                // posted.
                if (mRefreshingPlayData.isGameFinish()) {
                    if(refreshHandler != null){
                        refreshHandler.removeCallbacks(refreshRunnable);
                    }
                    return;
                }
            } else {
                // With no data the placeholder is shown, but polling continues below.
                noDataView.setVisibility(View.VISIBLE);
            }

            if(refreshHandler != null){  // may have been cancelled by onDestroy()
                // The 5000 ms delay is counted from the end of this load, so requests never
                // overlap.
                refreshHandler.postDelayed(refreshRunnable, 5000);
            }
        }
    }

}
