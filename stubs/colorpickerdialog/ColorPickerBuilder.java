// Stand-in for the unserved colour picker dialog library, written for this app:
// builds an AlertDialog with a scrollable grid of colour swatches computed from the density.
package colorpickerdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import colorpicker.ColorChangedListener;
import colorpicker.ColorPickerStyles;
import colorpicker.ColorSelectedListener;

public class ColorPickerBuilder {

    private static final float[][] STEPS = {{0.45f, 1f}, {1f, 1f}, {1f, 0.6f}};

    private final Context context;
    private String title;
    private int initialColor = Color.WHITE;
    private ColorPickerStyles.PickerStyle pickerStyle = ColorPickerStyles.PickerStyle.FLOWER;
    private int density = 10;
    private Integer accentColor;
    private ColorSelectedListener selectedListener;
    private ColorChangedListener changedListener;
    private String positiveText;
    private ColorPickerOkListener okListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private int selectedColor;
    private View selectedSwatch;

    private ColorPickerBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerBuilder with(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerBuilder setInitialColor(int color) {
        initialColor = color;
        return this;
    }

    public ColorPickerBuilder setPickerStyle(ColorPickerStyles.PickerStyle style) {
        pickerStyle = style;
        return this;
    }

    public ColorPickerBuilder setDensity(int density) {
        this.density = Math.max(2, density);
        return this;
    }

    public ColorPickerBuilder setAccentColor(int color) {
        accentColor = color;
        return this;
    }

    public ColorPickerBuilder setOnColorSelectedListener(ColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerBuilder setOnColorChangedListener(ColorChangedListener listener) {
        changedListener = listener;
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, ColorPickerOkListener listener) {
        positiveText = text;
        okListener = listener;
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        final List<Integer> colors = computeColors();
        selectedColor = initialColor;
        selectedSwatch = null;

        float dp = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int margin = Math.round(2 * dp);
        int size = Math.min(Math.round(32 * dp), screenWidth * 3 / 4 / density - 2 * margin);

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(density);
        int pad = Math.round(12 * dp);
        grid.setPadding(pad, pad, pad, pad);
        for (Integer color : colors) {
            View swatch = new View(context);
            swatch.setTag(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(this::select);
            mark(swatch, false);
            grid.addView(swatch);
            if (selectedSwatch == null && color == initialColor) {
                selectedSwatch = swatch;
                mark(swatch, true);
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(grid);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(scroll);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, (dialog, which) -> {
                if (okListener != null) {
                    okListener.onClick(dialog, selectedColor, colors.toArray(new Integer[0]));
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        final AlertDialog dialog = builder.create();
        if (accentColor != null) {
            dialog.setOnShowListener(d -> {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
            });
        }
        return dialog;
    }

    // Rows of density hues at a few saturation/value steps, then greys from white to black.
    private List<Integer> computeColors() {
        List<Integer> colors = new ArrayList<>();
        for (float[] step : STEPS) {
            for (int i = 0; i < density; i++) {
                colors.add(Color.HSVToColor(new float[] {360f * i / density, step[0], step[1]}));
            }
        }
        for (int i = 0; i < density; i++) {
            int grey = 255 - Math.round(255f * i / (density - 1));
            colors.add(Color.rgb(grey, grey, grey));
        }
        if (!colors.contains(initialColor)) {
            colors.add(0, initialColor);
        }
        return colors;
    }

    private void select(View swatch) {
        if (selectedSwatch != null) {
            mark(selectedSwatch, false);
        }
        selectedSwatch = swatch;
        mark(swatch, true);
        selectedColor = (Integer) swatch.getTag();
        if (selectedListener != null) {
            selectedListener.onColorSelected(selectedColor);
        }
        if (changedListener != null) {
            changedListener.onColorChanged(selectedColor);
        }
    }

    private void mark(View swatch, boolean selected) {
        float dp = context.getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor((Integer) swatch.getTag());
        shape.setStroke(Math.round((selected ? 3 : 1) * dp), selected ? Color.DKGRAY : Color.LTGRAY);
        swatch.setBackground(shape);
    }
}
