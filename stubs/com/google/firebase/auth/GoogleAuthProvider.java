/*
 * Stand-in for Firebase Auth's Google provider (firebase-auth is not served here): turns a Google
 * id token into a credential. The access token is not used.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
