package com.peltedor.lemiepreghiere.utils;

import android.content.Context;
import android.util.Log;

import com.peltedor.lemiepreghiere.exceptions.ColorSetExistsException;

import java.util.HashMap;

/**
 * All color sets are kept in one serialized map in color_maps.dat, keyed by set name. Each change
 * reads the whole file, edits it and writes it back.
 */
public class SaveColorsUtil {

    private static final String FILE_NAME_COLORS_MAP = "color_maps.dat";

    /**
     * Load color set.
     *
     * @param context
     * @param colorSetName
     * @return il color set. Null se non presente.
     */
    public static HashMap<PrefsUtil.KeyColor, Integer> loadColorSet(Context context, String colorSetName) {
        // null means no file yet. In that case every set name is reported as missing.
        HashMap<String, HashMap<PrefsUtil.KeyColor, Integer>> colorsMap = read(context);
        if (colorsMap == null) {
            return null;
        }
        return colorsMap.get(colorSetName);
    }

    /**
     * Save color set.
     *
     * @param context
     * @param colorSetName
     * @throws ColorSetExistsException se un color set con lo stesso nome esiste già e non si intende sovrascrivere quello esistente.
     */
    public static synchronized void saveColorSet(Context context, String colorSetName, boolean overwrite) throws ColorSetExistsException {
        // Takes a snapshot of the current colors. Keys whose loadColor is null are left out, so
        // loading the set later does not cover them.
        Integer val;
        HashMap<PrefsUtil.KeyColor, Integer> map = new HashMap<>();
        for (PrefsUtil.KeyColor keyColor: PrefsUtil.KeyColor.values()) {
            if ((val = PrefsUtil.loadColor(context, keyColor)) != null) {
                Log.d("DYSTOPIA", "color: " + keyColor + "," + val);
                map.put(keyColor, val);
            }
        }
        saveColorSetMap(context, colorSetName, map, overwrite);
    }

    /**
     * Delete color set.
     *
     * @param context
     * @param colorSetName
     */
    public static void deleteColorSet(Context context, String colorSetName) {
            // With no file there is nothing to delete, and nothing is written. An unknown name
            // still rewrites the file unchanged.
            HashMap<String, HashMap<PrefsUtil.KeyColor, Integer>> colorsMap = read(context);
            if (colorsMap == null) {
                return;
            }
            colorsMap.remove(colorSetName);
            write(context, colorsMap);
    }

    /**
     * Salva 1 mappa di colori contenuta in un'altra mappa (con
     * chiave il nome).
     *
     * @throws ColorSetExistsException se si prova a salvarne uno
     * già esistente
     */
    private static void saveColorSetMap(Context context, String colorSetName, HashMap<PrefsUtil.KeyColor, Integer> map, boolean overwrite) throws ColorSetExistsException {
        HashMap<String, HashMap<PrefsUtil.KeyColor, Integer>> colorsMap;
            colorsMap = read(context);
            if (colorsMap == null) {
                colorsMap = new HashMap<>();
            }
            // With overwrite the new set replaces any set of that name. Without it, a name clash
            // throws and the file is left untouched.
            if (overwrite) {
                if (colorsMap.containsKey(colorSetName)) {
                    colorsMap.remove(colorSetName);
                }
                colorsMap.put(colorSetName, map);
                write(context, colorsMap);
            } else {
                if (colorsMap.containsKey(colorSetName)) {
                    throw new ColorSetExistsException();
                } else {
                    colorsMap.put(colorSetName, map);
                    write(context, colorsMap);
                }
            }
    }

    /**
     * Load map of color maps from internal storage.
     *
     * @param context
     * @return mappa. Null se non presente.
     */
    public static HashMap<String, HashMap<PrefsUtil.KeyColor, Integer>> read(Context context) {
        HashMap<String, HashMap<PrefsUtil.KeyColor, Integer>> map;
        // Unchecked cast: the file must hold exactly this map type, or callers fail later with
        // ClassCastException.
        map = (HashMap<String, HashMap<PrefsUtil.KeyColor, Integer>>)SerializableManager.readSerializable(context, FILE_NAME_COLORS_MAP);
        return map;
    }

    /**
     * Salva la mappe di color setdi mappe sullo storage interno.
     * @param context
     * @param colorsMap mappa di mappe
     */
    private static void write(Context context, HashMap<String, HashMap<PrefsUtil.KeyColor, Integer>> colorsMap) {
        SerializableManager.saveSerializable(context, colorsMap, FILE_NAME_COLORS_MAP);
    }

}
