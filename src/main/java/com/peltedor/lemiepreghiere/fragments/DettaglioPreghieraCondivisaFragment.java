/*
 * Shows one shared prayer from a list and lets the user step to the previous or next one, like it,
 * and change the text size. newInstance stores the starting item's title, the list and the toolbar
 * choice in the arguments. onCreateView reads them back, and onViewCreated finds the matching list
 * index before updateGui fills the screen. updateGui and the left/right handlers share
 * currentIndex. Author details come from a static cache in LeMiePreghiereApp or, on a miss, from
 * DBManager, and the like button flips the current item's flag and sends it through DBManager.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseUser;
import com.peltedor.lemiepreghiere.LeMiePreghiereApp;
import com.peltedor.lemiepreghiere.R;
import com.peltedor.lemiepreghiere.exceptions.InternetException;
import com.peltedor.lemiepreghiere.firebase.GoogleSignIn;
import com.peltedor.lemiepreghiere.interfaces.OnActionResultListener;
import com.peltedor.lemiepreghiere.model.GoogleUserInfo;
import com.peltedor.lemiepreghiere.model.PreghieraCondivisa;
import com.peltedor.lemiepreghiere.storage.DBManager;
import com.peltedor.lemiepreghiere.utils.GuiUtil;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;
import com.peltedor.lemiepreghiere.utils.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DettaglioPreghieraCondivisaFragment extends BaseFragment {
    /**
     * These are the argument keys. The title picks the starting item, the boolean chooses the
     * toolbar style, and the list key holds the whole list under a single entry.
     */
    private static final String KEY_TITOLO = "keyTitolo";
    private static final String KEY_TESTO = "keyTesto";
    private static final String KEY_AUTORE = "keyAutore";
    private static final String KEY_ONBACK_MENU = "keyOnBackMenu";
    private static final String KEY_ELENCO = "keyMapElenco";

    @Bind(R.id.textViewTitle) TextView textViewTitoloPreghiera;
    @Bind(R.id.textViewAutore) TextView textViewAutorePreghiera;
    @Bind(R.id.textViewContent) TextView textViewPreghiera;
    @Bind(R.id.textViewCapPrecedente) TextView textViewCapPrecedente;
    @Bind(R.id.textViewCapSuccessivo) TextView textViewCapSuccessivo;
    @Bind(R.id.scrollLista) ScrollView scrollView;

    @Bind(R.id.fab) FloatingActionButton fab;
    @Bind(R.id.btnLeft) ImageView btnLeft;
    @Bind(R.id.btnRight) ImageView btnRight;
    @Bind(R.id.btnLeftSelector) View btnLeftSelector;
    @Bind(R.id.btnRightSelector) View btnRightSelector;
    @Bind(R.id.cntBtnCapitoli) View cntBtnCapitoli;

    @Bind(R.id.cnt_user_info) View cntUserInfo;
    @Bind(R.id.tv_google_display_name) TextView tvGoogleDisplayName;
    @Bind(R.id.tv_google_email) TextView tvGoogleEmail;
    @Bind(R.id.img_google) ImageView imgGoogle;

    /**
     * Position in listaItems of the prayer on screen. The step handlers keep it within 0 to
     * size-1, and every method that reads the current item needs the list to hold at least one
     * element.
     */
    private int currentIndex = 0;

    private String titolo;
    private String testo;
    private String autore;
    private ArrayList<PreghieraCondivisa> listaItems;
    private boolean onBackMenu;

    /**
     * item must be non-null, since its title, text and author are read at once. elenco is stored
     * under one key, so the whole list travels inside the arguments bundle.
     */
    public static DettaglioPreghieraCondivisaFragment newInstance(PreghieraCondivisa item, boolean onBackMenu, ArrayList<PreghieraCondivisa> elenco) {
        final Bundle args = new Bundle();
        args.putString(KEY_TITOLO, item.getTitolo());
        args.putString(KEY_TESTO, item.getTesto());
        args.putString(KEY_AUTORE, item.getAutore());
        args.putBoolean(KEY_ONBACK_MENU, onBackMenu);
        args.putSerializable(KEY_ELENCO, elenco);
        final DettaglioPreghieraCondivisaFragment fragment = new DettaglioPreghieraCondivisaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked, so the font items would never be shown or handled here.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // Arguments are read again each time the view is created. The title only picks the
        // starting item; updateGui replaces titolo, testo and autore from the list and keeps the
        // shown title in the arguments, so a rebuilt view opens on it.
        onBackMenu = args.getBoolean(KEY_ONBACK_MENU);
        titolo = args.getString(KEY_TITOLO);
        testo = args.getString(KEY_TESTO);
        autore = args.getString(KEY_AUTORE);
        listaItems = (ArrayList<PreghieraCondivisa>) args.getSerializable(KEY_ELENCO);

        return inflater.inflate(R.layout.fragment_dettaglio_preghiera_condivisa, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        disableAdv();

        colorUpdate();

        // A stored size of -1 means none has been saved. The saved value comes from getTextSize,
        // which is in pixels, so it is applied with COMPLEX_UNIT_PX to avoid scaling it a second
        // time.
        final float fSize = PrefsUtil.loadFontSize(getActivity());
        if (fSize != -1)
            textViewPreghiera.setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggle locally first, reverted if the server update fails
                listaItems.get(currentIndex).iLikeIt = !listaItems.get(currentIndex).iLikeIt;
                showSpinnerDialog("Update on Server");
                FirebaseUser user = GoogleSignIn.getInstance().getUser();
                try {
                    DBManager.getInstance(getActivity()).like(user, listaItems.get(currentIndex), listaItems.get(currentIndex).iLikeIt, new OnActionResultListener<Void, Void>() {
                        @Override
                        public void onSuccess(Void res) {
                            // The fab's alpha follows the flag only after the request succeeds.
                            // Until then the flag is already flipped, but the button still shows
                            // the old state.
                            guiIsLiked();
                            dialogDismiss();
                        }

                        @Override
                        public void onFailure(Void res) {
                            dialogDismiss();
                            // Flipping the flag again restores the value it had before the click.
                            listaItems.get(currentIndex).iLikeIt = !listaItems.get(currentIndex).iLikeIt;
                            GuiUtil.showAlertDialog(getActivity(), "Server Connection Error", getString(R.string.dialog_attenzione));
                        }
                    });
                } catch (InternetException e) {
                    // The request was never made, so only the spinner has to be closed.
                    dialogDismiss();
                    GuiUtil.showAlertDialog(getActivity(), R.string.msg_conn_internet, R.string.dialog_attenzione);
                }
            }
        });

        // The screen stays on only while this fragment's view is shown.
        view.setKeepScreenOn(true);

        if (onBackMenu)
            onBackToolbar();
        else hamburgerToolbar();

        // When several items share the title, the last one wins: titles [A, B, A] with titolo A
        // give index 2. With no match the index stays 0, the first item.
        currentIndex = 0;
        int i = 0;
        for (final PreghieraCondivisa item : listaItems) {
            if (item.getTitolo().equals(titolo))
                currentIndex = i;
            i++;
        }

        updateGui();
    }

    /**
     * An alpha of 0.8 marks a liked prayer, and 0.4 one that is not liked.
     */
    private void guiIsLiked() {
        if (listaItems.get(currentIndex).iLikeIt)
            fab.setAlpha(0.8f);
        else fab.setAlpha(0.4f);
    }

    /**
     * The text colour is applied to the seven text views only when the user has saved one;
     * otherwise the layout's own colours stay. This runs once each time the view is created.
     */
    private void colorUpdate() {
        PrefsUtil.corniceImpostaColoriPersonalizzati(getActivity(), cntBtnCapitoli, scrollView);

        final Integer coloreTesto = PrefsUtil.loadColor(getActivity(), PrefsUtil.KeyColor.TESTO);
        if (coloreTesto != null) {
            final TextView tt[] = new TextView[]{textViewTitoloPreghiera, textViewAutorePreghiera
                    , textViewPreghiera, textViewCapPrecedente, textViewCapSuccessivo
                    , tvGoogleDisplayName, tvGoogleEmail };
            for (final TextView tv : tt)
                tv.setTextColor(coloreTesto);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The arrow tint is read again on each resume, so a colour saved while this fragment was
        // paused shows on return. The text colours, by contrast, are set only at view creation.
        final Integer coloreFrecce = PrefsUtil.loadColor(getActivity(), PrefsUtil.KeyColor.IMG_FRECCIA_PREGHIERE);
        if (coloreFrecce != null) {
            btnLeft.setColorFilter(coloreFrecce);
            btnRight.setColorFilter(coloreFrecce);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem mi;
        // Both font items must already be in the menu this fragment receives, because findItem
        // returns null for an absent id. Here they are only made visible.
        mi = menu.findItem(R.id.action_inc_font);
        mi.setVisible(true);
        mi = menu.findItem(R.id.action_dec_font);
        mi.setVisible(true);
    }

    private void updateGui() {
        guiIsLiked();
        // The arrows become INVISIBLE and keep their place, while the tap areas become GONE, so an
        // end of the list cannot be stepped past. With three items and index 0, only the right
        // arrow and right selector show, and the right label reads the title of item 1.
        btnLeft.setVisibility((currentIndex > 0) ? View.VISIBLE : View.INVISIBLE);
        btnRight.setVisibility((currentIndex < listaItems.size()-1) ? View.VISIBLE : View.INVISIBLE);
        btnLeftSelector.setVisibility((currentIndex > 0) ? View.VISIBLE : View.GONE);
        btnRightSelector.setVisibility((currentIndex < listaItems.size()-1) ? View.VISIBLE : View.GONE);

        if (currentIndex > 0)
            textViewCapPrecedente.setText(listaItems.get(currentIndex-1).getTitolo());
        else textViewCapPrecedente.setText("");

        if (currentIndex < listaItems.size()-1)
            textViewCapSuccessivo.setText(listaItems.get(currentIndex+1).getTitolo());
        else textViewCapSuccessivo.setText("");

        final PreghieraCondivisa pc = listaItems.get(currentIndex);
        titolo = pc.getTitolo();
        testo = pc.getTesto();
        autore = pc.getAutore();
        getArguments().putString(KEY_TITOLO, titolo);
        textViewTitoloPreghiera.setText(titolo);
        textViewPreghiera.setText(testo);
        // When StringUtil.isEmpty reports the author as empty, the line is hidden instead of left
        // blank.
        if (StringUtil.isEmpty(autore))
            textViewAutorePreghiera.setVisibility(View.GONE);
        else {
            textViewAutorePreghiera.setVisibility(View.VISIBLE);
            textViewAutorePreghiera.setText(autore);
        }
        // Each newly shown prayer starts at the top of the scroll view.
        scrollView.smoothScrollTo(0, 0);

        // The three flags say which author details were shared. When none is set, the box is
        // hidden and no read is made.
        if (!pc.getDisplayName() && !pc.geteMail() && !pc.getUriImage())
            cntUserInfo.setVisibility(View.GONE);
        else {
            // The cache is static in LeMiePreghiereApp and keyed by UID, so stepping back to an
            // author already seen needs no read. A null result is stored too, so that author's box
            // is later hidden straight from the cache.
            if (LeMiePreghiereApp.bufferGoogleUserInfo.containsKey(pc.getUID()))
                fillUserInfoData(LeMiePreghiereApp.bufferGoogleUserInfo.get(pc.getUID()), pc);
            else {
                // The spinner is closed by fillUserInfoData on success or by onFailure.
                showSpinnerDialog(getString(R.string.msg_loading_data));
                try {
                    DBManager.getInstance(getActivity()).readUserInfoData(pc.getUID(), new OnActionResultListener<GoogleUserInfo, Void>() {
                        @Override
                        public void onSuccess(GoogleUserInfo res) {
                            // The result is cached before the isAdded check, so even a read that
                            // finishes after the screen is left still serves the next visit.
                            LeMiePreghiereApp.bufferGoogleUserInfo.put(pc.getUID(), res);
                            // The screen may have been left while the read was running.
                            if (!isAdded()) return;
                            fillUserInfoData(res, pc);
                        }

                        @Override
                        public void onFailure(Void res) {
                            dialogDismiss();
                            if (!isAdded()) return;
                            cntUserInfo.setVisibility(View.GONE);
                        }
                    });
                } catch (InternetException e) {
                    dialogDismiss();
                    GuiUtil.showAlertDialog(getActivity(), R.string.msg_conn_internet, R.string.dialog_attenzione);
                }
            }
        }
    }

    /**
     * Each field shows the author's data only if its flag in pc is set, and "-" otherwise; a null
     * res hides the whole box. It also closes the spinner opened by updateGui.
     */
    private void fillUserInfoData(final GoogleUserInfo res, final PreghieraCondivisa pc) {
        dialogDismiss();
        if (res != null) {
            cntUserInfo.setVisibility(View.VISIBLE);
            if (pc.getUriImage()) {
                Picasso.with(getActivity()).load(res.photoUrl).into(imgGoogle);
            } else {
                // No photo shared: the previous author's photo, shown or still loading, goes.
                Picasso.with(getActivity()).cancelRequest(imgGoogle);
                imgGoogle.setImageDrawable(null);
            }
            if (pc.getDisplayName()) {
                tvGoogleDisplayName.setText(res.displayName);
            } else
                tvGoogleDisplayName.setText("-");
            if (pc.geteMail()) {
                tvGoogleEmail.setText(res.email);
            } else
                tvGoogleEmail.setText("-");
        } else
            cntUserInfo.setVisibility(View.GONE);
    }

    /**
     * Steps the prayer text by one pixel and saves the new size, with no lower or upper bound.
     * With no saved size and a current size of 42 px, inc gives 43 px, which is saved and reused
     * when the view is next created.
     */
    private void updateFontSize(final boolean inc) {
        final Context c = getActivity();
        float fSize = PrefsUtil.loadFontSize(c);

        if (fSize == -1)
            fSize = textViewPreghiera.getTextSize();

        if (inc)
            fSize += 1;
        else fSize -= 1;

        textViewPreghiera.setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize);
        PrefsUtil.saveFontSize(c, fSize);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two font items to mark them as handled; any other id returns false
        // so that other handlers can take it.
        boolean b = true;

        switch (item.getItemId()) {
            case R.id.action_inc_font:
                updateFontSize(true);
                break;
            case R.id.action_dec_font:
                updateFontSize(false);
                break;
            default:
                b = false;
                break;
        }

        return b;
    }

    /**
     * Both handlers move only when a neighbour exists, which keeps currentIndex in range before
     * updateGui reads the list.
     */
    @OnClick(R.id.btnLeftSelector) public synchronized void onClickBtnLeft() {
        if (currentIndex > 0) {
            currentIndex--;
            updateGui();
        }
    }
    @OnClick(R.id.btnRightSelector) public synchronized void onClickBtnRight() {
        if (currentIndex < listaItems.size()-1) {
            currentIndex++;
            updateGui();
        }
    }
}
