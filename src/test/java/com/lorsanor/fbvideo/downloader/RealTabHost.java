package com.lorsanor.fbvideo.downloader;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own TabHost and TabSpec run under Robolectric: the built-in shadows keep the tabs
 * to themselves and never show the first tab when it is added, as Android does.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
