/*
 * Application object that creates each of the news, team and season controllers on first request
 * and then keeps it, along with a flag for the no-internet alert. Every screen that reaches the
 * Application therefore shares the same controller instances and flag for the life of the process.
 */
package com.briveno.mhpriesenapp;

import android.app.Application;

import com.briveno.mhpriesenapp.controller.NewsController;
import com.briveno.mhpriesenapp.controller.SeasonController;
import com.briveno.mhpriesenapp.controller.TeamController;

/**
 * Main singleton application object.
 * It accesses to all data and hold a global state.
 *
 */
public class MHPRiesenApp extends Application {
    private NewsController newsController;
    private TeamController teamController;
    private SeasonController seasonController;

    /**
     * Held only in memory, so a new process starts with it false again.
     */
    private boolean isNoInternetAlertShown;

    /**
     * Is triggered ones the application is started. Runs on the UI Thread.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        this.isNoInternetAlertShown = false;
    }

    public NewsController getNewsController() {
        // Built on the first call with the Application as its context and reused afterwards. The
        // other two getters follow the same pattern.
        if (newsController == null) {
            newsController = new NewsController(this);
        }
        return newsController;
    }

    public TeamController getTeamController() {
        if (teamController == null) {
            teamController = new TeamController(this);
        }
        return teamController;
    }

    public SeasonController getSeasonController() {
        if (seasonController == null) {
            seasonController = new SeasonController(this);
        }
        return seasonController;
    }

    public boolean isNoInternetAlertShown() {
        return isNoInternetAlertShown;
    }

    public void setNoInternetAlertShown(boolean isNoInternetAlertShown) {
        this.isNoInternetAlertShown = isNoInternetAlertShown;
    }
}
