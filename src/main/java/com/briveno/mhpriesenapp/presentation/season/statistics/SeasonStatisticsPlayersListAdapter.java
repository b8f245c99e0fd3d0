package com.briveno.mhpriesenapp.presentation.season.statistics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.PlayerInStatistics;

/**
 * list adapter for the listView in which the listed players
 * are presented
 */
public class SeasonStatisticsPlayersListAdapter extends BaseAdapter {
    /**
     * no copy of the list is held; every call reads the fragment's current list, so the fragment
     * replaces the list and then calls notifyDataSetChanged.
     */
    private SeasonStatisticsPlayerFragment fragment;

    public SeasonStatisticsPlayersListAdapter(final SeasonStatisticsPlayerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * number of items in the list, equals number of listed players
     * @return number of items in the list
     */
    @Override
    public int getCount() {
        // players stay null if neither loading nor the persisted data worked
        return fragment.getPlayers() == null ? 0 : fragment.getPlayers().size();
    }

    /**
     * provides a relevant part of the information for the list
     * @param position position of the item in the list
     * @return a part of information that should be in the list in a certain row
     */
    @Override
    public Object getItem(int position) {
        // ListView asks only for positions below getCount, which is 0 while the list is null.
        return fragment.getPlayers().get(position);
    }

    /**
     * @param position position of the item in the list
     * @return identifier of this particular item in the list
     */
    @Override
    public long getItemId(int position) {
        // the id is the row position, so it does not follow a player across reloads.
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
        PlayerViewHolder viewHolder;

        if (convertView == null) {
            // a holder is built only for newly inflated rows and kept in the tag; its criteria
            // label is fixed because one adapter serves one criteria.
            convertView = View.inflate(parent.getContext(), R.layout.fragment_statistics_players_list_item, null);
            viewHolder = new PlayerViewHolder();
            viewHolder.initReferences(fragment.getCriteria(), convertView);
            convertView.setTag(viewHolder);
        } else {
            // recycled rows already carry their holder, so only the player data is set below.
            viewHolder = (PlayerViewHolder) convertView.getTag();
        }
        viewHolder.populateViews(fragment.getPlayers().get(position));
        return convertView;
    }
}
