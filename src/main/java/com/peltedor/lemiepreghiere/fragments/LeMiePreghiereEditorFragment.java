package com.peltedor.lemiepreghiere.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;

import com.peltedor.lemiepreghiere.LeMiePreghiereApp;
import com.peltedor.lemiepreghiere.R;
import com.peltedor.lemiepreghiere.model.MyItem;
import com.peltedor.lemiepreghiere.storage.DataStorage;
import com.peltedor.lemiepreghiere.utils.GuiUtil;
import com.peltedor.lemiepreghiere.utils.StringUtil;

/**
 * Writes a new prayer of the user, or edits the one given, and saves it with the toolbar's save
 * action.
 */
public class LeMiePreghiereEditorFragment extends BaseFragment {

    private static final String KEY_ITEM = "keyItem";

    /**
     * The prayer being edited; null for a new one.
     */
    private MyItem mItem;

    @Bind(R.id.et_titolo)
    EditText etTitolo;
    @Bind(R.id.et_autore)
    EditText etAutore;
    @Bind(R.id.et_testo)
    EditText etTesto;

    public static LeMiePreghiereEditorFragment newInstance(MyItem item) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_ITEM, item);
        LeMiePreghiereEditorFragment fragment = new LeMiePreghiereEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mItem = (MyItem) getArguments().getSerializable(KEY_ITEM);
        return inflater.inflate(R.layout.fragment_le_mie_preghiere_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        disableAdv();
        onBackToolbar();

        if (mItem != null) {
            setTitleToolbar(getString(R.string.title_modifica_preghiera));
            etTitolo.setText(mItem.getTitolo());
            etAutore.setText(mItem.getAutore());
            etTesto.setText(mItem.getTesto());
        } else {
            setTitleToolbar(getString(R.string.title_nuova_preghiera));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_save).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            salva();
            return true;
        }
        return false;
    }

    /**
     * The title is the prayer's key, so it can't be empty. An edit that changes title or author
     * deletes the old entry first, so it is replaced rather than doubled.
     */
    private void salva() {
        String titolo = etTitolo.getText().toString().trim();
        if (StringUtil.isEmpty(titolo)) {
            GuiUtil.showAlertDialog(getActivity(), R.string.msg_titolo_obbligatorio, R.string.dialog_attenzione);
            return;
        }
        MyItem nuovo = new MyItem(etAutore.getText().toString().trim(), titolo, etTesto.getText().toString());

        if (mItem != null && !mItem.isTheSame(nuovo)) {
            DataStorage.deleteLaMiaPreghiera(getActivity(), mItem);
        }
        DataStorage.saveLaMiaPreghiera(getActivity(), nuovo);

        // Only an edit returns to DettaglioPreghiereFragment, which reads and clears the flag.
        if (mItem != null) {
            LeMiePreghiereApp.updateLaMiaPreghiera = true;
            LeMiePreghiereApp.itemUpdated = nuovo;
        }
        getActivity().onBackPressed();
    }
}
