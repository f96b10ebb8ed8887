/*
 * The stand-in's handlers and record rules for Contracts (activity/om), products and stock (activity/wms), receivables, receive bills and bonuses (activity/fi).
 */
package me.cx.xandroid.server;

class Trade {
    static void register(final StandInServer server) {
    }
}
