/*
 * Writes one Serializable object per file in the app's private storage using Java serialization,
 * and reads it back. Errors are printed instead of thrown, so a failed save shows up only later,
 * when the read returns null or old data.
 */
package com.peltedor.lemiepreghiere.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Salva e legge un oggetto Serializable in un file privato dell'app.
 */
public class SerializableManager {

    public static void saveSerializable(Context context, Serializable objectToSave, String fileName) {
        try {
            // MODE_PRIVATE replaces any existing file of that name, so each save overwrites the
            // whole previous object.
            FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(objectToSave);
            // Closing the object stream flushes the bytes it buffered. Skipping it could leave a
            // truncated file that fails to read.
            objectOutputStream.close();

            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return l'oggetto letto. Null se il file non esiste.
     */
    public static Object readSerializable(Context context, String fileName) {
        Object objectToReturn = null;
        try {
            FileInputStream fileInputStream = context.openFileInput(fileName);
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            // Callers cast the result. A missing class or a stream that can't be read lands in the
            // catch below, and null is returned.
            objectToReturn = objectInputStream.readObject();
            objectInputStream.close();

            fileInputStream.close();
        } catch (FileNotFoundException e) {
            // nessun file salvato
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Null for a missing file and for any read failure alike, so callers can't tell those two
        // cases apart.
        return objectToReturn;
    }
}
