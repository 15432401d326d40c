/*
 * Connects the prayer-detail fragment's view fields to the views of its inflated layout, and later
 * releases them. bind looks up each id under source, casts the view to the field's declared type
 * and stores it on target. The two selector views also get click listeners that call the
 * fragment's step-left and step-right handlers. unbind sets to null each of the sixteen fields
 * that bind fills, so the target keeps no view references afterwards.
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

public class DettaglioPreghieraCondivisaFragment$$ViewBinder<T extends DettaglioPreghieraCondivisaFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. An id missing from source, or a view of the wrong type in castView,
   * fails at once with a message built from the quoted description. So a layout change that drops
   * or retypes one of these ids breaks binding here rather than later in the fragment.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.btnLeft, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.btnLeft, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.btnRight, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btnRight, "field 'btnRight'");
    // The two selectors are stored as plain View with no cast, because only their click is used.
    // target is captured by the anonymous listener, which is why the parameter is final.
    view = finder.findRequiredView(source, R.id.btnLeftSelector, "field 'btnLeftSelector' and method 'onClickBtnLeft'");
    target.btnLeftSelector = view;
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
    // The container views are kept as plain View because the fragment only passes them on or
    // changes their visibility.
    view = finder.findRequiredView(source, R.id.cntBtnCapitoli, "field 'cntBtnCapitoli'");
    target.cntBtnCapitoli = view;
    view = finder.findRequiredView(source, R.id.cnt_user_info, "field 'cntUserInfo'");
    target.cntUserInfo = view;
    view = finder.findRequiredView(source, R.id.tv_google_display_name, "field 'tvGoogleDisplayName'");
    target.tvGoogleDisplayName = finder.castView(view, R.id.tv_google_display_name, "field 'tvGoogleDisplayName'");
    view = finder.findRequiredView(source, R.id.tv_google_email, "field 'tvGoogleEmail'");
    target.tvGoogleEmail = finder.castView(view, R.id.tv_google_email, "field 'tvGoogleEmail'");
    view = finder.findRequiredView(source, R.id.img_google, "field 'imgGoogle'");
    target.imgGoogle = finder.castView(view, R.id.img_google, "field 'imgGoogle'");
  }

  /**
   * Clears exactly the fields that bind set, so target holds no view references until the next
   * bind.
   */
  @Override public void unbind(T target) {
    target.textViewTitoloPreghiera = null;
    target.textViewAutorePreghiera = null;
    target.textViewPreghiera = null;
    target.textViewCapPrecedente = null;
    target.textViewCapSuccessivo = null;
    target.scrollView = null;
    target.fab = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.btnLeftSelector = null;
    target.btnRightSelector = null;
    target.cntBtnCapitoli = null;
    target.cntUserInfo = null;
    target.tvGoogleDisplayName = null;
    target.tvGoogleEmail = null;
    target.imgGoogle = null;
  }
}
