/*
 * Stores and reads the app's settings and state in a single private SharedPreferences file,
 * reached through one lazily created shared instance. Every setter writes through one Editor
 * created in the constructor and calls commit, which writes to disk before returning. Every getter
 * reads with a hard-coded default. Search history is kept as one delimited string that is built
 * and split by StringUtil. The ad flag is saved as an encrypted "package::deviceId::flag" string
 * and is checked against the current package and device id when read back.
 */
package com.lorsanor.fbvideo.downloader.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsanor.fbvideo.downloader.application.MainApplication;
import com.lorsanor.fbvideo.downloader.prefs.AppConstants;
import com.lorsanor.fbvideo.downloader.utils.ConfigUtil;
import com.lorsanor.fbvideo.downloader.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferenceManager {
    /**
     * Guards the lazy creation of sInstance so that concurrent first calls to getInstance create
     * only one object.
     */
    private static final Object LOCK = new Object();
    /**
     * The preference file is named after this class's package, so every key below shares that one
     * file.
     */
    private static final String PREF_NAME = PreferenceManager.class.getPackage().getName();
    private static final String LAST_LAT = "LAST_LAT";
    private static final String LAST_LONG = "LAST_LONG";
    private static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String USER_ID = "USER_ID";
    private static final String IS_FIRST_RUNNING = "IS_FIRST_RUNNING";
    private static final String IS_FIRST_TIP = "IS_FIRST_TIP";
    private static final String USING_COUNTER = "USING_COUNTER";
    private static final String RATING_COUNTER = "RATING_COUNTER";
    private static final String SEARCHING_HISTORY = "SEARCHING_HISTORY";
    private static final String FACEBOOK_COOKIE = "FACEBOOK_COOKIE";
    private static final String FACEBOOK_AVATAR = "FACEBOOK_AVATAR";
    private static final String FACEBOOK_NAME = "FACEBOOK_NAME";
    private static final String FACEBOOK_EXP = "FACEBOOK_EXP";
    private static final String FACEBOOK_ACCESS_TOKEN = "FACEBOOK_ACCESS_TOKEN";
    private static final String DUPLICATE_VIDEOS = "DUPLICATE_VIDEOS";
    private static final String SHOW_DOWNLOAD_NOTIFICATION = "SHOW_DOWNLOAD_NOTIFICATION";
    private static final String DOWNLOAD_IN_HD = "DOWNLOAD_IN_HD";
    private static final String ENABLE_PATTERN = "ENABLE_PATTERN";
    private static final String THEME_COLOR = "THEME_COLOR";
    private static final String THEME_COLOR_STYLE = "THEME_COLOR_STYLE";
    private static final String ADS_INFO = "ADS_INFO";
    private static final String AD_INFO = "AD_INFO";
    private static final String DEVICE_ID = "DEVICE_ID";
    private static final String APP_VERSION = "APP_VERSION";
    private static final String RATED_APP = "RATED_APP";

    private static PreferenceManager sInstance;
    private SharedPreferences pref;
    /**
     * A single Editor is reused by every setter, so each commit also writes any puts still pending
     * on it.
     */
    private SharedPreferences.Editor editor;

    /**
     * Needs MainApplication.getInstance() to return the running application, so it cannot run
     * before the application object exists.
     */
    public PreferenceManager() {
        pref = MainApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * The null check sits inside the synchronized block, so two threads cannot both see null and
     * each build an instance.
     */
    public static PreferenceManager getInstance() {
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new PreferenceManager();
            }
        }

        return sInstance;
    }

    /**
     * Coordinates are saved as strings and parsed back with Double.valueOf, so the full double
     * value survives the round trip.
     */
    public void updateLocation(double lastLat, double lastLong) {
        editor.putString(LAST_LAT, String.valueOf(lastLat));
        editor.putString(LAST_LONG, String.valueOf(lastLong));
        editor.commit();
    }

    public double getLastLat() {
        String lastLat = pref.getString(LAST_LAT, null);

        // When nothing has been stored, the result is 0. A stored string that is not a number
        // makes Double.valueOf throw NumberFormatException.
        return lastLat == null ? 0 : Double.valueOf(lastLat);
    }

    public double getLastLong() {
        String lastLong = pref.getString(LAST_LONG, null);

        return lastLong == null ? 0 : Double.valueOf(lastLong);
    }

    public void updateAuthToken(String token) {
        editor.putString(ACCESS_TOKEN, token);
        editor.commit();
    }

    public String getAuthToken() {
        return pref.getString(ACCESS_TOKEN, null);
    }

    public void updateUserId(long userId) {
        editor.putLong(USER_ID, userId);
        editor.commit();
    }

    public long getUserId() {
        return pref.getLong(USER_ID, 0);
    }

    /**
     * Defaults to true until setFirstRunning stores false. Nothing here stores true again, and
     * clear also ends by storing false.
     */
    public boolean isFirstRunning() {
        return pref.getBoolean(IS_FIRST_RUNNING, true);
    }

    public void setFirstRunning() {
        editor.putBoolean(IS_FIRST_RUNNING, false);
        editor.commit();
    }

    public boolean isFirstTip() {
        return pref.getBoolean(IS_FIRST_TIP, true);
    }

    public void setFirstTip() {
        editor.putBoolean(IS_FIRST_TIP, false);
        editor.commit();
    }

    public int getUsingCounter() {
        return pref.getInt(USING_COUNTER, 0);
    }

    /**
     * Each call raises both counters by one, with two separate commits, while their resets stay
     * independent. For example, using 4 and rating 2 become using 5 and rating 3.
     */
    public void updateUsingCounter() {
        editor.putInt(USING_COUNTER, getUsingCounter() + 1);
        editor.commit();
        updateRatingCounter();
    }

    public void resetUsingCounter() {
        editor.putInt(USING_COUNTER, 0);
        editor.commit();
    }

    public int getRatingCounter() {
        return pref.getInt(RATING_COUNTER, 0);
    }

    public void updateRatingCounter() {
        editor.putInt(RATING_COUNTER, getRatingCounter() + 1);
        editor.commit();
    }

    public void resetRatingCounter() {
        editor.putInt(RATING_COUNTER, 0);
        editor.commit();
    }

    /**
     * Keeps search keys newest first, ignores a key that is already present (by exact,
     * case-sensitive equals) and caps the list at AppConstants.PAGE_SIZE by dropping the oldest
     * entry.
     */
    public void updateSearchedKeys(String key) {
        List<String> searchedKeys;
        // With no history, the key is stored on its own, with no delimiter, so it splits back into
        // a one-element array.
        if (getSearchedKeys() == null) {
            editor.putString(SEARCHING_HISTORY, key);
        } else {
            // Reads the history from preferences a second time and copies it into a list for the
            // duplicate scan.
            searchedKeys = new ArrayList<>(Arrays.asList(getSearchedKeys()));
            for (String item : searchedKeys) {
                if (item.equals(key)) {
                    // A duplicate returns before commit, so the stored order stays the same and
                    // the existing entry is not moved to the front.
                    return;
                }
            }
            int size = searchedKeys.size();
            // The new length is the old size plus one, capped at PAGE_SIZE. With a cap of 3, the
            // history [b, c, d] plus key a gives length 3 and becomes [a, b, c].
            size = size + 1 > AppConstants.PAGE_SIZE ? AppConstants.PAGE_SIZE : searchedKeys.size() + 1;
            String[] newList = new String[size];
            newList[0] = key;
            // Shifts the old entries one slot right behind the new key. The loop stops at the
            // capped length, so any entry beyond the cap is not copied.
            for (int i = 1; i < size; i++) {
                newList[i] = searchedKeys.get(i - 1);
            }
            editor.putString(SEARCHING_HISTORY, StringUtil.joinObjects(newList));
        }
        editor.commit();
    }

    public String[] getSearchedKeys() {
        // A missing or blank value returns null rather than an empty array, so callers such as
        // updateSearchedKeys must check for null.
        String filters = pref.getString(SEARCHING_HISTORY, "");
        if (StringUtil.isNullOrBlank(filters)) {
            return null;
        }

        return StringUtil.splitByDelimiter(filters);
    }

    public void updateDownloadPath(String path) {
        editor.putString(AppConstants.DOWNLOAD_PATH, path);
        editor.commit();
    }

    public String getDownloadPath() {
        return pref.getString(AppConstants.DOWNLOAD_PATH, null);
    }

    public void setLatestVersionCode(int latestVersionCode) {
        editor.putInt(AppConstants.LATEST_VERSION_CODE, latestVersionCode);
        editor.commit();
    }

    public int getLatestVersionCode() {
        // Returns 15 until setLatestVersionCode has stored a value.
        return pref.getInt(AppConstants.LATEST_VERSION_CODE, 15);
    }

    public void updateDownloadMobileNetwork(boolean isEnable) {
        editor.putBoolean(AppConstants.DOWNLOAD_MOBILE_NETWORK, isEnable);
        editor.commit();
    }

    public boolean isDownloadMobileNetwork() {
        return pref.getBoolean(AppConstants.DOWNLOAD_MOBILE_NETWORK, false);
    }

    /**
     * Reads the same key that updateRemindUpdate writes, so passing true there makes this method
     * return true. It returns false until that is done.
     */
    public boolean isDisableRemindUpdate() {
        return pref.getBoolean(AppConstants.REMIND_UPDATE, false);
    }

    public void updateRemindUpdate(boolean isEnable) {
        editor.putBoolean(AppConstants.REMIND_UPDATE, isEnable);
        editor.commit();
    }

    public int getSortingOption() {
        return pref.getInt(AppConstants.SORTING_OPTION, 0);
    }

    public void updateSortingOption(int option) {
        editor.putInt(AppConstants.SORTING_OPTION, option);
        editor.commit();
    }

    /**
     * The Facebook getters default to an empty string rather than null, so callers cannot use null
     * to detect a missing value.
     */
    public String getFacebookCookie() {
        return pref.getString(FACEBOOK_COOKIE, "");
    }

    public void setFacebookCookie(String facebookCookie) {
        editor.putString(FACEBOOK_COOKIE, facebookCookie);
        editor.commit();
    }

    public String getFacebookAvatar() {
        return pref.getString(FACEBOOK_AVATAR, "");
    }

    public void setFacebookAvatar(String facebookAvatar) {
        editor.putString(FACEBOOK_AVATAR, facebookAvatar);
        editor.commit();
    }

    public String getFacebookName() {
        return pref.getString(FACEBOOK_NAME, "");
    }

    public void setFacebookName(String facebookName) {
        editor.putString(FACEBOOK_NAME, facebookName);
        editor.commit();
    }

    public String getFacebookAccessToken() {
        return pref.getString(FACEBOOK_ACCESS_TOKEN, "");
    }

    public void setFacebookAccessToken(String facebookToken) {
        editor.putString(FACEBOOK_ACCESS_TOKEN, facebookToken);
        editor.commit();
    }

    public String getFacebookExp() {
        return pref.getString(FACEBOOK_EXP, "");
    }

    public void setFacebookExp(String facebookExp) {
        editor.putString(FACEBOOK_EXP, facebookExp);
        editor.commit();
    }

    public boolean isEnableDuplicateVideos() {
        return pref.getBoolean(DUPLICATE_VIDEOS, false);
    }

    public void setEnableDuplicateVideos(boolean enable) {
        editor.putBoolean(DUPLICATE_VIDEOS, enable);
        editor.commit();
    }

    public boolean isShowDownloadNotification() {
        return pref.getBoolean(SHOW_DOWNLOAD_NOTIFICATION, false);
    }

    public void setShowDownloadNotification(boolean show) {
        editor.putBoolean(SHOW_DOWNLOAD_NOTIFICATION, show);
        editor.commit();
    }

    /**
     * HD download is on by default, unlike the other boolean options here, which default to false.
     */
    public boolean isDownloadInHD() {
        return pref.getBoolean(DOWNLOAD_IN_HD, true);
    }

    public void setDownloadInHD(boolean enable) {
        editor.putBoolean(DOWNLOAD_IN_HD, enable);
        editor.commit();
    }

    public void updatePattern(boolean nextEnablePattern) {
        editor.putBoolean(ENABLE_PATTERN, nextEnablePattern);
        editor.commit();
    }

    public boolean isEnablePattern() {
        return pref.getBoolean(ENABLE_PATTERN, false);
    }

    public void updateThemeColor(int color) {
        editor.putInt(THEME_COLOR, color);
        editor.commit();
    }

    public int getThemeColor() {
        return pref.getInt(THEME_COLOR, 0);
    }

    public void updateThemeColorStyle(int style) {
        editor.putInt(THEME_COLOR_STYLE, style);
        editor.commit();
    }

    public int getThemeColorStyle() {
        // Returns style 2 until updateThemeColorStyle has stored a value.
        return pref.getInt(THEME_COLOR_STYLE, 2);
    }

    /**
     * Builds "package::deviceId" and encrypts it with ConfigUtil without storing it. If encryption
     * throws, the stack trace is printed and null is returned.
     */
    public String getAdPayload() {
        String deviceId = getDeviceId();
        String packageName = ConfigUtil.getAppPackage();
        String payload = packageName + "::" + deviceId;
        try {
            return ConfigUtil.encrypt(payload);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setAdsInfo(String rawString) {
        editor.putString(ADS_INFO, rawString);
        editor.commit();
    }

    /**
     * Returns the value saved by setAdsInfo, or the built-in constant when nothing has been saved.
     */
    public String getAdsInfo() {
        String rawString = "Kg9X+VuGaaBueIFDUoiUs3Z92oTjArBppWgzqsFvK8a5AfmSHP6ZixF6c7pRM9Rfti46FrdikM/pOu3NBxIH59ooPA2S+hLpYTv7ErnxxIa+jtdG0W9cD/g+ahJ8LFlaHHT1A7p5E4S5jKhAcYMVEtpnZpENUjnhOKrCbSt8TgiIZUfFTp83p+T3o9r8mCp/EKOmXK8nPaSwwUyvNZV3/mP5YAjGfNwGEQYz64k83Vt7rVAUjOzAqNTnW7NDLH1/iGVHxU6fN6fk96Pa/Jgqf771qSy+UoUIfJV3ZTtIw7VGzVLfqu6130ExJDFan0pN";

        return pref.getString(ADS_INFO, rawString);
    }

    /**
     * Stores the encrypted "package::deviceId::1" or "package::deviceId::0" that isAdRemoved later
     * checks. If encryption throws, nothing is put, and the commit leaves any earlier AD_INFO in
     * place.
     */
    public void setAdInfo(boolean isRemoved) {
        String deviceId = getDeviceId();
        String packageName = ConfigUtil.getAppPackage();
        String payload = packageName + "::" + deviceId + "::" + (isRemoved ? "1" : "0");
        try {
            String rs = ConfigUtil.encrypt(payload);
            editor.putString(AD_INFO, rs);
        } catch (Exception e) {}
        editor.commit();
    }

    /**
     * Returns true only when the decrypted value contains the current package name and device id,
     * splits into exactly three "::" fields and has "1" as the third. For example, "pkg::abc::1"
     * gives true and "pkg::abc::0" gives false. A missing value or a failed decrypt is caught and
     * gives false.
     */
    public boolean isAdRemoved() {
        String info = pref.getString(AD_INFO, null);
        String deviceId = getDeviceId();
        String packageName = ConfigUtil.getAppPackage();
        try {
            String data = ConfigUtil.decrypt(info);
            // The match uses contains, which tests for substrings, so the package and device id
            // are found anywhere in the decrypted text rather than compared field by field.
            if (data.contains(packageName) && data.contains(deviceId)) {
                // package + deviceId
                String[] ls = data.split("::");
                if (ls != null && ls.length == 3) {
                    return ls[2].equals("1");
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The device id defaults to an empty string until updateDeviceId is called, and the ad payload
     * and the ad flag both embed it.
     */
    public String getDeviceId() {
        return pref.getString(DEVICE_ID, "");
    }

    public void updateDeviceId(String deviceId) {
        editor.putString(DEVICE_ID, deviceId);
        editor.commit();
    }

    public int getRatedApp() {
        return pref.getInt(RATED_APP, 0);
    }

    public void setRatedApp(int ratingCode) {
        editor.putInt(RATED_APP, ratingCode);
        editor.commit();
    }

    /**
     * Writes any key into the same file, so a key that matches one of the named constants here
     * overwrites that setting.
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key, String defaultValue) {
        return pref.getString(key, defaultValue);
    }

    /**
     * Removes every key, then stores the first-run flag as false. Afterwards, isFirstRunning
     * returns false while every other getter returns its default.
     */
    public void clear() {
        editor.clear();
        editor.commit();

        setFirstRunning();
    }
}
