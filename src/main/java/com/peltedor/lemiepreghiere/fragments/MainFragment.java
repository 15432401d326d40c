/*
 * Shows the start screen: it inflates fragment_main and, once the view exists, switches the
 * toolbar to the drawer icon with the app's name as title.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltedor.lemiepreghiere.R;

/**
 * Start screen: the app's name, with the drawer toolbar.
 */
public class MainFragment extends BaseFragment {

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These toolbar calls need the view and an attached activity, so they run in onViewCreated
        // and not in onCreateView.
        hamburgerToolbar();
        setTitleToolbar(getString(R.string.app_name));
    }
}
