/*
 * Stand-in for the colour-picker library com.flask.colorpicker, which is not available here:
 * told of every colour the user picks in the dialog.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
