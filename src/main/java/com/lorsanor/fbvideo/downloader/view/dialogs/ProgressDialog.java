/*
 * Untitled dialog with a transparent background that shows one message while work runs. The cancel
 * listener is kept locally instead of being handed to Dialog, and dismiss calls it itself. As a
 * result it fires on every dismiss: from code, from the back key when the dialog is cancellable,
 * and after cancel, which ends in dismiss.
 */
package com.lorsanor.fbvideo.downloader.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.utils.ViewUtils;

/**
 * dialog show progress
 */
public class ProgressDialog extends Dialog {

    private String message;
    /**
     * Never passed to super, so Dialog's own cancel message stays unset and this field is the only
     * route to the listener.
     */
    private DialogInterface.OnCancelListener cancelListener;
    private TextView messageView;

    public ProgressDialog(Context context, String message, boolean cancellable) {
        super(context);
        this.message = message;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(cancellable);
        // Outside touches never close the dialog, even when cancellable is true; only the back key
        // does.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progressing);
        messageView = (TextView) findViewById(R.id.tvMessage);
        // A null message is shown as empty text.
        messageView.setText(message);
        ViewUtils.applyThemeToView(getContext(), messageView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window is gone, so the listener sees this dialog as already dismissed.
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
    }
}
