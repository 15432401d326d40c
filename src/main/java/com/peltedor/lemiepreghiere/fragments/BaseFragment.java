/*
 * A common base for the app's fragments ties state saving, view binding and dialog cleanup to the
 * fragment lifecycle, and forwards toolbar, advertising and interstitial requests to the hosting
 * MainActivity. Icepick fields are restored in onCreate and saved in onSaveInstanceState.
 * ButterKnife binds views in onViewCreated and unbinds them in onDestroyView, after any spinner is
 * dismissed. Subclasses must be hosted by MainActivity, since the helpers cast getActivity() to
 * it.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.peltedor.lemiepreghiere.MainActivity;
import com.peltedor.lemiepreghiere.utils.GuiUtil;

import icepick.Icepick;

import java.util.Random;

public abstract class BaseFragment extends Fragment {

    protected Dialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("FRAGMENT", this.getClass().getName());
        if (savedInstanceState != null)
            Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        ButterKnife.bind(this, v);

        // Posted so the toolbar color change runs after the view is attached rather than during
        // creation.
        v.post(new Runnable() {
            @Override
            public void run() {
                getMainActivity().cambiaColoreToolbar();
            }
        });
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Dismissed before unbinding so no spinner outlives the view.
        dialogDismiss();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    protected void hamburgerToolbar() {
        ((MainActivity) getActivity()).toolbarHamburger();
    }

    protected void onBackToolbar() {
        ((MainActivity) getActivity()).toolbarBack();
    }

    protected void setTitleToolbar(String titolo) {
        ((MainActivity) getActivity()).setToolbarTitle(titolo);
    }

    /**
     * The default returns false; subclasses may override it to handle a back press themselves.
     */
    public boolean onBack() {
        return false;
    }

    protected MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    protected void showSpinnerDialog(String msg) {
        dialogDismiss();
        mDialog = GuiUtil.showSpinnerDialog(getActivity(), msg);
    }

    /**
     * Dismisses the dialog but keeps the reference; showSpinnerDialog replaces it on the next
     * call.
     */
    protected void dialogDismiss() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    protected void enableAdv() {
        ((MainActivity) getActivity()).abilitaPubblicita(true);
    }

    protected void disableAdv() {
        ((MainActivity) getActivity()).abilitaPubblicita(false);
    }

    protected void showInterstitialRandom() {
        Random r = new Random();
        // nextInt(3) yields 0, 1 or 2, so the interstitial is requested on about one call in
        // three.
        int rnd = r.nextInt(3);

        if (rnd == 1) {
            ((MainActivity) getActivity()).showInterstitial();
        }
    }
}
