/*
 * Looks up the editor fragment's three EditText views by id in the inflated view and stores each
 * in the fragment's package-private field. unbind sets all three back to null, so the fields can
 * only be used between the two calls.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.peltedor.lemiepreghiere.R;

/**
 * Binds the title, author and text fields from the inflated layout.
 */
public class LeMiePreghiereEditorFragment$$ViewBinder<T extends LeMiePreghiereEditorFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The last argument only names the field in the error that ButterKnife raises when the id
        // is missing from the layout. The fragment then fails at bind time, not later with a null
        // field.
        view = finder.findRequiredView(source, R.id.et_titolo, "field 'etTitolo'");
        target.etTitolo = finder.castView(view, R.id.et_titolo, "field 'etTitolo'");
        view = finder.findRequiredView(source, R.id.et_autore, "field 'etAutore'");
        target.etAutore = finder.castView(view, R.id.et_autore, "field 'etAutore'");
        view = finder.findRequiredView(source, R.id.et_testo, "field 'etTesto'");
        target.etTesto = finder.castView(view, R.id.et_testo, "field 'etTesto'");
    }

    @Override
    public void unbind(T target) {
        target.etTitolo = null;
        target.etAutore = null;
        target.etTesto = null;
    }
}
