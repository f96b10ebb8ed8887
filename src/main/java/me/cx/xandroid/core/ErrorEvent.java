/*
 * Error event constants whose values repeat their field names exactly.
 */
package me.cx.xandroid.core;

public class ErrorEvent {
    public final static String PARAM_NULL = "PARAM_NULL";
    public final static String PARAM_ILLEGAL = "PARAM_ILLEGAL";
}
