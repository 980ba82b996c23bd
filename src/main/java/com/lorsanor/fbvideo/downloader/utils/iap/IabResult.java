package com.lorsanor.fbvideo.downloader.utils.iap;

/**
 * Represents the result of an in-app billing operation.
 * A result is basically a wrapper that contains a response code and a message.
 *
 */
public class IabResult {
    int responseCode;
    String message;

    public IabResult(int response, String message) {
        this.responseCode = response;
        // A null or blank message is replaced by the response description. Otherwise the
        // description is appended in parentheses.
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDescription(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDescription(response) + ")";
        }
    }
    public String getMessage() {
        return message;
    }
    /**
     * Only response code 0 counts as success.
     */
    public boolean isSuccess() {
        return responseCode == 0;
    }
    public boolean isFailure() {
        return !isSuccess();
    }
    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
