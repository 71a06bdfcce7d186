/*
 * Part of the stand-in for the maker's server (see StandInServer): the app's login endpoints and the seller's
 * profile. State: "sellers" (seeded in data.json; a login sets the seller's "imei", her device), "smsCodes"
 * (mobile -> the last code sent to it) and "smsDevices" (mobile -> the device that asked for it).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Locale;

class LoginApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer server) {
        server.register("/api/worker/verification/code", req -> sendCode(server, req));
        server.register("/api/worker/user/login", req -> login(server, req));
        server.register("/api/sys/sellerinfo", req -> sellerInfo(server, req));
    }

    /** Makes a six-digit code for the mobile and records it as the one the next login must give. */
    static Object sendCode(StandInServer server, StandInServer.Request req) {
        String mobile = req.require("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new StandInServer.Fail(1, "请输入正确的手机号");
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        server.state.getAsJsonObject("smsCodes").addProperty(mobile, code);
        // The device that asked (imei); the login binds it to the seller, who is then known by it (graborder).
        if (req.param("imei") != null) {
            server.state.getAsJsonObject("smsDevices").addProperty(mobile, req.param("imei"));
        }
        System.out.println("stand-in: SMS to " + mobile + ": 验证码 " + code);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        return data;
    }

    /** Accepts only the last code sent to the mobile (once), and answers its seller as UserLoginResultBean reads it. */
    static Object login(StandInServer server, StandInServer.Request req) {
        String mobile = req.require("mobile");
        String code = req.require("code");
        JsonObject codes = server.state.getAsJsonObject("smsCodes");
        if (!codes.has(mobile) || !codes.get(mobile).getAsString().equals(code)) {
            throw new StandInServer.Fail(2, "验证码错误");
        }
        JsonObject seller = sellerByMobile(server, mobile);
        if (seller == null) {
            throw new StandInServer.Fail(3, "该手机号尚未注册");
        }
        codes.remove(mobile);
        if (server.state.getAsJsonObject("smsDevices").has(mobile)) {
            seller.add("imei", server.state.getAsJsonObject("smsDevices").remove(mobile));
        }
        JsonObject data = new JsonObject();
        data.add("id", seller.get("id"));
        data.add("name", seller.get("name"));
        data.add("mobile", seller.get("mobile"));
        data.add("login_name", seller.get("mobile"));
        data.add("cityid", seller.get("cityid"));
        data.add("address", seller.get("address"));
        data.add("shoptel", seller.get("shoptel"));
        data.add("sellerState", seller.get("sellerState"));
        data.addProperty("signIn", WorkerApi.signedInToday(server, seller));
        data.add("signCount", seller.get("signcount"));
        data.add("informationPerfect", seller.get("informationPerfect"));
        data.add("reLoginState", seller.get("reLoginState"));
        data.add("reLoginStateMsg", seller.get("reLoginStateMsg"));
        return data;
    }

    /**
     * The seller of sid as SelleriInfoBean reads it, with the recommend (her recommendEnable: 0 shows her
     * recommendAlertMsg instead of the page) and wallet entries made from her record, whether she signed in today
     * (signin, from her sign-in days), her picture (pic, a path on this server) and the URLs of her pages.
     */
    static Object sellerInfo(StandInServer server, StandInServer.Request req) {
        JsonObject seller = WorkerApi.requireSeller(server, req);
        JsonObject data = seller.deepCopy();
        for (String internal : new String[]{"id", "informationPerfect", "income", "balance", "recommendCount",
                "recommendEnable", "recommendAlertMsg"}) {
            data.remove(internal);
        }
        data.addProperty("sid", seller.get("id").getAsLong());
        data.addProperty("mobile", Long.parseLong(seller.get("mobile").getAsString()));
        data.addProperty("signin", WorkerApi.signedInToday(server, seller));

        int letters = seller.get("recommendCount").getAsInt();
        JsonObject recommend = new JsonObject();
        recommend.addProperty("key", "recommend");
        recommend.addProperty("title", "推荐信");
        recommend.addProperty("tip", letters > 0 ? "已有" + letters + "封推荐信" : "还没有推荐信");
        recommend.add("enable", seller.get("recommendEnable"));
        recommend.add("alertMsg", seller.get("recommendAlertMsg"));
        data.add("recommendInfo", recommend);

        JsonObject wallet = new JsonObject();
        wallet.addProperty("key", "wallet");
        wallet.addProperty("title", "累计收入(元)");
        wallet.addProperty("title2", "可提现(元)");
        wallet.addProperty("tip", String.format(Locale.ROOT, "%.2f", seller.get("income").getAsDouble()));
        wallet.addProperty("tip2", String.format(Locale.ROOT, "%.2f", seller.get("balance").getAsDouble()));
        wallet.addProperty("enable", 1);
        data.add("walletInfo", wallet);

        // her picture and the pages of the tab's menu (ProfileApi), on the host the request came to
        String host = DiscoverApi.host(req);
        data.addProperty("pic", host + seller.get("pic").getAsString());
        data.addProperty("commonProblemUrl", host + ProfileApi.FAQ);
        data.addProperty("questionProblemUrl", host + ProfileApi.FEEDBACK);
        data.addProperty("editSellerInfoUrl", host + ProfileApi.RESUME_EDIT);
        data.add("singleInfo", ProfileApi.menu("single", "个人简历", host + ProfileApi.RESUME));
        recommend.addProperty("url", host + ProfileApi.RECOMMEND);
        wallet.addProperty("url", host + ProfileApi.WALLET);
        data.add("myForumPosts", ProfileApi.menu("posts", "我的帖子", host + ProfileApi.POSTS));
        data.add("myCollect", ProfileApi.menu("collect", "我的收藏", host + ProfileApi.COLLECT));
        return data;
    }

    /** The seller with this id (the app's sid), or null. */
    static JsonObject seller(StandInServer server, long sid) {
        for (JsonElement e : server.state.getAsJsonArray("sellers")) {
            if (e.getAsJsonObject().get("id").getAsLong() == sid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject sellerByMobile(StandInServer server, String mobile) {
        JsonArray sellers = server.state.getAsJsonArray("sellers");
        for (JsonElement e : sellers) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
