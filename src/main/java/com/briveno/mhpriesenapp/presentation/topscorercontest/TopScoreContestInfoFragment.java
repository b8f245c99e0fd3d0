/*
 * Shows a countdown to the team's next game and lets the user open the contest form for it. Each
 * onResume starts a NextGameLoader, which refreshes the schedule in the background and stores the
 * next game in nextGame. Back on the main thread, it either hides the contest views or starts a
 * CountDownTimer that writes the remaining time into the stop-watch view once per second and hides
 * the views when it reaches zero. onPause cancels the timer, and the enter button replaces this
 * fragment with a form built from nextGame.
 */
package com.briveno.mhpriesenapp.presentation.topscorercontest;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.MHPRiesenApp;
import com.briveno.mhpriesenapp.controller.SeasonController;
import com.briveno.mhpriesenapp.entities.GameInSchedule;
import com.briveno.mhpriesenapp.remote.RemoteException;

public class TopScoreContestInfoFragment extends Fragment {
	// === Constants ===
	public final static String TAG = TopScoreContestInfoFragment.class.getName();

	// === Members ===
	private TextView mEnterContestButton;
	private TextView mStopWatch;
	private View mAvailabilityTitle;
	private CountDownTimer mTimer;

	private SeasonController seasonController;
	/**
	 * Written by the background task and read on the main thread by onPostExecute and the click
	 * handler. A null value hides the contest.
	 */
	private GameInSchedule nextGame;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		seasonController = ((MHPRiesenApp) activity.getApplication()).getSeasonController();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_top_score_contest_info, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAvailabilityTitle = view.findViewById(R.id.fargment_top_score_contest_info_availability);
		mStopWatch = (TextView) view.findViewById(R.id.fragment_top_score_contest_info_stop_watch);
		mEnterContestButton = (TextView) view.findViewById(R.id.fragment_top_score_contest_info_enter_contest_button);
		setListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		new NextGameLoader().execute();
	}

	@Override
	public void onPause() {
		// The next resume loads the game again and starts a new countdown.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onPause();
	}

	/**
	 * remainingTime is the time left until the game, in milliseconds. The timer ticks once per
	 * second.
	 */
	private void startDownCounting(final long remainingTime) {
		setContestEnabled(true);
		// A countdown from an earlier load stops, so only one updates the views.
		if (mTimer != null) {
			mTimer.cancel();
		}
		// Counts down to the game's start time, measured from the moment the loader was created
		// rather than from when the load finished.
		mTimer = new CountDownTimer(remainingTime, 1000) {
			@Override
			public void onTick(final long millisUntilFinished) {
				mStopWatch.setText(getStopWatchTextFromMillis(millisUntilFinished));
			}

			@Override
			public void onFinish() {
				setContestEnabled(false);
			}
		};
		mTimer.start();
	}

	private void setContestEnabled(final boolean enabled) {
		// INVISIBLE rather than GONE keeps the space of the hidden views, so the layout does not
		// shift when the contest opens or closes.
		final int visibility = (enabled ? View.VISIBLE : View.INVISIBLE);
		mAvailabilityTitle.setVisibility(visibility);
		mStopWatch.setVisibility(visibility);
		mEnterContestButton.setVisibility(visibility);
	}

	/**
	 * Splits the time into days, hours, minutes and seconds by repeated division, padding each
	 * value below ten with a zero. For example, 90061000 ms gives 90061 s, then 1501 min with 1 s
	 * left, then 25 h with 1 min left, then 1 day with 1 h left, so the result is "01d 01h 01m
	 * 01s".
	 */
	private String getStopWatchTextFromMillis(final long millis) {
		long remaining = millis / 1000;
		final int secs = (int) remaining % 60;
		String secsString = (secs < 10 ? "0" + Integer.toString(secs) : Integer.toString(secs));
		remaining = remaining / 60;
		final int mins = (int) remaining % 60;
		String minsString = (mins < 10 ? "0" + Integer.toString(mins) : Integer.toString(mins));
		remaining = remaining / 60;
		final int hours = (int) remaining % 24;
		String hoursString = (hours < 10 ? "0" + Integer.toString(hours) : Integer.toString(hours));
		final int days = (int) (remaining / 24);
		String daysString = (days < 10 ? "0" + Integer.toString(days) : Integer.toString(days));
		return daysString + "d " + hoursString + "h " + minsString + "m " + secsString + "s";
	}

	private void setListeners() {
		mEnterContestButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Replacing rather than adding removes this fragment, so its onPause cancels the
				// running countdown.
				getFragmentManager().beginTransaction().replace(R.id.activity_top_score_contest_fragment_container, TopScoreContestFormFragment.newInstance(nextGame))
						.commit();
			}
		});
	}

	private class NextGameLoader extends AsyncTask<Void, Void, Void> {
		private RemoteException exception = null;
		/**
		 * Captured when the task is created in onResume, so the one-hour cutoff and the countdown
		 * length share one reference time.
		 */
		private long currentTime = System.currentTimeMillis();

		@Override
		protected Void doInBackground(final Void... params) {
			try {
				seasonController.refreshTeamSchedule();
				// next game starting at least one hour from now
				nextGame = seasonController.getNextGameInTeamSchedule(currentTime + 3600L * 1000);
			} catch (final RemoteException e) {
				// Only the exception class is logged. The stored exception makes onPostExecute
				// hide the contest.
				Log.e(TAG, e.getClass().getName());
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			if (exception != null || nextGame == null) {
				setContestEnabled(false);
				return;
			}
			startDownCounting(nextGame.getDate().getTime() - currentTime);
		}
	}
}
