/*
 * Puts the list fragment's container into viewContainer and gives the add button a click listener
 * that calls onClickAggiungi. unbind clears only the container field, because the button has no
 * field and the listener stays on its view.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peltedor.lemiepreghiere.R;

/**
 * Binds viewContainer and the add button's click from the inflated layout.
 */
public class LeMiePreghiereFragment$$ViewBinder<T extends LeMiePreghiereFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewContainer, "field 'viewContainer'");
        target.viewContainer = finder.castView(view, R.id.viewContainer, "field 'viewContainer'");
        view = finder.findRequiredView(source, R.id.fabAggiungi, "method 'onClickAggiungi'");
        // DebouncingOnClickListener drops a click that comes before the previous click has been
        // handled and reset, so a quick double tap opens the editor only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickAggiungi();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.viewContainer = null;
    }
}
