/*
 * Confirms the lock pattern on top of the patternlock library's confirm activity, checking the
 * drawn cells through PatternLockHelper. Two intent extras steer it. REQUEST_CODE_CONFIRM_CHANGE
 * chooses between a titled screen with an up button and a screen with no action bar.
 * REQUEST_CODE_CONFIRM_FROM names the caller class, which picks one of three outcomes: starting
 * MainActivity, returning RESULT_OK, or opening the set-pattern screen and returning the change
 * flag.
 */
package com.lorsanor.fbvideo.downloader.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.utils.pattern.ActionBarHelper;
import com.lorsanor.fbvideo.downloader.utils.pattern.PatternLockHelper;

import java.util.List;

import me.zhanghai.android.patternlock.PatternView;

public class ConfirmPatternActivity extends me.zhanghai.android.patternlock.ConfirmPatternActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate builds the library's views; set any later, the
        // dark style would not reach them.
        setTheme(R.style.AppTheme_Dark);
        super.onCreate(savedInstanceState);

        mMessageText.setVisibility(View.INVISIBLE);
        mButtonContainer.setVisibility(View.GONE);

        // getExtras is read without a null check, so this activity must always be started with
        // extras.
        if (getIntent().getExtras().getBoolean("REQUEST_CODE_CONFIRM_CHANGE")) {
            setTitle(R.string.pattern_lock);
            ActionBarHelper.enableHomeUp(this);
        } else {
            getSupportActionBar().hide();
        }
    }

    @Override
    protected boolean isPatternCorrect(List<PatternView.Cell> pattern) {
        return PatternLockHelper.matchesPattern(pattern, this);
    }

    @Override
    protected boolean isStealthModeEnabled() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onWrongPattern() {
        super.onWrongPattern();
    }

    @Override
    protected void onConfirmed() {
        // The caller is matched by simple class name. A missing REQUEST_CODE_CONFIRM_FROM extra
        // makes this equals call throw. An unmatched name goes straight to the result-with-flag
        // path below.
        if (getIntent().getExtras().getString("REQUEST_CODE_CONFIRM_FROM").equals(SplashActivity.class.getSimpleName())) {
            startActivity(new Intent(this, MainActivity.class));
            return;
        } else if (getIntent().getExtras().getString("REQUEST_CODE_CONFIRM_FROM").equals(MainActivity.class.getSimpleName())) {
            if (!getIntent().getExtras().getBoolean("REQUEST_CODE_CONFIRM_CHANGE")) {
                setResult(RESULT_OK);
                finish();
                return;
            }

            // In the change flow the set-pattern screen opens, and this activity still falls
            // through to finish with RESULT_OK and the change flag.
            PatternLockHelper.openSetPattern(this);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("REQUEST_CODE_CONFIRM_CHANGE", getIntent().getExtras().getBoolean("REQUEST_CODE_CONFIRM_CHANGE"));
        Intent data = new Intent();
        data.putExtras(bundle);

        setResult(RESULT_OK, data);

        finish();
    }
}
