/*
 * Turns one raw play-by-play row of string fields into a typed game event and renders it as a
 * localized one-line description with a matching icon. The constructor decodes the row's short
 * codes into an owner, an action type and three detail enums. It marks the event invalid when the
 * action type is empty or unknown. Callers then fill in player and team names through the setters
 * and call getDescription. That call builds the text and icon once from Android string-array and
 * string resources and caches both. Enum values double as indices into those resource arrays.
 */
package com.briveno.mhpriesenapp.entities;

import android.content.Context;
import android.util.Log;

import com.contenance.mhpriesen.R;

public class LivePlayAction {

    private ActionOwner mActionOwner;
    private ActionType mActionType;
    private AdditionalInfo1 mInfo1;
    private AdditionalInfo2 mInfo2;
    private AdditionalInfo3 mInfo3;

    private String mTime;
    private String mMainPlayerNumber;
    private String mSecondaryPlayerNumber;
    private String mMainPlayerName;
    private String mSecondaryPlayerName;
    private String mTeamName;
    /**
     * Built lazily by setupDescriptionAndIcon; null until the first getDescription call, and it
     * stays null when the action type is null.
     */
    private String description;
    private boolean isSuccessful;
    private String mHostTeamScore;
    private String mGuestTeamScore;
    /**
     * Drawable id chosen together with the description; it stays 0 until getDescription has run,
     * and also for a rebound without a defensive or offensive marker.
     */
    private int mIconResId;
    /**
     * Starts true and is cleared only by setupActionType, when the type code is empty or unknown.
     */
    private boolean isValid = true;

    /**
     * Reads indices 0 to 10, so the row needs at least 11 entries; the fields at 0 to 8 are
     * compared or tested for emptiness right away and must be non-null. An empty string means the
     * field is absent and leaves its member null or at its default.
     */
    public LivePlayAction(String[] data) {
        setupActionOwner(data[0]);
        setupTime(data[1]);
        setupMainPlayerNumber(data[2]);
        setupSecondaryPlayerNumber(data[3]);
        setupActionType(data[4]);
        // Must run after setupActionType on index 4, because setupInfo1 reads mActionType to
        // resolve the codes P, C and 3.
        setupInfo1(data[5]);
        setupInfo2(data[6]);
        setupInfo3(data[7]);
        setIfIsSuccessful(data[8]);
        // Scores are kept as raw strings; getScore treats an empty one as missing.
        mHostTeamScore = data[9];
        mGuestTeamScore = data[10];
    }

    public ActionOwner getActionOwner() {
        return mActionOwner;
    }

    public String getTime() {
        return mTime;
    }

    public String getMainPlayerNumber() {
        return mMainPlayerNumber;
    }

    public String getSecondaryPlayerNumber() {
        return mSecondaryPlayerNumber;
    }

    public void setTeamName(String teamName) {
        mTeamName = teamName;
    }

    public void setSecondaryPlayerName(String secondaryPlayerName) {
        mSecondaryPlayerName = secondaryPlayerName;
    }

    public void setMainPlayerName(String mainPlayerName) {
        mMainPlayerName = mainPlayerName;
    }


    public String getScore() {
        // Returns null only when both scores are empty; otherwise joins them, e.g. "45" and "38"
        // give "45 : 38".
        return mHostTeamScore.isEmpty() && mGuestTeamScore.isEmpty() ? null : (mHostTeamScore + " : " + mGuestTeamScore);
    }

    public int getIconResId() {
        return mIconResId;
    }

    /**
     * Player and team names must be set before the first call, since the text is cached and never
     * rebuilt; getIconResId is only meaningful after this call.
     */
    public String getDescription(Context context) {
        if (description == null) {
            setupDescriptionAndIcon(context);
        }
        return description;
    }

