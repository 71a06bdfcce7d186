/*
 * Part of the stand-in for the maker's server (see StandInServer): the log SDK's upload
 * (com.ralsario.platform.logcollector.androidsdk.upload.UploadManager), one log file a request, one JSON event a line.
 * State under "logs": "events", every event of every accepted file.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

class LogApi {

    static void register(final StandInServer server) {
        final JsonObject logs = server.state.getAsJsonObject("logs");
        // Keeps the events of a log file; a file with no events or a line that is not an event is refused whole.
        server.register("/logcollector/androidsdk/upload", r -> {
            JsonArray events = new JsonArray();
            for (String line : new String(r.body, StandardCharsets.UTF_8).split("\n")) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                JsonElement event;
                try {
                    event = JsonParser.parseString(line);
                } catch (RuntimeException e) {
                    throw new StandInServer.Fail(2, "日志格式错误");
                }
                if (!event.isJsonObject() || !event.getAsJsonObject().has("event")) {
                    throw new StandInServer.Fail(2, "日志格式错误");
                }
                events.add(event);
            }
            if (events.size() == 0) {
                throw new StandInServer.Fail(1, "没有日志");
            }
            logs.getAsJsonArray("events").addAll(events);
            JsonObject accepted = new JsonObject();
            accepted.addProperty("count", events.size());
            return accepted;
        });
    }
}
