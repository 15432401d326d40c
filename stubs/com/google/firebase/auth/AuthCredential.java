/*
 * Stand-in for Firebase Auth's credential (firebase-auth is not served here): the Google id token
 * a sign-in is to be made with.
 */
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
