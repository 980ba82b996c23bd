/*
 * Pattern-setup screen on top of the patternlock library's set activity. It applies the dark theme
 * before the library builds its views, shows a title and an up button that simply finishes, and
 * when a pattern is set, stores it through PatternLockHelper. It then calls updatePattern(true) on
 * PreferenceManager.
 */
package com.lorsanor.fbvideo.downloader.view.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.model.PreferenceManager;
import com.lorsanor.fbvideo.downloader.utils.pattern.ActionBarHelper;
import com.lorsanor.fbvideo.downloader.utils.pattern.PatternLockHelper;

import java.util.List;

import me.zhanghai.android.patternlock.PatternView;

public class SetPatternActivity extends me.zhanghai.android.patternlock.SetPatternActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_Dark);

        super.onCreate(savedInstanceState);

        setTitle(R.string.pattern_lock);
        ActionBarHelper.enableHomeUp(this);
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
    protected void onSetPattern(List<PatternView.Cell> pattern) {
        // The pattern is saved before the preference update, so updatePattern(true) runs only
        // after savePattern has returned.
        PatternLockHelper.savePattern(pattern, this);

        PreferenceManager.getInstance().updatePattern(true);
    }
}
