/*
 * Holds app-wide values: preference key strings, separators, a page size, date formats, storage
 * paths and strings returned by ConfigUtil.decryptKey, including the base URL and request paths
 * that FacebookClient uses. Every static field is computed when the class is first loaded.
 * FILES_DIR calls MainApplication.getInstance() at that point, so the class must not be touched
 * before the application instance exists.
 */
package com.lorsanor.fbvideo.downloader.prefs;

import com.lorsanor.fbvideo.downloader.application.MainApplication;
import com.lorsanor.fbvideo.downloader.utils.ConfigUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppConstants {
    public static String SEPARATOR_COMMA = ",";
    /**
     * The Java literal holds two characters, a backslash and a comma.
     */
    public static String ESCAPED_COMMA = "\\,";
    public static String COMMA_SPACE = ", ";
    /**
     * Each of these strings equals its own constant name.
     */
    public static String DOWNLOAD_PATH = "DOWNLOAD_PATH";
    public static String DOWNLOAD_MOBILE_NETWORK = "DOWNLOAD_MOBILE_NETWORK";
    public static String SORTING_OPTION = "SORTING_OPTION";
    public static String LATEST_VERSION_CODE = "LATEST_VERSION_CODE";
    public static String REMIND_UPDATE = "REMIND_UPDATE";
    /**
     * After Java unescaping, the string holds two backslashes followed by / : * ? " < > # |.
     */
    public static String ILLEGAL_FILENAME_CHARS = "\\\\/:*?\"<>#|";
    public static int PAGE_SIZE = 20;
    public final static String CONFIG_KEY_0 = ConfigUtil.decryptKey(0);
    public final static String CONFIG_KEY_1 = ConfigUtil.decryptKey(1);
    public final static String BASE_URL = ConfigUtil.decryptKey(2);
    public final static String CONFIG_KEY_3 = ConfigUtil.decryptKey(3);
    public final static String CONFIG_KEY_4 = ConfigUtil.decryptKey(4);
    public final static String CONFIG_KEY_5 = ConfigUtil.decryptKey(5);
    public final static String CONFIG_KEY_6 = ConfigUtil.decryptKey(6);
    public final static String CONFIG_KEY_7 = ConfigUtil.decryptKey(7);
    public final static String CONFIG_KEY_8 = ConfigUtil.decryptKey(8);
    public final static String CONFIG_KEY_9 = ConfigUtil.decryptKey(9);
    public final static String CONFIG_KEY_10 = ConfigUtil.decryptKey(10);
    public final static String CONFIG_KEY_11 = ConfigUtil.decryptKey(11);
    public final static String USER_INFO_PATH = ConfigUtil.decryptKey(12);
    public final static String VIDEOS_PATH = ConfigUtil.decryptKey(13);
    public final static String GROUPS_PATH = ConfigUtil.decryptKey(14);
    /**
     * fetchGroupVideos replaces any {groupId} in this value with the group id.
     */
    public final static String GROUP_VIDEOS_PATH = ConfigUtil.decryptKey(15);
    public final static String PAGES_PATH = ConfigUtil.decryptKey(16);
    public final static String CONFIG_KEY_17 = ConfigUtil.decryptKey(17);
    /**
     * All formats use English month names and AM/PM markers whatever the device locale. Patterns
     * with hh use a 12-hour clock, while ISO_DATE_FORMAT uses HH and a Z offset such as +0000.
     */
    public final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    public final static SimpleDateFormat LONG_DATE_FORMAT = new SimpleDateFormat("MMMM d, yyyy 'at' hh:mm a", Locale.ENGLISH);
    public final static SimpleDateFormat ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
    public final static SimpleDateFormat SHORT_DATE_TIME_FORMAT = new SimpleDateFormat("dd/MM hh:mm", Locale.ENGLISH);
    /**
     * The AM/PM marker follows the minutes directly, with no space before it.
     */
    public final static SimpleDateFormat FILE_NAME_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_hh.mma", Locale.ENGLISH);
    public final static SimpleDateFormat TIME_FORMAT_SHORT = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    /**
     * The quoted word is printed literally before the 12-hour time.
     */
    public final static SimpleDateFormat YESTERDAY_TIME_FORMAT = new SimpleDateFormat("'Yesterday' hh:mm a", Locale.ENGLISH);
    public final static SimpleDateFormat US_DATE_TIME_FORMAT = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);

    /**
     * Read from the application context while the class is loading.
     */
    public final static String FILES_DIR = MainApplication.getInstance().getApplicationContext().getFilesDir().getPath();
    public final static String STICKER_DIR = FILES_DIR + "/.com/.acmeapps/.sticker";
    public final static String STICKER_ZIP_PATH = FILES_DIR + "/.com/.acmeapps/.sticker/android.zip";
    public final static String STICKER_HIDDEN_DIR = FILES_DIR + "/.com/.acmeapps/.sticker/.android";
    public final static String BACKUP_DIR = FILES_DIR + "/.com/.acmeapps/.sticker/.android/backup";
    public final static String VIDEO_PATH_PATTERN = BACKUP_DIR + "/%s/%s";
    public final static String VIDEO_FILE_URL = "file:///" + VIDEO_PATH_PATTERN;
    public final static String ICON_FILE_URL_PATTERN = "file:///" + BACKUP_DIR + "/Icons/%s";
}
