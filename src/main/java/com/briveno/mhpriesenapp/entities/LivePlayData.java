/*
 * Holds the Gson-mapped live play-by-play payload: the game status, the current period code and
 * the raw action rows. getActions turns those rows into LivePlayAction objects on its first call
 * and caches them.
 */
package com.briveno.mhpriesenapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LivePlayData {

    @SerializedName("StatStatus")
    private String gameState;

    private final String STATE_FINISHED_GAME = "E";

    @SerializedName("CurPer")
    private String currentQuarter;

    private String[][] actions;

    private List<LivePlayAction> actionList;

    public boolean isGameFinish() {
        return gameState.equals(STATE_FINISHED_GAME);
    }

    public Quarter getQuarter() {
        return Quarter.getQuarter(currentQuarter);
    }

    public List<LivePlayAction> getActions() {

        if (actionList == null) {

            // The capacity is the raw row count; rows whose action type is empty or unrecognized
            // are dropped, so the list can end up shorter.
            actionList = new ArrayList<>(actions.length);

            for (String[] livePlayActionData : actions) {

                LivePlayAction livePlayAction = new LivePlayAction(livePlayActionData);

                if (livePlayAction.isValid()) {

                    actionList.add(livePlayAction);
                }
            }
        }

        return actionList;
    }
}
