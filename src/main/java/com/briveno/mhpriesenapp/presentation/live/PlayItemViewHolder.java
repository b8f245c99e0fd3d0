/*
 * Holds the four child views of one play row, found once by initReferences when the row is
 * inflated, and fills them from a LivePlayAction in populateViews each time the row is bound.
 */
package com.briveno.mhpriesenapp.presentation.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.entities.LivePlayAction;
import com.squareup.picasso.Picasso;

class PlayItemViewHolder {
    TextView descriptionView;
    ImageView iconView;
    TextView scoreView;
    TextView timeView;

    void initReferences(View convertView){
        descriptionView = (TextView) convertView
                .findViewById(R.id.fragment_live_play_list_item_description);
        iconView = (ImageView) convertView
                .findViewById(R.id.fragment_live_play_list_item_icon);
        scoreView = (TextView) convertView
                .findViewById(R.id.fragment_live_play_list_item_score);
        timeView = (TextView) convertView
                .findViewById(R.id.fragment_live_play_list_item_time);
    }

    void populateViews(LivePlayAction action){

        timeView.setText(action.getTime());
        // The score row is hidden when the action has no score, so a recycled row does not keep
        // the previous action's score.
        if(action.getScore() != null){
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setText(action.getScore());
        } else {
            scoreView.setVisibility(View.GONE);
        }
        descriptionView.setText(action.getDescription(descriptionView.getContext()));
        // A resource id of 0 means no icon; the image is then cleared so a recycled row drops the
        // old icon. Otherwise Picasso loads the resource using the application context.
        if(action.getIconResId() != 0) {
            Picasso.with(iconView.getContext().getApplicationContext()).load(action.getIconResId()).into(iconView);
        } else {
            iconView.setImageBitmap(null);
        }
    }
}
