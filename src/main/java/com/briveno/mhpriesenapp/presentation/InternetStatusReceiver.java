/*
 * Passes connectivity changes to a callback that must itself be a Context. registerInstance
 * creates a receiver, registers it on that context for the connectivity action and returns it, so
 * the caller can unregister it later. Each broadcast looks up the active network and calls
 * onInternetON or onInternetOFF.
 */
package com.briveno.mhpriesenapp.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetStatusReceiver extends BroadcastReceiver{

    private Callback callback;

    private static final IntentFilter INTENT_FILTER = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    public static InternetStatusReceiver registerInstance(Callback callback){
        // The callback is also the Context used for registering, so any other object is rejected
        // before a receiver is created.
        if(!(callback instanceof Context)){
            throw new IllegalArgumentException("Callback should be implemented by a context.");
        }else{
            InternetStatusReceiver instance = new InternetStatusReceiver(callback);
            ((Context)callback).registerReceiver(instance, INTENT_FILTER);
            return instance;
        }
    }

    /**
     * Private so that each instance is created and registered through registerInstance.
     */
    private InternetStatusReceiver(Callback callback){
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any connected network, Wi-Fi or mobile, counts as internet. With none, onInternetOFF.
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()){
            callback.onInternetON();
        }else{
            callback.onInternetOFF();
        }
    }

    public interface Callback{

        void onInternetON();

        void onInternetOFF();
    }
}
