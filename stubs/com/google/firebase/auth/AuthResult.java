/*
 * Stand-in for Firebase Auth's sign-in result (firebase-auth is not served here): the result of a
 * successful signInWithCredential task; its user is then FirebaseAuth's current user.
 */
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
