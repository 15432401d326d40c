/*
 * Subclasses call start before any other helper, because every helper reads activity. Each user
 * step is followed by idle, which runs the main looper for a simulated second so that posted work,
 * fragment transactions and dialogs have finished before the next assertion. Row helpers look in
 * the viewContainer of whichever screen is current, in the order the rows were added.
 */
package com.peltedor.lemiepreghiere;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the app's tests share: MainActivity started in Robolectric and the steps a user takes in it. */
public abstract class AppTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected void start() {
        // setup drives the activity through create, start and resume and makes it visible, as a
        // real launch would.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        // idleFor moves the paused main looper's clock forward one second and runs every task due
        // by then, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Selects an entry of the drawer. */
    protected void nav(int id) {
        NavigationView nv = (NavigationView) activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nv.getMenu().findItem(id));
        idle();
    }

    /** Selects an item of the toolbar's menu. */
    protected void menu(int id) {
        // Going through onMenuItemSelected lets the activity hand the item on to the fragments'
        // onOptionsItemSelected, as a real tap would.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, activity.getToolbar().getMenu().findItem(id));
        idle();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected Fragment current() {
        // The current screen is whatever fragment sits in R.id.container.
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected View row(int i) {
        return ((ViewGroup) activity.findViewById(R.id.viewContainer)).getChildAt(i);
    }

    /**
     * With onlyVisible false, hidden rows are included too, so the indexes match row(i).
     */
    protected List<String> rows(boolean onlyVisible) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) activity.findViewById(R.id.viewContainer)).getChildCount(); i++) {
            if (!onlyVisible || row(i).getVisibility() == View.VISIBLE)
                l.add(((TextView) row(i).findViewById(R.id.custom_text_value)).getText().toString());
        }
        return l;
    }

    protected void openRow(String title) {
        // A title that isn't in the list gives -1, and getChildAt(-1) returns null, so the click
        // fails with a NullPointerException.
        int i = rows(false).indexOf(title);
        row(i).findViewById(R.id.itemSelector).performClick();
        idle();
    }

    protected static SweetAlertDialog dialog() {
        // Null if no dialog has been shown yet, which makes alertText throw. The cast fails if the
        // latest dialog is of another kind.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String alertText() {
        return dialog().getContentText();
    }
}
