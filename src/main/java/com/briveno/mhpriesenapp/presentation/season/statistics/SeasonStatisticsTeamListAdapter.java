package com.briveno.mhpriesenapp.presentation.season.statistics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.TeamInStatistics;

/**
 * list adapter for the listview in which the statistics
 * of teams in the league are presented
 */
public class SeasonStatisticsTeamListAdapter extends BaseAdapter {

    /**
     * no copy of the list is held; every call reads the fragment's current list, so a new list
     * plus notifyDataSetChanged updates the rows.
     */
    private SeasonStatisticsTeamFragment fragment;

    public SeasonStatisticsTeamListAdapter(final SeasonStatisticsTeamFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * number of items in the list = number of teams in the league
     * @return number of items in the list
     */
    @Override
    public int getCount() {
        // teams stay null if neither loading nor the persisted data worked
        return fragment.getTeams() == null ? 0 : fragment.getTeams().size();
    }

    /**
     * provides a relevant part of the information for the list
     * @param position position of the item in the list
     * @return a part of information that should be in the list in a certain row
     */
    @Override
    public Object getItem(int position) {
        // ListView asks only for positions below getCount, which is 0 while the list is null.
        return fragment.getTeams().get(position);
    }

    /**
     * @param position position of the item in the list
     * @return identifier of this particular item in the list
     */
    @Override
    public long getItemId(int position) {
        // the id is the row position, so it does not follow a team across reloads.
        return position;
    }

    /**
     * creates, initializes and populates views for each row of the list
     * @param position position of the item in the list
     * @param convertView convertView to be reused or modified
     * @param parent parent of the convertView
     * @return view of an item in the list
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamViewHolder viewHolder;

        if (convertView == null) {
            // team rows reuse the league standings list item layout together with TeamViewHolder;
            // the holder is stored in the tag so recycled rows only get new data.
            convertView = View.inflate(parent.getContext(), R.layout.fargment_league_standings_item_in_list, null);
            viewHolder = new TeamViewHolder();
            viewHolder.initReferences(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TeamViewHolder) convertView.getTag();
        }
        viewHolder.populateViews(fragment.getTeams().get(position));
        return convertView;
    }
}
