package com.lorsanor.fbvideo.downloader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.widget.CompoundButtonCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Font, theme colour and keyboard behaviour applied to whole view trees.
 */
public class ViewUtils {

    /**
     * Gives every text under root the app's font (sans-serif), keeping each one's style.
     */
    public static void applyFontToViews(Activity activity, View root) {
        if (root instanceof TextView) {
            Typeface typeface = ((TextView) root).getTypeface();
            int style = typeface != null ? typeface.getStyle() : Typeface.NORMAL;
            ((TextView) root).setTypeface(Typeface.create(Typeface.SANS_SERIF, style));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                applyFontToViews(activity, ((ViewGroup) root).getChildAt(i));
            }
        }
    }

    /**
     * Puts the theme colour on a row or dialog: its progress bars and check boxes are tinted, and a
     * text given on its own takes the colour. A null view is left alone.
     */
    public static void applyThemeToView(Context context, View view) {
        int color = AppUtil.getAccentColor(context);
        if (view instanceof TextView && !(view instanceof CompoundButton)) {
            ((TextView) view).setTextColor(color);
        }
        tint(view, ColorStateList.valueOf(color));
    }

    private static void tint(View view, ColorStateList color) {
        if (view instanceof ProgressBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((ProgressBar) view).setProgressTintList(color);
                ((ProgressBar) view).setIndeterminateTintList(color);
            }
        } else if (view instanceof CompoundButton) {
            CompoundButtonCompat.setButtonTintList((CompoundButton) view, color);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tint(((ViewGroup) view).getChildAt(i), color);
            }
        }
    }

    /**
     * A touch that no view under root takes (outside text fields and buttons) hides the soft
     * keyboard.
     */
    public static void setupView(final Activity activity, View root) {
        if (root == null || activity == null) return;
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtil.hideSoftKeyboard(activity);
                return false;
            }
        });
    }
}
