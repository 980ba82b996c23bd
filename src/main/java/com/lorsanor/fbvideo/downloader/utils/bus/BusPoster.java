/*
 * Runs Otto bus registration, unregistration and event posting on the Android main thread. Each
 * method compares the calling thread's looper with the main looper. On the main thread it calls
 * the bus directly. Otherwise it posts a Runnable to a Handler on the application's main looper
 * and returns before the bus call runs.
 */
package com.lorsanor.fbvideo.downloader.utils.bus;

import android.os.Handler;
import android.os.Looper;

import com.lorsanor.fbvideo.downloader.application.MainApplication;
import com.squareup.otto.Bus;

public class BusPoster {

    public static void register(final Bus bus, final Object subscriber) {
        // Looper.myLooper() is null on a thread without a looper, which also differs from the main
        // looper, so such threads take the queued path.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // MainApplication.getInstance() must already be set. The Runnable runs on a later pass
            // of the main loop, not before this method returns.
            new Handler(MainApplication.getInstance().getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            bus.register(subscriber);
                        }
                    });
        } else {
            bus.register(subscriber);
        }
    }

    /**
     * Uses the same threading as register. Any exception from the call is printed and not rethrown,
     * on either path.
     */
    public static void unregister(final Bus bus, final Object subscriber) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(MainApplication.getInstance().getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                bus.unregister(subscriber);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            try {
                bus.unregister(subscriber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same threading as register, without the exception handling.
     */
    public static void post(final Bus bus, final Object event) {
        // From a background thread, delivery is asynchronous, so exceptions thrown by subscribers
        // are raised on the main thread instead of reaching the caller.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(MainApplication.getInstance().getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            bus.post(event);
                        }
                    });
        } else {
            bus.post(event);
        }
    }
}
