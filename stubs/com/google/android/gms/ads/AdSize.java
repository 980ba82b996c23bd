// A stand-in for the ads library's AdSize: the size of an ad view, which no ad fills here.
package com.google.android.gms.ads;

public final class AdSize {

    /** Width that fills the available space. */
    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }
}
