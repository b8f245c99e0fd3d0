/*
 * Holds one scheduled game as read from JSON through Gson's SerializedName mapping, and turns the
 * raw fields into display values: per-team logo URLs for the current and previous year, a score
 * text, a trimmed time of day and a Date. getDate joins the date and time strings with a fixed
 * +0100 offset, then moves the result one hour earlier when it lies outside the daylight period
 * held by the shared DayLights. The descending comparator relies on getDate, so games without a
 * date sort after all dated ones, and the newest comes first.
 */
package com.briveno.mhpriesenapp.entities;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.briveno.mhpriesenapp.parse.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

////////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * GameInSchedule
 * <p>
 * Stores the information about a match in the basketball league.
 * <p>
 */
public class GameInSchedule {

    //----------------------------------------------------------------------------------------------
    private static final DayLights DAYLIGHTS = new DayLights();

    /**
     * The year is read once when the class loads, so both prefixes keep that year (and the year
     * before) for the rest of the process.
     */
    private static final String URL_PREFIX_LOGO = "http://statistik.basketball-bundesliga.de/images/logoCreator/logos/" + Calendar.getInstance().get(Calendar.YEAR) + "/png/";
    private static final String URL_PREFIX_BACKUP_LOGO = "http://statistik.basketball-bundesliga.de/images/logoCreator/logos/" + Integer.toString(Calendar.getInstance().get(Calendar.YEAR) - 1) + "/png/";

    /**
     * The trailing Z parses the numeric offset that getDate appends, giving strings of the form
     * "yyyy-MM-dd HH:mm:ss+0100".
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
    public static final Comparator<GameInSchedule> COMPARATOR_DESCENDANT_BY_DATE =
            new Comparator<GameInSchedule>() {
                @Override
                public int compare (GameInSchedule lhs, GameInSchedule rhs) {
                    Date lhsDate = lhs.getDate();
                    Date rhsDate = rhs.getDate();
                    // If both dates are null the result is 0. If only lhs is null it is 1, so lhs
                    // sorts after; if only rhs is null it is -1. Otherwise the natural order is
                    // negated, so later dates come first.
                    return (lhsDate == null && rhsDate == null)
                            ? 0
                            : ((lhsDate == null && rhsDate != null)
                            ? 1
                            : ((lhsDate != null && rhsDate == null)) ? -1 : lhsDate.compareTo(rhsDate) * -1);
                }
            };

    //----------------------------------------------------------------------------------------------
    @SerializedName("datum")
    private String date;
    @SerializedName("home_id")
    private String hostTeamId;
    @SerializedName("gast_id")
    private String guestTeamId;
    /**
     * When the JSON leaves a score out, the int keeps its default 0, and getScore treats 0 : 0 as
     * no result.
     */
    @SerializedName("home_result")
    private int hostTeamScore;
    @SerializedName("gast_result")
    private int guestTeamScore;
    @SerializedName("live_url")
    private String liveDataUrl;
    @SerializedName("stats_url")
    private String statsUrl;

    @SerializedName("uhrzeit")
    private String timeOfDay;
    @SerializedName("home")
    private String hostTeamName;
    @SerializedName("gast")
    private String guestTeamName;
    @SerializedName("spiel_nummer")
    private String id;
    @SerializedName("tag")
    private int matchDay;

    //----------------------------------------------------------------------------------------------
    public String getHostTeamLogoUrl () {
        // logo URL of the current year
        return StringUtils.encodeGermanCharactersInUrl(URL_PREFIX_LOGO + this.hostTeamId + "_128.png");
    }

    //----------------------------------------------------------------------------------------------
    public String getHostBackupLogoUrl () {
        // logo URL of the previous year
        return StringUtils.encodeGermanCharactersInUrl(URL_PREFIX_BACKUP_LOGO + this.hostTeamId + "_128.png");
    }

    //----------------------------------------------------------------------------------------------
    public String getGuestTeamLogoUrl () {
        // logo URL of the current year
        return StringUtils.encodeGermanCharactersInUrl(URL_PREFIX_LOGO + this.guestTeamId + "_128.png");
    }

    //----------------------------------------------------------------------------------------------
    public String getGuestBackupLogoUrl () {
        // logo URL of the previous year
        return StringUtils.encodeGermanCharactersInUrl(URL_PREFIX_BACKUP_LOGO + this.guestTeamId + "_128.png");
    }

    //----------------------------------------------------------------------------------------------
    public int getMatchDay() {
        return matchDay;
    }

    //----------------------------------------------------------------------------------------------
    public String getScore () {
        // Both scores 0 are shown as the placeholder; otherwise, for example, 85 and 79 give "85 :
        // 79".
        if (hostTeamScore == 0 && guestTeamScore == 0) {
            return " - : - ";
        }
        return Integer.toString(hostTeamScore) + " : " + Integer.toString(guestTeamScore);
    }

    //----------------------------------------------------------------------------------------------
    public Date getDate () {
        Date ret;
        // "0000-00-00" marks a game without a date
        if (date.equals("0000-00-00")) {
            ret = null;
        } else {
            try {
                // parse as +0100 and shift by one hour outside the current daylight period
                ret = DATE_FORMATTER.parse(this.date + " " + timeOfDay + "+0100");
                // The window runs from the last to the next switch, taken from the DayLights built
                // once at class load. A game before or after it is moved one hour earlier; for
                // example, 20:00 at +0100 becomes 19:00 at +0100.
                if ( ret.compareTo(DAYLIGHTS.getLastDayLight())<0 || ret.compareTo(DAYLIGHTS.getNextDayLight())>0) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(ret);
                    cal.add(Calendar.HOUR, -1);
                    ret = cal.getTime();
                }
            } catch (ParseException e) {
                // A date or time that does not match the pattern is logged and gives null, which
                // the comparator sorts last.
                Log.e(this.getClass().getName(), e.getClass().getName(), e);
                ret = null;
            }
        }
        return ret;
    }


    //----------------------------------------------------------------------------------------------
    public String getTimeOfDay () {
        // null becomes "-"; anything longer than five characters is cut to HH:mm, for example
        // "20:30:00" becomes "20:30".
        return timeOfDay == null ? "-" : (timeOfDay.length() > 5 ? timeOfDay.substring(0, 5) : timeOfDay);
    }

    //----------------------------------------------------------------------------------------------
    public String getGuestTeamName () {
        return guestTeamName;
    }

    //----------------------------------------------------------------------------------------------
    public String getHostTeamName () {
        return hostTeamName;
    }

    //----------------------------------------------------------------------------------------------
    public String getGuestTeamId () {
        return guestTeamId;
    }

    //----------------------------------------------------------------------------------------------
    public String getHostTeamId () {
        return hostTeamId;
    }

    //----------------------------------------------------------------------------------------------
    public String getLiveDataUrl () {
        return liveDataUrl;
    }

    //----------------------------------------------------------------------------------------------
    public String getStatsUrl () {
        // Adds the JSON type with "&", so statsUrl is expected to carry a query string already.
        return statsUrl+"&type=json";
    }

    //----------------------------------------------------------------------------------------------
    public String getId () {
        return id;
    }
}
