/*
 * The stand-in's handlers and record rules for The gold-investment screens (activity/finance, order, pro, store, more, cms): balances, gold, orders, journals, bank cards, the pay password, the owner programme.
 */
package me.cx.xandroid.server;

class Gold {
    static void register(final StandInServer server) {
    }
}
