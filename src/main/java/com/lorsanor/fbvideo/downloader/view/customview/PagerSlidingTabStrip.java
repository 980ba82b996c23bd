/*
 * Builds one equal-width TextView per adapter page inside a horizontal LinearLayout, gives the
 * current tab the accent colour and the others grey, and in onDraw draws a bar under the current
 * tab. setViewPager needs a pager that already has its adapter: it builds the tabs from that
 * adapter's count and titles, then listens for page selection to recolour and redraw. Later
 * changes to the adapter's count do not rebuild the tabs.
 */
package com.lorsanor.fbvideo.downloader.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsanor.fbvideo.downloader.utils.AppUtil;

/**
 * The tab row above a view pager: one tab per page, titled by the adapter's page title. A tap
 * shows that page, and the selected tab is marked by a line under it in the theme colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's full width, so the weighted tabs
        // share all of it instead of shrinking to their text.
        setFillViewport(true);
        // A view group skips onDraw unless this is turned off, and the indicator would then never
        // be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This colour is also the selected tab's text colour in updateTabs.
        indicatorPaint.setColor(AppUtil.getAccentColor(context));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share: with two pages, each tab takes
            // half the strip.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(
                    i == pager.getCurrentItem() ? indicatorPaint.getColor() : Color.GRAY);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || tabsContainer.getChildCount() == 0) return;
        // The current item indexes the children directly, because setViewPager adds one child per
        // page, in adapter order.
        View tab = tabsContainer.getChildAt(pager.getCurrentItem());
        // 3 dp in pixels: on a screen of density 2 the bar is 6 px tall, drawn across the tab from
        // its left edge to its right at the strip's bottom.
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
    }
}
