package com.lorsanor.fbvideo.downloader.utils.iap;

/**
 * Exception thrown when something went wrong with in-app billing.
 * Inspect the wrapped {@link IabResult} object for details.
 */
public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    /**
     * Every constructor ends here. The exception message comes from the result, so r must not be
     * null.
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IabResult (and status code) that led to this exception. */
    public IabResult getResult() { return mResult; }
}
