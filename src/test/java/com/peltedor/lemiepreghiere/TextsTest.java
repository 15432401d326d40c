/*
 * Robolectric tests for the read-only texts: prayers, gospels, Via Crucis, saints, rosary and
 * shroud, along with the reader they open in. fileTitles() parses the same raw resource with
 * StringUtil.leggiFile, so the expected rows come from the app's own data and not from fixed
 * titles. Favourites, the favourites filter and font size live in PrefsUtil, and several tests
 * call start() again to check that they survive a restart. The reader tests walk previous and next
 * by index and check how the buttons behave at the ends of a list.
 */
package com.peltedor.lemiepreghiere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltedor.lemiepreghiere.fragments.DettaglioPreghiereFragment;
import com.peltedor.lemiepreghiere.fragments.MainFragment;
import com.peltedor.lemiepreghiere.fragments.PreghiereFragment;
import com.peltedor.lemiepreghiere.fragments.SindoneFragment;
import com.peltedor.lemiepreghiere.model.MyItem;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;
import com.peltedor.lemiepreghiere.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TextsTest extends AppTest {

    @Before
    public void setUp() {
        // Each test begins on a started activity; calling start() again inside a test acts as a
        // restart.
        start();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private List<String> fileTitles(int raw) {
        List<String> l = new ArrayList<>();
        // Titles in file order, before any sorting.
        for (MyItem item : StringUtil.leggiFile(activity, raw)) l.add(item.getTitolo());
        return l;
    }

    @Test
    public void prayersListShowsSortedPrayersWithFavouritesMarked() {
        // Stored before the list opens, so its rows are built already knowing the favourite.
        PrefsUtil.savePreghierePreferite(activity, new TreeSet<>(Arrays.asList("Ave Maria")));
        nav(R.id.nav_preghiere);
        assertTrue(current() instanceof PreghiereFragment);
        assertEquals(activity.getString(R.string.title_preghiere), activity.getToolbar().getTitle());
        List<String> expected = fileTitles(R.raw.preghiere);
        // Prayers are expected in case-insensitive title order.
        expected.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(expected, rows(true));
        List<String> shown = rows(false);
        for (int i = 0; i < shown.size(); i++) {
            // Only the favourite's row shows the marker; every other row hides it with GONE, not
            // INVISIBLE.
            assertEquals(shown.get(i).equals("Ave Maria") ? View.VISIBLE : View.GONE,
                    row(i).findViewById(R.id.imgItemPref).getVisibility());
        }
        // The favourites filter is offered for prayers.
        assertTrue(activity.getToolbar().getMenu().findItem(R.id.action_filter).isVisible());
    }

    @Test
    public void otherTextsListTheirFileUnderTheirTitleSaintsSorted() {
        // Each entry is the drawer id, the raw file and the expected title.
        int[][] entries = {
                {R.id.nav_vangelo_matteo, R.raw.vangelo_matteo, R.string.title_il_vangelo_matteo},
                {R.id.nav_vangelo_marco, R.raw.vangelo_marco, R.string.title_il_vangelo_marco},
                {R.id.nav_vangelo_luca, R.raw.vangelo_luca, R.string.title_il_vangelo_luca},
                {R.id.nav_vangelo_giovanni, R.raw.vangelo_giovanni, R.string.title_il_vangelo_giovanni},
                {R.id.nav_via_crucis, R.raw.via_crucis, R.string.title_la_via_crucis},
                {R.id.nav_santi, R.raw.santi, R.string.title_santi}};
        for (int[] e : entries) {
            nav(e[0]);
            List<String> expected = fileTitles(e[1]);
            if (e[0] == R.id.nav_santi) {
                List<String> fileOrder = new ArrayList<>(expected);
                expected.sort(String.CASE_INSENSITIVE_ORDER);
                // The saints file is not already in sorted order, so this check proves the list is
                // actually sorted; the other texts are expected in file order.
                assertFalse(fileOrder.equals(expected));
            }
            assertEquals(expected, rows(true));
            assertEquals(activity.getString(e[2]), activity.getToolbar().getTitle());
            // The filter is hidden for every section in this list.
            assertFalse(activity.getToolbar().getMenu().findItem(R.id.action_filter).isVisible());
        }
    }

    @Test
    public void readTextWalksListChangesFontKeepsFavouriteSharesAndReturns() {
        nav(R.id.nav_preghiere);
        List<String> list = rows(false);
        // The second row is used so that both a previous and a next item exist.
        openRow(list.get(1));
        assertTrue(current() instanceof DettaglioPreghiereFragment);
        assertEquals(list.get(1), text(R.id.textViewTitle));
        assertTrue(text(R.id.textViewContent).startsWith("Ave, o Maria"));
        // Texts with no author hide the author field.
        assertEquals(View.GONE, visibility(R.id.textViewAutore));
        // The previous and next labels show the neighbours' titles.
        assertEquals(list.get(0), text(R.id.textViewCapPrecedente));
        assertEquals(list.get(2), text(R.id.textViewCapSuccessivo));

        click(R.id.btnRightSelector);
        assertEquals(list.get(2), text(R.id.textViewTitle));
        click(R.id.btnLeftSelector);
        assertEquals(list.get(1), text(R.id.textViewTitle));

        TextView content = (TextView) activity.findViewById(R.id.textViewContent);
        float size = content.getTextSize();
        menu(R.id.action_inc_font);
        menu(R.id.action_inc_font);
        menu(R.id.action_dec_font);
        // Two increases and one decrease leave the size one pixel above where it started, and that
        // size is saved.
        assertEquals(size + 1, content.getTextSize(), 0.01);
        assertEquals(size + 1, PrefsUtil.loadFontSize(activity), 0.01);

        assertTrue(activity.getToolbar().getMenu().findItem(R.id.action_preferred).isVisible());
        menu(R.id.action_preferred);
        // The favourite action adds the current title to the stored set.
        assertEquals(new TreeSet<>(Arrays.asList(list.get(1))), PrefsUtil.loadPreghierePreferite(activity));

        click(R.id.fab);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent whose subject is the title and whose text is the
        // displayed content.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(list.get(1), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(content.getText().toString(), send.getStringExtra(Intent.EXTRA_TEXT));

        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof PreghiereFragment);
        // Back from the reader returns to the list, where the new favourite is now marked.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.imgItemPref).getVisibility());
    }

    @Test
    public void rosaryOpensOnFirstItemAndBackReturns() {
        // The rosary skips the list and opens the reader on the file's first item, with no
        // favourite action.
        nav(R.id.nav_rosario);
        assertTrue(current() instanceof DettaglioPreghiereFragment);
        assertEquals(activity.getString(R.string.title_il_rosario), activity.getToolbar().getTitle());
        assertEquals(fileTitles(R.raw.rosario).get(0), text(R.id.textViewTitle));
        assertFalse(activity.getToolbar().getMenu().findItem(R.id.action_preferred).isVisible());
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof MainFragment);
    }

    @Test
    public void shroudShowsItsPicture() {
        nav(R.id.nav_sindone);
        assertTrue(current() instanceof SindoneFragment);
        assertEquals(activity.getString(R.string.title_la_sindone), activity.getToolbar().getTitle());
        ImageView image = (ImageView) activity.findViewById(R.id.imageSindone);
        // The picture is the sindone drawable resource.
        assertEquals(R.drawable.sindone, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void suggestionsOpenMailToFeedbackAddress() {
        nav(R.id.nav_send);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // Suggestions start a mail compose intent with a fixed subject and recipient.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("Suggerimenti/Segnalazioni", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void favouritesFilterShowsAndPassesOnlyFavouritesAfterRestartPrayersOnly() {
        PrefsUtil.savePreghierePreferite(activity, new TreeSet<>(Arrays.asList("Padre Nostro", "Ave Maria")));
        nav(R.id.nav_preghiere);
        menu(R.id.action_filter);
        // The filter leaves only the favourites, still in sorted order.
        assertEquals(Arrays.asList("Ave Maria", "Padre Nostro"), rows(true));

        start();
        nav(R.id.nav_preghiere);
        // After a restart the filter is still on.
        assertEquals(Arrays.asList("Ave Maria", "Padre Nostro"), rows(true));
        openRow("Padre Nostro");
        // The reader steps only through the filtered rows, so the last favourite has no next
        // button.
        assertEquals("Ave Maria", text(R.id.textViewCapPrecedente));
        assertEquals(View.GONE, visibility(R.id.btnRightSelector));

        nav(R.id.nav_santi);
        // The filter does not apply to the saints, which show the whole file.
        assertEquals(fileTitles(R.raw.santi).size(), rows(true).size());

        nav(R.id.nav_preghiere);
        menu(R.id.action_filter);
        // Pressing the filter again shows every prayer.
        assertEquals(fileTitles(R.raw.preghiere).size(), rows(true).size());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void fontSizeIsKeptAcrossScreensAndRestart() {
        PrefsUtil.saveFontSize(activity, 50f);
        start();
        nav(R.id.nav_rosario);
        TextView content = (TextView) activity.findViewById(R.id.textViewContent);
        // The saved 50 is applied as the raw pixel size of the content text.
        assertEquals(50f, content.getTextSize(), 0.01);
        menu(R.id.action_dec_font);
        nav(R.id.nav_via_crucis);
        openRow(fileTitles(R.raw.via_crucis).get(0));
        // The decrease made in the rosary carries over to another section: 50 − 1 = 49.
        assertEquals(49f, ((TextView) activity.findViewById(R.id.textViewContent)).getTextSize(), 0.01);
    }

    @Test
    public void previousNextStopAtTheEnds() {
        nav(R.id.nav_rosario);
        List<String> titles = fileTitles(R.raw.rosario);
        // On the first item the left button is INVISIBLE, its selector is GONE and the previous
        // label is empty.
        assertEquals(View.INVISIBLE, visibility(R.id.btnLeft));
        assertEquals(View.GONE, visibility(R.id.btnLeftSelector));
        assertEquals("", text(R.id.textViewCapPrecedente));
        // Stepping left from the first item stays on it.
        click(R.id.btnLeftSelector);
        assertEquals(titles.get(0), text(R.id.textViewTitle));

        // Presses right titles.size() + 1 times, which is more than the titles.size() − 1 steps
        // needed to reach the end, so the extra presses test the stop.
        for (int i = 1; i < titles.size() + 2; i++) click(R.id.btnRightSelector);
        assertEquals(titles.get(titles.size() - 1), text(R.id.textViewTitle));
        assertEquals(View.INVISIBLE, visibility(R.id.btnRight));
        assertEquals(View.GONE, visibility(R.id.btnRightSelector));
        assertEquals("", text(R.id.textViewCapSuccessivo));
        assertEquals(View.VISIBLE, visibility(R.id.btnLeft));
        // At the end the right-hand side mirrors the start, while the left side stays usable and
        // names the title before the last.
        assertEquals(titles.get(titles.size() - 2), text(R.id.textViewCapPrecedente));
    }
}
