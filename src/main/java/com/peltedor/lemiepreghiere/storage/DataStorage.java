/*
 * Keeps the user's own prayers as one Java-serialized ArrayList<MyItem> in the app-private file
 * lemiepreghiere.dat. Every change is a full read-modify-write: the single-item helpers load the
 * whole list, search it with MyItem.isTheSame, and save the whole list back, with nothing cached
 * between calls. A save replaces the file's whole content.
 */
package com.peltedor.lemiepreghiere.storage;

import android.app.Activity;
import android.content.Context;

import com.peltedor.lemiepreghiere.model.MyItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class DataStorage {

    private static final String LE_MIE_PREGHIERE_FILE_NAME = "lemiepreghiere.dat";

    public static void saveLeMiePreghiere(Context context, ArrayList<MyItem> listaPreghiere) {

        try {
            // MODE_PRIVATE opens the file for overwriting, so the list written becomes the
            // complete new content.
            FileOutputStream fileOutputStream = context.openFileOutput(LE_MIE_PREGHIERE_FILE_NAME,Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(listaPreghiere);
            // Closing the object stream flushes its buffer and also closes the underlying file
            // stream, so the second close has no further effect.
            objectOutputStream.close();

            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file, as on first run, or unreadable content gives an empty list instead of an
     * exception. So a change to MyItem's serialized form can make the stored list read back empty.
     * An unreadable file is first renamed to lemiepreghiere.dat.bak, so that the next save does not
     * write over the prayers it holds.
     */
    public static ArrayList<MyItem> loadLeMiePreghiere(Context context) {
        ArrayList<MyItem> listaMiePreghiere = new ArrayList<>();
        try {
            FileInputStream fileInputStream = context.openFileInput(LE_MIE_PREGHIERE_FILE_NAME);
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            listaMiePreghiere = (ArrayList<MyItem>)objectInputStream.readObject();
            objectInputStream.close();

            fileInputStream.close();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            File file = context.getFileStreamPath(LE_MIE_PREGHIERE_FILE_NAME);
            if (file.exists())
                file.renameTo(context.getFileStreamPath(LE_MIE_PREGHIERE_FILE_NAME + ".bak"));
        }

        return listaMiePreghiere;
    }

    /**
     * Replaces the first stored item that isTheSame matches, or appends the new one, then sorts
     * the list by MyItem's natural order before saving. If the file could not be read, the load
     * returns an empty list, so the file is rewritten holding only this item while the old content
     * stays in the .bak copy.
     */
    public static void saveLaMiaPreghiera(Activity activity, MyItem laMiaPreghiera) {
        ArrayList<MyItem> lista = loadLeMiePreghiere(activity);
        int index = -1;
        for(int i=0; i<lista.size();i++) {
            if(laMiaPreghiera.isTheSame(lista.get(i))){
                index = i;
                break;
            }
        }
        if(index == -1) {
            lista.add(laMiaPreghiera);
        } else {
            lista.set(index,laMiaPreghiera);
        }
        Collections.sort(lista);
        saveLeMiePreghiere(activity,lista);
    }
    /**
     * Removes only the first match, and saves only when something was removed; with no match the
     * file is left untouched.
     */
    public static void deleteLaMiaPreghiera(Activity activity, MyItem laMiaPreghiera) {
        ArrayList<MyItem> lista = loadLeMiePreghiere(activity);
        for(int i=0; i<lista.size();i++) {
            MyItem item = lista.get(i);
            if(laMiaPreghiera.isTheSame(item)) {
                lista.remove(i);
                saveLeMiePreghiere(activity,lista);
                break;
            }
        }
    }

    /**
     * Reads the whole file on each call. An unreadable file counts as not containing the item, and
     * the load renames it to .bak.
     */
    public static boolean containsLaMiaPreghiera(Activity activity, MyItem laMiaPreghiera) {
        ArrayList<MyItem> lista = loadLeMiePreghiere(activity);
        boolean result = false;

        for(int i=0; i<lista.size();i++) {
            MyItem item = lista.get(i);
            if(laMiaPreghiera.isTheSame(item)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
