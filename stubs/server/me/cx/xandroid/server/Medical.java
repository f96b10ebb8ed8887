/*
 * The stand-in's handlers and record rules for The medical screens (activity/emr, dm, em, sys, im, img).
 */
package me.cx.xandroid.server;

class Medical {
    static void register(final StandInServer server) {
    }
}
