/*
 * The stand-in's handlers and record rules for Office work (activity/oa, activity/kms, activity/hr): calendar, notices, projects, tasks, articles, work logs, audits, contacts, attendance.
 */
package me.cx.xandroid.server;

class Office {
    static void register(final StandInServer server) {
    }
}
