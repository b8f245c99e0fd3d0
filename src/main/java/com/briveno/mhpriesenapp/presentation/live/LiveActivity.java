package com.briveno.mhpriesenapp.presentation.live;

import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.contenance.mhpriesen.R;
import com.google.gson.Gson;
import com.briveno.mhpriesenapp.MHPRiesenApp;
import com.briveno.mhpriesenapp.entities.GameInSchedule;
import com.briveno.mhpriesenapp.presentation.ActivityWithSideMenu;
import com.briveno.mhpriesenapp.remote.Remote;
import com.briveno.mhpriesenapp.remote.RemoteException;

/**
 * Activity which displays the current game.
 */
public class LiveActivity extends ActivityWithSideMenu
{
	
	public static final String TAG = LiveActivity.class.getName();
	/**
	 * The key is derived from the class name so it does not clash with other extras.
	 */
	private static final String ARG_GAME = TAG + " game";
	private static final Gson GSON = Remote.getGson();

    private NextGameLoader loader;

    private GameInSchedule mGame;

	public static void putGameAsExtra(Intent intent, GameInSchedule game){
		// The game travels as a Gson JSON string and is read back with the same Gson in onCreate.
		intent.putExtra(ARG_GAME, GSON.toJson(game));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);

		// Only while the container is empty; after recreation the FragmentManager restores the
		// fragment, so adding it again would duplicate it. A recreation before the fragment was
		// added looks the game up again.
		if(getSupportFragmentManager().findFragmentById(R.id.activity_live_fragment_container) == null){
			// Without a passed game, the next game in the team schedule is looked up; the loader
			// is started in onStart.
			if(getIntent().getStringExtra(ARG_GAME) == null) {
                loader = new NextGameLoader();
            } else{
                mGame = GSON.fromJson(getIntent().getStringExtra(ARG_GAME), GameInSchedule.class);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.activity_live_fragment_container,
                                LiveMainFragment.newInstance(mGame, true))
                        .commit();
            }
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// an AsyncTask can only be executed once
		if (loader != null && loader.getStatus() == AsyncTask.Status.PENDING) {
			loader.execute();
		}
	}

	@Override
	protected void onDestroy()
	{
		if (loader != null) {
			// A cancelled AsyncTask skips onPostExecute, so no fragment transaction runs after
			// destruction.
			loader.cancel(true);
			loader = null;
		}
		super.onDestroy();
	}

	@Override
	protected void setActionBarContent(ActionBar actionBar)
	{
		super.setActionBarContent(actionBar);
		actionBar.setIcon(R.drawable.ic_action_home);
		setTitle(R.string.activity_live_title);
	}

    private class NextGameLoader extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            try {
                // Asks for the first game after the current time.
                mGame = ((MHPRiesenApp) getApplication()).getSeasonController().getNextGameInTeamSchedule(System.currentTimeMillis());
            } catch (RemoteException e) {
                // On failure mGame stays null and no fragment is created.
                Log.e(TAG, e.getClass().getName());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            if (mGame == null) {
                return;
            }
            // The user may have left the screen, so its state may be saved already.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.activity_live_fragment_container,
                            LiveMainFragment.newInstance(mGame, true))
                    .commitAllowingStateLoss();
        }
    }
}
