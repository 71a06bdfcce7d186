/*
 * Part of the stand-in for the maker's server (see StandInServer): the update check the app makes at start
 * (APPConfig.URLS.URLS_CHECK) and the new version's package it downloads.
 * State under "update" in data.json: the newest version's name, its tip, whether it is forced, the app's name
 * and the package's size; the package's bytes are made from the version name and that size.
 */
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

class UpdateApi {

    static final String PACKAGE_PATH = "/api/sys/grayrelease/package";

    static void register(final StandInServer server) {
        final JsonObject update = server.state.getAsJsonObject("update");
        // Compares the app's version with the newest one; a newer one comes with the package's url on this server.
        server.register("/api/sys/grayrelease/version/check", r -> {
            String newest = update.get("versionName").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("newVersion", compare(r.require("version"), newest) < 0);
            data.addProperty("force", update.get("force").getAsBoolean());
            data.addProperty("versionName", newest);
            data.addProperty("updateTip", update.get("updateTip").getAsString());
            data.addProperty("appName", update.get("appName").getAsString());
            data.addProperty("url", DiscoverApi.host(r) + PACKAGE_PATH + "?version=" + newest);
            return data;
        });
        // The newest version's package; another version is not kept: HTTP 404 with no body (a file, not an envelope).
        server.register(PACKAGE_PATH, r -> {
            if (!update.get("versionName").getAsString().equals(r.param("version"))) {
                return new StandInServer.Raw(404, "application/octet-stream", new byte[0]);
            }
            return new StandInServer.Raw("application/vnd.android.package-archive", packageBytes(update));
        });
    }

    /** The package of the newest version: its name, line after line, cut to the package's size. */
    static byte[] packageBytes(JsonObject update) {
        byte[] line = ("baomu-" + update.get("versionName").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[update.get("packageSize").getAsInt()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = line[i % line.length];
        }
        return bytes;
    }

    /** Compares dotted version names part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
