/*
 * Collects a contest tip for one game. The game travels as JSON in the arguments, the points
 * picker is filled with 0 to MAX_POINTS, and the player picker stays disabled until a background
 * task has loaded the team members who are not coaches. Pressing send checks the fields and the
 * terms box, builds the form and posts it in a second background task. Success replaces the form
 * with the success screen, failure shows an error toast, and both tasks skip their UI work once
 * the fragment has no activity.
 */
package com.briveno.mhpriesenapp.presentation.topscorercontest;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.MHPRiesenApp;
import com.briveno.mhpriesenapp.controller.TeamController;
import com.briveno.mhpriesenapp.controller.TopScoreContestController;
import com.briveno.mhpriesenapp.customviews.widget.CustomSpinner;
import com.briveno.mhpriesenapp.entities.GameInSchedule;
import com.briveno.mhpriesenapp.entities.TeamMember;
import com.briveno.mhpriesenapp.entities.TopScoreContestForm;
import com.briveno.mhpriesenapp.remote.Remote;

import java.util.ArrayList;
import java.util.List;

/**
 * The contest form for one game: the entered tip is sent, and on success the success screen
 * replaces the form.
 */
public class TopScoreContestFormFragment extends Fragment {
	public final static String TAG = TopScoreContestFormFragment.class.getName();
	/**
	 * Highest selectable point count; the picker holds MAX_POINTS + 1 entries so that 0 is
	 * included.
	 */
	private static final int MAX_POINTS = 60;

	private GameInSchedule game;
	private EditText mFirstName;
	private EditText mLastName;
	private EditText mEmail;
	private CustomSpinner mPlayer;
	private CustomSpinner mPoints;
	private CheckBox mTerms;
	/**
	 * Names in the same order as the player picker, set only after a successful load and indexed
	 * by the picked position when sending.
	 */
	private String[] playerNames;
	private TeamController teamController;

	public static TopScoreContestFormFragment newInstance(final GameInSchedule game) {
		final TopScoreContestFormFragment fragment = new TopScoreContestFormFragment();
		final Bundle args = new Bundle();
		// Stored as JSON through the shared Gson so that onCreate can rebuild the game whenever
		// the fragment is created from its arguments again.
		args.putString("game", Remote.getGson().toJson(game));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		game = Remote.getGson().fromJson(getArguments().getString("game"), GameInSchedule.class);
		teamController = ((MHPRiesenApp) getActivity().getApplication()).getTeamController();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_top_score_contest_form, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mFirstName = (EditText) view.findViewById(R.id.fragment_top_score_contest_form_first_name);
		mLastName = (EditText) view.findViewById(R.id.fragment_top_score_contest_form_last_name);
		mEmail = (EditText) view.findViewById(R.id.fragment_top_score_contest_form_email);
		mPlayer = (CustomSpinner) view.findViewById(R.id.fragment_top_score_contest_form_player);
		mPoints = (CustomSpinner) view.findViewById(R.id.fragment_top_score_contest_form_points);
		mTerms = (CheckBox) view.findViewById(R.id.fragment_top_score_contest_form_terms);

		// With MAX_POINTS 60 the array has 61 strings and index i holds i, so the picked position
		// is the number of points itself.
		final String[] points = new String[MAX_POINTS + 1];
		for (int i = 0; i <= MAX_POINTS; i++) {
			points[i] = Integer.toString(i);
		}
		mPoints.setStrings(points);
		// The player list is enabled once the team has been loaded.
		mPlayer.setEnabled(false);
		new PlayersLoader().execute();

		view.findViewById(R.id.fragment_top_score_contest_form_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				sendForm();
			}
		});
	}

	private void sendForm() {
		final String firstName = mFirstName.getText().toString().trim();
		final String lastName = mLastName.getText().toString().trim();
		final String email = mEmail.getText().toString().trim();
		// A negative picked position means no choice was made in that picker.
		if (firstName.isEmpty() || lastName.isEmpty() || email.isEmpty()
				|| mPlayer.getPickedPosition() < 0 || mPoints.getPickedPosition() < 0) {
			Toast.makeText(getActivity(), R.string.fragment_top_score_contest_form_empty_field, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!mTerms.isChecked()) {
			Toast.makeText(getActivity(), R.string.fragment_top_score_contest_form_terms_not_accepted, Toast.LENGTH_SHORT).show();
			return;
		}
		// When the host team id is "433" the guest is taken as the opponent; otherwise the host
		// is.
		final String opponent = game.getHostTeamId().equals("433") ? game.getGuestTeamName() : game.getHostTeamName();
		new FormSender().execute(new TopScoreContestForm(firstName, lastName, email,
				playerNames[mPlayer.getPickedPosition()], mPoints.getPickedPosition(), mTerms.isChecked(),
				opponent, game.getDate().getTime(), System.currentTimeMillis()));
	}

	private class PlayersLoader extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(final Void... params) {
			try {
				final List<String> names = new ArrayList<>();
				for (final TeamMember member : teamController.getTeamMembers()) {
					final TeamMember.Position position = member.getPosition();
					// Head and assistant coaches are left out, so only players can be tipped.
					if (position != TeamMember.Position.HEAD_COACH && position != TeamMember.Position.ASSISTANT_COACH) {
						names.add(member.getFirstName() + " " + member.getLastName());
					}
				}
				return names.toArray(new String[names.size()]);
			} catch (final Exception e) {
				Log.e(TAG, e.getClass().getName(), e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(final String[] names) {
			// A failed or empty load leaves the picker disabled, and the activity check skips the
			// update when the fragment was detached while loading.
			if (names != null && names.length > 0 && getActivity() != null) {
				playerNames = names;
				mPlayer.setStrings(names);
				mPlayer.setEnabled(true);
			}
		}
	}

	private class FormSender extends AsyncTask<TopScoreContestForm, Void, Boolean> {
		@Override
		protected Boolean doInBackground(final TopScoreContestForm... forms) {
			return TopScoreContestController.sendForm(forms[0]);
		}

		@Override
		protected void onPostExecute(final Boolean sent) {
			if (getActivity() == null) {
				return;
			}
			if (sent) {
				// The success screen replaces the form in the activity's container without a back
				// stack entry, so back does not return to the sent form.
				getFragmentManager().beginTransaction()
						.replace(R.id.activity_top_score_contest_fragment_container, new TopScoreContestSuccesFragment())
						.commit();
			} else {
				Toast.makeText(getActivity(), R.string.fragment_top_score_contest_form_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
