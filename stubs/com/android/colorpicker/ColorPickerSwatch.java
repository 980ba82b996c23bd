// A stand-in for the colour picker library's ColorPickerSwatch: one round colour swatch that reports a tap.
package com.android.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

public class ColorPickerSwatch extends View implements View.OnClickListener {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final int color;
    private final OnColorSelectedListener listener;

    /** The selected swatch has a white ring inside its edge. */
    public ColorPickerSwatch(Context context, int color, boolean checked, OnColorSelectedListener listener) {
        super(context);
        this.color = color;
        this.listener = listener;

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        // The checked swatch gets a white ring here, whereas the library's swatch is a FrameLayout
        // that shows a checkmark image over the colour.
        if (checked) {
            int width = Math.round(3 * context.getResources().getDisplayMetrics().density);
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setStroke(width, Color.WHITE);
            setBackground(new LayerDrawable(new Drawable[]{circle, new InsetDrawable(ring, width * 2)}));
        } else {
            setBackground(circle);
        }
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) listener.onColorSelected(color);
    }
}
