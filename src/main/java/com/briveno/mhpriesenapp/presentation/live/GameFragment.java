/*
 * Shows the live score of one game as a per-quarter score table and a list of game data rows. The
 * data is loaded through the LiveController in the background and reloaded every five seconds
 * until it says the game is finished. onStart starts a GameDataLoader, and its onPostExecute fills
 * the views and schedules refresherRunnable. That runnable starts a new loader only once the
 * previous one has finished, so polling is a chain of load, wait, load. onStop removes the pending
 * tick and cancels the running load.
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
import com.briveno.mhpriesenapp.entities.LiveGameData;

import java.util.List;

public class GameFragment extends Fragment implements LivePageFragment
{
    public static final String TAG = GameFragment.class.getName();

    private TextView q1View;
    private TextView hostQ1View;
    private TextView guestQ1View;
    private TextView q2View;
    private TextView hostQ2View;
    private TextView guestQ2View;
    private TextView q3View;
    private TextView hostQ3View;
    private TextView guestQ3View;
    private TextView q4View;
    private TextView hostQ4View;
    private TextView guestQ4View;
    private TextView otView;
    private TextView hostOTView;
    private TextView guestOTView;

    private View noDataView;

    private ListView listView;
    private GameDataListAdapter listAdapter;

    /**
     * Set from outside through setLiveController and used only by the background load; if it is
     * still null then, the call throws, the exception is logged and the no-data view stays shown.
     */
    private LiveController liveController;

    /**
     * Latest load result, written on the loader's background thread and read on the main thread by
     * populateViews, getData and the adapter; a failed load leaves the previous value in place.
     */
    private LiveGameData liveGameData;

    /**
     * Current load task; an AsyncTask can execute only once, so each reload needs a new instance,
     * as onStart and the runnable create.
     */
    private GameDataLoader dataLoader;

    /**
     * Created in onCreate on the main thread, so the runnable also runs there and can touch
     * dataLoader without crossing threads.
     */
    private Handler refresherHandler;
    /**
     * Posted 5000 ms after each completed load that did not end the game; removed in onStop and
     * when the game is finished.
     */
    private Runnable refresherRunnable;

    /**
     * Black marks the current quarter and the leading score, white the other quarter headers, and
     * gray a trailing or tied score.
     */
    private int grayTextColor, whiteTextColor, blackTextColor;

    @Override
    public void setLiveController(LiveController liveController)
    {
        this.liveController = liveController;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Resources are reachable once the fragment is attached, so the colors are read here,
        // before any view is populated.
        grayTextColor = getResources().getColor(R.color.grey_shadow);
        whiteTextColor = getResources().getColor(android.R.color.white);
        blackTextColor = getResources().getColor(android.R.color.black);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        refresherHandler = new Handler();
        refresherRunnable = new Runnable(){
            @Override
            public void run() {
                // If the previous load is still pending or running, this tick starts nothing.
                if (dataLoader.getStatus() == AsyncTask.Status.FINISHED) {
                    dataLoader = new GameDataLoader();
                    dataLoader.execute();
                }
                Log.w(TAG, "refreshing");
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Lookups are repeated for each new view hierarchy, since references from an earlier one
        // point at views no longer shown.
        initViewsReferences(view);
        // A new list view gets a new adapter with the next load.
        listAdapter = null;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // A new task on every start, because a task that ran during an earlier start cannot
        // execute again.
        dataLoader = new GameDataLoader();
        dataLoader.execute();
    }

    @Override
    public void onStop()
    {
        // No polling while stopped, and no result reaches the views after it; onStart loads again.
        refresherHandler.removeCallbacks(refresherRunnable);
        // Passing false lets a running controller call finish instead of interrupting its thread.
        dataLoader.cancel(false);

        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // A load finishing after this schedules no further tick, since onPostExecute checks the
        // handler for null.
        refresherHandler = null;

        super.onDestroy();
    }

    /**
     * Every lookup assumes the fragment_game layout contains these ids.
     */
    public void initViewsReferences(View view)
    {
        listView = (ListView) view.findViewById(R.id.fragment_game_list_view);

        q1View = (TextView) view.findViewById(R.id.header_quarters_q1);
        hostQ1View = (TextView) view.findViewById(R.id.fragment_game_home_q1_score);
        guestQ1View = (TextView) view.findViewById(R.id.fragment_game_guest_q1_score);

        q2View = (TextView) view.findViewById(R.id.header_quarters_q2);
        hostQ2View = (TextView) view.findViewById(R.id.fragment_game_home_q2_score);
        guestQ2View = (TextView) view.findViewById(R.id.fragment_game_guest_q2_score);

        q3View = (TextView) view.findViewById(R.id.header_quarters_q3);
        hostQ3View = (TextView) view.findViewById(R.id.fragment_game_home_q3_score);
        guestQ3View = (TextView) view.findViewById(R.id.fragment_game_guest_q3_score);

        q4View = (TextView) view.findViewById(R.id.header_quarters_q4);
        hostQ4View = (TextView) view.findViewById(R.id.fragment_game_home_q4_score);
        guestQ4View = (TextView) view.findViewById(R.id.fragment_game_guest_q4_score);

        otView = (TextView) view.findViewById(R.id.header_quarters_ot);
        hostOTView = (TextView) view.findViewById(R.id.fragment_game_home_ot_score);
        guestOTView = (TextView) view.findViewById(R.id.fragment_game_guest_ot_score);

        noDataView = view.findViewById(R.id.fragment_live_no_data_layout);
    }

    private void populateViews()
    {
        // All quarter headers go white first, so after the switch only the current quarter's
        // header is black.
        q1View.setTextColor(whiteTextColor);
        q2View.setTextColor(whiteTextColor);
        q3View.setTextColor(whiteTextColor);
        q4View.setTextColor(whiteTextColor);
        otView.setTextColor(whiteTextColor);

        // getQuarter is non-null here because onPostExecute calls this method only in that case; a
        // quarter outside the five cases leaves every header white.
        switch (liveGameData.getQuarter())
        {
            case Q1: q1View.setTextColor(blackTextColor);
                break;
            case Q2: q2View.setTextColor(blackTextColor);
                break;
            case Q3: q3View.setTextColor(blackTextColor);
                break;
            case Q4: q4View.setTextColor(blackTextColor);
                break;
            case OT: otView.setTextColor(blackTextColor);
            default:break;
        }

        // Each period shows both score strings as given, then parses them to color the leader
        // black and the other gray, with a tie leaving both gray. For example, host "21" and guest
        // "17" give host black and guest gray, while "10" and "10" give both gray. A text that is
        // not a whole number makes parseInt throw NumberFormatException.
        hostQ1View.setText(liveGameData.getHostQ1Score());
        guestQ1View.setText(liveGameData.getGuestQ1Score());
        int hostScore = Integer.parseInt(liveGameData.getHostQ1Score());
        int guestScore = Integer.parseInt(liveGameData.getGuestQ1Score());
        if (hostScore > guestScore) {
            hostQ1View.setTextColor(blackTextColor);
            guestQ1View.setTextColor(grayTextColor);
        } else if (hostScore != guestScore) {
            hostQ1View.setTextColor(grayTextColor);
            guestQ1View.setTextColor(blackTextColor);
        } else {
            hostQ1View.setTextColor(grayTextColor);
            guestQ1View.setTextColor(grayTextColor);
        }

        hostQ2View.setText(liveGameData.getHostQ2Score());
        guestQ2View.setText(liveGameData.getGuestQ2Score());
        hostScore = Integer.parseInt(liveGameData.getHostQ2Score());
        guestScore = Integer.parseInt(liveGameData.getGuestQ2Score());
        if (hostScore > guestScore) {
            hostQ2View.setTextColor(blackTextColor);
            guestQ2View.setTextColor(grayTextColor);
        } else if (hostScore != guestScore) {
            hostQ2View.setTextColor(grayTextColor);
            guestQ2View.setTextColor(blackTextColor);
        } else {
            hostQ2View.setTextColor(grayTextColor);
            guestQ2View.setTextColor(grayTextColor);
        }

        hostQ3View.setText(liveGameData.getHostQ3Score());
        guestQ3View.setText(liveGameData.getGuestQ3Score());
        hostScore = Integer.parseInt(liveGameData.getHostQ3Score());
        guestScore = Integer.parseInt(liveGameData.getGuestQ3Score());
        if (hostScore > guestScore) {
            hostQ3View.setTextColor(blackTextColor);
            guestQ3View.setTextColor(grayTextColor);
        } else if (hostScore != guestScore) {
            hostQ3View.setTextColor(grayTextColor);
            guestQ3View.setTextColor(blackTextColor);
        } else {
            hostQ3View.setTextColor(grayTextColor);
            guestQ3View.setTextColor(grayTextColor);
        }

        hostQ4View.setText(liveGameData.getHostQ4Score());
        guestQ4View.setText(liveGameData.getGuestQ4Score());
        hostScore = Integer.parseInt(liveGameData.getHostQ4Score());
        guestScore = Integer.parseInt(liveGameData.getGuestQ4Score());
        if (hostScore > guestScore) {
            hostQ4View.setTextColor(blackTextColor);
            guestQ4View.setTextColor(grayTextColor);
        } else if (hostScore != guestScore) {
            hostQ4View.setTextColor(grayTextColor);
            guestQ4View.setTextColor(blackTextColor);
        } else {
            hostQ4View.setTextColor(grayTextColor);
            guestQ4View.setTextColor(grayTextColor);
        }

        // Overtime follows the same rule, so its two scores are parsed as well and must also be
        // numeric text.
        hostOTView.setText(liveGameData.getHostOTScore());
        guestOTView.setText(liveGameData.getGuestOTScore());
        hostScore = Integer.parseInt(liveGameData.getHostOTScore());
        guestScore = Integer.parseInt(liveGameData.getGuestOTScore());
        if (hostScore > guestScore) {
            hostOTView.setTextColor(blackTextColor);
            guestOTView.setTextColor(grayTextColor);
        } else if (hostScore != guestScore) {
            hostOTView.setTextColor(grayTextColor);
            guestOTView.setTextColor(blackTextColor);
        } else {
            hostOTView.setTextColor(grayTextColor);
            guestOTView.setTextColor(grayTextColor);
        }
    }

    /**
     * Called by the adapter on each getCount, getItem and getView; it goes through the current
     * liveGameData and activity, so it needs a loaded result and an attached fragment.
     */
    public List<LiveGameData.Data> getData()
    {
        return liveGameData.getData(getActivity());
    }


    /**
     * Fetches game data off the main thread, then updates the views and schedules the next tick
     * back on the main thread.
     */
    private class GameDataLoader extends AsyncTask<Void,Void,Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            try {
                // A null return replaces the previous data, so the next onPostExecute shows the
                // no-data view.
                liveGameData = liveController.getGameData();
            } catch (Exception e) {
                // Any failure is only logged; liveGameData keeps its previous value and polling
                // goes on.
                Log.e(TAG, e.getClass().getName(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            if (!isDetached()) {
                // Missing data or a missing quarter shows the no-data view but still falls through
                // to the reschedule below, so the screen retries every five seconds.
                if ((liveGameData == null) || (liveGameData.getQuarter() == null)) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                    populateViews();
                    // The adapter is created on the first successful load into the current views;
                    // later loads just notify it.
                    if (listAdapter == null) {
                        listAdapter = new GameDataListAdapter(GameFragment.this);
                        listView.setAdapter(listAdapter);
                    } else {
                        listAdapter.notifyDataSetChanged();
                    }

                    // A finished game ends the chain: the return skips the postDelayed below, and
                    // removeCallbacks drops any tick already queued.
                    if (liveGameData.isGameFinish()) {
                        // stop refreshing, the game is finished
                        if (refresherHandler != null) {
                            refresherHandler.removeCallbacks(refresherRunnable);
                        }
                        return;
                    }
                }
                if (refresherHandler != null) {
                    // 5000L milliseconds, that is five seconds counted from the end of this load
                    // rather than from the previous tick.
                    refresherHandler.postDelayed(refresherRunnable, 5000L);
                }
            }
        }
    }
}
