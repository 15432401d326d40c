/*
 * Persists user settings in one private SharedPreferences file and applies the saved colours to
 * views. Each load method reads one key with a fixed fallback. Each save writes one key and
 * commits synchronously, so the value is on disk when the call returns. Colours are stored under
 * the names of KeyColor constants; loadColor falls back to built-in defaults, or to null for keys
 * without one, and the two view helpers call it to tint list rows and prayer frames. Shared-prayer
 * flags use keys built from a prefix plus the title, and isPassedaDay writes the first-launch
 * timestamp once.
 */
package com.peltedor.lemiepreghiere.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltedor.lemiepreghiere.R;

import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

public class PrefsUtil {

    /**
     * Nation codes stored by saveRadioNation; ITALY is also what loadSelectedRadioNation returns
     * when nothing has been saved.
     */
    public static final int ITALY = 1;
    public static final int CANADA = 2;
    public static final int SPAGNA = 3;
    public static final int FRANCIA = 4;
    public static final int ROMANIA = 5;

    private static final String KEY_FONT_SIZE = "FONTSIZE";
    private static final String KEY_PREGHIERE_PREFERITE = "PREGHIEREPREFERITE";
    /**
     * Only a prefix: the shared-prayer methods append an underscore and the prayer title to build
     * the real key.
     */
    private static final String KEY_PREGHIERE_CONDIVISE = "PREG_COND";
    private static final String KEY_FILTRO_SELEZIONATO = "FILTROSELEZIONATO";
    private static final String KEY_VOLUMERADIO = "VOLUMERADIO";
    private static final String KEY_RADIO_NATION = "RADIONATION";
    private static final String KEY_DATAPRIMOLANCIO = "DATAPRIMOLANCIO";

    /**
     * Name of the preferences file that every method here opens with MODE_PRIVATE, so all keys
     * share one store.
     */
    private static final String LE_MIE_PREG_PREFS = "LeMiePregPrefs";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the threshold that isPassedaDay compares elapsed time
     * against.
     */
    private static final long ONE_DAY_IN_MILLISECS = 86400000L;

    /**
     * The constant names double as preference keys for saved colours, so renaming a constant
     * leaves the value stored under the old name unreachable.
     */
    public enum KeyColor {
        TESTO,
        BG_ITEM,
        TXT_ITEM,
        BG_TOOLBAR,
        TXT_TOOLBAR,
        CORNICE_PREGHIERA,
        BG_APP,
        IMG_TOOLBAR,
        IMG_ITEM_PREF,
        IMG_FRECCIA_PREGHIERE
    }

    /*COLORI DEFAULT*/
    private static int TESTO_DEFAULT = Color.WHITE;
    /**
     * Fallback ARGB values returned by loadColor when no colour has been saved; TXT_TOOLBAR and
     * IMG_TOOLBAR have no entry here and load as null.
     */
    private static int BG_ITEM_DEFAULT = -14335394;
    private static int TXT_ITEM_DEFAULT = Color.WHITE;
    private static int BG_TOOLBAR_DEFAULT = -13408513;
    private static int CORNICE_PREGHIERA_DEFAULT = -13261;
    private static int BG_APP_DEFAULT = -16744193;
    private static int IMG_ITEM_PREF_DEFAULT = Color.YELLOW;
    private static int IMG_FRECCIA_PREGHIERE_DEFAULT = -154;

    /**
     * Ritorna true se è passato più di un giorno dal primo lancio dell'app.
     * Al primo lancio ne salva la data e ritorna false.
     */
    public static synchronized boolean isPassedaDay(Context context) {
        // Starts false, so the first call, which only records the launch time, reports that a day
        // has not passed.
        boolean passedaDay = false;
        long oggi = Calendar.getInstance().getTime().getTime();
        SharedPreferences sharedPref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        if(sharedPref.contains(KEY_DATAPRIMOLANCIO)) {
            long primoLancio = sharedPref.getLong(KEY_DATAPRIMOLANCIO, 0);
            // The comparison is strictly greater. With a first launch at time t, a call at exactly
            // t + 86,400,000 ms still returns false, and a call one millisecond later returns
            // true.
            if((oggi - primoLancio) > ONE_DAY_IN_MILLISECS) {
                passedaDay = true;
            }
        } else {
            // The timestamp is written only when the key is absent, so later calls keep measuring
            // from the very first launch.
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong(KEY_DATAPRIMOLANCIO, oggi);
            editor.commit();
        }
        return passedaDay;
    }

    /*SETTING DEL VOLUME*/
    public static synchronized float loadVolumeRadio(Context context) {
        float volumeRadio;
        SharedPreferences pref;
        pref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        // 0.3 is returned until a volume has been saved.
        volumeRadio = pref.getFloat(KEY_VOLUMERADIO, 0.3f);
        return volumeRadio;
    }

    public static synchronized void saveVolumeRadio(Context context, float volume) {
        SharedPreferences sharedPref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat(KEY_VOLUMERADIO, volume);
        editor.commit();
    }

