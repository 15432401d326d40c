/*
 * Builds and shows modal dialogs for the rest of the app and returns each one, so the caller can
 * dismiss it or keep a reference. One helper shows a platform spinner that the user cannot close.
 * The others build a SweetAlertDialog with text, title and button labels, attach click listeners
 * and show it before returning. The two overloads that take listeners use the app name resource as
 * the title. The title-taking overload and its resource-id wrapper use the caller's title and
 * close themselves on confirm.
 */
package com.peltedor.lemiepreghiere.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.peltedor.lemiepreghiere.R;

public class GuiUtil {

    /**
     * Mostra un dialog di waiting.
     * @param ctx
     */
    public static ProgressDialog showSpinnerDialog(Context ctx, String msg) {
        // Cancel and outside-touch are both turned off, so the spinner stays on screen until the
        // caller dismisses the returned dialog.
        final ProgressDialog dialog;
        dialog = new ProgressDialog(ctx);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(msg);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static Dialog showAlertDialog(Context ctx, String msg, String titolo) {
        // Declared final so the anonymous confirm listener can capture it and close this same
        // dialog.
        final SweetAlertDialog dialog;
        dialog = new SweetAlertDialog(ctx);
        dialog.setContentText(msg)
                .setTitleText(titolo)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dialog.dismiss();
                    }
                })
                .show();
        return dialog;
    }




    /**
     * Mostra un avviso per fornire un certo feedback ad
     * un'azione che l'utente ha appena compiuto
     * @param ctx         Ctx
     * @param msg         Messaggio di feedback
     * @param onConfirmClickListener
     * @param onCancelClickListener
     */
    public static Dialog showAlertDialog(Context ctx, String msg, SweetAlertDialog.OnSweetClickListener onConfirmClickListener, SweetAlertDialog.OnSweetClickListener onCancelClickListener) {
        // Both listeners are handed to the dialog unchanged, so what each button does after a
        // click is decided by the caller.
        SweetAlertDialog alertDialog;
        alertDialog = new SweetAlertDialog(ctx);
        alertDialog
                .setTitleText(ctx.getString(R.string.app_name))
                .setContentText(msg)
                .setCancelText(ctx.getString(R.string.annulla))
                .setConfirmText("Ok")
                .setConfirmClickListener(onConfirmClickListener)
                .setCancelClickListener(onCancelClickListener);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Same layout as the overload above, but the caller also chooses both button labels instead of
     * the fixed "Ok" and the annulla resource.
     */
    public static Dialog showAlertDialog(Context ctx, String msg, String lblPositive, String lblNegative,
                                         SweetAlertDialog.OnSweetClickListener onConfirmClickListener,
                                         SweetAlertDialog.OnSweetClickListener onCancelClickListener){
        final SweetAlertDialog dialog;
        dialog = new SweetAlertDialog(ctx);

        dialog.setContentText(msg)
                .setTitleText(ctx.getString(R.string.app_name))
                .setCancelText(lblNegative)
                .setConfirmText(lblPositive)
                .setConfirmClickListener(onConfirmClickListener)
                .setCancelClickListener(onCancelClickListener)
                .show();
        return dialog;
    }

    /**
     * Resolves both string resource ids through the activity and delegates to the title overload,
     * discarding the returned dialog.
     */
    public static void showAlertDialog(Activity activity, int msg, int title) {
        showAlertDialog(activity, activity.getString(msg), activity.getString(title));
    }
}
