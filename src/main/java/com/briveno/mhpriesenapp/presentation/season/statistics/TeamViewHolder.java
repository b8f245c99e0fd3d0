/*
 * Holds the widgets of one row in a league standings list and fills them from a TeamInStatistics.
 * initReferences must run on the row view before populateViews, because populateViews writes
 * straight into the fields it sets. The three criteria columns show played games, points and total
 * rebounds, in that order.
 */
package com.briveno.mhpriesenapp.presentation.season.statistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.TeamInStatistics;
import com.briveno.mhpriesenapp.util.ViewUtil;

class TeamViewHolder {
	
	private TextView placeView;
	private ImageView logoView;
	private TextView nameView;
	private TextView criteria1View;
	private TextView criteria2View;
	private TextView criteria3View;
	
	void initReferences(View convertView) {
		placeView = (TextView) convertView.findViewById(R.id.fragment_league_standings_team_place);
		logoView = (ImageView) convertView.findViewById(R.id.fragment_league_standings_team_logo);
		nameView = (TextView) convertView.findViewById(R.id.fragment_league_standings_team_name);
		criteria1View = (TextView) convertView.findViewById(R.id.fragment_league_standings_criteria1);
		criteria2View = (TextView) convertView.findViewById(R.id.fragment_league_standings_criteria2);
		criteria3View = (TextView) convertView.findViewById(R.id.fragment_league_standings_criteria3);
	}
	
	void populateViews(TeamInStatistics team) {
		placeView.setText(Integer.toString(team.getIndex()));
		// Both logo URLs and a bundled drawable go to ViewUtil.loadLogo, so the row can still show
		// an image when the primary URL is not usable.
		ViewUtil.loadLogo(logoView, team.getLogoUrl(), team.getBackupLogoUrl(), R.drawable.logo_easycredit);
		nameView.setText(team.getName());
		criteria1View.setText(Integer.toString(team.getPlayedGamesCount()));
		criteria2View.setText(Integer.toString(team.getPoints()));
		criteria3View.setText(Integer.toString(team.getTotalRebounds()));
	}
}
