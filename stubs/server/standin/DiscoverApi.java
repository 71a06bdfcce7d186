/*
 * Part of the stand-in for the maker's server (see StandInServer): the discover tab's categories and articles,
 * an article's comments, likes and shares, and the article pages and pictures the app shows.
 * State (seeded in data.json): "categories" ({id, name, pic}), "articles" ({id, category, top: 1 for the pinned
 * ones, title, createtime, subscribe, haspic, pic, cancomment, content, likedBy: the sids who liked it, shares}) and
 * "comments" ({cid, aid, sid, sname, content, createtime}). A pic is a path on this server (/h5/pic?c=<RRGGBB>);
 * answers give it, and the article's page (/h5/article?id=..), as full URLs on the host the request came to.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

class DiscoverApi {

    static final DateTimeFormatter COMMENT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(StandInServer server) {
        server.register("/api/sys/category", req -> categories(server, req));
        server.register("/api/sys/findarticles", req -> findArticles(server, req));
        server.register("/api/sys/categoryarticles", req -> categoryArticles(server, req));
        server.register("/api/sys/comments", req -> comments(server, req));
        server.register("/api/sys/writecomment", req -> writeComment(server, req));
        server.register("/api/sys/deleteComment", req -> deleteComment(server, req));
        server.register("/api/sys/operate", req -> operate(server, req));
        server.register("/h5/article", req -> articlePage(server, req));
        server.register("/h5/pic", DiscoverApi::picture);
    }

    static String host(StandInServer.Request req) {
        return "http://" + req.headers.get("host");
    }

    static Object categories(StandInServer server, StandInServer.Request req) {
        JsonArray data = new JsonArray();
        for (JsonElement e : server.state.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            category.addProperty("pic", host(req) + category.get("pic").getAsString());
            data.add(category);
        }
        return data;
    }

    /** The pinned articles, and one page (page from 1, pagesize) of the others. */
    static Object findArticles(StandInServer server, StandInServer.Request req) {
        JsonArray tops = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement e : server.state.getAsJsonArray("articles")) {
            JsonObject article = e.getAsJsonObject();
            (article.get("top").getAsInt() == 1 ? tops : others).add(listed(server, req, article));
        }
        JsonObject data = new JsonObject();
        data.add("tops", tops);
        data.add("recommend", StandInServer.GSON.toJsonTree(GrabApi.page(others.asList(), req)));
        return data;
    }

    /** One page of the articles of the category categoryid. */
    static Object categoryArticles(StandInServer server, StandInServer.Request req) {
        long category = req.longParam("categoryid", -1);
        boolean known = false;
        for (JsonElement e : server.state.getAsJsonArray("categories")) {
            known |= e.getAsJsonObject().get("id").getAsLong() == category;
        }
        if (!known) {
            throw new StandInServer.Fail(1, "没有这个栏目");
        }
        JsonArray articles = new JsonArray();
        for (JsonElement e : server.state.getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("category").getAsLong() == category) {
                articles.add(listed(server, req, e.getAsJsonObject()));
            }
        }
        return GrabApi.page(articles.asList(), req);
    }

    /** An article as ArticleInfoBean reads it, its counts made from the state. */
    static JsonObject listed(StandInServer server, StandInServer.Request req, JsonObject article) {
        JsonObject o = new JsonObject();
        long id = article.get("id").getAsLong();
        o.addProperty("id", id);
        o.add("title", article.get("title"));
        o.add("createtime", article.get("createtime"));
        o.add("subscribe", article.get("subscribe"));
        o.addProperty("comment", commentsOf(server, id).size());
        o.addProperty("like", article.getAsJsonArray("likedBy").size());
        o.add("haspic", article.get("haspic"));
        o.addProperty("pic", host(req) + article.get("pic").getAsString());
        o.addProperty("articleurl", host(req) + "/h5/article?id=" + id);
        o.add("cancomment", article.get("cancomment"));
        return o;
    }

    static JsonObject article(StandInServer server, StandInServer.Request req) {
        return article(server, req.longParam(req.params.containsKey("aid") ? "aid" : "id", -1));
    }

    static JsonObject article(StandInServer server, long id) {
        for (JsonElement e : server.state.getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(1, "没有这篇文章");
    }

    /** The article's comments, newest first. */
    static JsonArray commentsOf(StandInServer server, long aid) {
        JsonArray list = new JsonArray();
        JsonArray all = server.state.getAsJsonArray("comments");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("aid").getAsLong() == aid) {
                list.add(all.get(i));
            }
        }
        return list;
    }

    /** A comment as CommentBean reads it: the asking worker may delete her own. */
    static JsonObject shown(JsonObject comment, long sid) {
        JsonObject o = comment.deepCopy();
        o.remove("aid");
        o.addProperty("candel", comment.get("sid").getAsLong() == sid ? 1 : 0);
        return o;
    }

    /** Whether the worker liked the article, its comment count, and one page of its comments. */
    static Object comments(StandInServer server, StandInServer.Request req) {
        JsonObject article = article(server, req);
        long sid = req.longParam("sid", -1);
        JsonArray all = commentsOf(server, article.get("id").getAsLong());
        JsonArray list = new JsonArray();
        for (JsonElement e : GrabApi.page(all.asList(), req)) {
            list.add(shown(e.getAsJsonObject(), sid));
        }
        JsonObject data = new JsonObject();
        data.addProperty("haslike", article.getAsJsonArray("likedBy").contains(new JsonPrimitive(sid)) ? "1" : "0");
        data.addProperty("count", all.size());
        data.add("list", list);
        return data;
    }

    /** Stores the worker's comment and answers it with the article's new comment count. */
    static Object writeComment(StandInServer server, StandInServer.Request req) {
        JsonObject seller = WorkerApi.requireSeller(server, req);
        JsonObject article = article(server, req);
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new StandInServer.Fail(1, "评论不能为空");
        }
        if (article.get("cancomment").getAsInt() != 1) {
            throw new StandInServer.Fail(2, "这篇文章不能评论");
        }
        JsonArray all = server.state.getAsJsonArray("comments");
        long cid = 1;
        for (JsonElement e : all) {
            cid = Math.max(cid, e.getAsJsonObject().get("cid").getAsLong() + 1);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("cid", cid);
        comment.add("aid", article.get("id"));
        comment.add("sid", seller.get("id"));
        comment.add("sname", seller.get("name"));
        comment.addProperty("content", content.trim());
        comment.addProperty("createtime", LocalDateTime.now().format(COMMENT_TIME));
        all.add(comment);
        JsonObject data = shown(comment, seller.get("id").getAsLong());
        data.addProperty("count", commentsOf(server, article.get("id").getAsLong()).size());
        return StandInServer.envelope(0, "评论成功", data);
    }

    /** Removes the worker's own comment cid and answers the article's new comment count. */
    static Object deleteComment(StandInServer server, StandInServer.Request req) {
        long sid = req.longParam("sid", -1);
        long cid = req.longParam("cid", -1);
        JsonArray all = server.state.getAsJsonArray("comments");
        for (int i = 0; i < all.size(); i++) {
            JsonObject comment = all.get(i).getAsJsonObject();
            if (comment.get("cid").getAsLong() == cid) {
                if (comment.get("sid").getAsLong() != sid) {
                    throw new StandInServer.Fail(2, "只能删除自己的评论");
                }
                all.remove(i);
                JsonObject data = new JsonObject();
                data.addProperty("count", commentsOf(server, comment.get("aid").getAsLong()).size());
                return StandInServer.envelope(0, "删除成功", data);
            }
        }
        throw new StandInServer.Fail(1, "没有这条评论");
    }

    /** Type 1: the worker likes the article (once); type 2: she shared it. */
    static Object operate(StandInServer server, StandInServer.Request req) {
        JsonObject seller = WorkerApi.requireSeller(server, req);
        JsonObject article = article(server, req);
        String type = req.require("type");
        if (type.equals("1")) {
            JsonArray likedBy = article.getAsJsonArray("likedBy");
            if (likedBy.contains(seller.get("id"))) {
                throw new StandInServer.Fail(2, "您已经赞过了");
            }
            likedBy.add(seller.get("id"));
            return StandInServer.envelope(0, "点赞成功", null);
        } else if (type.equals("2")) {
            article.addProperty("shares", article.get("shares").getAsInt() + 1);
            return StandInServer.envelope(0, "分享成功", null);
        }
        throw new StandInServer.Fail(1, "操作类型不对");
    }

    /** The article's page; each time it is served counts one read. */
    static Object articlePage(StandInServer server, StandInServer.Request req) {
        JsonObject article = article(server, req);
        article.addProperty("subscribe", article.get("subscribe").getAsLong() + 1);
        return ProfileApi.page(article.get("title").getAsString(), "", "<h3>" + article.get("title").getAsString()
                + "</h3><p>" + article.get("createtime").getAsString() + "</p><p>" + article.get("content").getAsString()
                + "</p>");
    }

    /** A picture of one colour (c: RRGGBB). */
    static Object picture(StandInServer.Request req) throws IOException {
        Color colour;
        try {
            colour = new Color(Integer.parseInt(req.require("c"), 16));
        } catch (NumberFormatException e) {
            throw new StandInServer.Fail(1, "颜色不对");
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StandInServer.Raw("image/png", out.toByteArray());
    }
}
