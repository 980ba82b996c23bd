package com.lorsanor.fbvideo.downloader.utils;

import com.lorsanor.fbvideo.downloader.prefs.AppConstants;

/**
 * String checks, and the comma-separated form in which lists (the search history) are stored.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for null and for text of white space only.
     */
    public static boolean isNullOrBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Joins the items with commas; a comma inside an item is escaped, so splitByDelimiter gives the
     * items back.
     */
    public static String joinObjects(Object[] items) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) joined.append(AppConstants.SEPARATOR_COMMA);
            joined.append(String.valueOf(items[i]).replace(AppConstants.SEPARATOR_COMMA, AppConstants.ESCAPED_COMMA));
        }
        return joined.toString();
    }

    /**
     * The reverse of joinObjects: splits at the unescaped commas and unescapes the rest.
     */
    public static String[] splitByDelimiter(String joined) {
        String[] items = joined.split("(?<!\\\\),");
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].replace(AppConstants.ESCAPED_COMMA, AppConstants.SEPARATOR_COMMA);
        }
        return items;
    }
}
