/*
 * Callback with two outcomes: a typed result on success, or an error event string plus a message
 * on failure.
 */
package me.cx.xandroid.core;

public interface ActionCallbackListener<T> {
    void onSuccess(T data);
    void onFailure(String errorEvent, String message);
}
