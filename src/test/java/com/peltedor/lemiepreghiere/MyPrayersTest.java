package com.peltedor.lemiepreghiere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.peltedor.lemiepreghiere.fragments.DettaglioPreghiereFragment;
import com.peltedor.lemiepreghiere.fragments.LeMiePreghiereEditorFragment;
import com.peltedor.lemiepreghiere.fragments.LeMiePreghiereFragment;
import com.peltedor.lemiepreghiere.model.MyItem;
import com.peltedor.lemiepreghiere.storage.DataStorage;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyPrayersTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void openList() {
        NavigationView nv = (NavigationView) activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nv.getMenu().findItem(R.id.nav_le_mie_preghiere));
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private Fragment current() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills the editor and presses the toolbar's save action. */
    private void write(String titolo, String autore, String testo) {
        assertTrue(current() instanceof LeMiePreghiereEditorFragment);
        ((EditText) activity.findViewById(R.id.et_titolo)).setText(titolo);
        ((EditText) activity.findViewById(R.id.et_autore)).setText(autore);
        ((EditText) activity.findViewById(R.id.et_testo)).setText(testo);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, activity.getToolbar().getMenu().findItem(R.id.action_save));
        idle();
    }

    private List<String> rows() {
        ViewGroup c = (ViewGroup) activity.findViewById(R.id.viewContainer);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < c.getChildCount(); i++) {
            l.add(((TextView) c.getChildAt(i).findViewById(R.id.custom_text_value)).getText().toString());
        }
        return l;
    }

    private void openRow(String titolo) {
        ViewGroup c = (ViewGroup) activity.findViewById(R.id.viewContainer);
        c.getChildAt(rows().indexOf(titolo)).findViewById(R.id.itemSelector).performClick();
        idle();
    }

    private List<String> stored() {
        List<String> l = new ArrayList<>();
        for (MyItem it : DataStorage.loadLeMiePreghiere(activity)) l.add(it.getTitolo() + "|" + it.getTesto());
        return l;
    }

    private SweetAlertDialog dialog() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void addOpenEditAndDeleteMyPrayers() {
        openList();
        assertTrue(current() instanceof LeMiePreghiereFragment);
        assertEquals("Le mie preghiere", activity.getToolbar().getTitle().toString());
        assertEquals(0, rows().size());

        click(R.id.fabAggiungi);
        assertTrue(activity.getToolbar().getMenu().findItem(R.id.action_save).isVisible());
        write("zeta", "Io", "Testo zeta");
        click(R.id.fabAggiungi);
        write("Alfa", "Io", "Testo alfa");
        assertFalse(LeMiePreghiereApp.updateLaMiaPreghiera);
        assertTrue(current() instanceof LeMiePreghiereFragment);
        assertEquals(Arrays.asList("Alfa", "zeta"), rows());

        openRow("zeta");
        assertTrue(current() instanceof DettaglioPreghiereFragment);
        assertEquals("zeta", text(R.id.textViewTitle));
        assertEquals("Io", text(R.id.textViewAutore));
        for (int id : new int[]{R.id.fabEdit, R.id.fabDelete, R.id.fabUpload}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        click(R.id.fabEdit);
        assertEquals("zeta", text(R.id.et_titolo));
        assertEquals("Testo zeta", text(R.id.et_testo));
        write("Beta", "Io", "Testo nuovo");
        assertTrue(current() instanceof DettaglioPreghiereFragment);
        assertEquals("Beta", text(R.id.textViewTitle));
        assertEquals("Testo nuovo", text(R.id.textViewContent));
        assertFalse(LeMiePreghiereApp.updateLaMiaPreghiera);
        assertEquals(Arrays.asList("Alfa|Testo alfa", "Beta|Testo nuovo"), stored());

        click(R.id.fabDelete);
        assertTrue(dialog().getContentText().contains("Beta"));
        assertEquals(2, stored().size());
        dialog().findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals(Arrays.asList("Alfa|Testo alfa"), stored());
        assertTrue(current() instanceof LeMiePreghiereFragment);
        assertEquals(Arrays.asList("Alfa"), rows());
    }

    @Test
    public void storageReplacesSameTitleAndAuthorAndKeepsSorted() {
        assertEquals(0, DataStorage.loadLeMiePreghiere(activity).size());

        DataStorage.saveLaMiaPreghiera(activity, new MyItem("Io", "Zeta", "1"));
        DataStorage.saveLaMiaPreghiera(activity, new MyItem("Io", "beta", "2"));
        DataStorage.saveLaMiaPreghiera(activity, new MyItem("Io", "Alfa", "3"));
        DataStorage.saveLaMiaPreghiera(activity, new MyItem("Io", "Zeta", "4"));
        assertEquals(Arrays.asList("Alfa|3", "beta|2", "Zeta|4"), stored());

        // Another author is another prayer.
        DataStorage.saveLaMiaPreghiera(activity, new MyItem("Tu", "Zeta", "5"));
        assertEquals(4, stored().size());
        DataStorage.deleteLaMiaPreghiera(activity, new MyItem("Tu", "Zeta", ""));
        assertEquals(Arrays.asList("Alfa|3", "beta|2", "Zeta|4"), stored());
    }

    @Test
    public void sharedPrayerAndEmptyTitleAreRefused() {
        DataStorage.saveLaMiaPreghiera(activity, new MyItem("Io", "Condivisa", "Testo"));
        PrefsUtil.addLaMiaPreghieraCondivisa(activity, "Condivisa");
        openList();
        openRow("Condivisa");

        click(R.id.fabEdit);
        assertEquals(activity.getString(R.string.msg_non_condividere_per_mod), dialog().getContentText());
        assertTrue(current() instanceof DettaglioPreghiereFragment);
        dialog().dismiss();
        click(R.id.fabDelete);
        assertEquals(activity.getString(R.string.msg_non_condividere_per_canc), dialog().getContentText());
        assertEquals(1, stored().size());

        activity.onBackPressed();
        idle();
        click(R.id.fabAggiungi);
        write("   ", "Io", "Senza titolo");
        assertEquals(activity.getString(R.string.msg_titolo_obbligatorio), dialog().getContentText());
        assertTrue(current() instanceof LeMiePreghiereEditorFragment);
        assertEquals(Arrays.asList("Condivisa|Testo"), stored());
    }
}
