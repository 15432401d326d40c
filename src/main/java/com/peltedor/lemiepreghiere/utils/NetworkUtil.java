/*
 * Reports whether Android has an active network that is connected. With no active network, as when
 * tests set it to null, the answer is false instead of a null dereference.
 */
package com.peltedor.lemiepreghiere.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * Ritorna true se la rete attiva è connessa.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
