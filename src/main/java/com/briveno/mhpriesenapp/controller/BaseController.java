/*
 * Base for controllers that cache downloaded text in SharedPreferences and judge staleness by one
 * timestamp. The file is named after the runtime subclass, so each subclass gets its own file.
 */
package com.briveno.mhpriesenapp.controller;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BaseController {
    protected SharedPreferences sharedPreferences;
    protected long lastUpdateAt;

    public BaseController(Context context) {
        this.sharedPreferences = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
        this.lastUpdateAt = sharedPreferences.getLong("last update time", 0);
    }

    public boolean needsRefresh() {
        // One hour is 3,600,000 ms. A missing timestamp reads as 0, so the first check is true.
        return (System.currentTimeMillis() - lastUpdateAt) > 60 * 60 * 1000;
    }

    public void persistData(String key, String content) {
        // Every call restamps the shared time, even when it stores just one of several keys.
        lastUpdateAt = System.currentTimeMillis();
        sharedPreferences.edit()
                .putLong("last update time", lastUpdateAt)
                .putString(key, content)
                .apply();
    }
}
