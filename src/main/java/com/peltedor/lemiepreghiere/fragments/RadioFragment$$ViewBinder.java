/*
 * Binds RadioFragment's seven view fields to their ids in the fragment layout and hooks the five
 * nation buttons up to the fragment's click methods. Each view is looked up as required and cast
 * to the type of its field. Unbinding clears only the fields; the click listeners stay on their
 * views.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peltedor.lemiepreghiere.R;
import com.skyfishjy.library.RippleBackground;

public class RadioFragment$$ViewBinder<T extends RadioFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup makes binding fail when the id is missing from the layout, and the
        // message names the field or method it was meant for.
        view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
        target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
        // Field name and id differ here: switch1 fills switchOnOff, and further down content fills
        // rippleBackground.
        view = finder.findRequiredView(source, R.id.switch1, "field 'switchOnOff'");
        target.switchOnOff = finder.castView(view, R.id.switch1, "field 'switchOnOff'");
        view = finder.findRequiredView(source, R.id.ledgreen, "field 'ledgreen'");
        target.ledgreen = finder.castView(view, R.id.ledgreen, "field 'ledgreen'");
        view = finder.findRequiredView(source, R.id.ledred, "field 'ledred'");
        target.ledred = finder.castView(view, R.id.ledred, "field 'ledred'");
        view = finder.findRequiredView(source, R.id.content, "field 'rippleBackground'");
        // The view with id content must be a RippleBackground for this cast to succeed.
        target.rippleBackground = finder.castView(view, R.id.content, "field 'rippleBackground'");
        view = finder.findRequiredView(source, R.id.imgNazione, "field 'imgNazione'");
        target.imgNazione = finder.castView(view, R.id.imgNazione, "field 'imgNazione'");
        view = finder.findRequiredView(source, R.id.textViewVolume, "field 'textViewVolume'");
        target.textViewVolume = finder.castView(view, R.id.textViewVolume, "field 'textViewVolume'");
        // The nation buttons get only click handlers, with no field; each passes its PrefsUtil code
        // to changeSelectedNation.
        view = finder.findRequiredView(source, R.id.fabItalia, "method 'onClickFabItalia'");
        // DebouncingOnClickListener lets one click through and ignores further clicks until it
        // re-enables itself, so a quick double tap calls the handler once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onClickFabItalia();
                    }
                });
        view = finder.findRequiredView(source, R.id.fabCanada, "method 'onClickFabCanada'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onClickFabCanada();
                    }
                });
        view = finder.findRequiredView(source, R.id.fabSpagna, "method 'onClickFabSpagna'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onClickFabSpagna();
                    }
                });
        view = finder.findRequiredView(source, R.id.fabFrancia, "method 'onClickFabFrancia'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onClickFabFrancia();
                    }
                });
        view = finder.findRequiredView(source, R.id.fabRomania, "method 'onClickFabRomania'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onClickFabRomania();
                    }
                });
    }

    /**
     * Clearing these references does not remove the listeners set in bind.
     */
    @Override
    public void unbind(T target) {
        target.seekBar = null;
        target.switchOnOff = null;
        target.ledgreen = null;
        target.ledred = null;
        target.rippleBackground = null;
        target.imgNazione = null;
        target.textViewVolume = null;
    }
}
