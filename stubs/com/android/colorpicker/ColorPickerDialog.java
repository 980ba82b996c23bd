// A stand-in for the colour picker library's ColorPickerDialog: a dialog of round swatches, built in code,
// that reports the tapped colour to its listener and closes.
package com.android.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;

public class ColorPickerDialog extends DialogFragment implements ColorPickerSwatch.OnColorSelectedListener {

    public static final int SIZE_LARGE = 1;

    private static final String KEY_TITLE_ID = "title_id";
    private static final String KEY_COLORS = "colors";
    private static final String KEY_SELECTED_COLOR = "selected_color";
    private static final String KEY_COLUMNS = "columns";
    private static final String KEY_SIZE = "size";

    private ColorPickerSwatch.OnColorSelectedListener listener;

    public void initialize(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE_ID, titleResId);
        args.putIntArray(KEY_COLORS, colors);
        args.putInt(KEY_SELECTED_COLOR, selectedColor);
        args.putInt(KEY_COLUMNS, columns);
        args.putInt(KEY_SIZE, size);
        setArguments(args);
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        int[] colors = args.getIntArray(KEY_COLORS);
        int selectedColor = args.getInt(KEY_SELECTED_COLOR);
        int columns = args.getInt(KEY_COLUMNS);
        float density = context.getResources().getDisplayMetrics().density;
        int swatchSize = Math.round((args.getInt(KEY_SIZE) == SIZE_LARGE ? 64 : 48) * density);
        int margin = Math.round(4 * density);

        // The palette here is plain rows of swatches built in code, whereas the library's dialog
        // inflates its own layout holding a ColorPickerPalette and a progress bar.
        LinearLayout palette = new LinearLayout(context);
        palette.setOrientation(LinearLayout.VERTICAL);
        palette.setPadding(margin * 4, margin * 4, margin * 4, margin * 4);
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(context);
                palette.addView(row);
            }
            ColorPickerSwatch swatch = new ColorPickerSwatch(context, colors[i], colors[i] == selectedColor, this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(swatchSize, swatchSize);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
        }

        return new AlertDialog.Builder(context)
                .setTitle(args.getInt(KEY_TITLE_ID))
                .setView(palette)
                .create();
    }

    @Override
    public void onColorSelected(int color) {
        if (listener != null) listener.onColorSelected(color);
        dismiss();
    }
}
