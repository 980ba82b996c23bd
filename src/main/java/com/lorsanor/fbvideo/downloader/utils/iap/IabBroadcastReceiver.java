/*
 * Forwards each broadcast it receives to a single optional ReceiverListener. The intent's contents
 * are ignored, and the broadcast does nothing while the listener is null.
 */
package com.lorsanor.fbvideo.downloader.utils.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for in-app billing support.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    public interface ReceiverListener {
        void onReceived();
    }

    private ReceiverListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null)
            listener.onReceived();
    }
}
