/*
 * Shows the fragment_sindone layout. newInstance builds the fragment with an empty argument
 * bundle, and onCreateView inflates the layout. After the base class setup, onViewCreated calls
 * enableAdv, keeps the screen on while the view is shown, and sets a hamburger toolbar with the
 * Sindone title.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.peltedor.lemiepreghiere.R;

public class SindoneFragment extends BaseFragment{

    @Bind(R.id.imageSindone)
    ImageView imageView;

    public static SindoneFragment newInstance() {
        Bundle args = new Bundle();
        SindoneFragment fragment = new SindoneFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_sindone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enableAdv();

        // evita di andare nello screen saver
        view.setKeepScreenOn(true);

        hamburgerToolbar();
        setTitleToolbar(getString(R.string.title_la_sindone));
    }
}
