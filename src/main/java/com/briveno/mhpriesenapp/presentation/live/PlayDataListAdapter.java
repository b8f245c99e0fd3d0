/*
 * Binds the play actions that PlayFragment currently exposes through getActions to list rows,
 * reading the fragment's list anew on every call. Because of this, swapping the fragment's
 * selected play data and then notifying or replacing the adapter changes the rows. Guest-team
 * actions use one row layout and every other action uses a second. Before binding, getView writes
 * the team name and the player names, looked up through the fragment, into the action, then hands
 * it to PlayItemViewHolder.
 */
package com.briveno.mhpriesenapp.presentation.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.LivePlayAction;

public class PlayDataListAdapter extends BaseAdapter{

    /**
     * Holds the fragment rather than a list, so every count and item lookup follows the data the
     * fragment has selected at that moment.
     */
    private PlayFragment fragment;

    public PlayDataListAdapter(PlayFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.getActions().size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.getActions().get(position);
    }

    @Override
    public int getItemViewType(int position) {
        LivePlayAction action = fragment.getActions().get(position);
        // Type 1 is the guest layout; every other owner, including null, maps to type 0.
        return action.getActionOwner() == LivePlayAction.ActionOwner.GUEST_TEAM ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, so the ListView only recycles a row into
        // a position with the same layout.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayItemViewHolder viewHolder;
        // A recycled convertView always has the layout of this position's type, so its tag holds a
        // matching view holder.
        if(convertView == null){
            if(getItemViewType(position) == 0){
                convertView = View.inflate(parent.getContext(), R.layout.fragment_live_play_list_item_host, null);
            } else {
                convertView = View.inflate(parent.getContext(), R.layout.fragment_live_play_list_item_guest, null);
            }
            viewHolder = new PlayItemViewHolder();
            viewHolder.initReferences(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlayItemViewHolder) convertView.getTag();
        }

        LivePlayAction action = fragment.getActions().get(position);
        // Host actions look up names with isGuestTeam false and guest actions with true. A null
        // player number skips that lookup, so the action keeps any name it already has. Names are
        // stored on the action object itself.
        switch (action.getActionOwner()){
            case HOST_TEAM:
                action.setTeamName(fragment.getTeamName(false));
                if(action.getMainPlayerNumber() != null )
                action.setMainPlayerName(fragment.getPlayerName(action.getMainPlayerNumber(), false));
                if(action.getSecondaryPlayerNumber() != null )
                action.setSecondaryPlayerName(fragment.getPlayerName(action.getSecondaryPlayerNumber(), false));
                break;
            case GUEST_TEAM:
                action.setTeamName(fragment.getTeamName(true));
                if(action.getMainPlayerNumber() != null )
                action.setMainPlayerName(fragment.getPlayerName(action.getMainPlayerNumber(), true));
                if(action.getSecondaryPlayerNumber() != null )
                action.setSecondaryPlayerName(fragment.getPlayerName(action.getSecondaryPlayerNumber(), true));
                break;
        }
        viewHolder.populateViews(action);
        return convertView;
    }
}
