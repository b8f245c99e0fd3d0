/*
 * Caches the five text views of one list row so a recycled row view is filled again without
 * repeating the findViewById lookups. initReferences runs once, when the row is inflated, and
 * populateViews runs on every bind.
 */
package com.briveno.mhpriesenapp.presentation.live;

import android.view.View;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.LiveGameData;

class GameItemViewHolder
{
    TextView homeValueView;
    TextView homeSecondaryValueView;
    TextView descriptionView;
    TextView guestSecondaryValueView;
    TextView guestValueView;

    void initReferences(View convertView)
    {
        homeValueView = (TextView) convertView.findViewById(R.id.fragment_game_list_item_home_value);
        homeSecondaryValueView = (TextView) convertView.findViewById(R.id.fragment_game_list_item_home_secondary_value);
        descriptionView = (TextView) convertView.findViewById(R.id.fragment_game_list_item_description);
        guestSecondaryValueView = (TextView) convertView.findViewById(R.id.fragment_game_list_item_guest_secondary_value);
        guestValueView = (TextView) convertView.findViewById(R.id.fragment_game_list_item_guest_value);
    }

    /**
     * Overwrites all five texts from the given row data, so no value from the position the view
     * showed before survives recycling.
     */
    void populateViews(LiveGameData.Data data)
    {
        homeValueView.setText(data.getHomeValue());
        homeSecondaryValueView.setText(data.getHomeSecondaryValue());
        descriptionView.setText(data.getDescription());
        guestSecondaryValueView.setText(data.getGuestSecondaryValue());
        guestValueView.setText(data.getGuestValue());
    }
}
