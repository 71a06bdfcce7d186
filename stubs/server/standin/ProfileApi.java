/*
 * Part of the stand-in for the maker's server (see StandInServer): the 我的 tab's web pages, the worker's share
 * content and the class sign-in page a scanned QR code leads to.
 * The pages under /h5/worker/ know the worker by the cookie the app syncs into the WebView ("sid=..; mobile=..")
 * and are made from her record ("sellers"), the forum comments she wrote and the articles she liked (DiscoverApi's
 * "comments" and "articles"). LoginApi's sellerinfo gives their full URLs on the host the request came to.
 * State (seeded in data.json): "faq" (the FAQ's questions and answers: q, a), "classSigns" (the class sign-ins made:
 * sid, info, lat, lng, imei, time).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

class ProfileApi {

    static final String RESUME = "/h5/worker/resume";
    static final String RESUME_EDIT = "/h5/worker/resume/edit";
    static final String RECOMMEND = "/h5/worker/recommend";
    static final String WALLET = "/h5/worker/wallet";
    static final String POSTS = "/h5/worker/posts";
    static final String COLLECT = "/h5/worker/collect";
    static final String FAQ = "/h5/faq";
    static final String FEEDBACK = "/h5/worker/feedback";

    /** The server's copy of the key the app signs the class sign-in with (APPConfig.MD5KEY). */
    static final String SIGN_KEY = "YOUR_MD5_KEY";

    static void register(StandInServer server) {
        server.register("/api//worker/shareinfo", req -> shareInfo(server, req));
        server.register("/api/worker/class/sign", req -> classSign(server, req));
        server.register(RESUME, req -> resume(server, req));
        server.register(RESUME_EDIT, req -> resumeEdit(server, req));
        server.register(RECOMMEND, req -> recommend(server, req));
        server.register(WALLET, req -> wallet(server, req));
        server.register(POSTS, req -> posts(server, req));
        server.register(COLLECT, req -> collect(server, req));
        server.register(FAQ, req -> faq(server));
        server.register(FEEDBACK, req -> feedback(server, req));
    }

    /** A menu entry of sellerinfo (SellerMenuInfoBean). */
    static JsonObject menu(String key, String title, String url) {
        JsonObject menu = new JsonObject();
        menu.addProperty("key", key);
        menu.addProperty("title", title);
        menu.addProperty("url", url);
        menu.addProperty("enable", 1);
        return menu;
    }

    /** What her share to a friend carries: her invitation and picture, linking to her referral page. */
    static Object shareInfo(StandInServer server, StandInServer.Request req) {
        JsonObject seller = WorkerApi.requireSeller(server, req);
        JsonObject data = new JsonObject();
        data.addProperty("title", text(seller, "name") + "邀请您一起做家政服务");
        data.addProperty("content", "在" + text(seller, "city") + "接单，门店电话" + text(seller, "shoptel"));
        data.addProperty("shareUrl", DiscoverApi.host(req) + RECOMMEND + "?ref=" + seller.get("id").getAsLong());
        data.addProperty("imageUrl", DiscoverApi.host(req) + seller.get("pic").getAsString());
        return data;
    }

    /** The worker of the request's cookie, or null. */
    static JsonObject cookieSeller(StandInServer server, StandInServer.Request req) {
        String sid = req.cookie("sid");
        try {
            return sid == null ? null : LoginApi.seller(server, Long.parseLong(sid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static StandInServer.Raw page(String title, String script, String body) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>"
                + (script.isEmpty() ? "" : "<script>" + script + "</script>") + "</head><body>" + body + "</body></html>";
        return new StandInServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The page a worker's page shows without the login cookie. */
    static StandInServer.Raw loginPage(String title) {
        return page(title, "", "<p>登录已失效，请重新登录</p>"
                + "<button onclick=\"window.baomu &amp;&amp; baomu.goLoginActivity()\">重新登录</button>");
    }

    /** Her résumé: her details and her store's phone (a tel: link). */
    static Object resume(StandInServer server, StandInServer.Request req) {
        JsonObject seller = cookieSeller(server, req);
        if (seller == null) {
            return loginPage("保姆简历");
        }
        StringBuilder points = new StringBuilder();
        for (JsonElement p : seller.getAsJsonArray("workpoint")) {
            points.append(points.length() == 0 ? "" : "、").append(esc(p.getAsString()));
        }
        return page("保姆简历", "", "<h3>" + esc(text(seller, "name")) + "</h3>"
                + "<p>年龄：" + seller.get("age").getAsInt() + "岁</p>"
                + "<p>籍贯：" + esc(text(seller, "province")) + "</p>"
                + "<p>工作经验：" + seller.get("workage").getAsInt() + "年</p>"
                + "<p>擅长：" + points + "</p>"
                + "<p>服务次数：" + seller.get("servicecount").getAsInt() + "，评价：" + seller.get("commentcount").getAsInt() + "</p>"
                + "<p>认证：" + esc(text(seller, "validstr")) + "</p>"
                + "<p>门店电话：<a href=\"tel:" + esc(text(seller, "shoptel")) + "\">" + esc(text(seller, "shoptel")) + "</a></p>");
    }

    /** The form that changes her age, native province and years of work; sent (save=1), it changes her record. */
    static Object resumeEdit(StandInServer server, StandInServer.Request req) {
        JsonObject seller = cookieSeller(server, req);
        if (seller == null) {
            return loginPage("修改个人信息");
        }
        String note = "";
        if (req.param("save") != null) {
            String province = req.param("province") == null ? "" : req.param("province").trim();
            int age = req.intParam("age", -1);
            int workage = req.intParam("workage", -1);
            if (age < 16 || age > 70 || workage < 0 || workage > age || province.isEmpty()) {
                note = "<p>请填写正确的年龄、籍贯和工作年限</p>";
            } else {
                seller.addProperty("age", age);
                seller.addProperty("province", province);
                seller.addProperty("workage", workage);
                note = "<p>已保存</p>";
            }
        }
        return page("修改个人信息", "", note + "<form method=\"get\" action=\"" + RESUME_EDIT + "\">"
                + "<input type=\"hidden\" name=\"save\" value=\"1\">"
                + "<p>年龄 <input name=\"age\" value=\"" + seller.get("age").getAsInt() + "\"></p>"
                + "<p>籍贯 <input name=\"province\" value=\"" + esc(text(seller, "province")) + "\"></p>"
                + "<p>工作年限 <input name=\"workage\" value=\"" + seller.get("workage").getAsInt() + "\"></p>"
                + "<button type=\"submit\">保存</button></form>"
                + "<p><a href=\"" + RESUME + "\">查看简历</a></p>");
    }

    /** The referral page: to the worker, how many friends she has brought; to a friend (ref=sid), who invites her. */
    static Object recommend(StandInServer server, StandInServer.Request req) {
        long ref = req.longParam("ref", -1);
        if (ref != -1) {
            JsonObject referrer = LoginApi.seller(server, ref);
            if (referrer == null) {
                throw new StandInServer.Fail(1, "没有这个服务人员");
            }
            return page("推荐有奖", "", "<h3>" + esc(text(referrer, "name")) + "邀请您一起做家政服务</h3>"
                    + "<p>报名请致电" + esc(text(referrer, "city")) + "门店：<a href=\"tel:" + esc(text(referrer, "shoptel"))
                    + "\">" + esc(text(referrer, "shoptel")) + "</a></p>");
        }
        JsonObject seller = cookieSeller(server, req);
        if (seller == null) {
            return loginPage("推荐有奖");
        }
        int count = seller.get("recommendCount").getAsInt();
        return page("推荐有奖", "", "<h3>推荐好友来做家政服务，好友上户后您可获得奖励</h3>"
                + "<p>" + (count > 0 ? "您已推荐" + count + "位好友" : "您还没有推荐好友") + "</p>");
    }

    /** Her wallet: what she has earned and what she may draw. Back and 关闭 close the screen (baomu.closeActivity). */
    static Object wallet(StandInServer server, StandInServer.Request req) {
        JsonObject seller = cookieSeller(server, req);
        if (seller == null) {
            return loginPage("保姆钱包");
        }
        return page("保姆钱包", "function onAppBackPressed() { baomu.closeActivity(); }",
                "<p>累计收入(元)：" + String.format(Locale.ROOT, "%.2f", seller.get("income").getAsDouble()) + "</p>"
                        + "<p>可提现(元)：" + String.format(Locale.ROOT, "%.2f", seller.get("balance").getAsDouble()) + "</p>"
                        + "<button onclick=\"baomu.closeActivity()\">关闭</button>");
    }

    /** Her posts: the comments she wrote in the forum, with their articles. */
    static Object posts(StandInServer server, StandInServer.Request req) {
        JsonObject seller = cookieSeller(server, req);
        if (seller == null) {
            return loginPage("我的帖子");
        }
        StringBuilder list = new StringBuilder();
        for (JsonElement e : server.state.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("sid").getAsLong() == seller.get("id").getAsLong()) {
                JsonObject article = DiscoverApi.article(server, c.get("aid").getAsLong());
                list.append("<li><a href=\"/h5/article?id=").append(c.get("aid").getAsLong()).append("\">")
                        .append(esc(text(article, "title"))).append("</a><p>")
                        .append(esc(text(c, "content"))).append("</p><p>").append(esc(text(c, "createtime"))).append("</p></li>");
            }
        }
        return page("我的帖子", "", list.length() == 0 ? "<p>您还没有发过帖子</p>" : "<ul>" + list + "</ul>");
    }

    /** Her collection: the articles she liked. */
    static Object collect(StandInServer server, StandInServer.Request req) {
        JsonObject seller = cookieSeller(server, req);
        if (seller == null) {
            return loginPage("我的收藏");
        }
        StringBuilder list = new StringBuilder();
        for (JsonElement e : server.state.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.getAsJsonArray("likedBy").contains(seller.get("id"))) {
                list.append("<li><a href=\"/h5/article?id=").append(a.get("id").getAsLong()).append("\">")
                        .append(esc(text(a, "title"))).append("</a></li>");
            }
        }
        return page("我的收藏", "", list.length() == 0 ? "<p>您还没有收藏文章</p>" : "<ul>" + list + "</ul>");
    }

    static Object faq(StandInServer server) {
        StringBuilder list = new StringBuilder();
        for (JsonElement e : server.state.getAsJsonArray("faq")) {
            JsonObject q = e.getAsJsonObject();
            list.append("<h4>").append(esc(text(q, "q"))).append("</h4><p>").append(esc(text(q, "a"))).append("</p>");
        }
        return page("常见问题解答", "", list.toString());
    }

    /** The feedback form; sent (POST), it is stored as her question (NewsApi.question). */
    static Object feedback(StandInServer server, StandInServer.Request req) {
        JsonObject seller = cookieSeller(server, req);
        if (seller == null) {
            return loginPage("意见反馈");
        }
        String note = "";
        if ("POST".equals(req.method)) {
            req.params.put("sid", seller.get("id").getAsString());
            req.params.put("mobile", text(seller, "mobile"));
            try {
                NewsApi.question(server, req);
                note = "<p>感谢您的反馈</p>";
            } catch (StandInServer.Fail f) {
                note = "<p>" + esc(f.getMessage()) + "</p>";
            }
        }
        return page("意见反馈", "", note + "<form method=\"post\" action=\"" + FEEDBACK + "\">"
                + "<textarea name=\"content\" maxlength=\"2000\"></textarea><button type=\"submit\">提交</button></form>");
    }

    /**
     * A class sign-in from a scanned QR code (info), checked against the app's signature (sign = MD5 of the other
     * parameters sorted by name, name=value joined with &, followed by the key): the worker of the mobile is signed
     * in to that class once a day. The answer is the page the scan screen shows; its button scans again
     * (jiazheng.reScanActivity).
     */
    static Object classSign(StandInServer server, StandInServer.Request req) throws Exception {
        String again = "<button onclick=\"jiazheng.reScanActivity()\">继续扫码</button>";
        Map<String, String> signed = new TreeMap<>(req.params);
        signed.remove("v");
        String sign = signed.remove("sign");
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest((plain + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
        if (sign == null || !sign.equals(String.format("%032x", new BigInteger(1, digest)))) {
            return page("签到失败", "", "<p>签到失败：请求签名不对</p>" + again);
        }
        JsonObject seller = LoginApi.sellerByMobile(server, req.param("mobile") == null ? "" : req.param("mobile"));
        if (seller == null) {
            return page("签到失败", "", "<p>签到失败：没有这个服务人员</p>" + again);
        }
        String info = req.param("info");
        if (info == null || info.trim().isEmpty() || info.equals("null")) {
            return page("签到失败", "", "<p>签到失败：二维码无效</p>" + again);
        }
        JsonArray signs = server.state.getAsJsonArray("classSigns");
        String now = LocalDateTime.now().format(DiscoverApi.COMMENT_TIME);
        for (JsonElement e : signs) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("sid").equals(seller.get("id")) && text(s, "info").equals(info)
                    && text(s, "time").substring(0, 10).equals(now.substring(0, 10))) {
                return page("已签到", "", "<p>" + esc(info) + "：您今天已经签到过了（" + text(s, "time") + "）</p>" + again);
            }
        }
        JsonObject s = new JsonObject();
        s.add("sid", seller.get("id"));
        s.addProperty("info", info);
        s.addProperty("lat", req.param("lat"));
        s.addProperty("lng", req.param("lng"));
        s.addProperty("imei", req.param("imei"));
        s.addProperty("time", now);
        signs.add(s);
        return page("签到成功", "", "<h3>签到成功</h3><p>" + esc(text(seller, "name")) + "，" + esc(info) + "</p><p>" + now + "</p>" + again);
    }
}
