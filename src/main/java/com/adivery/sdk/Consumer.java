/*
 * A one-method interface, so Java callers can pass a lambda to onSuccess.
 */
package com.adivery.sdk;

/**
 * Receives the result of an AsyncTask (see AsyncTask.onSuccess).
 */
public interface Consumer<T> {
    void accept(T value);
}
