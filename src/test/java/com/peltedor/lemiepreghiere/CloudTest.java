/*
 * Drives the Firebase-backed sharing features through the UI: signing in with the account chooser,
 * uploading one of the user's prayers with the chosen identity fields, the shared list with its
 * authors and like counts, liking, and the author cache. Results are checked by reading the
 * database back at paths under en/: preghiere/uid/title, users/uid/Info, like/uid/title and
 * elencolike/liker/owner/title. Process-wide singletons are cleared before and after each test.
 * answer has to follow a step that asked for the chooser, because it takes the next started
 * activity.
 */
package com.peltedor.lemiepreghiere;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.peltedor.lemiepreghiere.firebase.GoogleSignIn;
import com.peltedor.lemiepreghiere.fragments.CloudFragment;
import com.peltedor.lemiepreghiere.fragments.DettaglioPreghieraCondivisaFragment;
import com.peltedor.lemiepreghiere.fragments.DettaglioPreghiereFragment;
import com.peltedor.lemiepreghiere.interfaces.OnActionResultListener;
import com.peltedor.lemiepreghiere.model.GoogleUserInfo;
import com.peltedor.lemiepreghiere.model.MyItem;
import com.peltedor.lemiepreghiere.model.PreghieraCondivisa;
import com.peltedor.lemiepreghiere.storage.DBManager;
import com.peltedor.lemiepreghiere.storage.DataStorage;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudTest extends AppTest {

    /**
     * A resource of the app itself, so Picasso can load the author's photo without a network.
     */
    private static final String PHOTO = "android.resource://com.peltedor.lemiepreghiere/drawable/like";

    @Before
    public void setUp() throws Exception {
        // Runs reset before start as well, so state left by an earlier test class can't leak in.
        reset();
        start();
    }

    /** Sign-in, database and user cache live for the process: each test starts and ends with none. */
    @After
    public void reset() throws Exception {
        // Each class keeps its singleton in a static field named instance. Setting it to null
        // makes the next getInstance build a fresh one with no user or data.
        for (Class<?> c : new Class<?>[]{GoogleSignIn.class, DBManager.class, FirebaseDatabase.class,
                com.google.firebase.auth.FirebaseAuth.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The static author cache is keyed by uid and outlives the activity, so it has to be
        // emptied by hand.
        LeMiePreghiereApp.bufferGoogleUserInfo.clear();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** The device's answer to the account chooser the app asked for. */
    private void answer(String idToken, String name, String email) {
        // Takes the intent the app started for a result. If the app asked for nothing, this
        // throws, so answer can only follow a sign-in request.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", asked.getAction());
        Intent data = new Intent().putExtra("idToken", idToken).putExtra("displayName", name)
                .putExtra("email", email).putExtra("photoUrl", PHOTO);
        // A null email means the user backed out: RESULT_CANCELED with no data. Otherwise the
        // extras carry the account, and a null idToken with an email models a sign-in whose token
        // is refused.
        shadowOf(activity).receiveResult(asked, email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                email == null ? null : data);
        idle();
    }

    private static <T> T read(String path, final Class<T> type) {
        // A one-element array, because the anonymous listener can only write through a final
        // local.
        final Object[] out = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { out[0] = s.getValue(type); }
            public void onCancelled(DatabaseError e) { }
        });
        // idle lets the single-value listener fire before the value is read. If it never fires, or
        // onCancelled runs, out[0] stays null.
        idle();
        // type.cast(null) returns null, so an absent path reads as null and does not throw.
        return type.cast(out[0]);
    }

    private static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    private static PreghieraCondivisa pc(String uid, String titolo, boolean name, boolean mail) {
        // Author and text come from the title, so "Ave" gets author "Autore Ave". The name and
        // mail flags decide which of the sharer's fields the list may show.
        PreghieraCondivisa pc = new PreghieraCondivisa(uid, "Autore " + titolo, titolo, "Testo " + titolo);
        pc.setDisplayName(name);
        pc.seteMail(mail);
        return pc;
    }

    private static GoogleUserInfo user(String name, String email) {
        GoogleUserInfo u = new GoogleUserInfo();
        u.displayName = name;
        u.email = email;
        u.photoUrl = PHOTO;
        return u;
    }

    private void openMyPrayerAndUpload() {
        // Saved straight to storage, so the list has exactly one row and click(R.id.itemSelector)
        // finds it by id.
        DataStorage.saveLaMiaPreghiera(activity, new MyItem("Io", "Mattino", "Signore, grazie"));
        nav(R.id.nav_le_mie_preghiere);
        click(R.id.itemSelector);
        // When nobody is signed in, the upload button opens the account chooser, which answer then
        // replies to.
        click(R.id.fabUpload);
    }

    @Test
    public void uploadSignsInSharesWithChosenFieldsAndRemoves() {
        // Set first so the share screen's checkbox text can be checked against the saved text
        // colour.
        PrefsUtil.saveColor(activity, PrefsUtil.KeyColor.TESTO, 0xFF8B0000);
        openMyPrayerAndUpload();
        answer("tok-1", "Maria Rossi", "maria@example.com");
        assertTrue(current() instanceof CloudFragment);
        assertEquals(0xFF8B0000, ((TextView) view(R.id.checkbox_google_name)).getCurrentTextColor());
        assertEquals("Maria Rossi", text(R.id.tv_displayName));
        assertEquals("maria@example.com", text(R.id.tv_email));

        ((CheckBox) view(R.id.checkbox_google_name)).setChecked(true);
        ((CheckBox) view(R.id.checkbox_google_mail)).setChecked(true);
        // Saving publishes the prayer under the signed-in user's uid, keyed by its title, and
        // stores the user's profile next to it.
        click(R.id.btnSavePreghiera);
        String uid = GoogleSignIn.getInstance().getUser().getUid();
        PreghieraCondivisa saved = read("en/preghiere/" + uid + "/Mattino", PreghieraCondivisa.class);
        assertEquals("Signore, grazie", saved.getTesto());
        // Only the two boxes that were ticked come back true, and uriImage stays false.
        assertTrue(saved.getDisplayName() && saved.geteMail() && !saved.getUriImage());
        GoogleUserInfo info = read("en/users/" + uid + "/Info", GoogleUserInfo.class);
        assertEquals("Maria Rossi", info.displayName);
        assertEquals(PHOTO, info.photoUrl);
        assertEquals(activity.getString(R.string.preghiera_condivisa), alertText());

        // Back on the detail screen, a shared prayer can be neither edited nor deleted: each
        // button only shows an alert.
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof DettaglioPreghiereFragment);
        view(R.id.fabEdit).performClick();
        assertEquals(activity.getString(R.string.msg_non_condividere_per_mod), alertText());
        view(R.id.fabDelete).performClick();
        assertEquals(activity.getString(R.string.msg_non_condividere_per_canc), alertText());

        // Signed in already: straight to the share screen, which shows the saved choices.
        click(R.id.fabUpload);
        // Once signed in, upload opens the share screen without the chooser, and the screen shows
        // the choices saved before.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(((CheckBox) view(R.id.checkbox_google_mail)).isChecked());
        click(R.id.btnCancellaPreghiera);
        // Removing the user's only shared prayer leaves nothing under the uid, so the whole node
        // reads as null.
        assertNull(read("en/preghiere/" + uid, Object.class));
        assertEquals(activity.getString(R.string.preghiera_tolta_condivisione), alertText());
        activity.onBackPressed();
        idle();
        view(R.id.fabDelete).performClick();
        // After unsharing, delete asks for confirmation, with the title put in place of the $ in
        // the message.
        assertEquals(activity.getString(R.string.conferma_cancellazione).replace("$", "Mattino"), alertText());
    }

    @Test
    public void uploadWithoutAccountOrRefusedTokenOrOfflineShowsErrors() {
        openMyPrayerAndUpload();
        // A cancelled chooser shows the login error.
        answer(null, null, null);
        assertEquals(activity.getString(R.string.err_google_login), alertText());
        click(R.id.fabUpload);
        // An account without a token also fails, and no user is left signed in.
        answer(null, "Senza token", "x@example.com");
        assertEquals(activity.getString(R.string.err_google_login), alertText());
        assertNull(GoogleSignIn.getInstance().getUser());

        // With no active network, NetworkUtil reports false, so both the upload and the shared
        // list show the connection message before any chooser is started.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.fabUpload);
        assertEquals(activity.getString(R.string.msg_conn_internet), alertText());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        nav(R.id.nav_preghiere_condivise);
        assertEquals(activity.getString(R.string.msg_conn_internet), alertText());
    }

    @Test
    public void sharedPrayersSortedWithAuthorsThenDetailLikeAndFont() throws Exception {
        // Opening the shared list while signed out asks for an account, and the answer signs the
        // user in.
        nav(R.id.nav_preghiere_condivise);
        answer("tok-2", "Luca Bianchi", "luca@example.com");
        String me = GoogleSignIn.getInstance().getUser().getUid();
        // The seed data: the user's own Vespro shows only the name, another user's credo shows
        // name, mail and photo, and Ave shows neither. Sparita has a like count but no prayer, and
        // elencolike marks credo as liked by this user.
        put("en/preghiere/" + me + "/Vespro", pc(me, "Vespro", true, false));
        put("en/users/altro/Info", user("Anna Verdi", "anna@example.com"));
        PreghieraCondivisa credo = pc("altro", "credo", true, true);
        credo.setUriImage(true);
        put("en/preghiere/altro/credo", credo);
        put("en/preghiere/altro/Ave", pc("altro", "Ave", false, false));
        put("en/like/altro/credo", 2);
        put("en/like/altro/Ave", 2);
        put("en/like/altro/Sparita", 9);
        put("en/elencolike/" + me + "/altro/credo", true);

        // Opened again so the list is loaded from the seeded data.
        nav(R.id.nav_preghiere_condivise);
        ViewGroup list = (ViewGroup) view(R.id.viewContainer);
        ArrayList<View> rows = new ArrayList<>();
        // Children without a title text view are not prayer rows, so they are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.custom_text_value) != null) rows.add(list.getChildAt(i));
        }
        // Columns are title, likes, name and mail, with "" where the view is hidden. The order is
        // case-insensitive: in plain string order "Vespro" would come before "credo". Sparita has
        // no row, and Vespro shows no count because it has no like entry.
        String[][] expected = {{"Ave", "2", "", ""}, {"credo", "2", "Anna Verdi", "anna@example.com"},
                {"Vespro", "", "Luca Bianchi", ""}};
        assertEquals(3, rows.size());
        for (int i = 0; i < 3; i++) {
            View row = rows.get(i);
            assertEquals(expected[i][0], text(row, R.id.custom_text_value));
            assertEquals(expected[i][1], shownText(row, R.id.tv_nLike));
            assertEquals(expected[i][2], shownText(row, R.id.tv_google_display_name));
            assertEquals(expected[i][3], shownText(row, R.id.tv_google_email));
            // The heart shows only on credo, the one prayer this user's elencolike entry marks as
            // liked.
            assertEquals(i == 1, row.findViewById(R.id.imgLike).getVisibility() == View.VISIBLE);
        }

        rows.get(0).findViewById(R.id.itemSelector).performClick();
        idle();
        assertTrue(current() instanceof DettaglioPreghieraCondivisaFragment);
        assertEquals("Ave", text(R.id.textViewTitle));
        // Ave shares neither name nor mail, so the author box is hidden.
        assertEquals(View.GONE, view(R.id.cnt_user_info).getVisibility());
        // The right selector moves to the next prayer in list order, and the side labels name its
        // neighbours.
        click(R.id.btnRightSelector);
        assertEquals("Ave", text(R.id.textViewCapPrecedente));
        assertEquals("Vespro", text(R.id.textViewCapSuccessivo));
        assertEquals("Anna Verdi", text(R.id.tv_google_display_name));
        assertEquals(View.VISIBLE, view(R.id.cnt_user_info).getVisibility());
        ImageView photo = (ImageView) view(R.id.img_google);
        // Picasso loads the photo off the main thread, so the test polls for up to 100 × 20 ms = 2
        // s of real time, idling each turn so the result is delivered.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(photo.getDrawable());
        click(R.id.btnRightSelector);
        assertEquals("Luca Bianchi", text(R.id.tv_google_display_name));
        // Vespro has no uriImage, so the photo from credo is cleared, and the hidden mail shows as
        // "-".
        assertNull(photo.getDrawable());
        assertEquals("-", text(R.id.tv_google_email));

        click(R.id.fab);
        // Liking writes the count under the owner's uid and a flag under
        // elencolike/liker/owner/title. Here the user likes their own prayer, so the uid appears
        // twice.
        assertEquals(Integer.valueOf(1), read("en/like/" + me + "/Vespro", Integer.class));
        assertEquals(Boolean.TRUE, read("en/elencolike/" + me + "/" + me + "/Vespro", Boolean.class));
        // The like button's alpha marks the state: 0.8 when liked, 0.4 when not.
        assertEquals(0.8f, view(R.id.fab).getAlpha(), 0.01f);
        click(R.id.fab);
        // Unliking keeps the count at 0 but removes the flag, and the emptied parent node goes
        // with it.
        assertEquals(Integer.valueOf(0), read("en/like/" + me + "/Vespro", Integer.class));
        assertNull(read("en/elencolike/" + me + "/" + me, Object.class));
        assertEquals(0.4f, view(R.id.fab).getAlpha(), 0.01f);

        TextView content = (TextView) view(R.id.textViewContent);
        float size = content.getTextSize();
        shadowOf(activity).clickMenuItem(R.id.action_inc_font);
        // Each font step changes the content's text size by exactly 1, as getTextSize reports it.
        assertEquals(size + 1, content.getTextSize(), 0.01f);
        shadowOf(activity).clickMenuItem(R.id.action_dec_font);
        assertEquals(size, content.getTextSize(), 0.01f);
    }

    @Test
    public void anAuthorReadAnsweringAfterTheAppIsClosedIsOnlyCached() throws Exception {
        // As in a fresh process: the author's photo is the first image asked for.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        nav(R.id.nav_preghiere_condivise);
        answer("tok-4", "Luca Bianchi", "luca@example.com");
        // Another screen is opened before the data is seeded, so the shared list loads anew
        // afterwards.
        nav(R.id.nav_sindone);
        put("en/users/altro/Info", user("Anna Verdi", "anna@example.com"));
        PreghieraCondivisa credo = pc("altro", "credo", false, false);
        credo.setUriImage(true);
        put("en/preghiere/altro/credo", credo);

        NavigationView nv = (NavigationView) view(R.id.nav_view);
        // The selection is made without idle, and the looper is run one task at a time only until
        // the first row exists, so the author read is still pending.
        activity.onNavigationItemSelected(nv.getMenu().findItem(R.id.nav_preghiere_condivise));
        while (view(R.id.custom_text_value) == null) shadowOf(Looper.getMainLooper()).runOneTask();
        // The activity is destroyed before that read answers.
        controller.pause().stop().destroy();
        idle();
        // The late answer still reaches the cache, even though no screen is left to show it.
        assertEquals("Anna Verdi", LeMiePreghiereApp.bufferGoogleUserInfo.get("altro").displayName);
    }

    @Test
    public void likeTransactionStartsFromNothingAndCountsUpAndDown() throws Exception {
        nav(R.id.nav_preghiere_condivise);
        answer("tok-3", "Paolo", "paolo@example.com");
        FirebaseUser user = GoogleSignIn.getInstance().getUser();
        // Called straight on DBManager, with results ignored, to test the count transaction alone.
        DBManager db = DBManager.getInstance(activity);
        OnActionResultListener<Void, Void> ignore = new OnActionResultListener<Void, Void>() {
            public void onSuccess(Void v) { }
            public void onFailure(Void v) { }
        };
        PreghieraCondivisa pc = pc("altro", "Gloria", false, false);
        db.like(user, pc, false, ignore);
        idle();
        // Unliking with no count writes nothing, so the path stays absent rather than going to -1.
        assertNull(read("en/like/altro/Gloria", Integer.class));
        db.like(user, pc, true, ignore);
        idle();
        // Liking with no count starts from 0, giving 1.
        assertEquals(Integer.valueOf(1), read("en/like/altro/Gloria", Integer.class));
        put("en/like/altro/Gloria", 3);
        db.like(user, pc, true, ignore);
        idle();
        // From a count of 3, a like gives 4 and an unlike brings it back to 3.
        assertEquals(Integer.valueOf(4), read("en/like/altro/Gloria", Integer.class));
        db.like(user, pc, false, ignore);
        idle();
        assertEquals(Integer.valueOf(3), read("en/like/altro/Gloria", Integer.class));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String shownText(View row, int id) {
        // A hidden view counts as "" whatever text it holds, so the expected tables can use "" for
        // fields that aren't shown.
        return row.findViewById(id).getVisibility() == View.VISIBLE ? text(row, id) : "";
    }
}
