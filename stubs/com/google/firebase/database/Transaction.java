/*
 * Stand-in for the Firebase Realtime Database's transactions (firebase-database is not served
 * here): DatabaseReference.runTransaction reads the node, runs doTransaction, writes the data of
 * its successful Result and then calls onComplete.
 */
package com.google.firebase.database;

public class Transaction {

    private Transaction() {
    }

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static final class Result {
        final MutableData data;

        private Result(MutableData data) {
            this.data = data;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }
}
