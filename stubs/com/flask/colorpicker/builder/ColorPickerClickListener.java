/*
 * Stand-in for the colour-picker library com.flask.colorpicker, which is not available here:
 * the positive button of the picker dialog hands the chosen colour to this listener.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
