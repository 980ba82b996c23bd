package com.lorsanor.fbvideo.downloader.view.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorsanor.fbvideo.downloader.R;
import com.lorsanor.fbvideo.downloader.utils.DateUtil;

/**
 * A seek bar showing the playback progress and the buffered part, with a draggable thumb
 * that shows the selected time in a bubble while dragging.
 */
@SuppressLint("DrawAllocation")
public class TimeTrackingBar extends View {

  /**
   * Minimum value selectable with this control. Default value: 0.
   */
  private int minValue;

  /**
   * Maximum value selectable with this control. Default value: 101.
   */
  private int maxValue;

  /**
   * The current value of this control. This should be between minValue and maxValue.
   */
  private int value;

  /**
   * The value that is buffered on this control. This should be between minValue and maxValue.
   */
  private int bufferedValue;

  private Paint thumbPaint;
  private Paint shadowPaint;
  private Paint textPaint;
  private Paint bubblePaint;
  private Paint progressPaint;
  private Paint remainingPaint;
  private Paint bufferedPaint;

  private int progressColor;
  private int thumbColor;
  private int remainingColor;
  private int bufferedColor;
  private int strokeWidth;
  private int horizontalMargin;
  private int thumbRadius;
  /**
   * Placeholder only; initAttributes replaces it with a multiple of the text size.
   */
  private int bubbleOffset = 150;
  private int duration;

  private boolean dragging;
  private int centerY;

  private float pixelsPerUnit;

  private final float defaultSize = 14.0F;

  private final int defaultStep = 1;

  /**
   * This height of the bounding box within which this View can respond to touch events is
   * 40 pixels (20 above and 20 below the center vertical line).
   */
  private int touchHalfHeight;
  private OnValueChangedListener onValueChangedListener;

  public TimeTrackingBar(Context context) {
    super(context);
    initAttributes(context, null);
  }

  public TimeTrackingBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public TimeTrackingBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  public OnValueChangedListener getOnValueChangedListener() {
    return onValueChangedListener;
  }

