/*
 * Shows the list of shared prayers. After the view is created, it calls disableAdv, shows a
 * spinner and starts a Google sign-in; only a successful sign-in leads to readPrayers. readPrayers
 * loads the shared prayers through DBManager, sorts them and inflates one row per prayer into
 * viewContainer, with one ad banner after a random row, or the banner alone when the list is
 * empty. Author details for each row come from the app-wide LeMiePreghiereApp.bufferGoogleUserInfo
 * cache, or from an asynchronous per-author read that also fills the cache. Tapping a row slides
 * it away and then opens the detail fragment. onActivityResult hands the result back to
 * GoogleSignIn so the sign-in flow can finish.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.peltedor.collections.MMForwardBackArrayList;
import com.peltedor.lemiepreghiere.LeMiePreghiereApp;
import com.peltedor.lemiepreghiere.MainActivity;
import com.peltedor.lemiepreghiere.R;
import com.peltedor.lemiepreghiere.exceptions.InternetException;
import com.peltedor.lemiepreghiere.firebase.GoogleSignIn;
import com.peltedor.lemiepreghiere.interfaces.OnActionResultListener;
import com.peltedor.lemiepreghiere.model.GoogleUserInfo;
import com.peltedor.lemiepreghiere.model.PreghieraCondivisa;
import com.peltedor.lemiepreghiere.storage.DBManager;
import com.peltedor.lemiepreghiere.utils.GuiUtil;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PreghiereCondiviseFragment extends BaseFragment
{
    /**
     * Static, so all instances share the same list; the static block below fills it with three
     * drawable ids when the class is initialised.
     */
    private static MMForwardBackArrayList<Integer> resDrawable;
    static
    {
        resDrawable = new MMForwardBackArrayList<>();
        resDrawable.add(R.drawable.list_item_bkg_2);
        resDrawable.add(R.drawable.list_item_bkg_3);
        resDrawable.add(R.drawable.list_item_bkg_4);

    }

    /**
     * Set by the matching ViewBinder. Prayer rows and banners are appended to it in the order they
     * are built, so their order on screen is the order of the calls to addView.
     */
    @Bind(R.id.viewContainer)
    LinearLayout viewContainer;

    /**
     * Set to the list returned by readSharedPrayers and then sorted in place. The same instance is
     * passed to every detail fragment opened from a row.
     */
    ArrayList<PreghieraCondivisa> listaPreghiere;

    public PreghiereCondiviseFragment()
    {
        // Required empty public constructor
    }
    /**
     * Attaches an empty Bundle, so getArguments on the new fragment returns that bundle instead of
     * null.
     */
    public static PreghiereCondiviseFragment newInstance()
    {
        Bundle args = new Bundle();

        PreghiereCondiviseFragment fragment = new PreghiereCondiviseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment and can hide the items it
        // does not use.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Istanzio il layout
        View rootView = inflater.inflate(R.layout.fragment_preghiere_condivise, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        disableAdv();

        // Every outcome below dismisses this spinner: a sign-in error, a sign-in success (before
        // readPrayers shows its own spinner) and a synchronous InternetException.
        showSpinnerDialog(getString(R.string.msg_loading_data));
        try
        {
            // The prayers are read only from onGoogleSignInSuccess, so nothing is loaded until
            // sign-in has succeeded.
            GoogleSignIn.getInstance().signIn(this, new GoogleSignIn.OnGoogleSignInListener()
            {
                @Override
                public void onGoogleSignInError()
                {
                    dialogDismiss();
                    GuiUtil.showAlertDialog(getActivity(), R.string.err_google_login, R.string.dialog_attenzione);
                }

                @Override
                public void onGoogleSignInSuccess()
                {
                    dialogDismiss();
                    readPrayers();
                }
            });
        }
        catch(InternetException e)
        {
            // signIn threw before any callback could run, so this is the only place that clears
            // the spinner and reports the missing connection.
            dialogDismiss();
            GuiUtil.showAlertDialog(getActivity(), R.string.msg_conn_internet, R.string.dialog_attenzione);
        }

        // Runs as soon as signIn returns, whatever the sign-in later reports.
        setTitleToolbar(getString(R.string.title_preghiere_condivise));
        hamburgerToolbar();
    }

    /**
     * Builds the whole list from one asynchronous read. Rows are added straight to viewContainer
     * and are never cleared first, so each call appends to whatever the container already holds.
     */
    private void readPrayers() {
        showSpinnerDialog(getString(R.string.msg_loading_data));
        // Taken before the asynchronous read because the callback inflates rows with it.
        // getActivity must be non-null when this method is called.
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        try
        {
            final DBManager dbManager = DBManager.getInstance(getActivity());
            dbManager.readSharedPrayers(new OnActionResultListener<ArrayList, Void>()
            {
                @Override
                public void onSuccess(ArrayList res)
                {
                    // The result can arrive after the fragment has left its activity. In that case
                    // getActivity would be null, so no rows are built. The spinner is not
                    // dismissed on this path.
                    if (!isAdded())
                    {
                        Log.d("MMM", "DETACHED");
                        return;
                    }
                    listaPreghiere = res;
                    // Sorting relies on PreghieraCondivisa being Comparable, so the row order
                    // comes from its compareTo.
                    Collections.sort(listaPreghiere);
                    // A value of -1 never equals a loop index, so no banner is added inside the
                    // loop. With 5 prayers, nextInt(5) returns 0 to 4; for example, 2 puts the
                    // banner right after the third row.
                    int posizioneBanner = -1;
                    if (listaPreghiere.size() == 0)
                    {
                        // aggiungi il banner alla lista vuota
                        aggiungiBannerAllaLista();
                    }
                    else
                        posizioneBanner = new Random().nextInt(listaPreghiere.size());
                    int i = 0;
                    for(final PreghieraCondivisa laMiaPreghiera:listaPreghiere)
                    {
                        final View custom = inflater.inflate(R.layout.preghiera_condivisa_item, null);
                        // (i & 0x01) == 0 is true for rows 0, 2, 4 and so on, so the two colour
                        // variants alternate row by row.
                        PrefsUtil.listItemImpostaColoriPersonalizzati(getActivity(), custom, (i & 0x01) == 0);
                        TextView txtViewValue = (TextView)custom.findViewById(R.id.custom_text_value);
                        txtViewValue.setText(laMiaPreghiera.getTitolo());
                        TextView tvAutore = (TextView)custom.findViewById(R.id.tv_autore);
                        tvAutore.setVisibility(View.VISIBLE);
                        tvAutore.setText(laMiaPreghiera.getAutore());
                        // The like icon and the like count are only ever made visible here. A
                        // count of 0 keeps the default visibility from the layout.
                        if (laMiaPreghiera.iLikeIt)
                            custom.findViewById(R.id.imgLike).setVisibility(View.VISIBLE);
                        if (laMiaPreghiera.getLike()>0) {
                            custom.findViewById(R.id.tv_nLike).setVisibility(View.VISIBLE);
                            ((TextView)custom.findViewById(R.id.tv_nLike)).setText(""+laMiaPreghiera.getLike());
                        }
                        // The row itself is not the click target; the itemSelector view inside it
                        // is.
                        custom.findViewById(R.id.itemSelector).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                TranslateAnimation anim = new TranslateAnimation( 0f, 16843102f, 0f, 0f );

                                anim.setAnimationListener(new Animation.AnimationListener()
                                {
                                    @Override
                                    public void onAnimationStart(Animation animation) {}
                                    @Override
                                    public void onAnimationEnd(Animation animation)
                                    {
                                        // A TranslateAnimation without fillAfter snaps the view
                                        // back to its place when it ends. Hiding the row first
                                        // keeps it from reappearing before the detail fragment
                                        // replaces the screen.
                                        custom.setVisibility(View.INVISIBLE);
                                        custom.invalidate();
                                        // Apri il fragment con l'elemento selezionato
                                        ((MainActivity) getActivity()).attachFragment(DettaglioPreghieraCondivisaFragment.newInstance(laMiaPreghiera, true, listaPreghiere), true);
                                    }
                                    @Override
                                    public void onAnimationRepeat(Animation animation) {}
                                });
                                // The slide lasts 300 ms, and the detail fragment opens only after
                                // it has finished.
                                anim.setDuration(300);
                                custom.startAnimation( anim );
                            }
                        });

                        // Dati google dell'autore
                        final ImageView imgGoogle = (ImageView)custom.findViewById(R.id.img_google);
                        final TextView tvDisplayName =(TextView)custom.findViewById(R.id.tv_google_display_name);
                        final TextView tvEmail =(TextView)custom.findViewById(R.id.tv_google_email);
                        // The three boolean getters say which author details the prayer shares.
                        // When all three are false, the Google views are hidden and no lookup is
                        // made.
                        if (!laMiaPreghiera.getDisplayName() && !laMiaPreghiera.geteMail() && !laMiaPreghiera.getUriImage())
                        {
                            imgGoogle.setVisibility(View.GONE);
                            tvEmail.setVisibility(View.GONE);
                            tvDisplayName.setVisibility(View.GONE);
                        }
                        else if (LeMiePreghiereApp.bufferGoogleUserInfo.containsKey(laMiaPreghiera.getUID()))
                        {
                            GoogleUserInfo user = LeMiePreghiereApp.bufferGoogleUserInfo.get(laMiaPreghiera.getUID());
                            if (laMiaPreghiera.getUriImage())
                            {
                                // Scarica l'immagine del profilo utente

                                Picasso.with(PreghiereCondiviseFragment.this.getActivity()).load(user.photoUrl).into(imgGoogle);
                                imgGoogle.setVisibility(View.VISIBLE);

                            }
                            if (laMiaPreghiera.getDisplayName())
                            {
                                tvDisplayName.setVisibility(View.VISIBLE);
                                tvDisplayName.setText(user.displayName);
                            }
                            if (laMiaPreghiera.geteMail())
                            {
                                tvEmail.setVisibility(View.VISIBLE);
                                tvEmail.setText(user.email);
                            }

                        }
                        else
                        {
                            // Non ho le informazioni. Leggile adesso e aggiornale.
                            showSpinnerDialog(getString(R.string.msg_loading_data));
                            // Cache miss: each such row starts its own read and shows the spinner
                            // again. Rows by the same author that are built before the first reply
                            // arrives each start a separate read, because the cache is filled only
                            // when a reply comes back.
                            try
                            {
                                DBManager.getInstance(getActivity()).readUserInfoData(laMiaPreghiera.getUID(), new OnActionResultListener<GoogleUserInfo, Void>()
                                {
                                    @Override
                                    public void onSuccess(GoogleUserInfo user)
                                    {
                                        // The cache is filled before the isAdded check, so the
                                        // author's data stays available to later lists even when
                                        // this fragment has gone.
                                        dialogDismiss();
                                        // Cambia la view
                                        LeMiePreghiereApp.bufferGoogleUserInfo.put(laMiaPreghiera.getUID(), user);
                                        // Once the fragment has left its activity there is no
                                        // context to load the photo with.
                                        if (!isAdded()) return;
                                        // Fills the views captured for this row, so each reply
                                        // updates only the row that asked for it.
                                        if (laMiaPreghiera.getUriImage())
                                        {
                                            // Scarica l'immagine del profilo utente
                                            Picasso.with(PreghiereCondiviseFragment.this.getActivity()).load(user.photoUrl).into(imgGoogle);
                                            imgGoogle.setVisibility(View.VISIBLE);
                                        }
                                        if (laMiaPreghiera.getDisplayName())
                                        {
                                            tvDisplayName.setVisibility(View.VISIBLE);
                                            tvDisplayName.setText(user.displayName);
                                        }
                                        if (laMiaPreghiera.geteMail())
                                        {
                                            tvEmail.setVisibility(View.VISIBLE);
                                            tvEmail.setText(user.email);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Void res)
                                    {
                                        // On failure all three author views are hidden, whatever
                                        // the prayer's flags say.
                                        dialogDismiss();
                                        // Nascondi i dati dell'utente
                                        imgGoogle.setVisibility(View.GONE);
                                        tvEmail.setVisibility(View.GONE);
                                        tvDisplayName.setVisibility(View.GONE);
                                    }
                                });
                            }
                            catch (InternetException e)
                            {
                                // Without a connection the author views keep the visibility set in
                                // the row layout.
                                dialogDismiss();
                            }
                        }

                        // The row is added before the banner check, so the banner for
                        // posizioneBanner == i comes right after row i.
                        viewContainer.addView(custom);
                        if (i==posizioneBanner) {
                            // aggiungi il banner dopo questo elemento
                            aggiungiBannerAllaLista();
                        }
                        i++;
                    }
                    // Closes the spinner shown at the start of readPrayers. Spinners for
                    // per-author reads are closed by their own callbacks.
                    dialogDismiss();
                }

                @Override
                public void onFailure(Void res) {
                    dialogDismiss();
                    // The alert is shown even when the list read fails after the fragment has left
                    // its activity; no isAdded check is made on this path.
                    GuiUtil.showAlertDialog(getActivity(), R.string.err_lettura_dati, R.string.dialog_attenzione);}
            });
        }
        catch(InternetException e)
        {
            dialogDismiss();
            // readSharedPrayers threw before starting, so no callback will dismiss the spinner; it
            // is dismissed here.
            GuiUtil.showAlertDialog(getActivity(), R.string.msg_conn_internet, R.string.dialog_attenzione);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // The result of findItem is used without a null check, so the menu passed in must already
        // contain these three ids.
        MenuItem mi = menu.findItem(R.id.action_inc_font);
        mi.setVisible(false);
        mi = menu.findItem(R.id.action_dec_font);
        mi.setVisible(false);
        mi = menu.findItem(R.id.action_filter);
        mi.setVisible(false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("MMM", "onActivityResult");
        // Without this forwarding, GoogleSignIn never sees the result of its sign-in activity, and
        // neither of its listener callbacks can run for that result.
        GoogleSignIn.getInstance().atOnActivityResult(getActivity(), requestCode, data);
    }

    /**
     * Appends an AdView to viewContainer right away, but it stays hidden until an ad loads. If the
     * load fails, the slot stays GONE and takes up no space in the list.
     */
    private void aggiungiBannerAllaLista() {
        final AdView adView = new AdView(getActivity());
        // GONE rather than INVISIBLE, so the banner takes no space while it loads or after it
        // fails.
        adView.setVisibility(View.GONE);
        // PUB
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // Create an ad request.
        final AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adView.setVisibility(View.VISIBLE);
                // Posted so that getWidth is read after the now-visible view has been laid out. A
                // width of 320 gives a slide from -330 or +330 to 0 over 2000 ms.
                adView.post(new Runnable() {
                    public void run() {
                        Animation anim = null;
                        Random r = new Random();
                        // nextInt(2) returns 0 or 1, and % 2 leaves it unchanged, so each side is
                        // chosen half the time.
                        if (r.nextInt(2) % 2 == 0) {
                            anim = new TranslateAnimation(-10-adView.getWidth(), 0f, 0f, 0f);
                        } else
                            anim = new TranslateAnimation(10+adView.getWidth(), 0f, 0f, 0f);


                        anim.setDuration(2000);
                        adView.startAnimation(anim);
                    }
                });
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // Added before the ad arrives, so the banner's place in the list is fixed by when this
        // method is called, not by when the ad loads.
        viewContainer.addView(adView);
        // End PUB
    }

}
