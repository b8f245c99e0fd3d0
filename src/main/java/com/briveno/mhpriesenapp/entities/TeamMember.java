/*
 * Gson-mapped roster entry for a player or coach. Its statistic is attached afterwards through
 * setStatistic, and the statistic getters delegate to that object. getPosition maps the raw
 * position code to the Position enum, and getAge computes whole years from the birthday. The
 * comparators sort members by a single statistic, highest first, and place members without
 * statistics after those that have them.
 */
package com.briveno.mhpriesenapp.entities;

import com.google.gson.annotations.SerializedName;
import com.briveno.mhpriesenapp.parse.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public class TeamMember {

    /**
     * "MMdd" gives zero-padded month and day, so comparing the strings as text matches calendar
     * order within a year.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("MMdd");

    @SerializedName("player_id") private String id;
    @SerializedName("geb") private Date birthday;
    @SerializedName("nat") private String nationality;
    @SerializedName("height") private float height;
    @SerializedName("weight") private int weight;
    @SerializedName("pos1") private String position;
    @SerializedName("vorname") private String firstName;
    @SerializedName("name") private String lastName;
    @SerializedName("playerPicture") private String avatarUrl;
    
    /**
     * Not filled by the roster JSON; it stays null until setStatistic is called.
     */
    private TeamMemberStatistic statistic;

    public void setStatistic(TeamMemberStatistic teamMemberStatistic) {
        statistic = teamMemberStatistic;
    }

    /**
     * Requires a non-null position code; any code not listed, including an empty one, maps to
     * NO_POSITION.
     */
    public Position getPosition() {
        return position.equals("T") ? Position.HEAD_COACH : position.equals("CT") ?
                Position.ASSISTANT_COACH : position.equals("PG") ? Position.POINT_GUARD : position.equals("SG") ?
                Position.SHOOTING_GUARD : position.equals("SF") ? Position.SMALL_FORWARD : position.equals("PF") ?
                Position.POWER_FORWARD : position.equals("C") ? Position.CENTER : Position.NO_POSITION;  
    }
    
    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean hasStatistics() {
        return statistic != null;
    }
    
    /**
     * This and the other statistic getters need hasStatistics() to be true; otherwise they throw
     * NullPointerException.
     */
    public float getPoints() {
        return statistic.getPoints();
    }

    public int getSeconds() {
        return statistic.getSeconds();
    }

    public float getTotalRebounds() {
        return statistic.getTotalRebounds();
    }
    
    public float getOffensiveRebounds() {
        return statistic.getOffensiveRebounds();
    }

    public float getDefensiveRebounds() {
        return statistic.getDefensiveRebounds();
    }

    public float getAssists() {
        return statistic.getAssists();
    }

    public float getBlocks() {
        return statistic.getBlocks();
    }

    public float getEfficiency() {
        return statistic.getEfficiency();
    }
    
    public String getAvatarUrl() {
        return StringUtils.encodeGermanCharactersInUrl(avatarUrl);
    }
    
    public Date getBirthday() {
        return birthday;
    }

    public String getNationality() {
        return nationality;
    }

    public float getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * This method is used to compute difference between birthday and today in years.
     * @return
     */
    public int getAge() {
        // Today's year and month-day are read before the calendar is reset to the birthday,
        // because setTime overwrites them.
        Calendar calendar = Calendar.getInstance();
        String currentDateInYear = DATE_FORMATTER.format(calendar.getTime());
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTime(birthday);
        int birthYear = calendar.get(Calendar.YEAR);
        String dateInYear = DATE_FORMATTER.format(birthday);

        // If today formats as "0310" and the birthday as "0815", the birthday is still ahead this
        // year, so one is subtracted from the year difference. On the birthday itself the strings
        // are equal and the full difference counts.
        return dateInYear.compareTo(currentDateInYear) <= 0 ? currentYear - birthYear 
                : currentYear - birthYear - 1;
    }
    
    /**
     * Each constant carries a number from 0 to 7 that matches its declaration order.
     */
    public enum Position {
        HEAD_COACH(0), ASSISTANT_COACH(1), POINT_GUARD(2), SHOOTING_GUARD(3), SMALL_FORWARD(4), 
        POWER_FORWARD(5), CENTER(6), NO_POSITION(7);
        
        private int value;
        
        Position(int v) {
            value = v;
        }
        
        public int getValue() {
            return value;
        }
    }
    
    /**
     * Sorts by points, highest first: lhs 12.5 against rhs 8 gives -1. When only one member has
     * statistics, that one comes first; two members without statistics compare as equal.
     */
    public static final Comparator<TeamMember> COMPARATOR_BY_POINTS = new Comparator<TeamMember>() {
        public int compare(TeamMember lhs, TeamMember rhs) {
            int result;
            if (lhs.hasStatistics() && rhs.hasStatistics()) {
                result = lhs.getPoints() > rhs.getPoints() ? -1 : lhs.getPoints() ==
                    rhs.getPoints() ? 0 : 1;
            } else {
                result = rhs.hasStatistics() ? 1 : lhs.hasStatistics() ? -1 : 0;
            }
            
            return result;
        }
    };
    
    /**
     * Uses the raw seconds played and follows the same ordering rules as the points comparator.
     */
    public static final Comparator<TeamMember> COMPARATOR_BY_MINUTES = new Comparator<TeamMember>() {
        public int compare(TeamMember lhs, TeamMember rhs) {
            int result;
            if (lhs.hasStatistics() && rhs.hasStatistics()) {
                result = lhs.getSeconds() > rhs.getSeconds() ? -1 : lhs.getSeconds() ==
                    rhs.getSeconds() ? 0 : 1;
            } else {
                result = rhs.hasStatistics() ? 1 : lhs.hasStatistics() ? -1 : 0;
            }
            
            return result;
        }
    };
    
    /**
     * Sorts by total rebounds, highest first, and puts members without statistics last.
     */
    public static final Comparator<TeamMember> COMPARATOR_BY_REBOUNDS = new Comparator<TeamMember>() {
        public int compare(TeamMember lhs, TeamMember rhs) {
            int result;
            if (lhs.hasStatistics() && rhs.hasStatistics()) {
                result = lhs.getTotalRebounds()> rhs.getTotalRebounds()? -1 : 
                    lhs.getTotalRebounds() == rhs.getTotalRebounds() ? 0 : 1;
            } else {
                result = rhs.hasStatistics() ? 1 : lhs.hasStatistics() ? -1 : 0;
            }

            return result;
        }
    };


    /**
     * Sorts by assists, highest first, and puts members without statistics last.
     */
    public static final Comparator<TeamMember> COMPARATOR_BY_ASSISTS = new Comparator<TeamMember>() {
        public int compare(TeamMember lhs, TeamMember rhs) {
            int result;
            if (lhs.hasStatistics() && rhs.hasStatistics()) {
                result = lhs.getAssists() > rhs.getAssists() ? -1 : lhs.getAssists() ==
                    rhs.getAssists() ? 0 : 1;
            } else {
                result = rhs.hasStatistics() ? 1 : lhs.hasStatistics() ? -1 : 0;
            }

            return result;
        }
    };

    /**
     * Sorts by blocks, highest first, and puts members without statistics last.
     */
    public static final Comparator<TeamMember> COMPARATOR_BY_BLOCKS = new Comparator<TeamMember>() {

        public int compare(TeamMember lhs, TeamMember rhs) {
            int result;
            if (lhs.hasStatistics() && rhs.hasStatistics()) {
                result = lhs.getBlocks()> rhs.getBlocks()? -1 : lhs.getBlocks() ==
                    rhs.getBlocks() ? 0 : 1;
            } else {
                result = rhs.hasStatistics() ? 1 : lhs.hasStatistics() ? -1 : 0;
            }

            return result;
        }
    };

    /**
     * Sorts by efficiency, highest first, and puts members without statistics last.
     */
    public static final Comparator<TeamMember> COMPARATOR_BY_EFFICIENCY = new Comparator<TeamMember>() {

        public int compare(TeamMember lhs, TeamMember rhs) {
            int result;
            if (lhs.hasStatistics() && rhs.hasStatistics()) {
                result = lhs.getEfficiency() > rhs.getEfficiency() ? -1 : lhs.getEfficiency() ==
                    rhs.getEfficiency() ? 0 : 1;
            } else {
                result = rhs.hasStatistics() ? 1 : lhs.hasStatistics() ? -1 : 0;
            }

            return result;
        }
    };
}
