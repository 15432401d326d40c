/*
 * Callback pair for asynchronous actions: onSuccess receives a T result, and onFailure receives a
 * U value.
 */
package com.peltedor.lemiepreghiere.interfaces;

public interface OnActionResultListener<T,U> {
    void onSuccess(T data);
    void onFailure(U adata);
}
