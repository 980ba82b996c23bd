/*
 * Carries an auth token, an access token and a boxed time for one request, each kept in a field
 * with a plain getter and setter.
 */
package com.lorsanor.fbvideo.downloader.model.request;

public class BaseRequest {

    private String mAuthToken;
    private Long mTime;
    private String mAccessToken;


    public String getAuthToken() {
        return mAuthToken;
    }

    public void setAuthToken(String mAuthToken) {
        this.mAuthToken = mAuthToken;
    }

    public Long getTime() {
        return mTime;
    }

    /**
     * When no time has been set this yields the text "null", because String.valueOf on a null Long
     * prints null; a time of 1500 yields "1500".
     */
    public String getTimeToString() {
        return String.valueOf(mTime);
    }

    public void setTime(Long mTime) {
        this.mTime = mTime;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String mAccessToken) {
        this.mAccessToken = mAccessToken;
    }
}
