package com.lorsanor.fbvideo.downloader.utils.pattern;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorsanor.fbvideo.downloader.view.activities.SetPatternActivity;

import java.util.List;

import me.zhanghai.android.patternlock.PatternView;

/**
 * Helper class for pattern lock.
 */
public class PatternLockHelper {

    /**
     * Saves a SHA-1 hash of the pattern instead of the pattern itself.
     * See {@link me.zhanghai.android.patternlock.PatternUtils} for more details.
     *
     * @param pattern the pattern to save
     */
    public static void savePattern(List<PatternView.Cell> pattern, Context context) {
        // Only the value derived from the pattern is stored, under the same key that
        // loadSavedPattern reads.
        String patternSha1 = me.zhanghai.android.patternlock.PatternUtils.patternToSha1String(pattern);
        PreferenceHelper.putString(
                "pref_key_pattern_sha1", patternSha1, context);
    }

    /**
     * Loads the saved pattern hash from preferences.
     *
     * @return The saved pattern hash, or null if none saved.
     */
    private static String loadSavedPattern(Context context) {
        // The default is null, so this returns null when nothing is stored.
        return PreferenceHelper.getString(
                "pref_key_pattern_sha1", Constants.defaultPatternHash, context);
    }

    /**
     * Returns true if user has already entered a pattern.
     *
     * @param context the calling context
     * @return True if we have, false otherwise.
     */
    public static boolean hasPattern(Context context) {
        String patternHash = loadSavedPattern(context);
        // A missing value and a stored empty string both count as no pattern.
        return !TextUtils.isEmpty(patternHash);
    }

    /**
     * Checks whether the pattern matches the saved hash.
     *
     * @param pattern the pattern to check against our saved pattern
     */
    public static boolean matchesPattern(List<PatternView.Cell> pattern, Context context) {
        String patternSha1 = me.zhanghai.android.patternlock.PatternUtils.patternToSha1String(pattern);
        String patternHashSaved = loadSavedPattern(context);
        // TextUtils.equals accepts null on either side and treats two nulls as equal.
        return TextUtils.equals(patternSha1, patternHashSaved);
    }

    /**
     * The intent carries no extras and no flags.
     */
    public static void openSetPattern(Context context) {
        Intent intent = new Intent(context, SetPatternActivity.class);
        context.startActivity(intent);
    }
}