    private void setupDescriptionAndIcon(Context context) {

        if (mActionType != null) {

            // Both arrays are indexed by the enums' getValue(), so their entry order must follow
            // the ActionType and AdditionalInfo1 numbering, e.g. TIME_OUT reads types[10].
            String[] types = context.getResources().getStringArray(R.array.fragment_live_actions_type);
            String[] info1 = context.getResources().getStringArray(R.array.fragment_live_actions_additional_info1);

            switch (mActionType) {

                case FREE_THROW:

                    // For the three shot types, the prefix and icon depend on the success flag.
                    // E.g. a made free throw by #7 yields the successful text, a space, the
                    // free-throw label, then ", #7 " and the player name.
                    if (isSuccessful) {

                        description = context.getString(R.string.fragment_live_play_list_item_successful) + " ";
                        mIconResId = R.drawable.live_icon_successful_free_throw;

                    } else {

                        description = context.getString(R.string.fragment_live_play_list_item_unsuccessful) + " ";
                        mIconResId = R.drawable.live_icon_unsuccessful_free_throw;
                    }

                    description += types[mActionType.getValue()] + ", #" + getMainPlayerNumber() + " " + mMainPlayerName;

                    // The assist part is added only when the row carried a secondary number, since
                    // an empty field leaves it null.
                    if (getSecondaryPlayerNumber() != null) {
                        description += ", Assist #" + getSecondaryPlayerNumber() + " " + mSecondaryPlayerName;
                    }

                    break;

                case TWO_POINTS_THROW:

                    if (isSuccessful) {

                        description = context.getString(R.string.fragment_live_play_list_item_successful) + " ";
                        mIconResId = R.drawable.live_icon_successful_two_points_throw;
                    } else {

                        description = context.getString(R.string.fragment_live_play_list_item_unsuccessful) + " ";
                        mIconResId = R.drawable.live_icon_unsuccessful_two_points_throw;
                    }

                    description += types[mActionType.getValue()] + ", #" + getMainPlayerNumber() + " " + mMainPlayerName;

                    if (getSecondaryPlayerNumber() != null) {
                        description += ", Assist #" + getSecondaryPlayerNumber() + " " + mSecondaryPlayerName;
                    }

                    break;

                case THREE_POINTS_THROW:

                    if (isSuccessful) {

                        description = context.getString(R.string.fragment_live_play_list_item_successful) + " ";
                        mIconResId = R.drawable.live_icon_successful_three_points_throw;
                    } else {

                        description = context.getString(R.string.fragment_live_play_list_item_unsuccessful) + " ";
                        mIconResId = R.drawable.live_icon_unsuccessful_three_points_throw;
                    }

                    description += types[mActionType.getValue()] + ", #" + getMainPlayerNumber() + " " + mMainPlayerName;

                    if (getSecondaryPlayerNumber() != null) {
                        description += ", Assist #" + getSecondaryPlayerNumber() + " " + mSecondaryPlayerName;
                    }

                    break;
                case PERS_FOUL:

                    // Same layout as the shot cases, but with no success prefix and a single foul
                    // icon.
                    description = types[mActionType.getValue()] + ", #" + getMainPlayerNumber() + " " + mMainPlayerName;

                    if (getSecondaryPlayerNumber() != null) {
                        description += ", Assist #" + getSecondaryPlayerNumber() + " " + mSecondaryPlayerName;
                    }

                    mIconResId = R.drawable.live_icon_foul;
                    break;

                case PULLED_FOUL:

                    description = types[mActionType.getValue()] + ", #" + getMainPlayerNumber() + " " + mMainPlayerName;
                    mIconResId = R.drawable.live_icon_fouled;
                    break;

                case REBOUND:

                    // A rebound whose mInfo1 is neither DEFENSIVE nor OFFENSIVE, or null, gets no
                    // info1 label and no icon.
                    description = "";
                    if (mInfo1 != null) switch (mInfo1) {
                        case DEFENSIVE:

                            description = info1[mInfo1.getValue()];
                            mIconResId = R.drawable.live_icon_defensive_rebound;
                            break;

                        case OFFENSIVE:

                            description = info1[mInfo1.getValue()];
                            mIconResId = R.drawable.live_icon_offensive_rebound;
                    }

                    // Appended in every rebound case, so a rebound without a marker still shows
                    // the type label and player.
                    description += types[mActionType.getValue()] + ", #" + getMainPlayerNumber() + " " + mMainPlayerName;
                    break;

                case TEAM_REBOUND:

                    // Team-level events show the name passed to setTeamName instead of a player
                    // number.
                    description = types[mActionType.getValue()] + " " + mTeamName;
                    mIconResId = R.drawable.live_icon_team_rebound;
                    break;

                case LOST_BALL:

                    description = types[mActionType.getValue()] + ", #" + getMainPlayerNumber() + " " + mMainPlayerName;
                    mIconResId = R.drawable.live_icon_lost_ball;
                    break;

                case WON_BALL:

                    description = types[mActionType.getValue()] + ", #" + getMainPlayerNumber() + " " + mMainPlayerName;
                    mIconResId = R.drawable.live_icon_won_ball;
                    break;

                case BLOCKED_THROW:

                    description = types[mActionType.getValue()] + ", #" + getMainPlayerNumber() + " " + mMainPlayerName;
                    mIconResId = R.drawable.live_icon_block;
                    break;

                case TIME_OUT:

                    description = types[mActionType.getValue()] + " " + mTeamName;
                    mIconResId = R.drawable.live_icon_timeout;
                    break;

                case SUBSTITUTE:

                    // Renders two lines: the type label with the main player, then the replacement
                    // label with the secondary player.
                    description = types[mActionType.getValue()] + ", #" + getMainPlayerNumber() + " " + mMainPlayerName + "\n" +
                            context.getString(R.string.fragment_live_play_list_item_replacement) + " #" + getSecondaryPlayerNumber() + " " + mSecondaryPlayerName;
                    mIconResId = R.drawable.live_icon_substitute;
                    break;

                case COACH_FOUL:

                    description = types[mActionType.getValue()] + " " + mTeamName;
                    // Coach fouls reuse the personal foul icon, and team turnovers below reuse the
                    // lost-ball icon.
                    mIconResId = R.drawable.live_icon_foul;
                    break;

                case LOST_TEAM_BALL:

                    description = types[mActionType.getValue()] + " " + mTeamName;
                    mIconResId = R.drawable.live_icon_lost_ball;
                    break;

                case START_GAME:

                    // Game start and end show only the type label, with no player or team.
                    description = types[mActionType.getValue()];
                    mIconResId = R.drawable.live_icon_start_game;
                    break;

                case END_GAME:

                    description = types[mActionType.getValue()];
                    mIconResId = R.drawable.live_icon_end_game;
                    break;
            }
        }
    }

