/*
 * The stand-in's handlers and record rules for Sales (activity/crm, the Index and Report tabs): customers, the pool, contacts, chances, quotes, contact records, reminders, stars, the browse log and the search.
 */
package me.cx.xandroid.server;

class Crm {
    static void register(final StandInServer server) {
    }
}
