/*
 * Part of the stand-in for the maker's server (see StandInServer): the login library's endpoints
 * (login/common/zyapp: HttpUtil's base url + /custom/..., and the demo's api/guest/getaccountinfo).
 * State under "loginlib" in data.json: "users" (one per phone and service), "codes" (the last code sent to a phone).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

class LoginLibApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final StandInServer server) {
        final JsonObject lib = server.state.getAsJsonObject("loginlib");
        // Sends a code to a registered phone: the code is kept until a login uses it.
        server.register("/custom/getcode", r -> {
            String phone = r.require("phone");
            user(lib, phone, r.require("serviceId"));
            JsonObject sent = new JsonObject();
            sent.addProperty("code", String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)));
            sent.addProperty("source", r.param("source"));
            lib.getAsJsonObject("codes").add(phone, sent);
            return null;
        });
        // Checks the code sent to that phone, then gives the user a new token.
        server.register("/custom/login", r -> {
            String phone = r.require("phone");
            String code = r.require("code");
            JsonObject user = user(lib, phone, r.require("serviceId"));
            JsonObject sent = lib.getAsJsonObject("codes").getAsJsonObject(phone);
            if (sent == null || !code.equals(sent.get("code").getAsString())) {
                throw new StandInServer.Fail(3, "验证码错误");
            }
            lib.getAsJsonObject("codes").remove(phone);
            user.addProperty("djcpasstoken", UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("djcpassexp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .format(new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000)));
            return user;
        });
        // Exchanges the login for the merchant's record: the request carries the token cookie (djcpasstoken) that
        // user's last login gave; a customId, when given, must be that user's.
        server.register("/custom/convert", r -> {
            JsonObject user = user(lib, r.require("phone"), r.require("serviceId"));
            String token = r.cookie("djcpasstoken");
            if (token == null || !user.has("djcpasstoken") || !token.equals(user.get("djcpasstoken").getAsString())) {
                throw new StandInServer.Fail(5, "登录已失效，请重新登录");
            }
            String customId = r.param("customId");
            if (customId != null && !customId.isEmpty() && !customId.equals(user.get("djcpassecustomid").getAsString())) {
                throw new StandInServer.Fail(4, "商户信息不符");
            }
            return user;
        });
        // Switches the seller between taking orders (1) and not (0).
        server.register("/custom/worker/reset/sellerinfo", r -> {
            JsonObject user = user(lib, r.require("phone"), r.require("serviceId"));
            user.addProperty("sellerState", user.get("sellerState").getAsInt() == 1 ? 0 : 1);
            return user;
        });
        server.register("/api/guest/getaccountinfo", r -> {
            String mobile = r.require("mobile");
            for (JsonElement e : lib.getAsJsonArray("users")) {
                if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                    return e;
                }
            }
            throw new StandInServer.Fail(2, "该手机号未注册");
        });
    }

    /** The user with that phone in that service. */
    static JsonObject user(JsonObject lib, String phone, String serviceId) {
        for (JsonElement e : lib.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (phone.equals(u.get("mobile").getAsString()) && serviceId.equals(u.get("serviceId").getAsString())) {
                return u;
            }
        }
        throw new StandInServer.Fail(2, "该手机号未注册");
    }
}