    private void setupActionOwner(String actionOwnerAsString) {

        // Maps G, A and B to global, host and guest; any other value, including empty, leaves the
        // owner null.
        if (!actionOwnerAsString.equals("")) {

            if (actionOwnerAsString.equals("G")) {
                mActionOwner = ActionOwner.GLOBAL;

            } else if (actionOwnerAsString.equals("A")) {
                mActionOwner = ActionOwner.HOST_TEAM;

            } else if (actionOwnerAsString.equals("B")) {
                mActionOwner = ActionOwner.GUEST_TEAM;
            }
        }
    }

    private void setupTime(String timeAsString) {

        // An empty time keeps mTime null rather than storing an empty string.
        if (!timeAsString.equals("")) {

            mTime = timeAsString;
        }
    }

    private void setupMainPlayerNumber(String mainPlayerNumberAsString) {

        // An empty number leaves the field null; for the secondary number that null is what
        // suppresses the assist suffix in the description.
        if (!mainPlayerNumberAsString.isEmpty()) {

            mMainPlayerNumber = mainPlayerNumberAsString;
        }
    }

    private void setupSecondaryPlayerNumber(String secondaryPlayerNumberAsString) {

        if (!secondaryPlayerNumberAsString.isEmpty()) {

            mSecondaryPlayerNumber = secondaryPlayerNumberAsString;
        }
    }

    /**
     * Maps each short type code to its ActionType. Empty or unrecognized codes leave mActionType
     * null and mark the action invalid, so LivePlayData drops it; unknown codes are also logged
     * under this class name.
     */
    private void setupActionType(String actionTypeAsString) {

        if (actionTypeAsString.isEmpty()) {
            isValid = false;

        } else if (actionTypeAsString.equals("FT")) {
            mActionType = ActionType.FREE_THROW;

        } else if (actionTypeAsString.equals("P2")) {
            mActionType = ActionType.TWO_POINTS_THROW;

        } else if (actionTypeAsString.equals("P3")) {
            mActionType = ActionType.THREE_POINTS_THROW;

        } else if (actionTypeAsString.equals("FOUL")) {
            mActionType = ActionType.PERS_FOUL;

        } else if (actionTypeAsString.equals("RFOUL")) {
            mActionType = ActionType.PULLED_FOUL;

        } else if (actionTypeAsString.equals("REB")) {
            mActionType = ActionType.REBOUND;

        } else if (actionTypeAsString.equals("TREB")) {
            mActionType = ActionType.TEAM_REBOUND;

        } else if (actionTypeAsString.equals("TO")) {
            mActionType = ActionType.LOST_BALL;

        } else if (actionTypeAsString.equals("ST")) {
            mActionType = ActionType.WON_BALL;

        } else if (actionTypeAsString.equals("BS")) {
            mActionType = ActionType.BLOCKED_THROW;

        } else if (actionTypeAsString.equals("TIMEO")) {
            mActionType = ActionType.TIME_OUT;

        } else if (actionTypeAsString.equals("SUBST")) {
            mActionType = ActionType.SUBSTITUTE;

        } else if (actionTypeAsString.equals("CFOUL")) {
            mActionType = ActionType.COACH_FOUL;

        } else if (actionTypeAsString.equals("TTO")) {
            mActionType = ActionType.LOST_TEAM_BALL;

        } else if (actionTypeAsString.equals("START")) {
            mActionType = ActionType.START_GAME;

        } else if (actionTypeAsString.equals("END")) {
            mActionType = ActionType.END_GAME;

        } else {
            Log.e(getClass().getName(), "Unknown action type '" + actionTypeAsString + "'");
            isValid = false;
        }
    }

