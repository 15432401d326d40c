/*
 * Butter Knife binder for PreghiereCondiviseFragment: bind finds the required view
 * R.id.viewContainer in the source, casts it and stores it in the target's viewContainer field,
 * and unbind sets that field back to null.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.peltedor.lemiepreghiere.R;

public class PreghiereCondiviseFragment$$ViewBinder<T extends com.peltedor.lemiepreghiere.fragments.PreghiereCondiviseFragment> implements ButterKnife.ViewBinder<T> { @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {  View view;  view = finder.findRequiredView(source, R.id.viewContainer, "field 'viewContainer'"); target.viewContainer = finder.castView(view, R.id.viewContainer, "field 'viewContainer'"); }  @Override public void unbind(T target) {  target.viewContainer = null;}}
