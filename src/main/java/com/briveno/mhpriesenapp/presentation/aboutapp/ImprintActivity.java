/*
 * Shows the imprint page, an HTML file bundled with the app, in a WebView inside the side-menu
 * activity. The action bar gets a home icon and the imprint title.
 */
package com.briveno.mhpriesenapp.presentation.aboutapp;

import android.app.ActionBar;
import android.os.Bundle;
import android.webkit.WebView;

import com.contenance.mhpriesen.R;
import com.briveno.mhpriesenapp.presentation.ActivityWithSideMenu;

public class ImprintActivity extends ActivityWithSideMenu {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_imprint);
        WebView webView = (WebView)findViewById(R.id.activity_imprint_web_view);
        webView.loadUrl("file:///android_asset/html/impressum.html");
    }

    @Override
    protected void setActionBarContent(ActionBar actionBar) {
        super.setActionBarContent(actionBar);
        // Nothing is set when no action bar is passed.
        if(actionBar != null){
            actionBar.setHomeButtonEnabled(true);
            actionBar.setIcon(R.drawable.ic_action_home);
            setTitle(getResources().getString(R.string.about_app_imprint_title));
        }
    }
}
