/*
 * Calls the subclass's onRefresh at regular intervals while the fragment is started. onStart posts
 * the refresher on a Handler that onCreate creates. Each run reposts itself after refreshInterval,
 * so refreshes repeat until onStop removes it. The first refresh comes one full interval after
 * onStart, not at once.
 */
package com.briveno.mhpriesenapp.presentation;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;

public abstract class RefreshableFragment extends Fragment{

    protected Handler refreshHandler;
    /**
     * In milliseconds, so 3600000 is one hour. Each repost reads the current value, so a subclass
     * that changes it affects the next post.
     */
    protected long refreshInterval = 3600000;//1000*60*60;

    /**
     * The refresh runs before the repost, so a slow onRefresh pushes the next run back by its own
     * duration.
     */
    protected Runnable refresher = new Runnable() {
        @Override
        public void run() {
            onRefresh();
            if(refreshHandler != null){
                refreshHandler.postDelayed(refresher, refreshInterval);
            }
            Log.w(RefreshableFragment.this.getClass().getName(), "refreshed");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshHandler = new Handler();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshHandler.postDelayed(refresher, refreshInterval);
    }

    @Override
    public void onStop() {
        // Ends the self-reposting chain; the next onStart begins a new one.
        refreshHandler.removeCallbacks(refresher);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // With the handler cleared, a run that is still under way does not repost.
        refreshHandler = null;
        super.onDestroy();
    }

    public abstract void onRefresh();
}
