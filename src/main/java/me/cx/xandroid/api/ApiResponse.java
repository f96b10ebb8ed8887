package me.cx.xandroid.api;

/**
 * Result type named by Api. Nothing in the app builds one.
 */
public class ApiResponse<T> {
}
