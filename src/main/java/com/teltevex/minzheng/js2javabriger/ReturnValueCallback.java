/*
 * Receives the error code and result of one finished script call.
 */
package com.teltevex.minzheng.js2javabriger;

public interface ReturnValueCallback<E, V> {

    void onResult(E errorCode, V result);
}
