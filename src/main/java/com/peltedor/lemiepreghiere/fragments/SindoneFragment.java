package com.peltedor.lemiepreghiere.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;

import com.peltedor.lemiepreghiere.R;

/**
 * Screen showing the image bound to imageSindone. While it is shown, the display is kept from
 * switching off.
 */
public class SindoneFragment extends BaseFragment{

    @Bind(R.id.imageSindone)
    ImageView imageView;

    /**
     * The arguments bundle is empty because the fragment takes no parameters; all setup happens in
     * onViewCreated.
     */
    public static SindoneFragment newInstance() {
        Bundle args = new Bundle();
        SindoneFragment fragment = new SindoneFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sindone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enableAdv();

        // evita di andare nello screen saver
        Window window = getActivity().getWindow();
        // The flag is set on the host activity's window, so it covers the whole activity, not just
        // this fragment's view.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        hamburgerToolbar();
        setTitleToolbar(getString(R.string.title_la_sindone));
    }
}
