package me.cx.xandroid.model;

/**
 * Element type named by Api.httpRequestL. Nothing in the app builds one.
 */
public class LoginMsg {
}
