// A stand-in for the ads library's AdSize: width and height in dp of an ad view.
package com.google.android.gms.ads;

public final class AdSize {

    /** Width that fills the available space. */
    public static final int FULL_WIDTH = -1;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
