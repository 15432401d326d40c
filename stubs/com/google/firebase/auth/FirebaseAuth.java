/*
 * Stand-in for Firebase Auth (firebase-auth is not served here): nobody is signed in at first;
 * signInWithCredential signs in the Google account that a sign-in answer carried with the
 * credential's id token, and fails for a token no answer carried. The user then stays signed in
 * for the rest of the process. The uid is made from the account's e-mail, so one account always
 * gets the same uid.
 */
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        GoogleSignInAccount account = GoogleSignInAccount.forIdToken(credential.idToken);
        if (account == null) {
            source.setException(new IllegalArgumentException("Invalid id token: " + credential.idToken));
        } else {
            String uid = UUID.nameUUIDFromBytes(account.getEmail().getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "");
            currentUser = new FirebaseUser(uid, account.getDisplayName(), account.getEmail(), account.getPhotoUrl());
            source.setResult(new AuthResult());
        }
        return source.getTask();
    }
}
