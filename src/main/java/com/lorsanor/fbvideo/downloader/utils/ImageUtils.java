package com.lorsanor.fbvideo.downloader.utils;

import android.graphics.Bitmap;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

/**
 * Pictures: drawee controllers for pictures on the network, and colour swatches.
 */
public class ImageUtils {

    /**
     * A controller that loads the picture at url (animated ones play); a null or blank url shows
     * the placeholder.
     */
    public static DraweeController buildDraweeController(String url) {
        return Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .build();
    }

    /**
     * A square swatch filled with color, for the theme colour preview.
     */
    public static Bitmap createColorBitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
