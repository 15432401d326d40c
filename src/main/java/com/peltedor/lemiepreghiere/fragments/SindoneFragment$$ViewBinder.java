/*
 * Binds the view with id imageSindone from the source into the fragment's imageView field, failing
 * if that view is absent, and clears the field again on unbind.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.peltedor.lemiepreghiere.R;

public class SindoneFragment$$ViewBinder<T extends SindoneFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageSindone, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageSindone, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
