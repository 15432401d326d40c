/*
 * Binds the fragment's viewContainer field to the view with that id in the bound layout, casting
 * it to the field's type, and clears the field again on unbind.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.peltedor.lemiepreghiere.R;

public class PreghiereFragment$$ViewBinder<T extends PreghiereFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup: binding fails if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.viewContainer, "field 'viewContainer'");
        target.viewContainer = finder.castView(view, R.id.viewContainer, "field 'viewContainer'");
    }

    @Override
    public void unbind(T target) {
        target.viewContainer = null;
    }
}
