package com.lorsanor.fbvideo.downloader.view.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the RecyclerView to its content. It measures every item, sums their sizes along the
 * orientation and takes the cross size from the first item only. Vertical scrolling is off.
 */
public class WrappingLinearLayoutManager extends LinearLayoutManager {


  private int[] measuredSize = new int[2];

  public WrappingLinearLayoutManager(Context context) {
    super(context);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
    final int widthMode = View.MeasureSpec.getMode(widthSpec);
    final int heightMode = View.MeasureSpec.getMode(heightSpec);
    final int widthSize = View.MeasureSpec.getSize(widthSpec);
    final int heightSize = View.MeasureSpec.getSize(heightSpec);
    int width = 0;
    int height = 0;
    // Every item is fetched and measured on each pass, so cost grows with item count. An empty
    // adapter gives 0 × 0 unless a size is exact.
    for (int i = 0; i < getItemCount(); i++) {
      if (getOrientation() == HORIZONTAL) {
        // UNSPECIFIED along the main axis lets each item take its natural length.
        measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), heightSpec, measuredSize);
        width = width + measuredSize[0];
        if (i == 0) {
          height = measuredSize[1];
        }
      } else {
        measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), measuredSize);
        height = height + measuredSize[1];
        if (i == 0) {
          width = measuredSize[0];
        }
      }
    }
    // Only EXACTLY overrides the summed size; AT_MOST keeps the content size even past its limit.
    // The fall-through is harmless since the later cases are empty.
    switch (widthMode) {
      case View.MeasureSpec.EXACTLY:
        width = widthSize;
      case View.MeasureSpec.AT_MOST:
      case View.MeasureSpec.UNSPECIFIED:
    }

    switch (heightMode) {
      case View.MeasureSpec.EXACTLY:
        height = heightSize;
      case View.MeasureSpec.AT_MOST:
      case View.MeasureSpec.UNSPECIFIED:
    }

    setMeasuredDimension(width, height);
  }

  /**
   * Measure a child view and leave the result in the array passed in. The result will contain the
   * pixel width followed by the pixel height.
   *
   * @param recycler The recycler used to get the view for measurement.
   * @param position The position of the view.
   * @param widthSpec The requested width.
   * @param heightSpec The requested height.
   * @param result The integer array that is used to return the result.
   */
  private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                            int heightSpec, int[] result) {
    View child = recycler.getViewForPosition(position);
    // A gone child takes no space.
    if (child.getVisibility() == View.GONE) {
      result[0] = 0;
      result[1] = 0;
      return;
    }
    // The child is measured again below with specs derived from the ones passed in, and that later
    // result is the one reported.
    super.measureChildWithMargins(child, 0, 0);
    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
         getPaddingLeft() + getPaddingRight() + getLeftDecorationWidth(child) + getRightDecorationWidth(child), p.width);
    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
         getPaddingTop() + getPaddingBottom() + getTopDecorationHeight(child) + getBottomDecorationHeight(child), p.height);
    child.measure(childWidthSpec, childHeightSpec);

    // Margins are added so the sum covers item spacing.
    result[0] = getDecoratedMeasuredWidth(child)+p.leftMargin+p.rightMargin;
    result[1] = getDecoratedMeasuredHeight(child)+p.bottomMargin+p.topMargin;
    // Returns the view to the pool so layout can reuse it.
    recycler.recycleView(child);
  }

  /**
   * Vertical scrolling is disabled.
   */
  @Override
  public boolean canScrollVertically() {
    return false;
  }
}
