package com.lorsanor.fbvideo.downloader.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short label shown below a view (a header button's name on a long press). It goes away on the
 * next touch outside it, or by itself after two seconds.
 */
public class Tooltip {
    private final PopupWindow popup;

    public Tooltip(Context context, String text) {
        TextView label = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        label.setTextColor(Color.WHITE);
        label.setText(text);
        popup = new PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        popup.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor);
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popup.isShowing()) popup.dismiss();
            }
        }, 2000);
    }
}
