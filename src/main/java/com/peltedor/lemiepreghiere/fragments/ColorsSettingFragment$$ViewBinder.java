/*
 * Connects a ColorsSettingFragment to its inflated layout. bind finds each needed view by id
 * inside source and stores eight of them in the fragment's package-private fields, casting the
 * arrows and the prayer text to their declared types. It also gives fourteen buttons click
 * listeners that call the fragment's matching handler. unbind clears only those eight fields. The
 * fragment may use the fields and receive clicks only after bind has run.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peltedor.lemiepreghiere.R;

/**
 * Lives in the fragment's package so it can assign the fields and call the handlers, none of which
 * are public; T lets the same binder serve the fragment or a subclass of it.
 */
public class ColorsSettingFragment$$ViewBinder<T extends com.peltedor.lemiepreghiere.fragments.ColorsSettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids makes bind throw at
   * once, with the quoted description naming the field or method, instead of leaving a null to
   * fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; only the field assignments keep a
    // reference.
    View view;
    view = finder.findRequiredView(source, R.id.cntListItem, "field 'cntListItem'");
    target.cntListItem = view;
    view = finder.findRequiredView(source, R.id.cnt_buttons, "field 'cntButtons'");
    target.cntButtons = view;
    view = finder.findRequiredView(source, R.id.listItem, "field 'listItem'");
    target.listItem = view;
    view = finder.findRequiredView(source, R.id.cntToolBarApp, "field 'cntToolBarApp'");
    target.cntToolBarApp = view;
    view = finder.findRequiredView(source, R.id.cntBackgroundApp, "field 'cntBackgroundApp'");
    target.cntBackgroundApp = view;
    // The arrow and prayer-text views go through castView because their fields are typed ImageView
    // and TextView; a view of another type makes castView throw with the same description.
    view = finder.findRequiredView(source, R.id.imgFreccia1, "field 'freccia1'");
    target.freccia1 = finder.castView(view, R.id.imgFreccia1, "field 'freccia1'");
    view = finder.findRequiredView(source, R.id.imgFreccia2, "field 'freccia2'");
    target.freccia2 = finder.castView(view, R.id.imgFreccia2, "field 'freccia2'");
    view = finder.findRequiredView(source, R.id.tv_testo_preghiera, "field 'testoPreghiera'");
    target.testoPreghiera = finder.castView(view, R.id.tv_testo_preghiera, "field 'testoPreghiera'");
    // From here on the views are not stored: each button only gets a listener that forwards to a
    // no-argument fragment method, so the View passed to doClick is ignored.
    view = finder.findRequiredView(source, R.id.btnColorBgItem, "method 'onClickBgColor'");
    // DebouncingOnClickListener drops a click that arrives before the reset posted to the main
    // thread by the previous click has run, so a fast double tap opens one picker or dialog, not
    // two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBgColor();
        }
      });
    view = finder.findRequiredView(source, R.id.btnColorTextItem, "method 'onClickTxtColor'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickTxtColor();
        }
      });
    view = finder.findRequiredView(source, R.id.btnColorTextToolbar, "method 'onClickTextToolbar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickTextToolbar();
        }
      });
    view = finder.findRequiredView(source, R.id.btnColorBgApp, "method 'onClickBgApp'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBgApp();
        }
      });
    view = finder.findRequiredView(source, R.id.btnColorCornice, "method 'onClickCornice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickCornice();
        }
      });
    view = finder.findRequiredView(source, R.id.btnColorBgToolbar, "method 'onClickBgToolbar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBgToolbar();
        }
      });
    view = finder.findRequiredView(source, R.id.btnColorImgToolbar, "method 'onClickImgToolbar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickImgToolbar();
        }
      });
    view = finder.findRequiredView(source, R.id.btnColorFrecce, "method 'onClickImgFrecce'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickImgFrecce();
        }
      });
    view = finder.findRequiredView(source, R.id.btnColorCuoreItem, "method 'onClickImgCuore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickImgCuore();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_colore_testo, "method 'onClickColoreTesto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickColoreTesto();
        }
      });
    // The last four buttons act on named color sets through the fragment's dialogs rather than on
    // a single color key.
    view = finder.findRequiredView(source, R.id.btnDeleteColorSet, "method 'deleteColorSet'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.deleteColorSet();
        }
      });
    view = finder.findRequiredView(source, R.id.btnResetColors, "method 'onClickResetColors'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickResetColors();
        }
      });
    view = finder.findRequiredView(source, R.id.btnSaveColors, "method 'onClickSaveColors'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSaveColors();
        }
      });
    view = finder.findRequiredView(source, R.id.btnLoadColors, "method 'loadColorSet'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.loadColorSet();
        }
      });
  }

  /**
   * Clears exactly the eight fields bind assigned so the fragment no longer holds those views;
   * button bindings keep no field and need nothing here.
   */
  @Override public void unbind(T target) {
    target.cntListItem = null;
    target.cntButtons = null;
    target.listItem = null;
    target.cntToolBarApp = null;
    target.cntBackgroundApp = null;
    target.freccia1 = null;
    target.freccia2 = null;
    target.testoPreghiera = null;
  }
}