    /*SETTING NAZIONE RADIO*/
    public static synchronized int loadSelectedRadioNation(Context context) {
        int nationRadio;
        SharedPreferences pref;
        pref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        nationRadio = pref.getInt(KEY_RADIO_NATION, ITALY);
        return nationRadio;
    }

    public static synchronized void saveRadioNation(Context context, int nation) {
        SharedPreferences sharedPref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(KEY_RADIO_NATION, nation);
        editor.commit();
    }

    public static synchronized float loadFontSize(Context context) {
        float fontSize;
        SharedPreferences pref;
        pref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        // -1 is returned when no font size has been saved.
        fontSize = pref.getFloat(KEY_FONT_SIZE, -1);
        return fontSize;
    }

    public static synchronized void saveFontSize(Context context, float fontSize) {
        SharedPreferences sharedPref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat(KEY_FONT_SIZE, fontSize);
        editor.commit();
    }

    public static synchronized TreeSet<String> loadPreghierePreferite(Context context) {
        SharedPreferences sharedPref;
        sharedPref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        Set<String> mySet;
        // A missing key yields an empty set rather than null.
        mySet = sharedPref.getStringSet(KEY_PREGHIERE_PREFERITE, new TreeSet<String>());
        // Copied into a new TreeSet, so the result iterates in sorted order and can be changed
        // without touching the set held by SharedPreferences. Changes are kept only once they are
        // passed to savePreghierePreferite.
        return new TreeSet<>(mySet);
    }

    public static synchronized void savePreghierePreferite(Context context, Set<String> preferiti) {
        SharedPreferences sharedPref;
        sharedPref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putStringSet(KEY_PREGHIERE_PREFERITE, preferiti);
        editor.commit();
    }


    public static synchronized boolean loadFiltroSelezionato(Context context) {
        boolean filtroSelez;
        SharedPreferences sharedPref;
        sharedPref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        // Returns false until a filter choice has been saved.
        filtroSelez = sharedPref.getBoolean(KEY_FILTRO_SELEZIONATO, false);
        return filtroSelez;
    }

    public static synchronized void saveFiltroSelezionato(Context context, boolean val) {
        SharedPreferences sharedPref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(KEY_FILTRO_SELEZIONATO, val);
        editor.commit();
    }
    public static synchronized Integer loadColor(Context context, KeyColor keyColor) {
        Integer color;
        Log.d("keyColor", keyColor.toString() + " = " + keyColor.name());
        SharedPreferences sharedPref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        // Because of the contains check, getInt's -1 default is never returned, and any stored
        // colour is used as it is. Without a stored value the switch picks the built-in default.
        // It picks null for TXT_TOOLBAR, IMG_TOOLBAR or any constant without a case, so callers
        // must check for null before unboxing.
        if (sharedPref.contains(keyColor.name())) {
            color = sharedPref.getInt(keyColor.name(), -1);
        } else {
            switch (keyColor) {
                case TESTO:
                    color = TESTO_DEFAULT;
                    break;
                case BG_ITEM:
                    color = BG_ITEM_DEFAULT;
                    break;
                case TXT_ITEM:
                    color = TXT_ITEM_DEFAULT;
                    break;
                case BG_TOOLBAR:
                    color = BG_TOOLBAR_DEFAULT;
                    break;
                case CORNICE_PREGHIERA:
                    color = CORNICE_PREGHIERA_DEFAULT;
                    break;
                case BG_APP:
                    color = BG_APP_DEFAULT;
                    break;
                case IMG_ITEM_PREF:
                    color = IMG_ITEM_PREF_DEFAULT;
                    break;
                case IMG_FRECCIA_PREGHIERE:
                    color = IMG_FRECCIA_PREGHIERE_DEFAULT;
                    break;
                case TXT_TOOLBAR:
                case IMG_TOOLBAR:
                default: color = null;
                    break;
            }
        }
        return color;
    }

    /**
     * Stores the value under the constant's name, the key loadColor checks first, so from then on
     * it overrides the default.
     */
    public static synchronized void saveColor(Context context, KeyColor keyColor, int val) {
        SharedPreferences sharedPref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(keyColor.name(), val);
        editor.commit();
    }

    public static synchronized void resetColors(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Removes every KeyColor key, committing after each one, so loadColor returns defaults for
        // all of them afterwards; other settings in the same file are kept.
        for (KeyColor keyColor : KeyColor.values() ) {
            editor.remove(keyColor.name()).commit();
        }
    }

