/*
 * Part of the stand-in for the maker's server (see StandInServer): the new-order lists and grabbing an order.
 * State: "orders" (seeded in data.json). An order record holds id, sellerid (0 while nobody has it), cityid,
 * state (OPEN while it can be grabbed, BOOKED once a worker has grabbed it), orderstatestr, and the fields the
 * app's beans read (GrabOrderBean: ordertype(str), nannytype(str), workcontent, age, experience, workduration,
 * cookdesc, userremark, address, orderdetail, pushtime, title; plus lat/lng and wages; pstate 2 and articleid, one of
 * "articles", for an order that asks the worker to read that article before she grabs).
 * graborder names no worker: the worker is the seller whose device (the "imei" LoginApi records at login) sent it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class GrabApi {

    static final int OPEN = 100;
    static final int BOOKED = 108;

    static void register(StandInServer server) {
        server.register("/api/worker/order/grablist", req -> grabList(server, req));
        server.register("/api/worker/order/graballlist", req -> grabAllList(server, req));
        server.register("/api/worker/order/graborder", req -> grabOrder(server, req));
    }

    /**
     * The worker's grabbable orders (the open orders of her city, newest first, with the distance from her store)
     * and what her screen shows: pstate 0 asks her to complete her information, 4 to call her store to be
     * certified, 2 to read the article an open order asks for (the newest such order), 1 shows the list. The number
     * to call is her store's dialling number (dial), which the app reads as a long.
     */
    static Object grabList(StandInServer server, StandInServer.Request req) {
        JsonObject seller = WorkerApi.requireSeller(server, req);
        int cityid = seller.get("cityid").getAsInt();
        List<JsonObject> open = openOrders(server, cityid);
        JsonObject data = new JsonObject();
        String dial = storeOf(server, seller).get("dial").getAsString();
        JsonObject article = null;
        for (JsonObject order : open) {
            if (article == null && order.has("pstate") && order.get("pstate").getAsInt() == 2) {
                article = DiscoverApi.article(server, order.get("articleid").getAsLong());
            }
        }
        if (seller.get("informationPerfect").getAsInt() == 0) {
            data.addProperty("pstate", 0);
            data.addProperty("pstatestr", "您的资料还不完善，完善后才能抢单");
        } else if (seller.get("valid").getAsInt() == 0) {
            data.addProperty("pstate", 4);
            data.addProperty("pstatestr", "您还没有通过认证，请联系门店认证后再抢单");
        } else if (article != null) {
            data.addProperty("pstate", 2);
            data.addProperty("pstatestr", "抢单前请先阅读《" + article.get("title").getAsString() + "》");
        } else {
            data.addProperty("pstate", 1);
            data.addProperty("pstatestr", "您所在的" + seller.get("city").getAsString() + "有" + open.size() + "个新订单可抢");
        }
        data.addProperty("articleid", article == null ? 0 : article.get("id").getAsLong());
        data.addProperty("articleurl", article == null ? "" : DiscoverApi.host(req) + "/h5/article?id="
                + article.get("id").getAsLong());
        data.addProperty("cancomment", article == null ? 0 : article.get("cancomment").getAsInt());
        data.addProperty("telStr", "门店电话：" + dial);
        data.addProperty("tel", Long.parseLong(dial));
        JsonArray plist = new JsonArray();
        if (data.get("pstate").getAsInt() == 1) {
            for (JsonObject order : page(open, req)) {
                JsonObject row = row(order);
                row.addProperty("distance", OrderApi.distance(server, order, seller));
                plist.add(row);
            }
        }
        data.add("plist", plist);
        return data;
    }

    /** Every open order of the city asked for, newest first, paged. */
    static Object grabAllList(StandInServer server, StandInServer.Request req) {
        WorkerApi.requireSeller(server, req);
        int cityid = Integer.parseInt(req.require("cityId"));
        List<JsonObject> open = openOrders(server, cityid);
        JsonObject data = new JsonObject();
        JsonObject city = WorkerApi.cityById(server, cityid);
        if (city == null) {
            throw new StandInServer.Fail(1, "没有这个城市");
        }
        data.addProperty("pstatestr", city.get("cityName").getAsString() + "共有" + open.size() + "个新订单");
        JsonArray plist = new JsonArray();
        for (JsonObject order : page(open, req)) {
            plist.add(row(order));
        }
        data.add("plist", plist);
        return data;
    }

    /** Gives an open order to the worker of the device, once: state 1 when she has it, 2 (with why) when not. */
    static Object grabOrder(StandInServer server, StandInServer.Request req) {
        String imei = req.require("imei");
        JsonObject seller = null;
        for (JsonElement e : server.state.getAsJsonArray("sellers")) {
            JsonElement device = e.getAsJsonObject().get("imei");
            if (device != null && imei.equals(device.getAsString())) {
                seller = e.getAsJsonObject();
            }
        }
        if (seller == null) {
            throw new StandInServer.Fail(2, "请先登录");
        }
        String orderid = req.require("orderid");
        JsonObject order = OrderApi.order(server, orderid);
        JsonObject data = new JsonObject();
        data.addProperty("orderid", orderid);
        if (order.get("state").getAsInt() == OPEN && order.get("sellerid").getAsLong() == 0) {
            order.add("sellerid", seller.get("id"));
            order.addProperty("state", BOOKED);
            order.addProperty("orderstatestr", "预约中");
            data.addProperty("state", 1);
            data.addProperty("msg", "抢单成功");
        } else {
            data.addProperty("state", 2);
            data.addProperty("msg", order.get("sellerid").getAsLong() == seller.get("id").getAsLong()
                    ? "您已经抢到这个订单了" : "手慢了，这个订单已经被抢走了");
        }
        return data;
    }

    static List<JsonObject> openOrders(StandInServer server, int cityid) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("cityid").getAsInt() == cityid && order.get("state").getAsInt() == OPEN
                    && order.get("sellerid").getAsLong() == 0) {
                open.add(order);
            }
        }
        open.sort((a, b) -> b.get("pushtime").getAsString().compareTo(a.get("pushtime").getAsString()));
        return open;
    }

    /** The page asked for by page (from 1) and pagesize (10 unless given). */
    static <T> List<T> page(List<T> all, StandInServer.Request req) {
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("pagesize", 10));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** An order as GrabOrderBean reads it. */
    static JsonObject row(JsonObject order) {
        JsonObject row = new JsonObject();
        row.addProperty("orderid", order.get("id").getAsString());
        row.addProperty("grabstate", order.get("state").getAsInt() == OPEN ? 0 : 1);
        for (String key : new String[]{"pushtime", "workcontent", "age", "experience", "address", "nannytype",
                "nannytypestr", "ordertype", "ordertypestr", "orderdetail", "userremark", "cookdesc", "workduration",
                "title"}) {
            row.add(key, order.get(key));
        }
        return row;
    }

    /** Her store: the store of her city at her address, else the city's first. */
    static JsonObject storeOf(StandInServer server, JsonObject seller) {
        JsonArray stores = WorkerApi.cityById(server, seller.get("cityid").getAsLong()).getAsJsonArray("stores");
        JsonObject at = stores.get(0).getAsJsonObject();
        for (JsonElement s : stores) {
            if (s.getAsJsonObject().get("address").getAsString().equals(seller.get("address").getAsString())) {
                at = s.getAsJsonObject();
            }
        }
        return at;
    }
}
