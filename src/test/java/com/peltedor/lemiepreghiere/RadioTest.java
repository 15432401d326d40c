/*
 * Robolectric tests for the radio screen, with MediaPlayer run by Robolectric's ShadowMediaPlayer.
 * streams() registers each nation's stream URL, read by reflection from RadioFragment's private
 * static URL_ fields, as 60-second media with no preparation delay, and makes every new player
 * follow a device's rules for calls made in the wrong state. open() starts or refreshes the
 * activity, navigates to the radio and caches the fragment in radio, which view() and player()
 * read, so it must run before either one. setNetwork() only changes what ConnectivityManager
 * reports; the tests then send CONNECTIVITY_ACTION themselves so the fragment reacts.
 */
package com.peltedor.lemiepreghiere;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.peltedor.lemiepreghiere.fragments.RadioFragment;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;
import com.skyfishjy.library.RippleBackground;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadioTest extends AppTest {

    /**
     * Set by open(); it is null until then.
     */
    private RadioFragment radio;

    /** Each stream answers as playable media, so nothing connects anywhere; players keep a device's state rules. */
    @Before
    public void streams() throws Exception {
        // EMULATE makes a call made in the wrong player state behave as on a device instead of
        // being silently accepted.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        for (String nation : new String[]{"ITALIA", "CANADA", "SPAGNA", "FRANCIA", "ROMANIA"}) {
            // Duration 60000 ms and preparation delay 0, so an asynchronous prepare finishes as
            // soon as the main looper runs.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(nation)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    private static String url(String nation) throws Exception {
        // Reading the fragment's own constant keeps the expected data source equal to the one the
        // fragment plays; an unknown nation throws NoSuchFieldException.
        Field f = RadioFragment.class.getDeclaredField("URL_" + nation);
        f.setAccessible(true);
        return (String) f.get(null);
    }

    private void open() {
        // The first call creates the activity; later calls flush pending work and navigate again
        // on the same activity, which re-creates the radio screen.
        if (activity == null) start();
        else idle();
        nav(R.id.nav_radio);
        // The cast fails if the radio entry did not put a RadioFragment in front.
        radio = (RadioFragment) current();
    }

    private <T extends View> T view(int id) {
        // Unchecked cast: the caller chooses the view type through the variable it assigns to.
        return (T) radio.getView().findViewById(id);
    }

    private MediaPlayer player() throws Exception {
        // Read from the fragment on every call, so a player replaced after a nation change is
        // seen.
        Field f = RadioFragment.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(radio);
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null network info means no active network; otherwise a connected Wi-Fi network is
        // reported.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Colour of the flag's left edge, once Picasso has delivered it. */
    private int flagLeftColour() throws Exception {
        // Polls up to 100 times, 20 ms apart with the main looper idled each time, so a flag that
        // never arrives fails after about 2 s.
        for (int i = 0; i < 100; i++) {
            Drawable d = ((ImageView) view(R.id.imgNazione)).getDrawable();
            Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
            // Samples the pixel at x 0, halfway down; a missing bitmap reads as 0.
            int c = b == null ? 0 : b.getPixel(0, b.getHeight() / 2);
            // Zero and the one colour listed here are skipped, and the loop waits for any other
            // colour.
            if (c != 0 && c != 0xFFA0A0A0) return c;
            Thread.sleep(20);
            idle();
        }
        throw new AssertionError("flag not shown");
    }

    private void assertPlaying(String nation) throws Exception {
        // "Playing" means four things together: the nation's data source, the STARTED state, the
        // switch on and the ripple running.
        assertEquals(DataSource.toDataSource(url(nation)), shadowOf(player()).getDataSource());
        assertEquals(State.STARTED, shadowOf(player()).getState());
        assertTrue(((Switch) view(R.id.switch1)).isChecked());
        assertTrue(((RippleBackground) view(R.id.content)).isRippleAnimationRunning());
    }

    @Test
    public void radioOpensOnTheSavedNationAndPlaysAtTheSavedVolume() throws Exception {
        // Saved before the screen is created, so the fragment must read it on opening.
        PrefsUtil.saveVolumeRadio(RuntimeEnvironment.getApplication(), 0.4f);
        open();

        assertEquals(activity.getString(R.string.title_radio_maria), activity.getToolbar().getTitle().toString());
        assertPlaying("ITALIA");
        // Volume 0.4 is shown as 40% and as seek bar progress 40, so progress is the volume times
        // 100.
        assertEquals("Volume 40%", ((TextView) view(R.id.textViewVolume)).getText().toString());
        assertEquals(40, ((SeekBar) view(R.id.seekBar)).getProgress());
        assertEquals(0.4f, shadowOf(player()).getLeftVolume(), 0.001f);
        assertTrue(((Switch) view(R.id.switch1)).isEnabled());
        // Robolectric reports a connected network by default, so the green LED is shown and the
        // red one hidden.
        assertEquals(View.VISIBLE, view(R.id.ledgreen).getVisibility());
        assertEquals(View.GONE, view(R.id.ledred).getVisibility());
        assertEquals(0xFF009246, flagLeftColour());
    }

    @Test
    public void anotherNationIsSavedShownAndPlayedTheSameOneDoesNothing() throws Exception {
        open();
        MediaPlayer italia = player();
        click(R.id.fabItalia);
        // Pressing the nation already playing keeps the same player, still started.
        assertSame(italia, player());
        assertEquals(State.STARTED, shadowOf(italia).getState());

        click(R.id.fabCanada);
        assertEquals(PrefsUtil.CANADA, PrefsUtil.loadSelectedRadioNation(activity));
        // Changing nation releases the old player (END) and plays the new one; the choice is also
        // saved.
        assertEquals(State.END, shadowOf(italia).getState());
        assertPlaying("CANADA");
        assertEquals(0xFFCE2B37, flagLeftColour());

        // Re-opening starts on the saved nation.
        open();
        assertPlaying("CANADA");
    }

    @Test
    public void volumeIsKeptOnReleaseAndTheSwitchPausesAndPlays() throws Exception {
        open();
        SeekBar seekBar = view(R.id.seekBar);
        // The listener comes from the shadow so the touch-tracking callbacks can be called by hand
        // around the progress change.
        SeekBar.OnSeekBarChangeListener l = shadowOf(seekBar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(seekBar);
        seekBar.setProgress(40);
        // Volume and label follow the progress during a drag.
        assertEquals(0.4f, shadowOf(player()).getLeftVolume(), 0.001f);
        assertEquals("Volume 40%", ((TextView) view(R.id.textViewVolume)).getText().toString());
        // The stored volume is still the one loaded before any save, 0.3, because saving waits for
        // the end of the drag.
        assertEquals(0.3f, PrefsUtil.loadVolumeRadio(activity), 0.001f);
        l.onStopTrackingTouch(seekBar);
        // Releasing the bar stores 0.4.
        assertEquals(0.4f, PrefsUtil.loadVolumeRadio(activity), 0.001f);

        open();
        assertEquals("Volume 40%", ((TextView) view(R.id.textViewVolume)).getText().toString());
        assertEquals(40, ((SeekBar) view(R.id.seekBar)).getProgress());

        click(R.id.switch1);
        // Switching off pauses the player and stops the ripple; switching on again resumes the
        // same stream.
        assertEquals(State.PAUSED, shadowOf(player()).getState());
        assertFalse(((RippleBackground) view(R.id.content)).isRippleAnimationRunning());
        click(R.id.switch1);
        assertPlaying("ITALIA");
    }

    @Test
    public void losingTheNetworkSwitchesOffAndOfflineTheRadioWarns() throws Exception {
        open();
        setNetwork(false);
        // Sent by hand because setNetwork only changes what the connectivity service reports.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Switch sw = view(R.id.switch1);
        assertFalse(sw.isChecked());
        assertFalse(sw.isEnabled());
        // Losing the network pauses the player, turns off and disables the switch, and swaps the
        // LEDs.
        assertEquals(State.PAUSED, shadowOf(player()).getState());
        assertEquals(View.GONE, view(R.id.ledgreen).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ledred).getVisibility());

        open();
        sw = view(R.id.switch1);
        // Opening the screen while offline warns, and the player has its data source set but is
        // never prepared (INITIALIZED).
        assertEquals(activity.getString(R.string.attivare_internet), alertText());
        assertFalse(sw.isChecked());
        assertFalse(sw.isEnabled());
        assertEquals(State.INITIALIZED, shadowOf(player()).getState());
        assertEquals(View.VISIBLE, view(R.id.ledred).getVisibility());

        setNetwork(true);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(sw.isEnabled());
        // When the network returns, the switch is enabled again but stays off, so playback does
        // not resume by itself.
        assertFalse(sw.isChecked());
        assertEquals(View.VISIBLE, view(R.id.ledgreen).getVisibility());
    }

    @Test
    public void theNetworkLostWhileLoadingLeavesTheStreamOff() throws Exception {
        // Replaces Italy's entry with a 5000 ms preparation delay, so the player is still
        // PREPARING when the screen opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("ITALIA")), new ShadowMediaPlayer.MediaInfo(60000, 5000));
        open();
        assertEquals(State.PREPARING, shadowOf(player()).getState());
        setNetwork(false);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Advances the looper 10 s, past the 5 s delay, so the preparation completes after the
        // network was lost.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The prepared stream is not started, and the switch is off.
        assertEquals(State.PREPARED, shadowOf(player()).getState());
        assertFalse(((Switch) view(R.id.switch1)).isChecked());
    }

    @Test
    public void aStreamErrorTellsTheBroadcastIsUnavailableAndSwitchingOnAgainRetries() throws Exception {
        open();
        // Simulates a playback error from the stream.
        shadowOf(player()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(activity.getString(R.string.trasmissione_non_disponibile), alertText());

        // Off and then on again makes a new attempt that plays Italy.
        click(R.id.switch1);
        click(R.id.switch1);
        assertPlaying("ITALIA");
    }
}
