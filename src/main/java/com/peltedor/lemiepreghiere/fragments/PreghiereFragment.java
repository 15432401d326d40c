/*
 * Shows a list of titled rows chosen by the navigation id given to newInstance: a raw text
 * resource for each known id or, for any other id, the prayers read by leggiFilePreghiere.
 * onViewCreated loads the items into the static listaItems and inflates one row per item into
 * viewContainer. A tap on a row slides it off screen and then opens DettaglioPreghiereFragment
 * with that item and a list to browse. Only the prayers list enables the favourites filter. There,
 * favourite rows get a pulsing marker, and the toolbar filter action flips mFilterStatus, saves it
 * in preferences and calls updateElencoPreghiere to hide or show rows.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.android.gms.ads.AdView;
import com.peltedor.collections.MMForwardBackArrayList;
import com.peltedor.lemiepreghiere.MainActivity;
import com.peltedor.lemiepreghiere.R;
import com.peltedor.lemiepreghiere.model.MyItem;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;
import com.peltedor.lemiepreghiere.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class PreghiereFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the navigation id that onCreateView reads back.
     */
    private static final String KEY_ID = "keyId";

    /**
     * Static, so one list is shared by every instance; each onViewCreated replaces it, and the row
     * click handlers read it at tap time, not when the rows were built.
     */
    private static ArrayList<MyItem> listaItems;
    /**
     * Navigation id from the arguments, compared against the R.id.nav_* ids in onViewCreated to
     * pick the list.
     */
    private int id;
    private MenuItem iconFilter;
    /**
     * True when the user has switched the favourites filter on; loaded from and saved to
     * preferences.
     */
    private boolean mFilterStatus;
    /**
     * Set only for the prayers list; while false the filter icon is hidden and mFilterStatus
     * affects neither the rows nor the list passed to the detail screen.
     */
    private boolean funzionalitaFiltroAbilitata;

    static private MMForwardBackArrayList<Integer> resDrawable = new MMForwardBackArrayList<Integer>();

    static {
        resDrawable.add(R.drawable.list_item_bkg_2);
        resDrawable.add(R.drawable.list_item_bkg_3);
        resDrawable.add(R.drawable.list_item_bkg_4);
    }

    @Bind(R.id.viewContainer)
    LinearLayout viewContainer;

    /**
     * The id travels in the arguments, so it is still there when the system recreates the
     * fragment.
     */
    public static PreghiereFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt(KEY_ID, id);
        PreghiereFragment fragment = new PreghiereFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_preghiere, container, false);
        id = getArguments().getInt(KEY_ID);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The interstitial is tried only on a fresh creation, not when state is being restored,
        // and only when PrefsUtil reports that a day has passed.
        if(savedInstanceState == null && PrefsUtil.isPassedaDay(getActivity())) showInterstitialRandom();
        disableAdv();

        if (id == R.id.nav_vangelo_matteo) {
            listaItems = StringUtil.leggiFile(getActivity(), R.raw.vangelo_matteo);
            setTitleToolbar(getString(R.string.title_il_vangelo_matteo));
        } else if (id == R.id.nav_vangelo_marco) {
            listaItems = StringUtil.leggiFile(getActivity(), R.raw.vangelo_marco);
            setTitleToolbar(getString(R.string.title_il_vangelo_marco));
        } else if (id == R.id.nav_vangelo_luca) {
            listaItems = StringUtil.leggiFile(getActivity(), R.raw.vangelo_luca);
            setTitleToolbar(getString(R.string.title_il_vangelo_luca));
        } else if (id == R.id.nav_vangelo_giovanni) {
            listaItems = StringUtil.leggiFile(getActivity(), R.raw.vangelo_giovanni);
            setTitleToolbar(getString(R.string.title_il_vangelo_giovanni));
        } else if (id == R.id.nav_via_crucis) {
            listaItems = StringUtil.leggiFile(getActivity(), R.raw.via_crucis);
            setTitleToolbar(getString(R.string.title_la_via_crucis));
        } else if (id == R.id.nav_santi) {
            listaItems = StringUtil.leggiFile(getActivity(), R.raw.santi);
            // Only the saints list is sorted, by MyItem's natural ordering; the other files keep
            // their file order.
            Collections.sort(listaItems);
            setTitleToolbar(getString(R.string.title_santi));
        } else {
            // Enabled before the rows are built, because the row loop checks this flag to decide
            // whether to show favourite markers.
            abilitaFiltroPreferiti();
            listaItems = StringUtil.leggiFilePreghiere(getActivity());
            setTitleToolbar(getString(R.string.title_preghiere));
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int heightPixels = displaymetrics.heightPixels;
        final int width = displaymetrics.widthPixels;

        final LayoutInflater inflater = getActivity().getLayoutInflater();
        // Favourite titles are read once here, and rows are matched to them by exact title string.
        Set<String> titoliPreferiti = PrefsUtil.loadPreghierePreferite(getActivity());

        for (final MyItem item : listaItems) {

            final View custom = inflater.inflate(R.layout.list_item, null);
            TextView txtViewValue = (TextView) custom.findViewById(R.id.custom_text_value);
            PrefsUtil.listItemImpostaColoriPersonalizzati(getActivity(), custom, true);
            txtViewValue.setText(item.getTitolo());

            // Marks favourites only on the prayers list; the match is on the exact title, so a
            // title that differs in any character gets no mark.
            if(funzionalitaFiltroAbilitata && titoliPreferiti.contains(item.getTitolo())) {
                final View v = custom.findViewById(R.id.imgItemPref);
                v.setVisibility(View.VISIBLE);
                // Posted so it runs after layout, when getWidth and getHeight are known and the
                // pivot sits at the centre; before layout both would be 0.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        if(v != null) {
                            // Scales from 65% to full size and back: with INFINITE and REVERSE
                            // each 300 ms leg reverses direction, so one full pulse takes 600 ms.
                            Animation scaleAnim = new ScaleAnimation(0.65f, 1.0f, 0.65f, 1.0f, v.getWidth() / 2, v.getHeight() / 2);
                            scaleAnim.setDuration(300);
                            scaleAnim.setRepeatCount(Animation.INFINITE);
                            scaleAnim.setRepeatMode(Animation.REVERSE);
                            v.startAnimation(scaleAnim);
                        }
                    }
                });
            }

            // The handler captures this row's item and custom view through the final loop
            // variables, so it opens the item that was tapped.
            custom.findViewById(R.id.itemSelector).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves the row from x 0 to width + 5 pixels, just past the right screen edge,
                    // so it is wholly out of sight when the animation ends.
                    Animation animation = new TranslateAnimation(0, width + 5, 0, 0);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The animation does not keep the row at its end position, so without
                            // this the row would jump back into place before the detail screen
                            // appears.
                            custom.setVisibility(View.INVISIBLE);
                            custom.invalidate();

                            // With the filter active, the detail screen gets only favourites, in
                            // the iteration order of the saved set: favourites {A, C} over list
                            // [A, B, C] give A and C in set order. An item whose title appears
                            // twice in listaItems is added twice. Otherwise the whole current
                            // listaItems is passed.
                            if (mFilterStatus && funzionalitaFiltroAbilitata) {
                                ArrayList<MyItem> filteredList = new ArrayList<MyItem>();
                                Set<String> key = PrefsUtil.loadPreghierePreferite(getActivity());
                                for (String k : key) {
                                    for (MyItem item : listaItems) {
                                        if (item.getTitolo().equals(k)) filteredList.add(item);
                                    }
                                }
                                ((MainActivity) getActivity()).attachFragment(DettaglioPreghiereFragment.newInstance(item, true, filteredList, funzionalitaFiltroAbilitata, false), true);
                            } else
                                ((MainActivity) getActivity()).attachFragment(DettaglioPreghiereFragment.newInstance(item, true, listaItems, funzionalitaFiltroAbilitata, false), true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    animation.setDuration(300);
                    custom.startAnimation(animation);
                }
            });
            viewContainer.addView(custom);
        }

        hamburgerToolbar();

        // Read after the rows exist, so updateElencoPreghiere can apply the saved filter state to
        // them at once.
        mFilterStatus = PrefsUtil.loadFiltroSelezionato(getActivity());
        updateElencoPreghiere();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The font size actions are hidden on this list screen.
        MenuItem mi = menu.findItem(R.id.action_inc_font);
        mi.setVisible(false);
        menu.findItem(R.id.action_dec_font).setVisible(false);
        iconFilter = menu.findItem(R.id.action_filter);
        // The filter action shows only when the prayers list enabled it, and its icon tells
        // whether the filter is on.
        iconFilter.setVisible(funzionalitaFiltroAbilitata);
        if (iconFilter != null)
            iconFilter.setIcon(getResources().getDrawable(mFilterStatus ? R.drawable.filter_selected : R.drawable.filter));
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret = false;
        // Returns true, meaning handled, only for the filter action; every other item returns
        // false.
        switch (item.getItemId()) {

            case R.id.action_filter:
                toggleFilter();
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }

    private void toggleFilter() {
        // Saved at once, so the next list built by onViewCreated starts in the same state.
        mFilterStatus = !mFilterStatus;
        PrefsUtil.saveFiltroSelezionato(getActivity(), mFilterStatus);
        // Icon and toolbar colour change only when the menu item exists; the list is refreshed
        // either way.
        if (iconFilter != null) {
            iconFilter
                    .setIcon(getResources().getDrawable(
                            mFilterStatus ? R.drawable.filter_selected
                                    : R.drawable.filter));
            getMainActivity().cambiaColoreToolbar();
        }

        updateElencoPreghiere();
    }

    /**
     * Filtering only changes visibility: all rows stay in viewContainer, so turning the filter off
     * shows them again without rebuilding.
     */
    private void updateElencoPreghiere() {
        Set<String> titoliPreferiti = PrefsUtil.loadPreghierePreferite(getActivity());

        // Rows whose title is not a favourite become GONE; favourite rows keep whatever visibility
        // they already have.
        if (mFilterStatus && funzionalitaFiltroAbilitata) {
            int childsNumber = viewContainer.getChildCount();
            for (int i = 0; i < childsNumber; i++) {
                View v = viewContainer.getChildAt(i);
                // AdView children have no title view, so they are skipped before the lookup and
                // cast below.
                if(v instanceof AdView)continue;
                TextView tv = (TextView) v.findViewById(R.id.custom_text_value);
                if (titoliPreferiti.contains(tv.getText().toString())) {

                } else {
                    v.setVisibility(View.GONE);
                }
            }
        } else {
            // Every child, ads and any row hidden by a tap animation included, is made visible
            // again.
            int childsNumber = viewContainer.getChildCount();
            for (int i = 0; i < childsNumber; i++) {
                View v = viewContainer.getChildAt(i);
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    private void abilitaFiltroPreferiti() {
        funzionalitaFiltroAbilitata = true;
    }
}
