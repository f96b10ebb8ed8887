/*
 * Registers the stand-in's handlers and record rules of each part of the app.
 */
package me.cx.xandroid.server;

import org.json.JSONObject;

class Modules {
    static void register(final StandInServer server) {
        Crm.register(server);
        Trade.register(server);
        Office.register(server);
        Medical.register(server);
        Gold.register(server);
        // 版本更新: the newest version is the seed data's.
        server.on("/appHelpController.do?versionUpdate", new StandInServer.Handler() {
            public JSONObject handle(StandInServer.Request req) throws Exception {
                JSONObject v = server.store.seed.getJSONObject("version");
                return Store.ok().put("version", v.getString("version")).put("url", v.getString("url"));
            }
        });
    }
}
