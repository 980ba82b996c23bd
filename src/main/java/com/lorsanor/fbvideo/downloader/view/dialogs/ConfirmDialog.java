/*
 * Two-button confirmation dialog that shows a string resource as its message and reports the
 * user's choice through ConfirmListener: 0 for the confirm button and 1 for cancel. BaseDialog
 * makes it non-cancellable, so pressing one of the two buttons is the only way to close it.
 */
package com.lorsanor.fbvideo.downloader.view.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.utils.ViewUtils;

public class ConfirmDialog extends BaseDialog {

    private ConfirmListener listener;

    /**
     * A string resource id, not text; it is passed to setText(int) in onCreate.
     */
    private int messageId;

    /**
     * @param messageId message confirmation
     * @param listener  confirm listener
     */
    public ConfirmDialog(Context context, int messageId, ConfirmListener listener) {
        // Theme 0 selects the context's default dialog theme.
        super(context, 0);
        this.context = context;
        this.listener = listener;

        this.messageId = messageId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tvContent)).setText(messageId);
        // The confirm button dismisses first, then reports choice 0 when a listener was given.
        findViewById(R.id.tvGotIt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onChoice(0);
            }
        });

        // The cancel button follows the same order and reports choice 1.
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onChoice(1);
            }
        });

        // Applied last so the theme reaches the views that were just inflated.
        ViewUtils.applyThemeToView(context, findViewById(R.id.layoutRoot));
    }

    public interface ConfirmListener {
        void onChoice(int choice);
    }

}
