/*
 * Robolectric tests of launching the app and of leaving it from the drawer or with back at the
 * root screen. Colours saved through PrefsUtil before start() must already show on the first
 * screen. The advertising check uses only PrefsUtil and a preference written by hand, with no
 * activity started. The back tests change only what ConnectivityManager reports, and they tell the
 * online and offline exits apart by whether another activity is started.
 */
package com.peltedor.lemiepreghiere;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.peltedor.lemiepreghiere.fragments.MainFragment;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void startShowsMainFragmentDrawerAndSavedColours() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Saved before start() so that the activity applies them when it is created.
        PrefsUtil.saveColor(ctx, PrefsUtil.KeyColor.BG_TOOLBAR, 0xFF112233);
        PrefsUtil.saveColor(ctx, PrefsUtil.KeyColor.BG_APP, 0xFF445566);
        start();

        assertTrue(current() instanceof MainFragment);
        assertEquals(activity.getString(R.string.app_name), activity.getToolbar().getTitle().toString());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Every one of these fifteen drawer entries must be present.
        for (int id : new int[]{R.id.nav_preghiere, R.id.nav_le_mie_preghiere, R.id.nav_preghiere_condivise,
                R.id.nav_rosario, R.id.nav_santi, R.id.nav_vangelo_matteo, R.id.nav_vangelo_marco,
                R.id.nav_vangelo_luca, R.id.nav_vangelo_giovanni, R.id.nav_via_crucis, R.id.nav_sindone,
                R.id.nav_radio, R.id.nav_set_color, R.id.nav_send, R.id.nav_exit}) {
            assertNotNull(menu.findItem(id));
        }
        // Both backgrounds are plain ColorDrawables carrying the saved colours.
        assertEquals(0xFF112233, ((ColorDrawable) activity.getToolbar().getBackground()).getColor());
        assertEquals(0xFF445566, ((ColorDrawable) activity.findViewById(R.id.appBarMain).getBackground()).getColor());
    }

    @Test
    public void adsStartOnlyADayAfterTheFirstLaunch() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertFalse(PrefsUtil.isPassedaDay(ctx));
        // Stays false however often it is asked right after the first launch.
        assertFalse(PrefsUtil.isPassedaDay(ctx));
        // Moves the first-launch time two days back (2 × 86400000 ms), written straight into the
        // preference file and key that isPassedaDay reads.
        ctx.getSharedPreferences("LeMiePregPrefs", Context.MODE_PRIVATE).edit()
                .putLong("DATAPRIMOLANCIO", System.currentTimeMillis() - 2 * 86400000L).commit();
        assertTrue(PrefsUtil.isPassedaDay(ctx));
    }

    @Test
    public void exitFromTheDrawerFinishes() {
        start();
        nav(R.id.nav_exit);
        // The exit entry finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAtTheRootOfflineFinishes() {
        start();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Offline, back at the root finishes without starting anything else.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAtTheRootOnlineOpensThePromoPage() {
        start();
        // With Robolectric's default connected network, back at the root starts a VIEW intent and
        // still finishes.
        activity.onBackPressed();
        Intent promo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, promo.getAction());
        assertTrue(activity.isFinishing());
    }
}
