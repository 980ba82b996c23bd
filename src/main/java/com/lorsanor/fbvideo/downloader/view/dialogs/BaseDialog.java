/*
 * Shared base for the app's dialogs: the constructor removes the title bar, sizes the window to
 * full width and content height, keeps the soft keyboard hidden, makes the dialog non-cancellable
 * and gives it an empty background, and subclasses then set their own content in onCreate.
 */
package com.lorsanor.fbvideo.downloader.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

/**
 * base dialog
 */

public class BaseDialog extends Dialog {

    /**
     * Kept for subclasses, which pass it to theming and utility calls.
     */
    protected Context context;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

        // remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.drawable.screen_background_light_transparent);
        // The later call wins over the resource background set just above; an empty BitmapDrawable
        // draws nothing.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

}
