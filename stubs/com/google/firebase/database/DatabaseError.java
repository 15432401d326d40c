/*
 * Stand-in for the Firebase Realtime Database's error (firebase-database is not served here). The
 * in-memory tree has no server to refuse or drop a read, so no error is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
