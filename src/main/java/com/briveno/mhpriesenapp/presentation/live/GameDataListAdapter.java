/*
 * Feeds a ListView with the rows of the game data held by the owning GameFragment. Every call
 * reads the fragment's list anew, so a notifyDataSetChanged after each load shows the latest rows.
 * A row view is inflated and given a GameItemViewHolder only when none is offered for reuse;
 * otherwise the holder in its tag fills it again.
 */
package com.briveno.mhpriesenapp.presentation.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.contenance.mhpriesen.R;

public class GameDataListAdapter extends BaseAdapter
{
    private GameFragment fragment;

    public GameDataListAdapter(GameFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public int getCount()
    {
        return fragment.getData().size();
    }

    @Override
    public Object getItem(int position)
    {
        return fragment.getData().get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GameItemViewHolder viewHolder;

        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.fragment_game_list_item, null);
            viewHolder = new GameItemViewHolder();
            viewHolder.initReferences(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries the holder it was given when it was inflated.
            viewHolder = (GameItemViewHolder) convertView.getTag();
        }
        viewHolder.populateViews(fragment.getData().get(position));

        return convertView;
    }
}
