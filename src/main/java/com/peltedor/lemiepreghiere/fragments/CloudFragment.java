/*
 * The screen shares one prayer item to the cloud under the signed-in Google account. The item
 * arrives through the arguments bundle. On view creation the fragment applies the saved text
 * color, sets up the toolbar and shows the user's name, email and photo from GoogleSignIn. It also
 * asks DBManager for any stored shared copy to pre-check the three Google-profile boxes. The save
 * button builds a PreghieraCondivisa from the item and the checkbox states and uploads it, while
 * the delete button removes it. Both show a spinner, update PrefsUtil by title on success and show
 * an alert either way. The fragment relies on GoogleSignIn already holding a user.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseUser;
import com.peltedor.lemiepreghiere.R;
import com.peltedor.lemiepreghiere.exceptions.InternetException;
import com.peltedor.lemiepreghiere.firebase.GoogleSignIn;
import com.peltedor.lemiepreghiere.interfaces.OnActionResultListener;
import com.peltedor.lemiepreghiere.model.MyItem;
import com.peltedor.lemiepreghiere.model.PreghieraCondivisa;
import com.peltedor.lemiepreghiere.storage.DBManager;
import com.peltedor.lemiepreghiere.utils.GuiUtil;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;
import com.squareup.picasso.Picasso;

public class CloudFragment extends BaseFragment {

    /**
     * Key under which newInstance stores the item and onCreateView reads it back.
     */
    private static final String PREGHIERA = "PREGHIERA";

    /**
     * Assigned by the generated binder when BaseFragment binds and nulled on unbind, so these
     * fields are valid only between onViewCreated and onDestroyView.
     */
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.textViewContent)
    TextView tvContent;
    @Bind(R.id.tv_displayName)
    TextView tvDisplayName;
    @Bind(R.id.tv_email)
    TextView tvEmail;
    @Bind(R.id.img_google)
    ImageView imgGoogle;

    @Bind(R.id.checkbox_google_name)
    CheckBox chkBxGoogleName;
    @Bind(R.id.checkbox_google_mail)
    CheckBox chkBxGoogleMail;
    @Bind(R.id.checkbox_google_image)
    CheckBox chkBxGoogleImage;
    @Bind(R.id.checkbox_autore)
    CheckBox chkBxAutore;
    @Bind(R.id.checkbox_titolo)
    CheckBox chkBxTitolo;
    @Bind(R.id.checkbox_testo)
    CheckBox chkBxTesto;

    /**
     * The item being shared; its author, title and text feed every PreghieraCondivisa built here,
     * and its title keys the PrefsUtil record.
     */
    private MyItem mPreghiera;

    public static CloudFragment newInstance(MyItem preghiera) {
        Bundle args = new Bundle();
        // Stored in the arguments bundle so a fragment recreated by the system gets the same item
        // back.
        args.putSerializable(PREGHIERA, preghiera);

        CloudFragment fragment = new CloudFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before the view exists, so it is set when onViewCreated and the click handlers use
        // it; without arguments it stays null.
        if (getArguments() != null) {
            mPreghiera = (MyItem) getArguments().getSerializable(PREGHIERA);
        }

        return inflater.inflate(R.layout.fragment_cloud, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super binds the views, so it must run before colorUpdate and anything else that touches
        // the bound fields.
        super.onViewCreated(view, savedInstanceState);

        enableAdv();

        colorUpdate();

        // Keeps the screen on while this fragment's view is shown.
        view.setKeepScreenOn(true);

        hamburgerToolbar();
        setTitleToolbar(getString(R.string.title_cloud));
        onBackToolbar();

        // Starts an asynchronous read; the spinner it shows is closed by whichever callback runs,
        // or by the catch.
        checkIfPrayersExistsAndSetChkbx();
        updateTextFirebaseUser();
    }

    private void updateTextFirebaseUser() {
        FirebaseUser user = GoogleSignIn.getInstance().getUser();
        // Uses the profile values held by the current Firebase user from GoogleSignIn.
        tvDisplayName.setText(user.getDisplayName());
        tvEmail.setText(user.getEmail());

        // Picasso loads the photo URL asynchronously into the image view.
        Picasso.with(getActivity()).load(user.getPhotoUrl()).into(imgGoogle);
    }
    
    private void checkIfPrayersExistsAndSetChkbx() {
        showSpinnerDialog(getString(R.string.msg_loading_data));

        FirebaseUser user = GoogleSignIn.getInstance().getUser();

        try {
            // The success result is the stored share and may be null; the failure callback carries
            // no detail.
            DBManager.getInstance(getActivity()).readSharedPrayer(user, mPreghiera, new OnActionResultListener<PreghieraCondivisa, Void>() {
                @Override
                public void onSuccess(PreghieraCondivisa res) {
                    dialogDismiss();
                    // With no stored share, the boxes keep their layout defaults.
                    if (res != null) {
                        // Each box takes the flag that was set from the same box when the share
                        // was saved.
                        chkBxGoogleImage.setChecked(res.getUriImage());
                        chkBxGoogleMail.setChecked(res.geteMail());
                        chkBxGoogleName.setChecked(res.getDisplayName());
                    }
                }

                @Override
                public void onFailure(Void t) {
                    dialogDismiss();
                 }
            });
        } catch (InternetException e) {
            // Thrown before any request is made, so the spinner is closed here and an offline
            // alert is shown instead.
            dialogDismiss();
            GuiUtil.showAlertDialog(getActivity(), R.string.msg_conn_internet, R.string.dialog_attenzione);
        }
    }

    @Override
    public void onDestroyView() {
        // Only delegates; BaseFragment dismisses the dialog and unbinds the views.
        super.onDestroyView();
    }

    private void colorUpdate() {

        // Null means no text color was saved, and the layout's own colors are kept.
        Integer coloreTesto = PrefsUtil.loadColor(getActivity(), PrefsUtil.KeyColor.TESTO);

        if (coloreTesto != null) {
            // The three text views and the six checkboxes below all receive the same color.
            TextView[] textViews = new TextView[]{
                    tvContent,
                    tvDisplayName,
                    tvEmail
            };

            for (TextView tv : textViews) {
                tv.setTextColor(coloreTesto);
            }

            chkBxGoogleImage.setTextColor(coloreTesto);
            chkBxGoogleName.setTextColor(coloreTesto);
            chkBxGoogleMail.setTextColor(coloreTesto);
            chkBxAutore.setTextColor(coloreTesto);
            chkBxTesto.setTextColor(coloreTesto);
            chkBxTitolo.setTextColor(coloreTesto);
        }
    }

    @OnClick(R.id.btnSavePreghiera)
    void onClickSavePreghiera() {

        // The spinner is shown first and closed in whichever callback runs, or in the catch.
        showSpinnerDialog(getString(R.string.msg_agg_dati_server));

        FirebaseUser user = GoogleSignIn.getInstance().getUser();
        // The user ID plus the item's author, title and text describe the shared prayer.
        PreghieraCondivisa pc = new PreghieraCondivisa(user.getUid(), mPreghiera.getAutore(), mPreghiera.getTitolo(), mPreghiera.getTesto());

        // The three Google-profile boxes become flags on the share.
        pc.setDisplayName(chkBxGoogleName.isChecked());
        pc.seteMail(chkBxGoogleMail.isChecked());
        pc.setUriImage(chkBxGoogleImage.isChecked());

        try {
            // The current user from GoogleSignIn is passed alongside the share built above.
            DBManager.getInstance(getActivity()).salvaMiaPreghieraSulCloud(
                    GoogleSignIn.getInstance().getUser(),
                    pc,
                    new OnActionResultListener<Void, Void>() {

                        @Override
                        public void onSuccess(Void res) {
                            dialogDismiss();
                            // The title is recorded locally only after the server reports success.
                            PrefsUtil.addLaMiaPreghieraCondivisa(getActivity(), mPreghiera.getTitolo());
                            GuiUtil.showAlertDialog(getActivity(), R.string.preghiera_condivisa, R.string.dialog_info);
                        }

                        @Override
                        public void onFailure(Void res) {
                            dialogDismiss();
                            GuiUtil.showAlertDialog(getActivity(), R.string.msg_err_operazione_non_riuscita, R.string.dialog_attenzione);
                        }
                    });
        } catch (InternetException e) {
            dialogDismiss();
            GuiUtil.showAlertDialog(getActivity(), R.string.msg_conn_internet, R.string.dialog_attenzione);
        }
    }

    @OnClick(R.id.btnCancellaPreghiera)
    void onClickCancellaPreghiera() {
        showSpinnerDialog(getString(R.string.msg_agg_dati_server));

        FirebaseUser user = GoogleSignIn.getInstance().getUser();
        // Built from the same user ID and item fields as on save, without setting the three flags.
        PreghieraCondivisa pc = new PreghieraCondivisa(user.getUid(), mPreghiera.getAutore(), mPreghiera.getTitolo(), mPreghiera.getTesto());

        try {
            // Unlike the save call, no user is passed; the share object carries the user ID.
            DBManager.getInstance(getActivity()).deleteMiaPreghieraSulCloud(
                    pc,
                    new OnActionResultListener<Void, Void>() {

                        @Override
                        public void onSuccess(Void res) {
                            dialogDismiss();
                            // The local record is removed only after the server confirms the
                            // delete.
                            PrefsUtil.removeLaMiaPreghieraCondivisa(getActivity(), mPreghiera.getTitolo());
                            GuiUtil.showAlertDialog(getActivity(), R.string.preghiera_tolta_condivisione, R.string.dialog_info);
                        }

                        @Override
                        public void onFailure(Void res) {
                            dialogDismiss();
                            GuiUtil.showAlertDialog(getActivity(), R.string.err_delete_db, R.string.dialog_attenzione);
                        }
                    });
        } catch (InternetException e) {
            dialogDismiss();
            GuiUtil.showAlertDialog(getActivity(), R.string.msg_conn_internet, R.string.dialog_attenzione);
        }
    }

}