  public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
    this.onValueChangedListener = onValueChangedListener;
  }

  /**
   * Initialize all custom attributes. Reads predefined attributes from the XML tag.
   *
   * @param context The current Context.
   * @param attrs   The attributes of the XML tag that is inflating the view.
   */
  private void initAttributes(Context context, AttributeSet attrs) {

    // The TypedArray must be recycled once read.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeTrackingBar);

    progressColor = a.getColor(R.styleable.TimeTrackingBar_ttb_progressColor, Color.BLUE);
    thumbColor = a.getColor(R.styleable.TimeTrackingBar_ttb_thumbColor, Color.RED);
    remainingColor = a.getColor(R.styleable.TimeTrackingBar_ttb_trackColor, Color.GRAY);
    bufferedColor = a.getColor(R.styleable.TimeTrackingBar_ttb_bufferColor, Color.WHITE);

    a.recycle();

    this.value = 0;
    this.minValue = 0;
    this.maxValue = 101;
    this.bufferedValue = 0;
    this.strokeWidth = 5;
    dragging = false;

    thumbPaint = new Paint();
    thumbPaint.setColor(thumbColor);
    thumbPaint.setAntiAlias(true);
    thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    thumbPaint.setStrokeCap(Paint.Cap.ROUND);

    shadowPaint = new Paint(thumbPaint);
    shadowPaint.setColor(context.getResources().getColor(R.color.transparent_black));

    textPaint = new Paint(thumbPaint);
    textPaint.setColor(Color.WHITE);
    // At 13 dp and density 2.0 the text is 26 px, and the bubble centre sits 91 px above the bar.
    // The hour case uses 12 dp and a 4.5 factor for the longer label.
    float textSize = dpToPx(13, getContext());
    if (duration >= DateUtils.HOUR_IN_MILLIS) {
      textSize = dpToPx(12, getContext());
      bubbleOffset = (int) (textSize * 4.5);
    } else
      bubbleOffset = (int) (textSize * 3.5);
    textPaint.setTextSize(textSize);

    bubblePaint = new Paint(thumbPaint);

    // PROGRESS
    progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    progressPaint.setColor(progressColor);
    progressPaint.setStrokeCap(Paint.Cap.ROUND);
    progressPaint.setStrokeJoin(Paint.Join.ROUND);

    // REMAINING
    remainingPaint = new Paint(progressPaint);
    remainingPaint.setColor(remainingColor);

    // BUFFERED
    bufferedPaint = new Paint(progressPaint);
    bufferedPaint.setColor(bufferedColor);

  }

  public int getValue() {
    return value;
  }

  public void setProgress(int progress) {
    if (!dragging) {
      // Maps milliseconds to bar units and needs duration > 0, which updateProgress checks before
      // calling. Example: duration 60000 and progress 30000 give 101 / 60000 × 30000 = 50.5,
      // truncated to 50. Calls are ignored while dragging so playback ticks don't pull the thumb
      // from under the finger.
      this.value = (int) ((float) (maxValue - minValue) / duration * progress);
      postInvalidate();
    }
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public void setBuffered(int buffered) {
    bufferedValue = buffered;
    // Takes a percentage and uses it directly as units. 100 is raised to maxValue (101) so a full
    // buffer reaches the bar end, while 50 stays at unit 50.
    if (bufferedValue == 100)
      bufferedValue = maxValue;
    postInvalidate();
  }

  public static float dpToPx(float dp, Context context) {
    return dp * context.getResources().getDisplayMetrics().density;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();

    int progressBarWidth = getWidth() - 2 * horizontalMargin - getPaddingLeft() - getPaddingRight();

    // The bar is drawn on the vertical center of the view.
    touchHalfHeight = 20;
    centerY = getHeight() / 2;

    // Update the horizontal margin and thumb radius.
    if (horizontalMargin != touchHalfHeight * 3.5) {
      this.horizontalMargin = (int) (touchHalfHeight * 3.5f);
      this.thumbRadius = touchHalfHeight;
      progressPaint.setStrokeWidth(strokeWidth);
      remainingPaint.setStrokeWidth(strokeWidth);
      bufferedPaint.setStrokeWidth(strokeWidth);

    }

    // Calculate how many pixels correspond to one unit.
    pixelsPerUnit = (float) progressBarWidth / (maxValue - minValue);

    // Calculate the thumb location based on the current value;
    float selectedValueLineLength = (value - minValue) * pixelsPerUnit;
    // Example: a 1080 px wide view with no padding and a 70 px margin gives a 940 px bar, about
    // 9.31 px per unit, so value 50 puts the thumb at x ≈ 535.
    float progressX = horizontalMargin + selectedValueLineLength;
    // Lines are drawn remaining, then buffered, then progress, so each later layer covers the
    // earlier one where they overlap.
    float bufferedX = horizontalMargin + (bufferedValue > 0 ? bufferedValue * pixelsPerUnit : 0);

    // 4c. Draw the horizontal line to the right of the thumb.
    canvas.drawLine(progressX + getPaddingLeft(), centerY, getWidth() - horizontalMargin - getPaddingRight(), centerY, remainingPaint);

    // 4b. Draw the horizontal line from the start of the bar to the buffered position.
    canvas.drawLine(horizontalMargin + getPaddingLeft(), centerY, bufferedX + getPaddingLeft(), centerY, bufferedPaint);

    // 4a. Draw the horizontal line starting from zero on the x axis to the x-position of the
    // thumb.
    canvas.drawLine(horizontalMargin + getPaddingLeft(), centerY, progressX + getPaddingLeft(), centerY, progressPaint);

    // 4d. Draw the thumb, with the time bubble while dragging.
    if (dragging) {
      canvas.drawCircle(progressX + getPaddingLeft(), centerY, thumbRadius, thumbPaint);

      // Converts the value back to milliseconds for the bubble label, the inverse of setProgress.
      String progressTime = DateUtil.formatMediaDuration((int) ((float) duration / (maxValue - minValue) * value));

      // The bubble radius is bubbleOffset / 2.2, e.g. a 91 px offset gives about 41 px.
      canvas.drawCircle(progressX + getPaddingLeft(), centerY - bubbleOffset, (float) (bubbleOffset / 2.2), bubblePaint);
      Rect textBounds = new Rect();
      textPaint.getTextBounds(progressTime, 0, progressTime.length(), textBounds);

      // Centres the label horizontally on the thumb and vertically on the bubble centre.
      canvas.drawText(progressTime, progressX - textBounds.width() / 2 + getPaddingLeft(), centerY - bubbleOffset + textBounds.height() / 2, textPaint);
    } else {
      canvas.drawCircle(progressX + getPaddingLeft(), centerY, thumbRadius, thumbPaint);
    }

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (isEnabled()) {
      // On touch, ensure that the user touched the segment with the thumb.
      if (event.getAction() == MotionEvent.ACTION_DOWN
          && event.getY() >= centerY - touchHalfHeight && event.getY() < centerY + touchHalfHeight) {
        // A drag starts only on a down inside the 40 px band around the bar line. Both bounds come
        // from onDraw, so before the first draw the band is empty.
        dragging = true;
      }

      // Any action other than a move ends the drag.
      else if (event.getAction() != MotionEvent.ACTION_MOVE) {
        // Reports the final time in milliseconds when a drag is released. A cancel reports it even
        // when no drag was active.
        if ((dragging && event.getAction() == MotionEvent.ACTION_UP) || event.getAction() == MotionEvent.ACTION_CANCEL) {
          if (onValueChangedListener != null)
            onValueChangedListener.onProgressChanged((int) ((float) duration / (maxValue - minValue) * value));
        }
        dragging = false;
      }

      // Process action when user is dragging the thumb through the segment.
      if (dragging && event.getAction() == MotionEvent.ACTION_MOVE
          && event.getX() <= getWidth() && event.getX() >= 0) {
        // Example with the 940 px bar: x = 470 gives 101 / 940 × 470 = 50.5, truncated to 50, and
        // x ≥ 940 snaps to maxValue. x is measured from the bar's start, past margin and padding.
        int progressBarWidth = getWidth() - 2 * horizontalMargin - getPaddingLeft() - getPaddingRight();
        float x = event.getX() - horizontalMargin - getPaddingLeft();

        int roughValue = minValue;

        if (x >= progressBarWidth)
          roughValue = maxValue;
        else if (x <= 0)
          roughValue = minValue;
        else
          roughValue = (int) ((maxValue - minValue) / (float) progressBarWidth * x) + minValue;

        if (value != roughValue && roughValue >= minValue && roughValue <= maxValue) {
          value = roughValue;
        }
        postInvalidate();
      }

      // User is no longer dragging the thumb.
      if (event.getAction() == MotionEvent.ACTION_CANCEL) {
        this.dragging = false;
        postInvalidate();
      }

      // Called on every event while enabled, moves included, so the listener may see the same
      // state many times.
      if (onValueChangedListener != null)
        onValueChangedListener.onDraggingChanged(dragging);

    }

    // Always consumes the event, even when disabled, so the gesture stays with this view.
    return true;
  }

  public interface OnValueChangedListener {

    void onProgressChanged(int progress);

    void onDraggingChanged(boolean isDragging);
  }
}
