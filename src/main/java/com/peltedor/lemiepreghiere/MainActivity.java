/*
 * Hosts the app's single fragment container, a navigation drawer and a toolbar, and drives ad
 * display around navigation and exit. Drawer selections clear the fragment back stack and replace
 * the container through attachFragment, while onAttachFragment records the current BaseFragment so
 * onBackPressed can offer it the back event first. Ads are set up only when PrefsUtil.isPassedaDay
 * allows, so the interstitial may stay null and each path that uses it checks for that. Exit goes
 * through a pair of flags: the first back press at the root may show the interstitial or open a
 * store page, and closing that interstitial finishes the activity unless showInterstitial cleared
 * closeApp. Toolbar and background colours come from saved preferences, falling back to resource
 * colours.
 */
package com.peltedor.lemiepreghiere;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.peltedor.lemiepreghiere.fragments.BaseFragment;
import com.peltedor.lemiepreghiere.fragments.ColorsSettingFragment;
import com.peltedor.lemiepreghiere.fragments.DettaglioPreghiereFragment;
import com.peltedor.lemiepreghiere.fragments.LeMiePreghiereFragment;
import com.peltedor.lemiepreghiere.fragments.MainFragment;
import com.peltedor.lemiepreghiere.fragments.PreghiereCondiviseFragment;
import com.peltedor.lemiepreghiere.fragments.PreghiereFragment;
import com.peltedor.lemiepreghiere.fragments.RadioFragment;
import com.peltedor.lemiepreghiere.fragments.SindoneFragment;
import com.peltedor.lemiepreghiere.model.MyItem;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;
import com.peltedor.lemiepreghiere.utils.ShareUtil;
import com.peltedor.lemiepreghiere.utils.StringUtil;

