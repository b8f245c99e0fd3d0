/*
 * Works out, from the current clock, the two daylight-saving switch dates around now: the last
 * Sunday of March and the last Sunday of October. In summer time the last switch is this year's
 * March Sunday and the next is this year's October Sunday. In winter they are the previous October
 * and the following March. init runs in the constructor and can be called again to recompute from
 * the clock.
 */
package com.briveno.mhpriesenapp.entities;

import java.util.Calendar;
import java.util.Date;

public class DayLights {

    /**
     * Switch that opened the current period (March in summer, October in winter); mNextDayLight is
     * the one that closes it.
     */
    private Date mLastDayLight;
    private Date mNextDayLight;

    /**
     * ctor
     */
    public DayLights() {
        init();
    }

    //----------------------------------------------------------------------------------------------
    public void init() {
        Calendar current = Calendar.getInstance();
        int year = current.get(Calendar.YEAR);

        int month = current.get(Calendar.MONTH);

        // From the last Sunday of March or October on, the clocks have switched already, so those
        // days are taken with the following month.
        Calendar lastSunday = (Calendar) current.clone();
        lastSunday.set(year, month, 31);
        // Steps back from the 31st to the Sunday on or before it. DAY_OF_WEEK is 1 for Sunday, so
        // a Tuesday (3) steps back 2 days. March and October both have a 31st, so the result is
        // the month's last Sunday.
        lastSunday.add(Calendar.DAY_OF_MONTH, -(lastSunday.get(Calendar.DAY_OF_WEEK)-1));
        // lastSunday keeps the current time of day, so on that Sunday itself current equals it and
        // counts as already switched. For example, March (2) becomes 3 and falls into summer, and
        // October (9) becomes 10 and falls into winter.
        if ((month == 2 || month == 9) && !current.before(lastSunday)) {
            month++;
        }

        switch(month)
        {
            case 3: // April
            case 4: // Mai
            case 5: // Juni
            case 6: // Juli
            case 7: // August
            case 8: // September
            case 9: // Oktober
                // Sommerzeit
                current.set(year,9,31);
                current.add(Calendar.DAY_OF_MONTH, -(current.get(Calendar.DAY_OF_WEEK)-1));
                // Only year, month and day are set, so both switch dates keep the time of day at
                // which init ran.
                mNextDayLight = current.getTime();
                current.set(year,2,31);
                current.add(Calendar.DAY_OF_MONTH, -(current.get(Calendar.DAY_OF_WEEK)-1));
                mLastDayLight = current.getTime();
                break;
            case 10: // November
            case 11: // Dezember
                // Winterzeit
                current.set(year,9,31);
                current.add(Calendar.DAY_OF_MONTH, -(current.get(Calendar.DAY_OF_WEEK)-1));
                mLastDayLight = current.getTime();
                // In November and December the next switch is March of the following year.
                current.set(year+1,2,31);
                current.add(Calendar.DAY_OF_MONTH, -(current.get(Calendar.DAY_OF_WEEK)-1));
                mNextDayLight = current.getTime();
                break;

            case 0: // Januar
            case 1: // Februar
            case 2: // März
                // Winterzeit
                current.set(year-1,9,31);
                current.add(Calendar.DAY_OF_MONTH, -(current.get(Calendar.DAY_OF_WEEK)-1));
                mLastDayLight = current.getTime();
                current.set(year,2,31);
                current.add(Calendar.DAY_OF_MONTH, -(current.get(Calendar.DAY_OF_WEEK)-1));
                mNextDayLight = current.getTime();
                break;
        }
    }

    //----------------------------------------------------------------------------------------------
    public Date getLastDayLight() {
        return mLastDayLight;
    }

    //----------------------------------------------------------------------------------------------
    public Date getNextDayLight() {
        return mNextDayLight;
    }
}