    public boolean isValid() {
        return isValid;
    }

    /**
     * Decodes the first detail code. P and 3 resolve differently by action type: "3" on a free
     * throw gives FREE_THROW_3 and on any other type SECONDS_3. "P" gives CLOSE_RANGE for
     * two-pointers, REMOTE_DISTANCE for three-pointers and PERSONAL otherwise. Unmatched codes
     * leave mInfo1 null.
     */
    private void setupInfo1(String info1AsString) {

        if (!info1AsString.equals("")) {

            if (info1AsString.equals("D")) {
                mInfo1 = AdditionalInfo1.DEFENSIVE;

            } else if (info1AsString.equals("O")) {
                mInfo1 = AdditionalInfo1.OFFENSIVE;

            } else if (info1AsString.equals("P")) {

                if (mActionType == ActionType.TWO_POINTS_THROW) {
                    mInfo1 = AdditionalInfo1.CLOSE_RANGE;

                } else if (mActionType == ActionType.THREE_POINTS_THROW) {
                    mInfo1 = AdditionalInfo1.REMOTE_DISTANCE;

                } else {
                    mInfo1 = AdditionalInfo1.PERSONAL;
                }

            } else if (info1AsString.equals("T")) {
                mInfo1 = AdditionalInfo1.TECHNICAL;

            } else if (info1AsString.equals("U")) {
                mInfo1 = AdditionalInfo1.UNSPORTSMANLIKE;

            } else if (info1AsString.equals("Q")) {
                mInfo1 = AdditionalInfo1.DISQUALIFICATION;

            } else if (info1AsString.equals("C")) {

                // C yields HALF_DISTANCE only for two-pointers and REMOTE_DISTANCE for every other
                // type.
                if (mActionType == ActionType.TWO_POINTS_THROW) {
                    mInfo1 = AdditionalInfo1.HALF_DISTANCE;

                } else {
                    mInfo1 = AdditionalInfo1.REMOTE_DISTANCE;
                }

            } else if (info1AsString.equals("1")) {
                mInfo1 = AdditionalInfo1.FREE_THROW_1;

            } else if (info1AsString.equals("2")) {
                mInfo1 = AdditionalInfo1.FREE_THROW_2;

            } else if (info1AsString.equals("3")) {

                if (mActionType == ActionType.FREE_THROW) {
                    mInfo1 = AdditionalInfo1.FREE_THROW_3;

                } else {
                    mInfo1 = AdditionalInfo1.SECONDS_3;
                }

            } else if (info1AsString.equals("LB")) {
                mInfo1 = AdditionalInfo1.BALL_HANDLING;

            } else if (info1AsString.equals("BP")) {
                mInfo1 = AdditionalInfo1.BAD_PASS;

            } else if (info1AsString.equals("OB")) {
                mInfo1 = AdditionalInfo1.OUT;

            } else if (info1AsString.equals("TR")) {
                mInfo1 = AdditionalInfo1.STEP;

            } else if (info1AsString.equals("VI")) {
                mInfo1 = AdditionalInfo1.RETURN;

            } else if (info1AsString.equals("5")) {
                mInfo1 = AdditionalInfo1.SECONDS_5;

            } else if (info1AsString.equals("8")) {
                mInfo1 = AdditionalInfo1.SECONDS_8;

            } else if (info1AsString.equals("24")) {
                mInfo1 = AdditionalInfo1.SECONDS_24;
            }
        }
    }

