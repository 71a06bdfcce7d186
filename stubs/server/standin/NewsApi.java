/*
 * Part of the stand-in for the maker's server (see StandInServer): the worker's notices and her feedback.
 * State under "news" (seeded in data.json): "notices" (each to one worker, "sid", or to all, sid 0; "time" in epoch
 * milliseconds) and "questions" (the feedback posted, with who sent it and when).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class NewsApi {

    static void register(StandInServer server) {
        server.register("/api/sys/noticelist", req -> noticeList(server, req));
        server.register("/api/sys/question", req -> question(server, req));
    }

    /** The notices to the worker of sid and to all workers, newest first, one page (1-based) of pagesize. */
    static Object noticeList(StandInServer server, StandInServer.Request req) {
        JsonObject seller = WorkerApi.requireSeller(server, req);
        long sid = seller.get("id").getAsLong();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonObject("news").getAsJsonArray("notices")) {
            long to = e.getAsJsonObject().get("sid").getAsLong();
            if (to == 0 || to == sid) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        JsonArray data = new JsonArray();
        for (JsonObject notice : GrabApi.page(mine, req)) {
            JsonObject n = notice.deepCopy();
            n.remove("sid");
            data.add(n);
        }
        return data;
    }

    /** Stores a worker's question (feedback); its text must not be empty. */
    static Object question(StandInServer server, StandInServer.Request req) {
        if (!"POST".equals(req.method)) {
            throw new StandInServer.Fail(1, "请用 POST 提交");
        }
        JsonObject seller = WorkerApi.requireSeller(server, req);
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new StandInServer.Fail(2, "请输入意见或建议");
        }
        JsonArray questions = server.state.getAsJsonObject("news").getAsJsonArray("questions");
        JsonObject q = new JsonObject();
        q.addProperty("id", questions.size() + 1);
        q.add("sid", seller.get("id"));
        q.addProperty("mobile", req.param("mobile"));
        q.addProperty("cityid", req.longParam("cityid", 0));
        q.addProperty("qtype", req.intParam("qtype", 0));
        q.addProperty("content", content);
        q.addProperty("time", System.currentTimeMillis());
        questions.add(q);
        JsonObject data = new JsonObject();
        data.addProperty("id", q.get("id").getAsInt());
        return data;
    }
}
