/*
 * Shows the header of one game (both team logos, date, match day and score) above a three-page
 * ViewPager that is kept in step with a segmented selector, and polls the live score while the
 * fragment is started. newInstance stores the game as JSON and a dialog flag in the arguments.
 * onCreate reads them back and builds one LiveController, which every page receives through
 * LivePageFragment.setLiveController. onStart runs a ScoreLoader, and each finished load updates
 * the score text and, unless the game is over, posts refresherRunnable 5000 ms later to load
 * again. onStop removes pending posts and cancels the loader.
 */
package com.briveno.mhpriesenapp.presentation.live;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.controller.LiveController;
import com.briveno.mhpriesenapp.customviews.multiswitch.CustomMultiSwitch;
import com.briveno.mhpriesenapp.entities.GameInSchedule;
import com.briveno.mhpriesenapp.entities.LiveScore;
import com.briveno.mhpriesenapp.remote.Remote;
import com.briveno.mhpriesenapp.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Host class for the live page fragments of a game
 *
 */
public class LiveMainFragment extends Fragment {

    /**
     * Log tag used by the polling runnable and the loader.
     */
    public static final String TAG = LiveMainFragment.class.getName();
    /**
     * Formats the game date as the German weekday abbreviation, a space, then two-digit day and
     * month and four-digit year separated by dots; setViewContent appends the time of day to it.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("E dd.MM.yyyy", Locale.GERMANY);

    /**
     * Read from the "game" argument in onCreate and used by setViewContent to fill the header.
     */
    private GameInSchedule mGame;
    private ViewPager mViewPager;
    private CustomMultiSwitch mSelector;
    private TextView mScoreView;
    private ScoreLoader scoreLoader;
    private LiveController liveController;
    private Runnable refresherRunnable;
    private Handler refresherHandler;
    /**
     * Written by ScoreLoader on its background thread and read in onPostExecute; a failing request
     * leaves the previous value in place.
     */
    private LiveScore mScore;
    /**
     * Taken from the "dialog" argument and checked on every onStart.
     */
    private boolean showDialog;

