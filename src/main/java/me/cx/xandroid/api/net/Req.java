/*
 * Empty class with no fields or methods, so instances hold no data.
 */
package me.cx.xandroid.api.net;

public class Req {
}
