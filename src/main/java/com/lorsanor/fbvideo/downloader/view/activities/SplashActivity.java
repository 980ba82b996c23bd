package com.lorsanor.fbvideo.downloader.view.activities;

import android.os.Bundle;

import com.lorsanor.fbvideo.downloader.utils.pattern.PatternLockHelper;

/**
 * Launcher. With the pattern lock on and a pattern saved, the pattern is confirmed first
 * (ConfirmPatternActivity then opens the main screen); otherwise the main screen opens at once.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (preferenceManager.isEnablePattern() && PatternLockHelper.hasPattern(this)) {
            Bundle args = new Bundle();
            args.putString("REQUEST_CODE_CONFIRM_FROM", SplashActivity.class.getSimpleName());
            navigateTo(this, ConfirmPatternActivity.class, args, true, false);
        } else {
            navigateTo(this, MainActivity.class, null, true, false);
        }
    }
}
