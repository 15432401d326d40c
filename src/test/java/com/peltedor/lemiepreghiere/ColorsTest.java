/*
 * Tests the colour settings screen opened from the drawer and the two stores behind it: PrefsUtil
 * keeps the current colour for each KeyColor, and SaveColorsUtil keeps named sets of them. The UI
 * tests drive the colour picker, the material dialogs for names and lists, and the SweetAlert
 * confirmations, then check both the stored value and the colour the views actually show. Two
 * tests call the utilities directly on the application context, without an activity.
 */
package com.peltedor.lemiepreghiere;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flask.colorpicker.ColorPickerView;
import com.peltedor.lemiepreghiere.exceptions.ColorSetExistsException;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;
import com.peltedor.lemiepreghiere.utils.PrefsUtil.KeyColor;
import com.peltedor.lemiepreghiere.utils.SaveColorsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColorsTest extends AppTest {

    private void open() {
        start();
        nav(R.id.nav_set_color);
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the picker of a button, taps swatch n, moves the slider if lightness >= 0, confirms. */
    private void pickColor(int button, int swatch, int lightness) {
        click(button);
        AlertDialog d = (AlertDialog) latest();
        // The picker is found by searching the dialog's view tree for its class.
        ViewGroup picker = find(d.getWindow().getDecorView(), ColorPickerView.class);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(swatch).performClick();
        if (lightness >= 0) {
            SeekBar slider = (SeekBar) picker.getChildAt(1);
            // The slider's listener is called directly with the new progress. A lightness of -1
            // leaves the slider alone.
            shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, lightness, true);
        }
        // The colour is stored and applied only when the dialog's positive button is pressed.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A depth-first search that returns the first match. The type must be a ViewGroup, because the
     * result is cast to one.
     */
    private static ViewGroup find(View v, Class<?> type) {
        if (type.isInstance(v)) return (ViewGroup) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewGroup found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void saveAs(String name) {
        click(R.id.btnSaveColors);
        MaterialDialog d = (MaterialDialog) latest();
        d.getInputEditText().setText(name);
        d.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /** Taps the named entry of the list dialog that the button opens. */
    private void choose(int button, String name) {
        click(button);
        MaterialDialog d = (MaterialDialog) latest();
        ListView lv = d.getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(lv.getAdapter().getItem(i).toString())) {
                // onItemClick is called directly for the matching index, with a new View in place
                // of the row. A name that isn't in the list fails the test.
                d.onItemClick(lv, new View(activity), i, i);
                idle();
                return;
            }
        }
        fail("no entry " + name);
    }

    private static void confirm() {
        // The SweetAlert dialog's confirm button is found by the library's own id.
        latest().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    private Integer color(KeyColor key) {
        // Null when a key has neither a saved colour nor a default, as the last test shows.
        return PrefsUtil.loadColor(activity, key);
    }

    private int toolbarTitleColor() {
        ViewGroup toolbar = activity.getToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            // The toolbar's title TextView has no id here, so it is found by matching the
            // toolbar's title text.
            if (v instanceof TextView && ((TextView) v).getText().equals(activity.getToolbar().getTitle())) {
                return ((TextView) v).getCurrentTextColor();
            }
        }
        throw new AssertionError("no title");
    }

    private int appBackground() {
        return ((ColorDrawable) activity.findViewById(R.id.appBarMain).getBackground()).getColor();
    }

    @Test
    public void pickSaveLoadDeleteAndResetColoursFromTheDrawer() {
        open();
        assertEquals(activity.getString(R.string.title_colors_setting), activity.getToolbar().getTitle().toString());

        // picked colours are saved under their key and previewed at once
        pickColor(R.id.btnColorBgApp, 0, -1);
        // Each picked colour is saved and shown at once, with no separate apply step.
        assertEquals(Color.RED, (int) color(KeyColor.BG_APP));
        assertEquals(Color.RED, appBackground());
        pickColor(R.id.btnColorFrecce, 2, 50);
        // Swatch 2 with the slider at 50 must equal the HSV colour with hue 120, saturation 1 and
        // value 0.5.
        int darkGreen = Color.HSVToColor(new float[]{120f, 1f, 0.5f});
        assertEquals(darkGreen, (int) color(KeyColor.IMG_FRECCIA_PREGHIERE));
        assertEquals(new PorterDuffColorFilter(darkGreen, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) activity.findViewById(R.id.imgFreccia1)).getColorFilter());
        pickColor(R.id.btn_colore_testo, 4, -1);
        assertEquals(Color.BLUE, ((TextView) activity.findViewById(R.id.tv_testo_preghiera)).getCurrentTextColor());
        // With the slider at 0, swatch 6 gives black.
        pickColor(R.id.btnColorBgToolbar, 6, 0);
        assertEquals(Color.BLACK, ((ColorDrawable) activity.getToolbar().getBackground()).getColor());

        saveAs("Scuro");
        // A set is a snapshot of the colours current when it is saved.
        assertEquals(Color.RED, (int) SaveColorsUtil.loadColorSet(activity, "Scuro").get(KeyColor.BG_APP));

        click(R.id.btnResetColors);
        confirm();
        // Reset puts back the stored default for BG_APP, and the app bar shows that same value.
        assertEquals(-16744193, (int) color(KeyColor.BG_APP));
        assertEquals(-16744193, appBackground());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.tv_testo_preghiera)).getCurrentTextColor());

        choose(R.id.btnLoadColors, "Scuro");
        assertEquals(Color.RED, appBackground());
        assertEquals(Color.BLUE, (int) color(KeyColor.TESTO));

        choose(R.id.btnDeleteColorSet, "Scuro");
        // The delete confirmation names the set.
        assertTrue(alertText().contains("Scuro"));
        confirm();
        // After the last set is deleted, read gives an empty map, not null, because the file now
        // exists.
        assertTrue(SaveColorsUtil.read(activity).isEmpty());
        click(R.id.btnLoadColors);
        assertEquals(activity.getString(R.string.dialog_no_saved_color_set), alertText());
    }

    @Test
    public void saveDialogRefusesABlankNameAndAsksBeforeOverwriting() {
        open();
        saveAs("   ");
        assertEquals(activity.getString(R.string.dialog_inserire_nome_set_colori), alertText());
        // A blank name is refused before anything is written, so no file exists and read stays
        // null.
        assertNull(SaveColorsUtil.read(activity));

        saveAs("Mio");
        pickColor(R.id.btnColorBgItem, 2, -1);
        saveAs("Mio");
        assertEquals(activity.getString(R.string.dialog_set_colori_presente_sovrascrivo), alertText());
        // Until the overwrite is confirmed, the set still holds the BG_ITEM default it was first
        // saved with.
        assertEquals(-14335394, (int) SaveColorsUtil.loadColorSet(activity, "Mio").get(KeyColor.BG_ITEM));
        confirm();
        assertEquals(Color.GREEN, (int) SaveColorsUtil.loadColorSet(activity, "Mio").get(KeyColor.BG_ITEM));
        // Overwriting replaces the set under its name and does not add a second one.
        assertEquals(1, SaveColorsUtil.read(activity).size());
    }

    @Test
    public void saveColorsUtilWithoutFileClashAndOverwrite() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        assertNull(SaveColorsUtil.read(ctx));
        assertNull(SaveColorsUtil.loadColorSet(ctx, "A"));
        // Deleting a set when no file exists creates no file.
        SaveColorsUtil.deleteColorSet(ctx, "A");
        assertNull(SaveColorsUtil.read(ctx));

        PrefsUtil.saveColor(ctx, KeyColor.TESTO, Color.RED);
        SaveColorsUtil.saveColorSet(ctx, "A", false);
        HashMap<KeyColor, Integer> a = SaveColorsUtil.loadColorSet(ctx, "A");
        assertEquals(Color.RED, (int) a.get(KeyColor.TESTO));
        // keys without a colour are left out of the set
        assertFalse(a.containsKey(KeyColor.TXT_TOOLBAR));

        PrefsUtil.saveColor(ctx, KeyColor.TESTO, Color.GREEN);
        try {
            SaveColorsUtil.saveColorSet(ctx, "A", false);
            fail("clash not refused");
        } catch (ColorSetExistsException e) {
            // Without the overwrite flag, a name that already exists throws
            // ColorSetExistsException and leaves the stored set unchanged.
            assertEquals(Color.RED, (int) SaveColorsUtil.loadColorSet(ctx, "A").get(KeyColor.TESTO));
        }
        SaveColorsUtil.saveColorSet(ctx, "A", true);
        assertEquals(Color.GREEN, (int) SaveColorsUtil.loadColorSet(ctx, "A").get(KeyColor.TESTO));
        assertEquals(1, SaveColorsUtil.read(ctx).size());
    }

    @Test
    public void loadingASetResetsTheKeysItLacks() {
        open();
        saveAs("Base");
        pickColor(R.id.btnColorTextToolbar, 0, -1);
        pickColor(R.id.btnColorImgToolbar, 4, -1);
        assertEquals(Color.RED, toolbarTitleColor());

        choose(R.id.btnLoadColors, "Base");
        // The set was saved while the two toolbar keys had no colour, so loading it clears them.
        // The title then goes back to the resource colour and the navigation icon loses its
        // filter.
        assertNull(color(KeyColor.TXT_TOOLBAR));
        assertNull(color(KeyColor.IMG_TOOLBAR));
        assertEquals(activity.getColor(R.color.colorTitleToolbar), toolbarTitleColor());
        assertNull(activity.getToolbar().getNavigationIcon().getColorFilter());
    }

    @Test
    public void loadColorGivesDefaultsNullsAndSavedValues() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Some keys return a default even if never saved, while TXT_TOOLBAR and IMG_TOOLBAR return
        // null.
        assertEquals(-1, (int) PrefsUtil.loadColor(ctx, KeyColor.TESTO));
        assertEquals(-14335394, (int) PrefsUtil.loadColor(ctx, KeyColor.BG_ITEM));
        assertEquals(-13408513, (int) PrefsUtil.loadColor(ctx, KeyColor.BG_TOOLBAR));
        assertEquals(-154, (int) PrefsUtil.loadColor(ctx, KeyColor.IMG_FRECCIA_PREGHIERE));
        assertNull(PrefsUtil.loadColor(ctx, KeyColor.TXT_TOOLBAR));
        assertNull(PrefsUtil.loadColor(ctx, KeyColor.IMG_TOOLBAR));

        PrefsUtil.saveColor(ctx, KeyColor.TXT_TOOLBAR, Color.CYAN);
        PrefsUtil.saveColor(ctx, KeyColor.BG_ITEM, Color.MAGENTA);
        PrefsUtil.saveFontSize(ctx, 30f);
        assertEquals(Color.CYAN, (int) PrefsUtil.loadColor(ctx, KeyColor.TXT_TOOLBAR));
        assertEquals(Color.MAGENTA, (int) PrefsUtil.loadColor(ctx, KeyColor.BG_ITEM));

        // resetColors removes the saved colours but keeps the font size.
        PrefsUtil.resetColors(ctx);
        assertNull(PrefsUtil.loadColor(ctx, KeyColor.TXT_TOOLBAR));
        assertEquals(-14335394, (int) PrefsUtil.loadColor(ctx, KeyColor.BG_ITEM));
        assertEquals(30f, PrefsUtil.loadFontSize(ctx), 0f);
    }
}
