/*
 * A ButterKnife binder for CloudFragment, run by ButterKnife.bind in BaseFragment.onViewCreated.
 * bind looks up each view by resource ID in the inflated layout, casts it to the field's type and
 * assigns it to the fragment's package-private fields. It then attaches click listeners that call
 * the fragment's save and delete handlers. unbind, run from onDestroyView, clears those fields so
 * the fragment holds no views after its layout is gone. Field names and IDs here must stay in step
 * with the Bind and OnClick annotations in CloudFragment.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.peltedor.lemiepreghiere.R;

/**
 * T is bounded by CloudFragment so the target's fields and handler methods can be reached
 * directly.
 */
public class CloudFragment$$ViewBinder<T extends com.peltedor.lemiepreghiere.fragments.CloudFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the ID, so a
    // renamed or removed view shows up at bind time.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    // castView converts the found view to the field's declared type, here ScrollView.
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.textViewContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.textViewContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_displayName, "field 'tvDisplayName'");
    target.tvDisplayName = finder.castView(view, R.id.tv_displayName, "field 'tvDisplayName'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.img_google, "field 'imgGoogle'");
    target.imgGoogle = finder.castView(view, R.id.img_google, "field 'imgGoogle'");
    view = finder.findRequiredView(source, R.id.checkbox_google_name, "field 'chkBxGoogleName'");
    target.chkBxGoogleName = finder.castView(view, R.id.checkbox_google_name, "field 'chkBxGoogleName'");
    view = finder.findRequiredView(source, R.id.checkbox_google_mail, "field 'chkBxGoogleMail'");
    target.chkBxGoogleMail = finder.castView(view, R.id.checkbox_google_mail, "field 'chkBxGoogleMail'");
    view = finder.findRequiredView(source, R.id.checkbox_google_image, "field 'chkBxGoogleImage'");
    target.chkBxGoogleImage = finder.castView(view, R.id.checkbox_google_image, "field 'chkBxGoogleImage'");
    view = finder.findRequiredView(source, R.id.checkbox_autore, "field 'chkBxAutore'");
    target.chkBxAutore = finder.castView(view, R.id.checkbox_autore, "field 'chkBxAutore'");
    view = finder.findRequiredView(source, R.id.checkbox_titolo, "field 'chkBxTitolo'");
    target.chkBxTitolo = finder.castView(view, R.id.checkbox_titolo, "field 'chkBxTitolo'");
    view = finder.findRequiredView(source, R.id.checkbox_testo, "field 'chkBxTesto'");
    target.chkBxTesto = finder.castView(view, R.id.checkbox_testo, "field 'chkBxTesto'");
    // The buttons are not kept in fields; only their listeners refer to the target.
    view = finder.findRequiredView(source, R.id.btnSavePreghiera, "method 'onClickSavePreghiera'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClickSavePreghiera();
        }
      });
    view = finder.findRequiredView(source, R.id.btnCancellaPreghiera, "method 'onClickCancellaPreghiera'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClickCancellaPreghiera();
        }
      });
  }

  /**
   * Only the eleven view fields are set to null; the click listeners stay on the buttons.
   */
  @Override
  public void unbind(T target) {
    target.scrollView = null;
    target.tvContent = null;
    target.tvDisplayName = null;
    target.tvEmail = null;
    target.imgGoogle = null;
    target.chkBxGoogleName = null;
    target.chkBxGoogleMail = null;
    target.chkBxGoogleImage = null;
    target.chkBxAutore = null;
    target.chkBxTitolo = null;
    target.chkBxTesto = null;
  }
}
