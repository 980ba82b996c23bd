/*
 * Base for the app's activities. On create it fetches the PreferenceManager instance. Every layout
 * set through setContentView gets the app font, and navigation is wrapped with enter or pop
 * transition animations. A single progress dialog lives in waitingDialog: showing builds one only
 * when none is held, and dismissWaitingDialog, called from onStop and onDestroy, cancels it and
 * clears the reference. isRapidClick keeps its timestamp in a static ModelManager field, so every
 * activity shares it.
 */
package com.lorsanor.fbvideo.downloader.view.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.model.ModelManager;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.utils.ViewUtils;
import com.lorsanor.fbvideo.downloader.view.dialogs.ProgressDialog;
import com.lorsanor.fbvideo.downloader.view.fragments.BaseFragment;

public class BaseActivity extends AppCompatActivity {

    protected PreferenceManager preferenceManager;
    private final Object dialogLock = new Object();
    private boolean cancelPending;
    protected ProgressDialog waitingDialog = null;

    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = PreferenceManager.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout passed here is expected to hold a view with id layoutRoot, because the font
        // pass starts from that view.
        ViewUtils.applyFontToViews(this, findViewById(R.id.layoutRoot));
    }

    @SuppressWarnings("unchecked")
    protected <V> V findView(int id) {
        return (V) findViewById(id);
    }

    /**
     * overridePendingTransition runs after startActivity and the optional finish, because it only
     * affects a transition that has already been requested.
     */
    public void navigateTo(Context context, Class<?> clazz, Bundle bundle, boolean finish, boolean popAnimation) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
        if (popAnimation) {
            overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
        } else {
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
    }

    public void showFragment(Class<? extends BaseFragment> fragment, Bundle bundle) {
    }

    public void showToast(final String message) {
        if (message != null && message.length() > 0) {
            {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
    }


    /**
     * Show waiting dialog
     */
    public void showWaitingDialog(String message, boolean cancellable) {
        // When a dialog is already held or the activity is finishing, nothing happens, so repeated
        // calls never stack dialogs. The cancel listener clears the reference when the user backs
        // out of a cancellable dialog, which lets the next call show again.
        if (waitingDialog == null && !isFinishing()) {
            cancelPending = false;
            waitingDialog = new ProgressDialog(this, message, cancellable);
            waitingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    waitingDialog = null;
                }
            });

            // Any exception from show is caught and ignored, and waitingDialog stays set, so
            // dismissWaitingDialog can still clear it.
            try {
                if (!waitingDialog.isShowing())
                    waitingDialog.show();
            } catch (Exception e) {

            }
        }
    }

    public void showWaiting(boolean cancellable) {
        synchronized (dialogLock) {
            showWaitingDialog(getString(R.string.message_waiting), cancellable);
        }
    }

    /**
     * Dismiss waiting dialog
     */
    public boolean dismissWaitingDialog() {
        cancelPending = true;
        synchronized (dialogLock) {
            try {
                // Returns false when nothing was on screen: either no dialog exists, or one is
                // held but already hidden, and that reference is dropped here. Returns true only
                // after a showing dialog was cancelled.
                if (waitingDialog == null) {
                    return false;
                } else if (!waitingDialog.isShowing()) {
                    waitingDialog = null;
                    return false;
                }

                waitingDialog.cancel();
                waitingDialog = null;
                cancelPending = false;
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }



    /**
     * @return true when the previous click happened less than 300 ms ago
     */
    protected boolean isRapidClick() {
        // Example: clicks at 1000 ms and 1200 ms differ by 200, which is under 300, so the second
        // call returns true. Every call moves the stamp, so taps 250 ms apart keep returning true.
        if ((SystemClock.elapsedRealtime() - ModelManager.sLastClickTime) < 300) {
            ModelManager.sLastClickTime = SystemClock.elapsedRealtime();
            return true;
        }
        ModelManager.sLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onStop has usually cleared the dialog already, so this call finds it null and returns
        // false.
        dismissWaitingDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissWaitingDialog();
    }
}
