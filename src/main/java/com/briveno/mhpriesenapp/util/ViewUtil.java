package com.briveno.mhpriesenapp.util;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ViewUtil {

    /**
     * Loads the logo from url; when that fails from backupUrl, and when that fails too the
     * drawable defaultResId is shown.
     */
    public static void loadLogo(final ImageView imageView, String url, final String backupUrl,
                                final int defaultResId) {
        final Picasso picasso = Picasso.with(imageView.getContext().getApplicationContext());
        picasso.load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                picasso.load(backupUrl).error(defaultResId).into(imageView);
            }
        });
    }
}
