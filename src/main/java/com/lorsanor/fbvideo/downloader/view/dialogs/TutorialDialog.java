/*
 * Non-cancellable tutorial dialog whose only control, the got-it button, dismisses it.
 */
package com.lorsanor.fbvideo.downloader.view.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.utils.ViewUtils;

public class TutorialDialog extends BaseDialog {

    public TutorialDialog(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tutorial);

        findViewById(R.id.tvGotIt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Theming runs after setContentView so it reaches the inflated layout.
        ViewUtils.applyThemeToView(context, findViewById(R.id.layoutRoot));
    }
}
