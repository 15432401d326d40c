/*
 * Fills viewContainer in onViewCreated with one inflated row per saved prayer. Each row is tinted
 * with the user's colours and labelled with the title, and its selector opens the detail screen
 * for that item. listaItems is loaded before the loop and shared by every row's click, so the
 * detail screen gets the full list together with the chosen item. The add button goes through the
 * same attachFragment call as a row, with a null item, which the editor treats as a new prayer.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.peltedor.lemiepreghiere.MainActivity;
import com.peltedor.lemiepreghiere.R;
import com.peltedor.lemiepreghiere.model.MyItem;
import com.peltedor.lemiepreghiere.storage.DataStorage;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;

import java.util.ArrayList;

/**
 * Lists the user's own prayers, read from DataStorage every time the view is created, so a prayer
 * added, edited or deleted shows on return. A row opens the detail with the editor buttons.
 */
public class LeMiePreghiereFragment extends BaseFragment {

    /**
     * Filled in onViewCreated and only read by the row listeners, which capture the field, so they
     * see the list loaded for the current view.
     */
    private ArrayList<MyItem> listaItems;

    @Bind(R.id.viewContainer)
    LinearLayout viewContainer;

    public static LeMiePreghiereFragment newInstance() {
        Bundle args = new Bundle();
        LeMiePreghiereFragment fragment = new LeMiePreghiereFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_le_mie_preghiere, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        disableAdv();
        hamburgerToolbar();
        setTitleToolbar(getString(R.string.title_le_mie_preghiere));

        // A new load on each onViewCreated, so the rows match storage after the editor or the
        // detail screen changes it.
        listaItems = DataStorage.loadLeMiePreghiere(getActivity());

        final LayoutInflater inflater = getActivity().getLayoutInflater();
        for (final MyItem item : listaItems) {
            // The row is inflated with no parent, so its root's layout attributes are ignored and
            // its size comes from addView into viewContainer.
            View custom = inflater.inflate(R.layout.list_item, null);
            TextView txtViewValue = (TextView) custom.findViewById(R.id.custom_text_value);
            PrefsUtil.listItemImpostaColoriPersonalizzati(getActivity(), custom, true);
            txtViewValue.setText(item.getTitolo());

            // The click goes on the itemSelector child, not on the row root. Tests use that child
            // to open a prayer.
            custom.findViewById(R.id.itemSelector).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).attachFragment(DettaglioPreghiereFragment.newInstance(item, true, listaItems, false, true), true);
                }
            });
            // Rows are appended in list order, so their order on screen is whatever order
            // loadLeMiePreghiere returns.
            viewContainer.addView(custom);
        }
    }

    /**
     * A new prayer: the editor gets no item.
     */
    @OnClick(R.id.fabAggiungi)
    public void onClickAggiungi() {
        ((MainActivity) getActivity()).attachFragment(LeMiePreghiereEditorFragment.newInstance(null), true);
    }
}