    /**
     * The game goes into the arguments as a JSON string so that onCreate can rebuild it when the
     * fragment is recreated; the keys "game" and "dialog" must match the ones onCreate reads.
     */
    public static LiveMainFragment newInstance(GameInSchedule game, boolean showDialog){
        LiveMainFragment instance = new LiveMainFragment();
        Bundle args = new Bundle();
        args.putString("game", Remote.getGson().toJson(game));
        args.putBoolean("dialog", showDialog);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Must use the same Gson setup as newInstance so the JSON maps back onto
            // GameInSchedule.
            mGame = Remote.getGson().fromJson(getArguments().getString("game"), GameInSchedule.class);
            // One controller per host instance, shared by all three pages.
            liveController = new LiveController(mGame);
            showDialog = getArguments().getBoolean("dialog");
        }
        // Pages restored after a recreation did not come through getItem, so they get the
        // controller here.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            ((LivePageFragment) page).setLiveController(liveController);
        }

        // The Handler is created in onCreate, so refresherRunnable and the loaders it starts run
        // on the main thread, where AsyncTask.execute must be called.
        refresherHandler = new Handler();
        refresherRunnable = new Runnable() {
            @Override
            public void run() {
                // While the previous load is still running, this tick does nothing; that load's
                // onPostExecute posts the next tick, so polling continues without overlapping
                // requests.
                if(scoreLoader.getStatus() == AsyncTask.Status.FINISHED){
                    scoreLoader = new ScoreLoader();
                    scoreLoader.execute();
                }
                Log.w(TAG, "refreshing");
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(R.id.fragment_live_view_pager);
        mSelector = (CustomMultiSwitch)view.findViewById(R.id.fragment_live_selector);
        mScoreView = (TextView) view.findViewById(R.id.fragment_live_score);

        // Runs after the three fields above are set, because setViewContent writes into
        // mScoreView.
        setViewContent(view);
        setListeners();
    }

    private void setViewContent(View view){
        // Each logo is given a primary URL, a backup URL and a drawable resource to
        // ViewUtil.loadLogo.
        ViewUtil.loadLogo(
                (ImageView) view.findViewById(R.id.fragment_live_guest_logo),
                mGame.getGuestTeamLogoUrl(),
                mGame.getGuestBackupLogoUrl(),
                R.drawable.logo_easycredit);
        ViewUtil.loadLogo(
                (ImageView) view.findViewById(R.id.fragment_live_host_logo),
                mGame.getHostTeamLogoUrl(),
                mGame.getHostBackupLogoUrl(),
                R.drawable.logo_easycredit);
        ((TextView) view.findViewById(R.id.fragment_live_date)).setText(
                DATE_FORMATTER.format(mGame.getDate()) + " " + mGame.getTimeOfDay());
        // Starts with the score from the schedule entry until the first ScoreLoader result
        // replaces it.
        mScoreView.setText(mGame.getScore());
        ((TextView) view.findViewById(R.id.fragment_live_match_day)).setText(
                        getString(R.string.fragment_live_match_day) + " " + Integer.toString(mGame.getMatchDay()));
    }


    private void setListeners(){
        // The adapter uses the child fragment manager, so the pages are child fragments; those are
        // the fragments the loop in onCreate hands the controller to after a recreation.
        mViewPager.setAdapter(new LivePagerAdapter(getChildFragmentManager()));
        // change selector state when view pager page begins scrolling
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the selector one segment at a time until its index equals the page. For
                // example, page 0 selected while the selector is at 2 calls slideRight until the
                // index reaches 0.
                while(position != mSelector.getCurrentFieldIndex()){
                    if(position < mSelector.getCurrentFieldIndex()){
                        mSelector.slideRight();
                    } else if(position > mSelector.getCurrentFieldIndex()){
                        mSelector.slideLeft();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // change current page of view pager when selecting a selector's segment
        mSelector.setCallback(new CustomMultiSwitch.ClicksCallback() {
            @Override
            public void clickedLeft() {
                // ViewPager clamps the item to the valid range, so a click on the left at page 0
                // keeps page 0.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1, true);
            }

            @Override
            public void clickedRight() {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1, true);
            }
        });
    }

    @Override
    public void onStart() {
        // A new task is created on every start because an AsyncTask instance can execute only
        // once.
        scoreLoader = new ScoreLoader();
        scoreLoader.execute();
        super.onStart();
        // With the flag set, the sponsor dialog opens on every start, not only the first.
        if(showDialog) {
            showSponsorDialog();
        }
    }

    @Override
    public void onStop() {
        // No polling while stopped, and no result reaches the views after it; onStart loads again.
        refresherHandler.removeCallbacks(refresherRunnable);
        // cancel(false) lets a running request finish, but AsyncTask then calls onCancelled
        // instead of onPostExecute, so that result neither updates the view nor posts another
        // tick.
        scoreLoader.cancel(false);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Once null, onPostExecute posts no further refresh.
        refresherHandler = null;
        super.onDestroy();
    }

    /**
     * Builds the dialog from its own layout and the SponsorDialog style; the close icon dismisses
     * it.
     */
    private void showSponsorDialog(){
        View view = View.inflate(getActivity(), R.layout.dialog_live_main_sponsor, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.SponsorDialog);
        dialog.setContentView(view);
        dialog.findViewById(R.id.dialog_sponsor_icon_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Fetches the live score off the main thread, then shows it and decides whether polling
     * continues.
     */
    private class ScoreLoader extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Any exception is logged and swallowed, so onPostExecute still runs; it shows the
                // last good score, or skips the text if none has arrived yet, and schedules
                // another attempt.
                mScore = liveController.getLiveScore();
            } catch (Exception e) {
                Log.e(TAG, e.getClass().getName(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Stops here once the fragment is detached, without scheduling another poll.
            if(isDetached()) return;
            if(mScore != null){
                mScoreView.setText(mScore.getScore());
                // A finished game ends polling: any pending tick is removed and the method returns
                // before posting a new one.
                if(mScore.isGameFinish()){
                    if(refresherHandler != null){
                        refresherHandler.removeCallbacks(refresherRunnable);
                    }
                    return;
                }
            }
            if(refresherHandler != null){ // may have been cancelled by onDestroy()
                // The 5000 ms delay is counted from the end of the previous load, not from its
                // start.
                refresherHandler.postDelayed(refresherRunnable, 5000);
            }
        }
    }


    /**
     * Builds the three live pages and passes each one the shared controller as it is created.
     */
    private class LivePagerAdapter extends FragmentStatePagerAdapter{

        public LivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position){
                case 0:
                    fragment = new GameFragment();
                    ( (LivePageFragment) fragment).setLiveController(liveController);
                    break;
                case 1:
                    fragment = new PlayFragment();
                    ( (LivePageFragment) fragment).setLiveController(liveController);
                    break;
                case 2:
                    fragment = new StatisticsFragment();
                    ( (LivePageFragment) fragment).setLiveController(liveController);
                    break;
            }
            // getCount limits the positions to 0 to 2, so the null default is not reached through
            // the pager.
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

}
