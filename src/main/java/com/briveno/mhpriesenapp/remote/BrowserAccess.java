/*
 * Opens a link string, parsed as a URI, in whatever activity handles a view intent.
 */
package com.briveno.mhpriesenapp.remote;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserAccess {

    public static void openLink(Context ctx, String linkAsString) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(linkAsString));
        // Android throws ActivityNotFoundException here if no installed app can handle the link.
        ctx.startActivity(intent);
    }
}
