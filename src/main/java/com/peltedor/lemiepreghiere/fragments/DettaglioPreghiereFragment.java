/*
 * Shows one prayer taken from a list, lets the user step to the previous or next one, share it,
 * mark it as a favourite and change its text size, and for editable lists also edit, delete or
 * upload it. newInstance stores the starting item's fields and the whole list in the arguments.
 * onCreateView reads them, or the app-wide updated item and a reloaded list. onViewCreated finds
 * the starting position by title, and updateGui renders whatever currentIndex points to. Every
 * action works on the item at currentIndex. The title is also written back into the arguments, so
 * a recreated view reopens on the prayer last shown. Favourites are stored as a set of titles in
 * preferences.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.auth.FirebaseUser;
import com.peltedor.lemiepreghiere.LeMiePreghiereApp;
import com.peltedor.lemiepreghiere.MainActivity;
import com.peltedor.lemiepreghiere.R;
import com.peltedor.lemiepreghiere.exceptions.InternetException;
import com.peltedor.lemiepreghiere.firebase.GoogleSignIn;
import com.peltedor.lemiepreghiere.model.MyItem;
import com.peltedor.lemiepreghiere.storage.DataStorage;
import com.peltedor.lemiepreghiere.utils.GuiUtil;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;
import com.peltedor.lemiepreghiere.utils.ShareUtil;
import com.peltedor.lemiepreghiere.utils.StringUtil;

import java.util.ArrayList;
import java.util.Set;

public class DettaglioPreghiereFragment extends BaseFragment {

    private String titolo;
    private String testo;
    private String autore;
    private ArrayList<MyItem> listaItems;
    /**
     * Position in listaItems of the prayer on screen. Navigation, sharing, favourites, edit,
     * delete and upload all read it, and onViewCreated recomputes it from titolo.
     */
    private int currentIndex = 0;

    /**
     * Stays null until onCreateOptionsMenu runs, which can be after updateGui, so
     * checkIfIsPreferred tests it before use.
     */
    private MenuItem iconPreferred;

    private static final String KEY_TITOLO = "keyTitolo";
    private static final String KEY_TESTO = "keyTesto";
    private static final String KEY_AUTORE = "keyAutore";
    private static final String KEY_ONBACK_MENU = "keyOnBackMenu";
    private static final String KEY_ELENCO = "keyMapElenco";
    private static final String KEY_ABIL_PREF = "keyAbilitaPreferiti";
    private static final String KEY_ABIL_EDITOR = "keyAbilitaEDITOR";

    /**
     * onBackMenu picks which toolbar style is set up. abilitaPreferiti shows the favourite icon.
     * abilitaBtnsEditor shows and wires the edit, delete and upload buttons.
     */
    private boolean onBackMenu;
    private boolean abilitaPreferiti;
    private boolean abilitaBtnsEditor;

    @Bind(R.id.textViewTitle)
    TextView textViewTitoloPreghiera;
    @Bind(R.id.textViewAutore)
    TextView textViewAutorePreghiera;
    @Bind(R.id.textViewContent)
    TextView textViewPreghiera;
    @Bind(R.id.textViewCapPrecedente)
    TextView textViewCapPrecedente;
    @Bind(R.id.textViewCapSuccessivo)
    TextView textViewCapSuccessivo;
    @Bind(R.id.scrollLista)
    ScrollView scrollView;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    @Bind(R.id.fabEdit)
    FloatingActionButton fabEdit;
    @Bind(R.id.fabDelete)
    FloatingActionButton fabDelete;
    @Bind(R.id.fabUpload)
    FloatingActionButton fabUpload;
    @Bind(R.id.btnLeft)
    ImageView btnLeft;
    @Bind(R.id.btnRight)
    ImageView btnRight;
    @Bind(R.id.btnLeftSelector)
    View btnLeftSelector;
    @Bind(R.id.btnRightSelector)
    View btnRightSelector;
    @Bind(R.id.cntBtnCapitoli)
    View cntBtnCapitoli;


    /**
     * Only the title, text and author of item are stored separately. The start position is later
     * found by matching the item's title inside elenco, so if no title in elenco matches, the
     * fragment opens on index 0.
     */
    public static DettaglioPreghiereFragment newInstance(MyItem item, boolean onBackMenu, ArrayList<MyItem> elenco, boolean abilitaPreferiti, boolean abilitaBtnsEditor) {

        Bundle args = new Bundle();
        args.putString(KEY_TITOLO, item.getTitolo());
        args.putString(KEY_TESTO, item.getTesto());
        args.putString(KEY_AUTORE, item.getAutore());
        args.putBoolean(KEY_ONBACK_MENU, onBackMenu);
        args.putSerializable(KEY_ELENCO, elenco);
        args.putBoolean(KEY_ABIL_PREF, abilitaPreferiti);
        args.putBoolean(KEY_ABIL_EDITOR, abilitaBtnsEditor);

        DettaglioPreghiereFragment fragment = new DettaglioPreghiereFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read again on every view creation rather than once in onCreate, so changes
        // updateGui writes into them take effect when the view is rebuilt.
        Bundle args = getArguments();
        onBackMenu = args.getBoolean(KEY_ONBACK_MENU);
        abilitaPreferiti = args.getBoolean(KEY_ABIL_PREF);

        abilitaBtnsEditor = args.getBoolean(KEY_ABIL_EDITOR);

        // When the app-wide update flag is set, title and text come from itemUpdated and the list
        // is reloaded from storage instead of the arguments. The flag is reset at once so later
        // view creations use the arguments again, which then hold the reloaded list.
        if (LeMiePreghiereApp.updateLaMiaPreghiera) {
            MyItem itemUpdated = LeMiePreghiereApp.itemUpdated;
            LeMiePreghiereApp.resetUpdateLaMiaPreghiera();
            this.titolo = itemUpdated.getTitolo();
            this.testo = itemUpdated.getTesto();

            // refresh lista
            listaItems = DataStorage.loadLeMiePreghiere(getActivity());
            args.putSerializable(KEY_ELENCO, listaItems);

        } else {
            this.titolo = args.getString(KEY_TITOLO);
            this.testo = args.getString(KEY_TESTO);
            this.autore = args.getString(KEY_AUTORE);

            // Unchecked cast of the list newInstance stored as a Serializable.
            listaItems = (ArrayList<MyItem>) args.getSerializable(KEY_ELENCO);
        }

        return inflater.inflate(R.layout.fragment_dettaglio_preghiere, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        disableAdv();

        colorUpdate();

        // A loaded value of -1.0f means no size has been saved, and the layout's size is kept.
        // Saved sizes are in pixels, as updateFontSize stores them, so they are restored with
        // COMPLEX_UNIT_PX.
        float fSize = PrefsUtil.loadFontSize(getActivity());
        if (fSize != -1.0f) {
            textViewPreghiera.setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize);
        }

        // Shares the titolo and testo fields as they are at tap time, so after navigating it
        // shares the prayer currently shown.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil.shareText(getActivity(), titolo, testo, null);
            }
        });
        fab.setAlpha(0.7f);

        // Without the editor flag these three buttons get no listeners here.
        if (abilitaBtnsEditor) {
            fabEdit.setVisibility(View.VISIBLE);
            fabEdit.setAlpha(0.7f);
            fabDelete.setVisibility(View.VISIBLE);
            fabDelete.setAlpha(0.7f);
            fabUpload.setVisibility(View.VISIBLE);
            fabUpload.setAlpha(0.7f);

            fabEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editItem();
                }
            });
            fabDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteItem();
                }
            });

            // Returning true consumes the long press, so holding the upload button shows the hint
            // without also starting an upload.
            fabUpload.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    GuiUtil.showAlertDialog(getActivity(), R.string.hint_condividi_preghiera, R.string.dialog_info);
                    return true;
                }
            });


            fabUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uploadPreghiera();
                }
            });
        }


        // Keeps the screen awake while a prayer is read, as long as this fragment's view is shown.
        view.setKeepScreenOn(true);

        if (onBackMenu) {
            onBackToolbar();

        } else {
            hamburgerToolbar();
        }


        // Compares titles with equals and keeps the last match. With titles [A, B, C] and titolo
        // "B", currentIndex becomes 1. If several prayers share a title, the last one is shown,
        // and with no match the index stays 0.
        currentIndex = 0;
        int i=0;
        for (MyItem item : listaItems) {
            if (item.getTitolo().equals(titolo)) {
                currentIndex = i;
            }
            i++;
        }

        updateGui();
    }

    /**
     * Frame colours are applied by PrefsUtil. A text colour is applied to the five text views only
     * when one has been saved; null keeps the layout's colours.
     */
    private void colorUpdate() {

        PrefsUtil.corniceImpostaColoriPersonalizzati(getActivity(), cntBtnCapitoli, scrollView);

        Integer coloreTesto = PrefsUtil.loadColor(getActivity(), PrefsUtil.KeyColor.TESTO);
        if (coloreTesto != null) {
            TextView[] testi = new TextView[]{
                    textViewTitoloPreghiera,
                    textViewAutorePreghiera,
                    textViewPreghiera,
                    textViewCapPrecedente,
                    textViewCapSuccessivo,
            };
            for (TextView tv : testi) {
                tv.setTextColor(coloreTesto);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the saved arrow colour is read again each time the fragment
        // comes back to the front.
        Integer coloreFrecce = PrefsUtil.loadColor(getActivity(), PrefsUtil.KeyColor.IMG_FRECCIA_PREGHIERE);
        if (coloreFrecce != null) {
            btnLeft.setColorFilter(coloreFrecce);
            btnRight.setColorFilter(coloreFrecce);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem mi = menu.findItem(R.id.action_inc_font);
        mi.setVisible(true);
        menu.findItem(R.id.action_dec_font).setVisible(true);

        // menu preferito
        iconPreferred = menu.findItem(R.id.action_preferred);
        iconPreferred.setVisible(abilitaPreferiti);
        checkIfIsPreferred();
    }

    /**
     * Example with three items at index 0: the left arrow becomes INVISIBLE and keeps its space,
     * the left selector becomes GONE and can't be tapped, and the right side shows item 1's title.
     * The fields titolo, testo and autore are refreshed here from the list, so later actions use
     * the prayer on screen.
     */
    private void updateGui() {

        btnLeft.setVisibility(currentIndex > 0 ? View.VISIBLE : View.INVISIBLE);
        btnRight.setVisibility(currentIndex < listaItems.size() - 1 ? View.VISIBLE : View.INVISIBLE);

        btnLeftSelector.setVisibility(currentIndex > 0 ? View.VISIBLE : View.GONE);
        btnRightSelector.setVisibility(currentIndex < listaItems.size() - 1 ? View.VISIBLE : View.GONE);

        textViewCapPrecedente.setText(currentIndex > 0 ? listaItems.get(currentIndex - 1).getTitolo() : "");
        textViewCapSuccessivo.setText(currentIndex < listaItems.size() - 1 ? listaItems.get(currentIndex + 1).getTitolo() : "");

        titolo = listaItems.get(currentIndex).getTitolo();
        testo = listaItems.get(currentIndex).getTesto();
        autore = listaItems.get(currentIndex).getAutore();
        // A view rebuilt later, on return from another screen, opens on this prayer.
        getArguments().putString(KEY_TITOLO, titolo);

        textViewTitoloPreghiera.setText(titolo);
        textViewPreghiera.setText(testo);
        if (StringUtil.isEmpty(autore)) {
            textViewAutorePreghiera.setVisibility(View.GONE);
        } else {
            textViewAutorePreghiera.setVisibility(View.VISIBLE);
            textViewAutorePreghiera.setText(autore);
        }

        // Scrolls back to the top so a newly shown prayer starts at its beginning.
        scrollView.smoothScrollTo(0, 0);

        checkIfIsPreferred();
    }

    /**
     * Chooses the filled icon when the current title is in the saved favourites set.
     */
    private void checkIfIsPreferred() {
        if (abilitaPreferiti && iconPreferred != null) {
            iconPreferred.setIcon(getResources().getDrawable(PrefsUtil.loadPreghierePreferite(getActivity()).contains(titolo) ? R.drawable.preferred_selected : R.drawable.preferred));
        }
    }

    /**
     * Starts from the saved size, or from the view's current pixel size if none is saved, and
     * moves by one pixel per tap. For example, 48px becomes 49px, which is applied and saved for
     * the next opening.
     */
    private void updateFontSize(boolean inc) {
        Context c = getActivity();
        float fSize = PrefsUtil.loadFontSize(c);
        if (fSize == -1.0f) {
            fSize = textViewPreghiera.getTextSize();
        }

        if (inc) {
            fSize = fSize + 1f;
        } else {
            fSize = fSize - 1f;
        }

        textViewPreghiera.setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize);
        PrefsUtil.saveFontSize(c, fSize);
    }

    /**
     * Returns false for items not listed here, so other handlers can still process them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ok = true;
        switch (item.getItemId()) {
            case R.id.action_preferred:
                togglePreferito();
                break;
            case R.id.action_dec_font:
                updateFontSize(false);
                break;
            case R.id.action_inc_font:
                updateFontSize(true);
                break;
            default:
                ok = false;
        }
        return ok;
    }

    /**
     * Adds or removes the current title, saves the set, then sets the icon from the resulting set.
     * Because favourites are keyed by title, prayers with equal titles share one favourite state.
     * Reached only from the menu, so iconPreferred is already set.
     */
    private void togglePreferito() {
        Set<String> elencoPreferiti = PrefsUtil.loadPreghierePreferite(getActivity());
        if (elencoPreferiti.contains(titolo)) {
            elencoPreferiti.remove(titolo);
        } else {
            elencoPreferiti.add(titolo);
        }
        PrefsUtil.savePreghierePreferite(getActivity(), elencoPreferiti);

        if (elencoPreferiti.contains(titolo)) {
            iconPreferred.setIcon(getResources().getDrawable(R.drawable.preferred_selected));
        } else {
            iconPreferred.setIcon(getResources().getDrawable(R.drawable.preferred));
        }

    }

    /**
     * The bounds check repeats what the GONE selector already enforces, and keeps currentIndex
     * within the list if the method is called at the first item.
     */
    @OnClick(R.id.btnLeftSelector)
    public synchronized void onClickBtnLeft() {
        if(currentIndex>0) {
            currentIndex--;
            updateGui();
        }
    }

    @OnClick(R.id.btnRightSelector)
    public synchronized void onClickBtnRight() {
        if(currentIndex<listaItems.size()-1) {
            currentIndex++;
            updateGui();
        }
    }

    /**
     * When PrefsUtil.isLaMiaPreghieraCondivisa reports true for the title, only a warning is
     * shown. Otherwise "$" in the confirmation text is replaced by the title. On confirm, the item
     * is deleted through DataStorage, the dialog closes, and the screen is left through the
     * activity's back handling.
     */
    private void deleteItem() {
        final MyItem item = listaItems.get(currentIndex);

        if(PrefsUtil.isLaMiaPreghieraCondivisa(getActivity(),item.getTitolo())) {
            GuiUtil.showAlertDialog(getActivity(), getString(R.string.msg_non_condividere_per_canc), getString(R.string.dialog_attenzione));

        } else {
            String s = getString(R.string.conferma_cancellazione).replace("$", item.getTitolo());
            GuiUtil.showAlertDialog(getActivity(), s,
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialogInterface) {
                            DataStorage.deleteLaMiaPreghiera(getActivity(), item);
                            dialogInterface.dismissWithAnimation();
                            getActivity().onBackPressed();
                        }
                    },
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
        }
    }

    /**
     * Opens the editor fragment on the item currently shown, not on the one the fragment was
     * created with.
     */
    private void editItem() {

        // se la preghiera e' stata gia' condivisa non si puo' piu' modificare
        if(PrefsUtil.isLaMiaPreghieraCondivisa(getActivity(),listaItems.get(currentIndex).getTitolo())) {
            GuiUtil.showAlertDialog(getActivity(), getString(R.string.msg_non_condividere_per_mod), getString(R.string.dialog_attenzione));

        } else {
            ((MainActivity) getActivity()).attachFragment(LeMiePreghiereEditorFragment.newInstance(listaItems.get(currentIndex)), true);
        }
    }

    /**
     * Sign-in comes first and upload runs only in its success callback. If signIn throws
     * InternetException, a connection message is shown instead. The sign-in result reaches
     * GoogleSignIn through onActivityResult below.
     */
    private void uploadPreghiera(){
        try {
            GoogleSignIn.getInstance().signIn(this, new GoogleSignIn.OnGoogleSignInListener() {
                @Override
                public void onGoogleSignInSuccess() {
                    upload();
                }

                @Override
                public void onGoogleSignInError() {
                    GuiUtil.showAlertDialog(getActivity(), R.string.err_google_login, R.string.dialog_attenzione);
                }
            });
        } catch (InternetException e) {
            GuiUtil.showAlertDialog(getActivity(), R.string.msg_conn_internet, R.string.dialog_attenzione);
        }
    }



    /**
     * If GoogleSignIn has no user after the success callback, nothing happens. Otherwise
     * CloudFragment is opened with the current item.
     */
    private void upload() {

        FirebaseUser user = GoogleSignIn.getInstance().getUser();

        if (user != null) {

            MyItem it = listaItems.get(currentIndex);
            ((MainActivity) getActivity()).attachFragment(CloudFragment.newInstance(it), true);

        }
    }


    /**
     * Every activity result is handed to GoogleSignIn with the activity, request code and data;
     * resultCode is not passed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MMM", "onActivityResult");
        GoogleSignIn.getInstance().atOnActivityResult(getActivity(), requestCode, data);
    }
}
