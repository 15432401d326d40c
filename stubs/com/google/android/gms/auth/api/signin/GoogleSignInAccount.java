/*
 * Stand-in for Google sign-in's account (play-services-auth is not served here): the account a
 * sign-in answer carried. Every such account is remembered by its id token for the rest of the
 * process, so that Firebase Auth's stand-in can sign in the account a token was given with.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.HashMap;

public class GoogleSignInAccount {

    private static final HashMap<String, GoogleSignInAccount> byIdToken = new HashMap<>();

    private final String idToken;
    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    public GoogleSignInAccount(String idToken, String displayName, String email, Uri photoUrl) {
        this.idToken = idToken;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
        if (idToken != null) {
            synchronized (byIdToken) {
                byIdToken.put(idToken, this);
            }
        }
    }

    /** The account a sign-in answer carried with this id token, or null if none did. */
    public static GoogleSignInAccount forIdToken(String idToken) {
        synchronized (byIdToken) {
            return byIdToken.get(idToken);
        }
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
