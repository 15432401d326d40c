/*
 * Robolectric tests for the user's own prayers, driving the list, editor and detail screens
 * through the AppTest helpers and checking DataStorage directly. write() asserts that the editor
 * is showing before it fills the three fields, so it must follow a step that opens the editor,
 * either the add button or the edit button. stored() reads back through
 * DataStorage.loadLeMiePreghiere and flattens each item to "title|text", so storage order and
 * content are compared as plain strings. The tests cover sorted insertion, editing in place,
 * confirmed deletion, replacement by title and author, setting aside an unreadable file, and
 * refusing shared prayers and blank titles.
 */
package com.peltedor.lemiepreghiere;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.peltedor.lemiepreghiere.fragments.DettaglioPreghiereFragment;
import com.peltedor.lemiepreghiere.fragments.LeMiePreghiereEditorFragment;
import com.peltedor.lemiepreghiere.fragments.LeMiePreghiereFragment;
import com.peltedor.lemiepreghiere.model.MyItem;
import com.peltedor.lemiepreghiere.storage.DataStorage;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyPrayersTest extends AppTest {

    @Before
    public void setUp() {
        // Runs before every test so that activity is ready, both for the UI helpers and as the
        // Context for the storage-only test.
        start();
    }

    /** Fills the editor and presses the toolbar's save action. */
    private void write(String titolo, String autore, String testo) {
        // Fails at once if an earlier step left a different screen in front, rather than typing
        // into views that are not there.
        assertTrue(current() instanceof LeMiePreghiereEditorFragment);
        ((EditText) activity.findViewById(R.id.et_titolo)).setText(titolo);
        ((EditText) activity.findViewById(R.id.et_autore)).setText(autore);
        ((EditText) activity.findViewById(R.id.et_testo)).setText(testo);
        // What follows the save depends on the app: the list, the detail screen or a refusal
        // dialog, and each test checks which one.
        menu(R.id.action_save);
    }

    private List<String> stored() {
        List<String> l = new ArrayList<>();
        // Joining title and text means a right title carrying the wrong text still fails the
        // comparison; the order is whatever DataStorage returns.
        for (MyItem it : DataStorage.loadLeMiePreghiere(activity)) l.add(it.getTitolo() + "|" + it.getTesto());
        return l;
    }

    @Test
    public void addOpenEditAndDeleteMyPrayers() {
        // Each Robolectric test starts with empty app storage, so the list must have no rows.
        nav(R.id.nav_le_mie_preghiere);
        assertTrue(current() instanceof LeMiePreghiereFragment);
        assertEquals("Le mie preghiere", activity.getToolbar().getTitle().toString());
        assertEquals(0, rows(false).size());

        click(R.id.fabAggiungi);
        // The save action appears only while the editor is open.
        assertTrue(activity.getToolbar().getMenu().findItem(R.id.action_save).isVisible());
        write("zeta", "Io", "Testo zeta");
        click(R.id.fabAggiungi);
        write("Alfa", "Io", "Testo alfa");
        // After a new prayer is saved, the update flag is left false.
        assertFalse(LeMiePreghiereApp.updateLaMiaPreghiera);
        assertTrue(current() instanceof LeMiePreghiereFragment);
        // "zeta" was saved first but is shown second, so the list is sorted by title and not kept
        // in insertion order.
        assertEquals(Arrays.asList("Alfa", "zeta"), rows(false));

        openRow("zeta");
        assertTrue(current() instanceof DettaglioPreghiereFragment);
        assertEquals("zeta", text(R.id.textViewTitle));
        assertEquals("Io", text(R.id.textViewAutore));
        // Own prayers show edit, delete and upload buttons in the detail view.
        for (int id : new int[]{R.id.fabEdit, R.id.fabDelete, R.id.fabUpload}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        click(R.id.fabEdit);
        // The editor opens pre-filled with the stored title and text.
        assertEquals("zeta", text(R.id.et_titolo));
        assertEquals("Testo zeta", text(R.id.et_testo));
        write("Beta", "Io", "Testo nuovo");
        assertTrue(current() instanceof DettaglioPreghiereFragment);
        assertEquals("Beta", text(R.id.textViewTitle));
        assertEquals("Testo nuovo", text(R.id.textViewContent));
        assertFalse(LeMiePreghiereApp.updateLaMiaPreghiera);
        // The rename from "zeta" to "Beta" replaced the record instead of adding one: there are
        // still two entries, the old title is gone, and the order is re-sorted.
        assertEquals(Arrays.asList("Alfa|Testo alfa", "Beta|Testo nuovo"), stored());

        click(R.id.fabDelete);
        // The confirmation dialog names the prayer, and nothing is removed until it is confirmed.
        assertTrue(dialog().getContentText().contains("Beta"));
        assertEquals(2, stored().size());
        dialog().findViewById(R.id.confirm_button).performClick();
        // Lets the work posted by the confirm button run before storage and screen are checked.
        idle();
        assertEquals(Arrays.asList("Alfa|Testo alfa"), stored());
        assertTrue(current() instanceof LeMiePreghiereFragment);
        assertEquals(Arrays.asList("Alfa"), rows(false));
    }

    @Test
    public void storageReplacesSameTitleAndAuthorAndKeepsSorted() throws Exception {
        // Calls DataStorage directly, with no navigation at all.
        assertEquals(0, DataStorage.loadLeMiePreghiere(activity).size());

        // Four saves produce three entries because the two with author "Io" and title "Zeta" count
        // as one, and the later text "4" wins.
        DataStorage.saveLaMiaPreghiera(activity, new MyItem("Io", "Zeta", "1"));
        DataStorage.saveLaMiaPreghiera(activity, new MyItem("Io", "beta", "2"));
        DataStorage.saveLaMiaPreghiera(activity, new MyItem("Io", "Alfa", "3"));
        DataStorage.saveLaMiaPreghiera(activity, new MyItem("Io", "Zeta", "4"));
        // Alfa, beta, Zeta is case-insensitive order; a case-sensitive sort would put "Zeta"
        // before "beta".
        assertEquals(Arrays.asList("Alfa|3", "beta|2", "Zeta|4"), stored());

        // Another author is another prayer.
        DataStorage.saveLaMiaPreghiera(activity, new MyItem("Tu", "Zeta", "5"));
        // Same title under author "Tu" adds a fourth entry instead of replacing one.
        assertEquals(4, stored().size());
        // Deletion matches on author and title only, so an empty text still removes the "Tu"
        // entry.
        DataStorage.deleteLaMiaPreghiera(activity, new MyItem("Tu", "Zeta", ""));
        assertEquals(Arrays.asList("Alfa|3", "beta|2", "Zeta|4"), stored());

        // A file that no longer reads back is kept aside, not written over by the next save.
        byte[] unreadable = "non una lista".getBytes();
        // Overwrites the store with bytes that do not read back as a list, under the file name
        // DataStorage uses.
        try (FileOutputStream out = activity.openFileOutput("lemiepreghiere.dat", Context.MODE_PRIVATE)) {
            out.write(unreadable);
        }
        DataStorage.saveLaMiaPreghiera(activity, new MyItem("Io", "Nuova", "6"));
        // The unreadable content is dropped from the list, leaving only the new prayer.
        assertEquals(Arrays.asList("Nuova|6"), stored());
        // The original bytes survive unchanged in a ".bak" file next to the store.
        assertArrayEquals(unreadable, Files.readAllBytes(activity.getFileStreamPath("lemiepreghiere.dat.bak").toPath()));
    }

    @Test
    public void sharedPrayerAndEmptyTitleAreRefused() {
        DataStorage.saveLaMiaPreghiera(activity, new MyItem("Io", "Condivisa", "Testo"));
        // Marks the prayer as shared by its title, which locks it against changes.
        PrefsUtil.addLaMiaPreghieraCondivisa(activity, "Condivisa");
        nav(R.id.nav_le_mie_preghiere);
        openRow("Condivisa");

        click(R.id.fabEdit);
        // Editing a shared prayer shows a refusal and the detail view stays in front.
        assertEquals(activity.getString(R.string.msg_non_condividere_per_mod), dialog().getContentText());
        assertTrue(current() instanceof DettaglioPreghiereFragment);
        // Closes the edit refusal before trying delete, which has its own message.
        dialog().dismiss();
        click(R.id.fabDelete);
        assertEquals(activity.getString(R.string.msg_non_condividere_per_canc), dialog().getContentText());
        // The delete refusal removed nothing.
        assertEquals(1, stored().size());

        activity.onBackPressed();
        idle();
        click(R.id.fabAggiungi);
        // A title made only of spaces counts as missing.
        write("   ", "Io", "Senza titolo");
        assertEquals(activity.getString(R.string.msg_titolo_obbligatorio), dialog().getContentText());
        assertTrue(current() instanceof LeMiePreghiereEditorFragment);
        // The refused save leaves the editor open and storage unchanged.
        assertEquals(Arrays.asList("Condivisa|Testo"), stored());
    }
}
