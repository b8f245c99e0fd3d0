/*
 * Inflates a fixed layout and has no arguments, listeners or state of its own, so everything it
 * shows comes from that layout resource.
 */
package com.briveno.mhpriesenapp.presentation.topscorercontest;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.contenance.mhpriesen.R;

public class TopScoreContestSuccesFragment extends Fragment {
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_top_score_contest_succes, container, false);
	}
}
