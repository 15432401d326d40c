package com.peltedor.lemiepreghiere;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.peltedor.lemiepreghiere.fragments.RadioFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command, not a test (surefire's default run leaves it out):
 * mvn test -Dtest=StartApp [-Dnav=nav_radio]. Starts MainActivity in Robolectric, selects the
 * drawer entry named by -Dnav, and saves a picture of the window to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        playRadioStreams();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String nav = System.getProperty("nav", "");
        if (!nav.isEmpty()) {
            int id = activity.getResources().getIdentifier(nav, "id", activity.getPackageName());
            NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
            activity.onNavigationItemSelected(navigationView.getMenu().findItem(id));
        }
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target", "start" + (nav.isEmpty() ? "" : "-" + nav) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + png.getAbsolutePath());
    }

    /** The device's part for the radio: each stream answers as playable media, with no network. */
    private static void playRadioStreams() throws IllegalAccessException {
        for (Field field : RadioFragment.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("URL_")) {
                field.setAccessible(true);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) field.get(null)),
                        new ShadowMediaPlayer.MediaInfo(60000, 0));
            }
        }
    }
}
