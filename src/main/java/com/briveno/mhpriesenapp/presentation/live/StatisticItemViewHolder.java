/*
 * Holds the eight text views of one player row in the live statistics list and fills them from a
 * LiveStatisticsData.PlayerData. initReferences must run first on an inflated row, because
 * populateViews only calls setText on the stored fields and would fail on the null fields of a
 * holder that skipped it. After that lookup, populateViews can be called again with another player
 * without searching the row's view tree again.
 */
package com.briveno.mhpriesenapp.presentation.live;

import android.view.View;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.LiveStatisticsData;

class StatisticItemViewHolder {

    TextView numberView;
    TextView nameView;
    TextView minutesView;
    TextView pointsView;
    TextView reboundsView;
    TextView assistsView;
    TextView turnoversView;
    TextView personalFoulsView;


    /**
     * Looks each view up once by its id inside the given row. All eight fields are overwritten, so
     * calling it again rebinds the holder to another row.
     */
    void initReferences(View convertView) {
        numberView = (TextView) convertView.findViewById(R.id.fragment_live_stat_list_item_number);
        nameView = (TextView) convertView.findViewById(R.id.fragment_live_stat_list_item_name);
        minutesView = (TextView) convertView.findViewById(R.id.fragment_live_stat_list_item_minutes);
        pointsView = (TextView) convertView.findViewById(R.id.fragment_live_stat_list_item_points);

        reboundsView = (TextView) convertView.findViewById(R.id.fragment_live_stat_list_item_rebounds);
        assistsView = (TextView) convertView.findViewById(R.id.fragment_live_stat_list_item_assists);
        turnoversView = (TextView) convertView.findViewById(R.id.fragment_live_stat_list_item_turnovers);
        personalFoulsView = (TextView) convertView.findViewById(R.id.fragment_live_stat_list_item_personal_fouls);
    }


    /**
     * Writes each getter's value into its matching view in the same order as the lookup, with no
     * check for a null dataItem.
     */
    void populateViews(LiveStatisticsData.PlayerData dataItem) {
        numberView.setText(dataItem.getNumber());
        nameView.setText(dataItem.getName());
        minutesView.setText(dataItem.getMinutes());
        pointsView.setText(dataItem.getPoints());

        reboundsView.setText(dataItem.getRebounds());
        assistsView.setText(dataItem.getAssists());
        turnoversView.setText(dataItem.getTurnovers());
        personalFoulsView.setText(dataItem.getPersonalFouls());
    }
}