import icepick.State;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * When true, closing the interstitial finishes the activity; showInterstitial sets it false
     * for a mid-session ad, and onAdClosed sets it back to true.
     */
    @State
    private boolean closeApp = true;
    /**
     * Set by the first back press on an empty back stack or by the exit menu item; once set, the
     * next root back press finishes directly instead of trying ads.
     */
    private boolean exit = false;
    /**
     * Id of the last drawer item selected, compared against the menu ids in
     * onNavigationItemSelected.
     */
    private int id = -1;
    /**
     * Lets the exit menu item try the interstitial at most once; any later exit selection finishes
     * at once.
     */
    private boolean esciComunque = false;
    /**
     * Drawer icon drawn by the toggle, read after syncState so toolbarHamburger can put it back
     * after toolbarBack replaced it.
     */
    private Drawable defaultNavigationIcon;
    private ActionBarDrawerToggle toggle;
    /**
     * Set to true when the interstitial fails to load; nothing in this class resets it.
     */
    public boolean onAdFailed;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.adView)
    AdView adView;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawer;
    private InterstitialAd mInterstitialAd;
    /**
     * Fragment currently in the container when it is a BaseFragment; asked first on back press and
     * cleared when it declines.
     */
    public BaseFragment mFragment;
    /**
     * True from an interstitial load until a shown ad is closed without finishing the activity.
     */
    private boolean interstitialCaricato;
    /**
     * Set once the banner has loaded; abilitaPubblicita does nothing before that.
     */
    private boolean isBannerLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Binding must come before setSupportActionBar and the toggle, because it is what assigns
        // toolbar, adView and drawer.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);


        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Read only after syncState, so the toolbar already carries the toggle's drawer icon.
        defaultNavigationIcon = toolbar.getNavigationIcon();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The home fragment is not put on the back stack, so a back press while it shows reaches
        // the exit logic.
        attachFragment(MainFragment.newInstance(), false);

        // Ads are set up only when this preference check passes; otherwise mInterstitialAd stays
        // null and the banner never loads, so isBannerLoaded stays false.
        if (PrefsUtil.isPassedaDay(this)) {
            initAdMob();
        }

        // In caso di colori modificati, reimposto i valori
        cambiaColoreBackgroundApp();
        cambiaColoreToolbar();

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Other fragment types leave mFragment unchanged.
        if (fragment instanceof BaseFragment) {
            mFragment = (BaseFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {

        // The fragment consumes the back press by returning true; otherwise it is dropped and the
        // activity handles navigation itself.
        if (mFragment == null || ! mFragment.onBack()) {
            mFragment = null;

            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                View view = getCurrentFocus();
                // With nothing focused, a throwaway View supplies the window token for the hide
                // request.
                if (view == null) {
                    view = new View(this);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                FragmentManager fragmentManager = getFragmentManager();

                // First back press at the root: mark exit so the next one finishes, then try an ad
                // instead of closing.
                if (fragmentManager.getBackStackEntryCount() == 0 && !exit) {
                    exit = true;

                    if (mInterstitialAd != null && interstitialCaricato) {
                        // nextInt(5) yields 0 to 4, so about one press in five opens the store
                        // page and the rest show the interstitial, whose closing then finishes the
                        // activity through onAdClosed while closeApp is true.
                        int tempoPub = new Random().nextInt(5);

                        if (tempoPub == 1) {
                            levitactionPubblicita();
                        } else {
                            mInterstitialAd.show();
                        }
                    } else {
                        // Reached when ads were never set up or the interstitial has not loaded,
                        // so interstitialCaricato is false here and only connectivity decides:
                        // connected opens the store page, offline finishes.
                        boolean conn = false;

                        ConnectivityManager cm =
                                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        if (activeNetwork != null)  {
                            conn = activeNetwork.isConnectedOrConnecting();
                        }

                        if (!interstitialCaricato && conn == true) {
                            levitactionPubblicita();
                        } else {
                            finish();
                        }
                    }
                } else if (fragmentManager.getBackStackEntryCount() == 0) {
                    finish();
                } else {
                    // Entries exist only for fragments attached with addBackStack true, such as
                    // the rosary detail.
                    fragmentManager.popBackStack();
                }
            }
        }
    }

    private void levitactionPubblicita () {
        // Opens a store listing through the market: scheme; the activity finishes either way,
        // since any exception from startActivity also leads to finish.
        try {
            Uri marketUri = Uri.parse("market://details?id=com.peltedor.levitactionadv");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(marketIntent);
            finish();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handledItem = false;

        // The toolbar home button follows the same path as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            // indietro
            onBackPressed();
            handledItem = true;
        }

        // Returning false for other items lets the framework pass them on to the fragments' own
        // handlers.
        return handledItem;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        id = item.getItemId();

        // The exit item tries the interstitial only on its first use and only if loaded; closing
        // that ad finishes the activity through onAdClosed while closeApp is true.
        if (id == R.id.nav_exit) {
            exit = true;

            if (esciComunque == false) {
                esciComunque = true;
                if (mInterstitialAd != null) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }

        } else {
            // Each content item empties the back stack first, so the new fragment becomes the root
            // and back from it reaches the exit logic.
            if(id == R.id.nav_santi) {
                clearBackStackFragment();
                attachFragment(PreghiereFragment.newInstance(id), false);
            } else if (id == R.id.nav_le_mie_preghiere) {
                clearBackStackFragment();
                attachFragment(LeMiePreghiereFragment.newInstance(), false);

            } else if (id == R.id.nav_preghiere_condivise) {
                clearBackStackFragment();
                attachFragment(PreghiereCondiviseFragment.newInstance(), false);
            } else if (id == R.id.nav_preghiere) {
                clearBackStackFragment();
                // This item passes 0, while the saints, gospel and Via Crucis items pass their own
                // menu id, so PreghiereFragment receives either 0 or the selected id.
                attachFragment(PreghiereFragment.newInstance(0), false);
            } else if (id == R.id.nav_rosario) {
                clearBackStackFragment();

                // The rosary opens straight on the detail of its first item with the whole list
                // passed along, and it is the only drawer target added to the back stack.
                ArrayList<MyItem> listItems = StringUtil.leggiFileRosario(this);
                setToolbarTitle(getString(R.string.title_il_rosario));

                attachFragment(DettaglioPreghiereFragment.newInstance(listItems.get(0), false, listItems, false, false), true);
            } else if (id == R.id.nav_vangelo_matteo) {
                clearBackStackFragment();
                attachFragment(PreghiereFragment.newInstance(id), false);
            } else if (id == R.id.nav_vangelo_marco) {
                clearBackStackFragment();
                attachFragment(PreghiereFragment.newInstance(id), false);
            } else if (id == R.id.nav_vangelo_luca) {
                clearBackStackFragment();
                attachFragment(PreghiereFragment.newInstance(id), false);
            } else if (id == R.id.nav_vangelo_giovanni) {
                clearBackStackFragment();
                attachFragment(PreghiereFragment.newInstance(id), false);
            } else if (id == R.id.nav_sindone) {
                clearBackStackFragment();
                attachFragment(SindoneFragment.newInstance(), false);
            } else if (id == R.id.nav_send) {
                // Only opens a mail composer; the current fragment stays in place.
                ShareUtil.sendMail(this, "Suggerimenti/Segnalazioni", "feedback@mail.example");
            } else if (id == R.id.nav_via_crucis) {
                clearBackStackFragment();
                attachFragment(PreghiereFragment.newInstance(id), false);
            } else if (id == R.id.nav_radio) {
                clearBackStackFragment();
                attachFragment(RadioFragment.newInstance(), false);
            } else if (id == R.id.nav_set_color) {
                clearBackStackFragment();
                attachFragment(ColorsSettingFragment.newInstance(), false);
            }
        }

        // Returning true shows the tapped item as selected in the NavigationView.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void clearBackStackFragment () {
        FragmentManager fm = getFragmentManager();
        // Pops every back stack entry synchronously, so the replace that follows starts from an
        // empty stack.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void attachFragment (BaseFragment fragment, boolean addBackStack) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // HONEYCOMB_MR2 is API 13; the four fade animators cover enter, exit, pop-enter and
        // pop-exit.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            fragmentTransaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, R.animator.fade_in, R.animator.fade_out);
        fragmentTransaction.replace(R.id.container, fragment);
        if (addBackStack) {
            // The entry is named by the fragment's class name; clearBackStackFragment pops all
            // entries whatever their name.
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
        }

        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        // Flag 0 puts no condition on hiding, whereas the HIDE_NOT_ALWAYS used in onBackPressed
        // leaves a keyboard that was forced open.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // commit throws IllegalStateException once the activity's state has been saved; the
        // exception is swallowed and the fragment is not switched.
        try {
            fragmentTransaction.commit();
        } catch (IllegalStateException ill) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner stops loading before unbinding nulls toolbar, adView and drawer; callbacks
        // that still arrive must check adView for null.
        adView.destroy();
        ButterKnife.unbind(this);
    }

    /**
     * Creates the interstitial with its listener and starts its first load, then wires the banner
     * listener and loads the banner; called only from onCreate.
     */
    private void initAdMob() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // closeApp true means the ad was shown on an exit path, so closing it ends the
                // activity.
                if (closeApp) {
                    finish();
                } else {
                    // A mid-session ad from showInterstitial: restore the exit behaviour and fetch
                    // a fresh ad.
                    closeApp = true;
                    // The shown ad is used up until the next one loads.
                    interstitialCaricato = false;
                    requestNewInterstitial();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialCaricato = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                onAdFailed = true;
            }
        });

        requestNewInterstitial();

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (adView == null) return;
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                if (adView == null) return;
                adView.setVisibility(View.VISIBLE);
                isBannerLoaded = true;

                // Posted so the animation starts after layout, when getWidth returns the banner's
                // real width.
                adView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adView == null) return;
                        Animation a;
                        // nextInt(2) gives 0 or 1: 0 slides in from the left starting at -(width +
                        // 10) px, 1 from the right at width + 10; a 320 px banner starts at -330
                        // or 330 and reaches 0 over 2000 ms.
                        int tempoPub = new Random().nextInt(2);
                        if (tempoPub%2 == 0) {
                            a = new TranslateAnimation(Animation.ABSOLUTE, -10 - adView.getWidth(), Animation.ABSOLUTE, 0,
                                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                            a.setDuration(2000);
                            adView.startAnimation(a);
                        } else {
                            a = new TranslateAnimation(Animation.ABSOLUTE, adView.getWidth() + 10, Animation.ABSOLUTE, 0,
                                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                            a.setDuration(2000);
                            adView.startAnimation(a);
                        }
                    }
                });
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

        adView.loadAd(adRequest);
    }

    /**
     * Needs initAdMob to have created mInterstitialAd; each call builds a new request, and the
     * listener's onAdLoaded sets interstitialCaricato when it completes.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows a back arrow whose click runs the full onBackPressed logic, replacing the toggle's
     * drawer handling until toolbarHamburger is called.
     */
    public void toolbarBack () {
        toolbar.setNavigationIcon(R.drawable.arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void toolbarHamburger() {
        // Restores the icon captured in onCreate; the listener opens or closes the drawer itself
        // because it replaces the toggle's handling.
        toolbar.setNavigationIcon(defaultNavigationIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbarTitle (String toolbarTitle) {
        toolbar.setTitle(toolbarTitle);
    }

    public void unselectAllMenuItems() {
    }

    public void onBackPressedManaged () {}

    /**
     * Does nothing until the banner has loaded or while adView is unbound; showing replays the
     * same random slide-in as the first load.
     */
    public void abilitaPubblicita (boolean abilita) {
        if (adView != null && isBannerLoaded) {
            adView.setVisibility(abilita ? View.VISIBLE : View.GONE);

            if (abilita) {
                adView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Se la pubblicità è nulla, non andiamo avanti
                        if (adView == null) {
                            return;
                        }

                        Animation a;

                        int tempoPub = new Random().nextInt(2);
                        // Same choice as on first load: 0 slides in from the left, 1 from the
                        // right, offset by the banner width plus 10 px.
                        if (tempoPub%2 == 0) {
                            a = new TranslateAnimation(Animation.ABSOLUTE, -10 - adView.getWidth(), Animation.ABSOLUTE, 0,
                                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                            a.setDuration(2000);
                            adView.startAnimation(a);
                        } else {
                            a = new TranslateAnimation(Animation.ABSOLUTE, adView.getWidth() + 10, Animation.ABSOLUTE, 0,
                                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                            a.setDuration(2000);
                            adView.startAnimation(a);
                        }
                    }
                });
            }
        }
    }

    public void cambiaColoreBackgroundApp() {
        // A null colour means none was saved, so the resource default is used; the colour goes on
        // the appBarMain view.
        Integer c = PrefsUtil.loadColor(MainActivity.this, PrefsUtil.KeyColor.BG_APP);
        View v = findViewById(R.id.appBarMain);

        if (c != null) {
            v.setBackgroundColor(c);
        } else {
            v.setBackgroundResource(R.color.appBackground);
        }
    }

    public void cambiaColoreToolbar () {
        // Setto i colori salvati in pref
        if (toolbar != null) {
            // Each of the three saved colours may be null, meaning that part keeps or gets back
            // its default.
            Integer cToolbarBg = PrefsUtil.loadColor(MainActivity.this, PrefsUtil.KeyColor.BG_TOOLBAR);
            Integer cToolbarTxt = PrefsUtil.loadColor(MainActivity.this, PrefsUtil.KeyColor.TXT_TOOLBAR);

            Integer cImgToolBar = PrefsUtil.loadColor(MainActivity.this, PrefsUtil.KeyColor.IMG_TOOLBAR);

            // Action item views are looked up inside the toolbar and are null when that item is
            // not currently shown; changeImgsColor skips those.
            changeImgsColor(cImgToolBar,
                    defaultNavigationIcon,
                    (ActionMenuItemView)toolbar.findViewById(R.id.action_preferred),
                    (ActionMenuItemView)toolbar.findViewById(R.id.action_dec_font),
                    (ActionMenuItemView)toolbar.findViewById(R.id.action_inc_font),
                    (ActionMenuItemView)toolbar.findViewById(R.id.action_filter),
                    (ActionMenuItemView)toolbar.findViewById(R.id.action_save));

            if (cToolbarBg != null) {
                toolbar.setBackgroundColor(cToolbarBg);
            } else {
                toolbar.setBackgroundResource(R.color.colorToolbar);
            }

            if (cToolbarTxt != null) {
                toolbar.setTitleTextColor(cToolbarTxt);
            } else {
                // Before API 23 only the Resources.getColor(int) form exists; from M on
                // Context.getColor is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    toolbar.setTitleTextColor(getResources().getColor(R.color.colorTitleToolbar));
                } else {
                    toolbar.setTitleTextColor(getColor(R.color.colorTitleToolbar));
                }
            }
        }
    }

    /**
     * Tints the toolbar's current navigation icon and each non-null item with MULTIPLY, which
     * scales each colour channel so a white icon takes the given colour; a null colour clears the
     * filter and restores the original look.
     */
    private void changeImgsColor(Integer color, Drawable d, ActionMenuItemView... items) {
        if (toolbar != null && toolbar.getNavigationIcon() != null) {
            if (color == null) {
                toolbar.getNavigationIcon().clearColorFilter();
            } else {
                toolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
        }

        for (ActionMenuItemView item : items) {
            if (item != null) {
                if (color == null) {
                    // Index 0 of getCompoundDrawables is the left drawable, where
                    // ActionMenuItemView sets its icon.
                    item.getCompoundDrawables()[0].clearColorFilter();
                } else {
                    item.getCompoundDrawables()[0].setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }

    /**
     * Shows the interstitial mid-session only if loaded; clearing closeApp makes onAdClosed load a
     * new ad instead of finishing.
     */
    public void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            closeApp = false;
            mInterstitialAd.show();
        }
    }
}
