/*
 * Plays an internet radio stream for a nation picked with five buttons, with an on/off switch, a
 * volume bar and two network status lights. onViewCreated reads the saved nation into
 * selectedUrlRadio and builds a MediaPlayer. The switch listener drives mediaPlayerStartStop: the
 * first switch-on prepares the stream asynchronously behind a spinner, and onPrepared then starts
 * it. Choosing another nation saves it and rebuilds the player, keeping the switch state. The
 * static instance lets networkChanged update the latest view from outside, and onDestroyView
 * releases the player.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.peltedor.lemiepreghiere.R;
import com.peltedor.lemiepreghiere.utils.GuiUtil;
import com.peltedor.lemiepreghiere.utils.NetworkUtil;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;
import com.skyfishjy.library.RippleBackground;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class RadioFragment extends BaseFragment {

    /**
     * Stream address for each nation; evaluateUrlRadio picks the one that matches the saved nation
     * code.
     */
    private final static String URL_ITALIA = "http://dreamsiteradiocp2.com:8016/";
    private final static String URL_CANADA = "http://rmceng.radiomaria.ca:8162/stream";
    private final static String URL_SPAGNA = "http://dreamsiteradiocp2.com:8030/";
    private final static String URL_FRANCIA = "http://217.114.200.126:80/";
    private final static String URL_ROMANIA = "http://dreamsiteradiocp4.com:8008/";

    /**
     * Nation code as used by the buttons: one of PrefsUtil.ITALY, CANADA, SPAGNA, FRANCIA, ROMANIA.
     */
    private int selectedNation;
    /**
     * Used both for the first setDataSource and for the reset after a playback error.
     */
    private String selectedUrlRadio;

    @Bind(R.id.seekBar)
    SeekBar seekBar;

    @Bind(R.id.switch1)
    Switch switchOnOff;

    @Bind(R.id.ledgreen)
    ImageView ledgreen;

    @Bind(R.id.ledred)
    ImageView ledred;

    @Bind(R.id.content)
    RippleBackground rippleBackground;

    @Bind(R.id.imgNazione)
    ImageView imgNazione;

    @Bind(R.id.textViewVolume)
    TextView textViewVolume;

    /**
     * Latest fragment whose view was created; networkChanged is static and reaches the view
     * through it.
     */
    private static RadioFragment instance;

    private MediaPlayer mediaPlayer;
    /**
     * Tells mediaPlayerStartStop whether switching on must call prepareAsync first or can call
     * start directly; set true only in onPrepared, and false again on error or nation change.
     */
    private boolean isMediaPlayerPrepared = false;

    public static RadioFragment newInstance() {
        Bundle args = new Bundle();
        RadioFragment fragment = new RadioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        instance = this;
        return inflater.inflate(R.layout.fragment_radio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before initMediaPlayer, which passes selectedUrlRadio to setDataSource.
        evaluateUrlRadio();

        // true asks to start playing as soon as the network check passes.
        initMediaPlayer(true);
        setTitleToolbar(getString(R.string.title_radio_maria));
        enableAdv();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the stream and releases the player together with the view.
        stopAndReleaseMediaPlayer();
    }

    private void initMediaPlayer(boolean playOnStart) {

        // A new player on every call; restartRadioAfterChangeNation releases the previous one
        // before calling this.
        mediaPlayer = new MediaPlayer();

        float volumeRadio = PrefsUtil.loadVolumeRadio(getActivity());
        // The stored volume is a fraction: 0.75 shows as "Volume 75%".
        textViewVolume.setText("Volume " + Math.round(volumeRadio * 100) + "%");

        // From Honeycomb on, the hardware volume keys then adjust the music stream that this
        // player uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        try {

            // Returning true marks the error as handled. The player is reset to its stream, which
            // drops any pending event, so one failure shows one dialog and switching on again
            // prepares it anew.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    dialogDismiss();
                    isMediaPlayerPrepared = false;
                    mediaPlayer.reset();
                    try {
                        mediaPlayer.setDataSource(selectedUrlRadio);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    GuiUtil.showAlertDialog(getActivity(), getString(R.string.trasmissione_non_disponibile), getString(R.string.dialog_attenzione));
                    return true;
                }
            });

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(selectedUrlRadio);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    isMediaPlayerPrepared = true;
                    float volumeRadio = PrefsUtil.loadVolumeRadio(getActivity());
                    mediaPlayer.setVolume(volumeRadio, volumeRadio);
                    seekBar.setProgress(Math.round(volumeRadio * 100));
                    // Starts playback now that preparation is done, unless the switch was turned
                    // off meanwhile; once prepared, mediaPlayerStartStop(true) calls start directly.
                    if (switchOnOff.isChecked()) mediaPlayerStartStop(true);
                    dialogDismiss();
                }
            });

            // Registered before setChecked below, so checking the switch there already calls
            // mediaPlayerStartStop and starts preparing the stream.
            switchOnOff.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    mediaPlayerStartStop(isChecked);
                }
            });

            if (NetworkUtil.isNetworkConnected(getActivity())) {
                // setChecked calls the listener only when the state changes; after a nation change
                // the switch was turned off first, so restoring true starts the new stream.
                switchOnOff.setChecked(playOnStart);
                switchOnOff.setEnabled(true);
                ledgreen.setVisibility(View.VISIBLE);
                ledred.setVisibility(View.GONE);
            } else {
                GuiUtil.showAlertDialog(getActivity(), getString(R.string.attivare_internet), getString(R.string.dialog_attenzione));
                // Without a network the switch is forced off and disabled, so playback cannot be
                // requested until networkChanged enables it again.
                switchOnOff.setChecked(false);
                switchOnOff.setEnabled(false);
                ledgreen.setVisibility(View.GONE);
                ledred.setVisibility(View.VISIBLE);
            }

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    textViewVolume.setText("Volume " + progress + "%");
                    // Progress is a percentage turned into a fraction for both channels: 40
                    // becomes 0.4f.
                    if (progress != 0) mediaPlayer.setVolume(progress * 0.01f, progress * 0.01f);
                    else mediaPlayer.setVolume(0, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Saved only when the drag ends, on the same 0 to 1 scale that loadVolumeRadio
                    // returns: progress 40 is stored as 0.4f and restored by onPrepared.
                    PrefsUtil.saveVolumeRadio(getActivity(), seekBar.getProgress()*0.01f);
                }
            });
        } catch (Exception e) {
            // Setup failures, such as setDataSource throwing, land here; the toast shows only from
            // Honeycomb on, and any spinner is dismissed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Toast.makeText(getActivity().getApplicationContext(), "Please check your connection!", Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
            dialogDismiss();
        }
    }

    /**
     * The argument is the wanted state: true plays, false pauses. Nothing happens while
     * mediaPlayer is null.
     */
    private void mediaPlayerStartStop(boolean playOnStart) {
        if (mediaPlayer != null) {
            if (playOnStart) {
                if (!isMediaPlayerPrepared) {
                    showSpinnerDialog("Loading audio. Please wait...");
                    // Asynchronous, so the UI thread is not blocked; onPrepared or onError
                    // dismisses the spinner.
                    mediaPlayer.prepareAsync();
                } else {
                    mediaPlayer.start();
                    // The ripple animation runs only after start has been called on a prepared
                    // player.
                    if (rippleBackground != null) rippleBackground.startRippleAnimation();
                }
            } else {
                // Only a playing stream can be paused; a loading or failed one is left as it is.
                if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                if (rippleBackground != null) rippleBackground.stopRippleAnimation();
            }
        }
    }

    /**
     * Turns the switch off first, which pauses the current player through the switch listener, and
     * releases that player. It then builds a player for the new URL and restores the previous
     * on/off state.
     */
    private void restartRadioAfterChangeNation() {
        boolean isChecked = switchOnOff.isChecked();
        if (isChecked) switchOnOff.setChecked(false);
        stopAndReleaseMediaPlayer();
        mediaPlayer = null;
        isMediaPlayerPrepared = false;
        evaluateUrlRadio();
        initMediaPlayer(isChecked);
    }

    private void stopAndReleaseMediaPlayer() {
        // Pauses and stops the ripple first; stop is called only on a prepared player, and after
        // release initMediaPlayer must build a new player before it is used again.
        mediaPlayerStartStop(false);
        if (isMediaPlayerPrepared) mediaPlayer.stop();
        mediaPlayer.release();
    }

    private void evaluateUrlRadio() {
        // A stored value of 0 leaves selectedUrlRadio and the flag image as they were, as does any
        // code not matched below.
        selectedNation = PrefsUtil.loadSelectedRadioNation(getActivity());
        if (selectedNation == 0);
        else if (selectedNation == PrefsUtil.CANADA) {
            selectedUrlRadio = URL_CANADA;
            setFlag(R.drawable.flag_canada);
        } else if (selectedNation == PrefsUtil.ITALY) {
            selectedUrlRadio = URL_ITALIA;
            setFlag(R.drawable.flag_italy);
        } else if (selectedNation == PrefsUtil.SPAGNA) {
            selectedUrlRadio = URL_SPAGNA;
            setFlag(R.drawable.flag_spain);
        } else if (selectedNation == PrefsUtil.FRANCIA) {
            selectedUrlRadio = URL_FRANCIA;
            setFlag(R.drawable.flag_france);
        } else if (selectedNation == PrefsUtil.ROMANIA) {
            selectedUrlRadio = URL_ROMANIA;
            setFlag(R.drawable.flag_romania);
        }
    }

    @OnClick(R.id.fabItalia)
    void onClickFabItalia() {
        changeSelectedNation(PrefsUtil.ITALY);
    }

    @OnClick(R.id.fabCanada)
    void onClickFabCanada() {
        changeSelectedNation(PrefsUtil.CANADA);
    }

    @OnClick(R.id.fabSpagna)
    void onClickFabSpagna() {
        changeSelectedNation(PrefsUtil.SPAGNA);
    }

    @OnClick(R.id.fabFrancia)
    void onClickFabFrancia() {
        changeSelectedNation(PrefsUtil.FRANCIA);
    }

    @OnClick(R.id.fabRomania)
    void onClickFabRomania() {
        changeSelectedNation(PrefsUtil.ROMANIA);
    }

    private void __enableFlagsVisibility(boolean visible) {
    }

    private void changeSelectedNation(int selected) {

        // Tapping the nation already selected does nothing, so the stream is not restarted.
        if (selectedNation == selected) return;
        // Saved before the restart, because evaluateUrlRadio reads the nation back from
        // preferences.
        PrefsUtil.saveRadioNation(getActivity(), selected);
        restartRadioAfterChangeNation();
    }

    private void setFlag(int r) {
        // Picasso loads the flag into imgNazione and shows flag_placeholder until it is ready.
        Picasso.with(getActivity()).load(r).placeholder(R.drawable.flag_placeholder).into(imgNazione);
    }

    public static void networkChanged(boolean isNetworkConnected) {
        // Does nothing when no view has been created yet or unbind has cleared the fields.
        if (instance == null || instance.switchOnOff == null) return;
        // Losing the network turns the switch off, which pauses playback through its listener;
        // regaining it only re-enables the switch and leaves it off.
        if (!isNetworkConnected) instance.switchOnOff.setChecked(isNetworkConnected);
        instance.switchOnOff.setEnabled(isNetworkConnected);
        if (instance.ledred == null || instance.ledgreen == null) return;
        // Green light for a connection and red for none, the same as initMediaPlayer sets them.
        if (isNetworkConnected) {
            instance.ledgreen.setVisibility(View.VISIBLE);
            instance.ledred.setVisibility(View.GONE);
        } else {
            instance.ledgreen.setVisibility(View.GONE);
            instance.ledred.setVisibility(View.VISIBLE);
        }
    }
}
