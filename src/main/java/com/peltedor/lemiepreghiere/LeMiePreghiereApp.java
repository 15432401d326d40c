/*
 * Application subclass whose static fields hold process-wide state: an update flag paired with its
 * MyItem, which resetUpdateLaMiaPreghiera clears together, and a map of GoogleUserInfo keyed by
 * string.
 */
package com.peltedor.lemiepreghiere;

import android.app.Application;

import com.peltedor.lemiepreghiere.model.GoogleUserInfo;
import com.peltedor.lemiepreghiere.model.MyItem;

import java.util.HashMap;

public class LeMiePreghiereApp extends Application {
    private static final String FLURRY_API_KEY="YOUR_FLURRY_API_KEY";
    public static boolean updateLaMiaPreghiera = false;
    public static MyItem itemUpdated = null;
    public static HashMap<String, GoogleUserInfo> bufferGoogleUserInfo = new HashMap<>();
    @Override
    public void onCreate() {
        super.onCreate();
    }


    public static void resetUpdateLaMiaPreghiera() {
        LeMiePreghiereApp.updateLaMiaPreghiera = false;
        LeMiePreghiereApp.itemUpdated = null;
    }
}
