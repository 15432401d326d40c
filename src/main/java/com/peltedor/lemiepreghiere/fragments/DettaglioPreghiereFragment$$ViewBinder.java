/*
 * Binds the views of the prayer detail layout to fields of a DettaglioPreghiereFragment and
 * connects the two chapter selector views to its previous and next handlers. bind and unbind touch
 * the same fifteen fields: bind fills each one by id from the given source, and unbind sets each
 * back to null so the fragment no longer keeps those views. Every lookup is required, so a layout
 * lacking any of these ids makes bind throw, and the quoted description names the field in the
 * error.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peltedor.lemiepreghiere.R;

// Generated code from Butter Knife. Do not modify!
public class DettaglioPreghiereFragment$$ViewBinder<T extends com.peltedor.lemiepreghiere.fragments.DettaglioPreghiereFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id in source, then castView converts it to the type of the field it
   * fills: TextView, ScrollView, FloatingActionButton or ImageView. The selectors and the
   * container are stored as plain View, so they skip the cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewTitle, "field 'textViewTitoloPreghiera'");
    target.textViewTitoloPreghiera = finder.castView(view, R.id.textViewTitle, "field 'textViewTitoloPreghiera'");
    view = finder.findRequiredView(source, R.id.textViewAutore, "field 'textViewAutorePreghiera'");
    target.textViewAutorePreghiera = finder.castView(view, R.id.textViewAutore, "field 'textViewAutorePreghiera'");
    view = finder.findRequiredView(source, R.id.textViewContent, "field 'textViewPreghiera'");
    target.textViewPreghiera = finder.castView(view, R.id.textViewContent, "field 'textViewPreghiera'");
    view = finder.findRequiredView(source, R.id.textViewCapPrecedente, "field 'textViewCapPrecedente'");
    target.textViewCapPrecedente = finder.castView(view, R.id.textViewCapPrecedente, "field 'textViewCapPrecedente'");
    view = finder.findRequiredView(source, R.id.textViewCapSuccessivo, "field 'textViewCapSuccessivo'");
    target.textViewCapSuccessivo = finder.castView(view, R.id.textViewCapSuccessivo, "field 'textViewCapSuccessivo'");
    view = finder.findRequiredView(source, R.id.scrollLista, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollLista, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.fabEdit, "field 'fabEdit'");
    target.fabEdit = finder.castView(view, R.id.fabEdit, "field 'fabEdit'");
    view = finder.findRequiredView(source, R.id.fabDelete, "field 'fabDelete'");
    target.fabDelete = finder.castView(view, R.id.fabDelete, "field 'fabDelete'");
    view = finder.findRequiredView(source, R.id.fabUpload, "field 'fabUpload'");
    target.fabUpload = finder.castView(view, R.id.fabUpload, "field 'fabUpload'");
    view = finder.findRequiredView(source, R.id.btnLeft, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.btnLeft, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.btnRight, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btnRight, "field 'btnRight'");
    // The description names both the field and the click method, so an error for a missing id
    // points at both uses of this view.
    view = finder.findRequiredView(source, R.id.btnLeftSelector, "field 'btnLeftSelector' and method 'onClickBtnLeft'");
    target.btnLeftSelector = view;
    // Butter Knife's debouncing listener ignores a second tap that arrives before the first has
    // been handled, so a quick double tap moves only one chapter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBtnLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.btnRightSelector, "field 'btnRightSelector' and method 'onClickBtnRight'");
    target.btnRightSelector = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBtnRight();
      }
    });
    view = finder.findRequiredView(source, R.id.cntBtnCapitoli, "field 'cntBtnCapitoli'");
    target.cntBtnCapitoli = view;
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay attached to
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.textViewTitoloPreghiera = null;
    target.textViewAutorePreghiera = null;
    target.textViewPreghiera = null;
    target.textViewCapPrecedente = null;
    target.textViewCapSuccessivo = null;
    target.scrollView = null;
    target.fab = null;
    target.fabEdit = null;
    target.fabDelete = null;
    target.fabUpload = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.btnLeftSelector = null;
    target.btnRightSelector = null;
    target.cntBtnCapitoli = null;
  }
}