    /**
     * Only the exact strings 0 to 3 are recognized; empty or any other value, e.g. "4", leaves
     * mInfo2 null.
     */
    private void setupInfo2(String info2AsString) {

        if (info2AsString.equals("0")) {
            mInfo2 = AdditionalInfo2.FOUL_0;

        } else if (info2AsString.equals("1")) {
            mInfo2 = AdditionalInfo2.FOUL_1;

        } else if (info2AsString.equals("2")) {
            mInfo2 = AdditionalInfo2.FOUL_2;

        } else if (info2AsString.equals("3")) {
            mInfo2 = AdditionalInfo2.FOUL_3;
        }
    }

    /**
     * Named shot codes map to their shot kind. Any other string that Integer.parseInt accepts,
     * e.g. "12" or "-3", maps to VALUE without keeping the number, and anything else leaves mInfo3
     * null.
     */
    private void setupInfo3(String info3AsString) {

        if (!info3AsString.equals("")) {

            if (info3AsString.equals("JS")) {
                mInfo3 = AdditionalInfo3.JUMP_THROW;

            } else if (info3AsString.equals("LU")) {
                mInfo3 = AdditionalInfo3.LAY;

            } else if (info3AsString.equals("DU")) {
                mInfo3 = AdditionalInfo3.DUNK;

            } else if (info3AsString.equals("AO")) {
                mInfo3 = AdditionalInfo3.ALLEY;

            } else if (info3AsString.equals("TI")) {
                mInfo3 = AdditionalInfo3.TIP_IN;
            } else {

                // Check if the String is an integer value
                try {

                    Integer.parseInt(info3AsString);
                    mInfo3 = AdditionalInfo3.VALUE;

                } catch (NumberFormatException ignore) {

                }
            }
        }
    }

    /**
     * Only "+" sets success. Any other non-empty value clears it, and an empty value keeps the
     * default false, so the result equals a test for "+".
     */
    private void setIfIsSuccessful(String isSuccessfulAsString) {

        if (!isSuccessfulAsString.equals("")) {

            if (isSuccessfulAsString.equals("+")) {
                isSuccessful = true;
            } else {
                isSuccessful = false;
            }
        }
    }

    /**
     * Decoded from row index 0.
     */
    public enum ActionOwner {

        GLOBAL,
        HOST_TEAM,
        GUEST_TEAM
    }

    /**
     * Values are positions in the action type label array read by setupDescriptionAndIcon.
     */
    public enum ActionType {

        FREE_THROW(0),
        TWO_POINTS_THROW(1),
        THREE_POINTS_THROW(2),
        PERS_FOUL(3),
        PULLED_FOUL(4),
        REBOUND(5),
        TEAM_REBOUND(6),
        LOST_BALL(7),
        WON_BALL(8),
        BLOCKED_THROW(9),
        TIME_OUT(10),
        SUBSTITUTE(11),
        COACH_FOUL(12),
        LOST_TEAM_BALL(13),
        START_GAME(14),
        END_GAME(15);

        private int value;

        ActionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Values index the additional-info label array; the description code reads it only for the
     * defensive and offensive rebound entries.
     */
    public enum AdditionalInfo1 {

        DEFENSIVE(0),
        OFFENSIVE(1),
        PERSONAL(2),
        TECHNICAL(3),
        UNSPORTSMANLIKE(4),
        DISQUALIFICATION(5),
        HALF_DISTANCE(6),
        REMOTE_DISTANCE(7),
        CLOSE_RANGE(8),
        FREE_THROW_1(9),
        FREE_THROW_2(10),
        FREE_THROW_3(11),
        BALL_HANDLING(12),
        BAD_PASS(13),
        OUT(14),
        STEP(15),
        RETURN(16),
        SECONDS_3(17),
        SECONDS_5(18),
        SECONDS_8(19),
        SECONDS_24(20);

        private int value;

        AdditionalInfo1(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Decoded from the exact codes 0 to 3 at row index 6.
     */
    public enum AdditionalInfo2 {

        FOUL_0(0),
        FOUL_1(1),
        FOUL_2(2),
        FOUL_3(3);

        private int value;

        AdditionalInfo2(int value) {
            this.value = value;
        }
    }

    /**
     * Decoded from row index 7; VALUE stands for any integer code.
     */
    public enum AdditionalInfo3 {

        VALUE(0),
        JUMP_THROW(1),
        LAY(2),
        DUNK(3),
        ALLEY(4),
        TIP_IN(5);

        private int value;

        AdditionalInfo3(int value) {
            this.value = value;
        }
    }
}
