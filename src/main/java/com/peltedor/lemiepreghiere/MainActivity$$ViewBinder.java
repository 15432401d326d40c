/*
 * ButterKnife binder for MainActivity: bind finds the toolbar, banner and drawer views by id,
 * casts them and assigns the matching fields, failing with the given field description when a view
 * is missing; unbind nulls those same three fields.
 */
package com.peltedor.lemiepreghiere;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

public class MainActivity$$ViewBinder<T extends com.peltedor.lemiepreghiere.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer_layout, "field 'drawer'");
  }

  /**
   * Reached through ButterKnife.unbind when MainActivity is destroyed.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.adView = null;
    target.drawer = null;
  }
}
