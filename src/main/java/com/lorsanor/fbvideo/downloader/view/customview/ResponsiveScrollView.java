package com.lorsanor.fbvideo.downloader.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view that tells its listener when it has been scrolled to the bottom of its content,
 * which the paged lists use to load the next page.
 */
public class ResponsiveScrollView extends ScrollView {
    private OnEndScrollListener onEndScrollListener;

    public interface OnEndScrollListener {
        void onEndScroll();
    }

    public ResponsiveScrollView(Context context) {
        super(context);
    }

    public ResponsiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEndScrollListener(OnEndScrollListener onEndScrollListener) {
        this.onEndScrollListener = onEndScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View content = getChildAt(getChildCount() - 1);
        // The end is reached when the bottom of the content is no lower than the bottom of the view.
        if (onEndScrollListener != null && content != null && t > oldt
                && content.getBottom() - (getHeight() + t) <= 0) {
            onEndScrollListener.onEndScroll();
        }
    }
}
