/*
 * Stand-in for the Firebase Realtime Database's transaction data (firebase-database is not served
 * here): the node's current value, which doTransaction reads and replaces.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class MutableData {

    JsonElement value;
    private final Gson gson;

    MutableData(JsonElement value, Gson gson) {
        this.value = value;
        this.gson = gson;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : gson.fromJson(value, valueType);
    }

    public void setValue(Object newValue) {
        value = newValue == null ? null : gson.toJsonTree(newValue);
    }
}
