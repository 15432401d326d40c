/*
 * Stand-in for the colour-picker library com.flask.colorpicker, which is not available here:
 * instead of a colour wheel, a row of swatches (one per hue, plus white for the greys), a
 * lightness slider and a preview of the chosen colour.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Keeps the chosen colour as HSV in hsv, which both controls share. A swatch click replaces hue
 * and saturation. The slider sets only the value. Each change repaints the preview and tells the
 * listener. With density 0 the loop makes only the white swatch.
 */
public class ColorPickerView extends LinearLayout {

    /**
     * Shape of the palette; this stand-in has only one.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final float[] hsv = new float[3];
    private final SeekBar lightnessSlider;
    private final View preview;
    private OnColorSelectedListener onColorSelectedListener;

    public ColorPickerView(Context context, int initialColor, int density,
                           boolean showLightnessSlider, boolean showPreview) {
        super(context);
        setOrientation(VERTICAL);
        float dp = context.getResources().getDisplayMetrics().density;
        int margin = (int) (2 * dp);
        int size = (int) (36 * dp);
        setPadding(8 * margin, 8 * margin, 8 * margin, 0);
        Color.colorToHSV(initialColor, hsv);

        lightnessSlider = new SeekBar(context);
        lightnessSlider.setMax(100);
        lightnessSlider.setProgress(Math.round(hsv[2] * 100));
        lightnessSlider.setVisibility(showLightnessSlider ? VISIBLE : GONE);
        lightnessSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    hsv[2] = progress / 100f;
                    colorChanged();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        LinearLayout swatches = new LinearLayout(context);
        for (int i = 0; i <= density; i++) {
            // the last swatch is white: with the slider it gives the greys and black
            final int swatchColor = i < density
                    ? Color.HSVToColor(new float[]{i * 360f / density, 1f, 1f}) : Color.WHITE;
            GradientDrawable swatchShape = new GradientDrawable();
            swatchShape.setColor(swatchColor);
            swatchShape.setStroke(margin / 2 + 1, Color.GRAY);
            View swatch = new View(context);
            swatch.setBackground(swatchShape);
            LayoutParams lp = new LayoutParams(0, size, 1f);
            lp.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(lp);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Color.colorToHSV(swatchColor, hsv);
                    // Swatch colours have full value, so the slider moves to 100 to match them. A
                    // programmatic setProgress arrives with fromUser false, so colorChanged runs
                    // only once, on the next line.
                    lightnessSlider.setProgress(100);
                    colorChanged();
                }
            });
            swatches.addView(swatch);
        }
        addView(swatches);

        addView(lightnessSlider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        preview = new View(context);
        preview.setBackgroundColor(getSelectedColor());
        preview.setVisibility(showPreview ? VISIBLE : GONE);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, size));
    }

    public int getSelectedColor() {
        return Color.HSVToColor(hsv);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
    }

    private void colorChanged() {
        preview.setBackgroundColor(getSelectedColor());
        if (onColorSelectedListener != null) {
            onColorSelectedListener.onColorSelected(getSelectedColor());
        }
    }
}
