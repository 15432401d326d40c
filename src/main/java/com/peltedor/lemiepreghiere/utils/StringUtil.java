/*
 * Reads the app's raw text resources into lists of MyItem by splitting them into titled sections.
 * The prayer and rosary lists are cached in static fields, so each resource is parsed once per
 * process. Also offers a blank-string check.
 */
package com.peltedor.lemiepreghiere.utils;

import android.content.Context;

import com.peltedor.lemiepreghiere.R;
import com.peltedor.lemiepreghiere.model.MyItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public class StringUtil {

    /**
     * Appended after every body line, so each item's text ends with the platform line separator.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static ArrayList<MyItem> preghiere;
    private static ArrayList<MyItem> rosario;

    public static boolean isEmpty(String s) {
        // Null, empty and whitespace-only strings all count as empty.
        return s == null || s.trim().length() == 0;
    }

    public static ArrayList<MyItem> leggiFilePreghiere(Context ctx) {
        // The file is parsed only on the first call, and later calls reuse the cached list. That
        // list is sorted in place on every call by MyItem's natural ordering, so every caller
        // shares the same list instance.
        if (preghiere == null) {
            preghiere = leggiFile(ctx, R.raw.preghiere);
        }
        Collections.sort(preghiere);
        return preghiere;
    }

    public static ArrayList<MyItem> leggiFileRosario(Context ctx) {
        if(rosario == null) {
            rosario = leggiFile(ctx, R.raw.rosario);
        }
        return rosario;
    }

    /**
     * Legge una risorsa raw: le righe che iniziano con "+" sono titoli,
     * le altre formano il testo dell'elemento corrente.
     */
    public static ArrayList<MyItem> leggiFile(Context ctx, int resId) {
        ArrayList<MyItem> lista = new ArrayList<>();
        InputStream is = ctx.getResources().openRawResource(resId);
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        try {
        StringBuilder testo = new StringBuilder();
        String linea;
        MyItem item;
        String titolo;
        try {
                titolo = null;
                while ((linea = br.readLine()) != null) {
                    // A "+" line closes the current item only if body text has built up. A title
                    // with no body that is followed by another title gets replaced and is never
                    // added.
                    if (linea.startsWith("+")) {
                        if (testo.length() != 0) {
                            item = new MyItem("", titolo, testo.toString());
                            lista.add(item);
                            testo = new StringBuilder();
                        }
                        // replace removes every "+" in the line, not only the leading one.
                        linea = linea.replace("+", "");
                        titolo = linea;
                    } else {
                        testo.append(linea).append(LINE_SEPARATOR);
                    }
                }
                // The last item is added unconditionally, so an empty resource yields one item
                // with a null title and empty text. Body lines before the first title form an item
                // with a null title. For example, the lines "+A", "x", "+B", "y" give (A, "x" +
                // separator) and (B, "y" + separator).
                item = new MyItem("", titolo, testo.toString());
                lista.add(item);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } finally {
            // Each close sits in its own try, so a failure closing one stream does not skip
            // closing the others.
            try {
                br.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            try {
                isr.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return lista;
    }
}