    /**
     * Tints one list row. The row must contain lay_border, custom_text_value and tv_autore. The
     * like count, display name, email and favourite-icon views are optional and are skipped when
     * the layout lacks them.
     */
    public static void listItemImpostaColoriPersonalizzati(Context ctx, View custom, boolean rigaPari) {
        if (loadColor(ctx, KeyColor.BG_ITEM) != null) {
            // With PorterDuff SRC mode the background is drawn in the loaded colour instead of its
            // own.
            custom.findViewById(R.id.lay_border).getBackground().setColorFilter(loadColor(ctx, KeyColor.BG_ITEM), PorterDuff.Mode.SRC);
        } else {
            custom.findViewById(R.id.lay_border).getBackground().clearColorFilter();
        }
        // Rows with rigaPari false get 90% opacity on the border view, which sets them apart from
        // the other rows.
        if(!rigaPari) {
            custom.findViewById(R.id.lay_border).setAlpha(0.9f);
        }
        Integer txtItemColor;
        if ((txtItemColor = loadColor(ctx, KeyColor.TXT_ITEM)) != null) {
            ((TextView) custom.findViewById(R.id.custom_text_value)).setTextColor(txtItemColor);
            ((TextView) custom.findViewById(R.id.tv_autore)).setTextColor(txtItemColor);
            if (custom.findViewById(R.id.tv_nLike) != null) {
                ((TextView) custom.findViewById(R.id.tv_nLike)).setTextColor(txtItemColor);
            }
            if (custom.findViewById(R.id.tv_google_display_name) != null) {
                ((TextView) custom.findViewById(R.id.tv_google_display_name)).setTextColor(txtItemColor);
            }
            if (custom.findViewById(R.id.tv_google_email) != null) {
                ((TextView) custom.findViewById(R.id.tv_google_email)).setTextColor(txtItemColor);
            }
        } else {
            int textColor;
            // Context.getColor(int) exists from API 23 (M); older versions resolve the same white
            // through Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textColor = ctx.getColor(android.R.color.white);
            } else {
                textColor = ctx.getResources().getColor(android.R.color.white);
            }
            ((TextView) custom.findViewById(R.id.custom_text_value)).setTextColor(textColor);
            ((TextView) custom.findViewById(R.id.tv_autore)).setTextColor(textColor);
            if (custom.findViewById(R.id.tv_nLike) != null) {
                ((TextView) custom.findViewById(R.id.tv_nLike)).setTextColor(textColor);
            }
            if (custom.findViewById(R.id.tv_google_display_name) != null) {
                ((TextView) custom.findViewById(R.id.tv_google_display_name)).setTextColor(textColor);
            }
            if (custom.findViewById(R.id.tv_google_email) != null) {
                ((TextView) custom.findViewById(R.id.tv_google_email)).setTextColor(textColor);
            }
        }
        ImageView iv;
        iv = (ImageView) custom.findViewById(R.id.imgItemPref);
        // If loadColor returns null, the favourite icon is tinted red instead.
        if (loadColor(ctx, KeyColor.IMG_ITEM_PREF) != null) {
            if (iv != null) {
                iv.setColorFilter(loadColor(ctx, KeyColor.IMG_ITEM_PREF));
            }
        } else {
            if (iv != null) {
                iv.setColorFilter(Color.RED);
            }
        }
    }

    /**
     * Sets a 6-pixel stroke on each view's background, which must be a GradientDrawable or the
     * cast throws ClassCastException. The loaded frame colour is used, and the colorCornice
     * resource is used only when loadColor returns null.
     */
    public static void corniceImpostaColoriPersonalizzati(Context ctx, View... custom) {
        Integer coloreCornice;
        coloreCornice = loadColor(ctx, KeyColor.CORNICE_PREGHIERA);

        for (View v:
             custom) {
            GradientDrawable drawable = (GradientDrawable) v.getBackground();
            if (coloreCornice != null) {
                drawable.setStroke(6, loadColor(ctx, KeyColor.CORNICE_PREGHIERA));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    drawable.setStroke(6, ctx.getColor(R.color.colorCornice));
                } else {
                    drawable.setStroke(6, ctx.getResources().getColor(R.color.colorCornice));
                }
            }
        }
    }

    public static void addLaMiaPreghieraCondivisa(Context context, String titolo) {
        SharedPreferences sharedPref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // For a title "Ave" the key is "PREG_COND_Ave". Only the key's presence is checked, so the
        // stored true is never read back.
        editor.putBoolean(KEY_PREGHIERE_CONDIVISE + "_" + titolo, true);
        editor.commit();
    }

    public static void removeLaMiaPreghieraCondivisa(Context context, String titolo) {
        SharedPreferences sharedPref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Removing the key is what makes isLaMiaPreghieraCondivisa return false again; removing an
        // absent key changes nothing.
        editor.remove(KEY_PREGHIERE_CONDIVISE + "_" + titolo);
        editor.commit();
    }

    public static boolean isLaMiaPreghieraCondivisa(Context context, String titolo) {
        SharedPreferences sharedPref = context.getSharedPreferences(LE_MIE_PREG_PREFS, Context.MODE_PRIVATE);
        // The title goes into the key unchanged, so two titles that differ only in case or spacing
        // get separate flags.
        boolean isCondivisa = sharedPref.contains(KEY_PREGHIERE_CONDIVISE + "_" + titolo);
        return isCondivisa;
    }

}
