/*
 * Binds the player entries that StatisticsFragment exposes through getData to rows of a single
 * layout, reading the fragment's list on every call so the rows follow whatever data the fragment
 * currently holds. Before binding, getView writes each entry's player name, looked up by number
 * through the fragment, into the entry.
 */
package com.briveno.mhpriesenapp.presentation.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.LiveStatisticsData;

public class StatisticDataListAdapter extends BaseAdapter{

    private StatisticsFragment fragment;

    public StatisticDataListAdapter(StatisticsFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public int getCount() {
        // Reads the fragment's list on every call rather than keeping a copy.
        return fragment.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatisticItemViewHolder viewHolder;
        // With only one layout, any recycled row can be reused, and its tag holds the view holder
        // created when it was first inflated.
        if(convertView == null){
            viewHolder = new StatisticItemViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.fragment_live_stat_list_item, null);
            viewHolder.initReferences(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StatisticItemViewHolder) convertView.getTag();
        }
        // The name is looked up on each bind and written into the entry.
        LiveStatisticsData.PlayerData playerData = fragment.getData().get(position);
        // Looking the name up on each bind means rows pick up names as soon as the fragment can
        // resolve them.
        playerData.setName( fragment.getPlayerName(playerData.getNumber()));
        viewHolder.populateViews(playerData);
        return convertView;
    }
}
