package com.peltedor.lemiepreghiere.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ShareUtil {

    /**
     * Condivide il testo tramite le app che accettano ACTION_SEND: il titolo va nell'oggetto,
     * il testo nel corpo. titoloScelta e' il titolo del selettore (null: quello di sistema).
     */
    public static void shareText(Activity activity, String titolo, String testo, String titoloScelta) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, titolo);
        intent.putExtra(Intent.EXTRA_TEXT, testo);
        activity.startActivity(Intent.createChooser(intent, titoloScelta));
    }

    /**
     * Apre una mail verso indirizzo con l'oggetto indicato.
     */
    public static void sendMail(Activity activity, String oggetto, String indirizzo) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + indirizzo));
        intent.putExtra(Intent.EXTRA_SUBJECT, oggetto);
        activity.startActivity(intent);
    }
}
