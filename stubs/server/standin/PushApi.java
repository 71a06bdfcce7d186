/*
 * Part of the stand-in for the maker's server (see StandInServer): push registration and message tracking.
 * State under "push" (data.json): "clients" (per worker's sid, the Getui client id and the device's imei, Xiaomi's
 * alias, as last registered) and "tracks" (each message a receiver reported: who, by which channel, its id and kind).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class PushApi {

    static void register(StandInServer server) {
        server.register("/api/sys/register/push", req -> registerPush(server, req));
        server.register("/api/sys/push/track", req -> track(server, req));
    }

    /** Records the worker's push client: her Getui client id and her device's imei. */
    static Object registerPush(StandInServer server, StandInServer.Request req) {
        JsonObject seller = WorkerApi.requireSeller(server, req);
        JsonObject client = new JsonObject();
        client.addProperty("clientid", req.require("clientid"));
        client.addProperty("imei", req.require("imei"));
        client.addProperty("time", System.currentTimeMillis());
        server.state.getAsJsonObject("push").getAsJsonObject("clients").add(seller.get("id").getAsString(), client);
        return client;
    }

    /** Records that a push message (id, kind s) reached the worker by source ("getui" or "mitui"). */
    static Object track(StandInServer server, StandInServer.Request req) {
        JsonObject seller = WorkerApi.requireSeller(server, req);
        JsonArray tracks = server.state.getAsJsonObject("push").getAsJsonArray("tracks");
        JsonObject t = new JsonObject();
        t.add("sid", seller.get("id"));
        t.addProperty("source", req.require("source"));
        t.addProperty("id", req.require("id"));
        t.addProperty("s", req.intParam("s", 0));
        t.addProperty("time", System.currentTimeMillis());
        tracks.add(t);
        JsonObject data = new JsonObject();
        data.addProperty("count", tracks.size());
        return data;
    }
}
