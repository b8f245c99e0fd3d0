/*
 * Shows the splash screen and decides when to open the dashboard. On each onStart, loading reads a
 * "first start" flag. On a first start, a background DataLoader refreshes news, season and team
 * data through the application's controllers. startApp runs only when every controller reports
 * that nothing still needs a refresh; otherwise an error alert is shown. Later starts go straight
 * to startApp, which clears the flag and opens the dashboard no sooner than 3 seconds after
 * loading began. While resumed, connectivity callbacks show or dismiss a no-internet alert and
 * restart a finished load that did not succeed.
 */
package com.briveno.mhpriesenapp.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.MHPRiesenApp;
import com.briveno.mhpriesenapp.presentation.dashboard.DashboardActivity;

public class SplashScreenActivity extends Activity implements InternetStatusReceiver.Callback {

    public static final String TAG = SplashScreenActivity.class.getSimpleName();

    /**
     * Set in loading; startApp measures the splash duration from this time.
     */
    private long mStartedLoadingAt;
    private SharedPreferences mSharedPreferences;
    private DataLoader loader;
    private AlertDialog alertDialog;
    private InternetStatusReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so callbacks arrive only while the
        // activity is in the foreground. mSharedPreferences is already set by onStart at this
        // point.
        receiver = InternetStatusReceiver.registerInstance(this);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(loader != null){
            // cancel(true) also keeps onPostExecute from running, so neither startApp nor an alert
            // is triggered on a destroyed activity.
            loader.cancel(true);
            loader = null;
        }
        super.onDestroy();
    }

    private void loading() {

        mSharedPreferences = getPreferences(Context.MODE_PRIVATE);
        mStartedLoadingAt = System.currentTimeMillis();
        // A missing key defaults to true, so a fresh install loads data. Only startApp clears the
        // flag, so a failed load leaves it set for the next start.
        if(mSharedPreferences.getBoolean("first start", true)){
            initControllers();
        }else{
            startApp();
        }
    }

    private void initControllers(){
        // A load still running from an earlier start goes on; no second one is started.
        if(loader != null && loader.getStatus() != AsyncTask.Status.FINISHED){
            return;
        }
        loader = new DataLoader();
        loader.execute();
    }

    private void startApp(){
        // Cleared before the dashboard opens, so every later start skips the data load.
        mSharedPreferences.edit().putBoolean("first start", false).apply();
        long loadingTime = System.currentTimeMillis() - mStartedLoadingAt;
        // Example: if loading took 1200 ms, the dashboard opens after a further 1800 ms, so the
        // splash shows for at least 3000 ms. At 3000 ms or more it opens at once.
        if(loadingTime < 3000){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashScreenActivity.this, DashboardActivity.class));
                    finish();
                }
            }, 3000 - loadingTime);
        }else{
            startActivity(new Intent(SplashScreenActivity.this, DashboardActivity.class));
            finish();
        }
    }

    @Override
    public void onInternetON() {
        ((MHPRiesenApp)getApplication()).setNoInternetAlertShown(false);
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        // A loader exists only on first start. It is restarted only once it has finished and some
        // data still needs a refresh; a load still running is left to finish.
        if(!successfulRefresh() && loader != null && loader.getStatus() == AsyncTask.Status.FINISHED){
            loader.cancel(true);
            loader = new DataLoader();
            loader.execute();
        }
    }

    public void showNoInternetAlert(){
        if(alertDialog == null){
            View viewInflated = View.inflate(this, R.layout.alert, null);
            viewInflated.findViewById(R.id.alert_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setView(viewInflated)
                    .create();
        }
        // The shown flag lives in the application object, so the alert appears only once across
        // splash instances until onInternetON resets the flag.
        if(!alertDialog.isShowing() && !((MHPRiesenApp)getApplication()).isNoInternetAlertShown()){
            alertDialog.show();
            ((MHPRiesenApp)getApplication()).setNoInternetAlertShown(true);
        }
    }

    public void showErrorAlert(String text){
        // A new dialog is built on each call, unlike the reused no-internet alert.
        final AlertDialog alert = new AlertDialog.Builder(this)
                .setCancelable(false)
                .create();
        View viewInflated = View.inflate(this, R.layout.alert, null);
        viewInflated.findViewById(R.id.alert_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        ((TextView)viewInflated.findViewById(R.id.alert_message)).setText(text);
        alert.setView(viewInflated);
        alert.show();
    }

    public void showErrorAlert(int resourceID){
        showErrorAlert(getString(resourceID));
    }

    private class DataLoader extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // The first exception skips the remaining refreshes and is only logged. Success is
            // judged afterwards by successfulRefresh, not by whether this block threw.
            try {
                ((MHPRiesenApp) getApplication()).getNewsController().refresh();
                ((MHPRiesenApp) getApplication()).getSeasonController().refreshTeamSchedule();
                ((MHPRiesenApp) getApplication()).getSeasonController().refreshTeamStandings();
                ((MHPRiesenApp) getApplication()).getSeasonController().refreshStatistics();
                ((MHPRiesenApp) getApplication()).getSeasonController().refreshLeagueSchedule();
                ((MHPRiesenApp) getApplication()).getTeamController().refresh();
            } catch (Exception ex) {
                Log.e(TAG, ex.getClass().getName(), ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(successfulRefresh()){
                startApp();
            }else{
                // No error alert is added while the no-internet alert is visible, so the two never
                // stack.
                if(alertDialog == null || !alertDialog.isShowing()) {
                    showErrorAlert(R.string.error_fetching_data);
                }
            }
        }
    }

    /**
     * True only when none of the six needs-refresh checks reports pending data.
     */
    private boolean successfulRefresh(){
        return !((MHPRiesenApp)getApplication()).getNewsController().needsRefresh() &&
                !((MHPRiesenApp)getApplication()).getSeasonController().needsTeamScheduleRefresh() &&
                !((MHPRiesenApp)getApplication()).getSeasonController().needsStandingsRefresh() &&
                !((MHPRiesenApp)getApplication()).getSeasonController().needsLeagueScheduleRefresh() &&
                !((MHPRiesenApp)getApplication()).getSeasonController().needsStatisticsRefresh() &&
                !((MHPRiesenApp)getApplication()).getTeamController().needsRefresh();
    }

    @Override
    public void onInternetOFF() {
        // Only before the first successful start; once the flag is cleared, losing the connection
        // shows nothing.
        if(mSharedPreferences.getBoolean("first start", true)){
            showNoInternetAlert();
        }
    }
}
