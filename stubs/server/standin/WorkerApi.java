/*
 * Part of the stand-in for the maker's server (see StandInServer): the worker's daily sign-in, her work condition,
 * and registration (the service city and store for a location, the city list, adding the worker).
 * State: "sellers" (see LoginApi; sign-in counts "signcount", the condition is kept as "workcondition"),
 * "orders" (see OrderApi: an order in hand keeps her from taking orders),
 * "signDays" (sid -> the days she signed in, yyyy-MM-dd; she has signed in today when today is among them; seeded in
 * data.json as numbers, days before the server's start, made into dates when it starts) and "cities" (each with its
 * stores: address, phone, and dial, the number the grab list gives her to call), seeded in data.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Map;

class WorkerApi {

    /** How far, in km, a location may lie from a city's centre and still be in its service area. */
    static final double CITY_RADIUS_KM = 80;

    static void register(StandInServer server) {
        seedSignDays(server);
        server.register("/api/sys/set/signin", req -> signIn(server, req));
        server.register("/api/sys/hissigns", req -> signHistory(server, req));
        server.register("/api/sys/set/workcondition", req -> workCondition(server, req));
        server.register("/api/worker/basic/sellerinfo", req -> basicInfo(server, req));
        server.register("/api/worker/basic/addsellerinfo", req -> addSeller(server, req));
    }

    static JsonObject requireSeller(StandInServer server, StandInServer.Request req) {
        JsonObject seller = LoginApi.seller(server, req.longParam("sid", -1));
        if (seller == null) {
            throw new StandInServer.Fail(1, "没有这个服务人员");
        }
        return seller;
    }

    /** The seeded days (days before today) as dates. */
    static void seedSignDays(StandInServer server) {
        for (Map.Entry<String, JsonElement> worker : server.state.getAsJsonObject("signDays").entrySet()) {
            JsonArray days = new JsonArray();
            for (JsonElement d : worker.getValue().getAsJsonArray()) {
                days.add(LocalDate.now().minusDays(d.getAsLong()).toString());
            }
            worker.setValue(days);
        }
    }

    /** 1 when today is among her sign-in days, else 0. */
    static int signedInToday(StandInServer server, JsonObject seller) {
        return signDays(server, seller).contains(new JsonPrimitive(LocalDate.now().toString())) ? 1 : 0;
    }

    static JsonArray signDays(StandInServer server, JsonObject seller) {
        JsonObject all = server.state.getAsJsonObject("signDays");
        String sid = seller.get("id").getAsString();
        if (!all.has(sid)) {
            all.add(sid, new JsonArray());
        }
        return all.getAsJsonArray(sid);
    }

    /** Signs the worker in for today, once a day. */
    static Object signIn(StandInServer server, StandInServer.Request req) {
        JsonObject seller = requireSeller(server, req);
        String today = LocalDate.now().toString();
        JsonArray days = signDays(server, seller);
        if (days.contains(new JsonPrimitive(today))) {
            throw new StandInServer.Fail(2, "今天已经签到过了");
        }
        days.add(today);
        seller.addProperty("signcount", seller.get("signcount").getAsInt() + 1);
        JsonObject data = new JsonObject();
        data.addProperty("signcount", seller.get("signcount").getAsInt());
        return data;
    }

    /**
     * Her sign-in record: all days signed (hissigns), the days this month (leijimonthsigns), the run of days up to
     * today this month (lianxumonthsign), and the days of each of the last six months, this month first (signsdata).
     */
    static Object signHistory(StandInServer server, StandInServer.Request req) {
        JsonObject seller = requireSeller(server, req);
        JsonArray days = signDays(server, seller);
        LocalDate today = LocalDate.now();
        YearMonth thisMonth = YearMonth.from(today);
        JsonArray months = new JsonArray();
        int inThisMonth = 0;
        for (int back = 0; back < 6; back++) {
            YearMonth month = thisMonth.minusMonths(back);
            JsonArray monthDays = new JsonArray();
            for (JsonElement d : days) {
                LocalDate day = LocalDate.parse(d.getAsString());
                if (YearMonth.from(day).equals(month)) {
                    monthDays.add(day.getDayOfMonth());
                }
            }
            if (back == 0) {
                inThisMonth = monthDays.size();
            }
            JsonObject page = new JsonObject();
            page.addProperty("month", month.toString());
            page.add("days", monthDays);
            months.add(page);
        }
        int run = 0;
        for (LocalDate day = today; day.getMonthValue() == today.getMonthValue()
                && days.contains(new JsonPrimitive(day.toString())); day = day.minusDays(1)) {
            run++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("hissigns", seller.get("signcount").getAsInt());
        data.addProperty("leijimonthsigns", inThisMonth);
        data.addProperty("lianxumonthsign", run);
        data.add("signsdata", months);
        return data;
    }

    /** The states of an order in hand: signed (105), waiting to move in (1), moved in (3); see OrderApi. */
    static final int[] IN_HAND_STATES = {105, 1, 3};

    /**
     * Type 1: she takes orders, refused (code 2) while she has an order in hand; type 0: she takes none for now.
     */
    static Object workCondition(StandInServer server, StandInServer.Request req) {
        JsonObject seller = requireSeller(server, req);
        String type = req.require("type");
        if (!type.equals("0") && !type.equals("1")) {
            throw new StandInServer.Fail(1, "接单状态不对");
        }
        if (type.equals("1") && orderInHand(server, seller) != null) {
            throw new StandInServer.Fail(2, "系统已经给您派单了，不可以再接其他订单");
        }
        seller.addProperty("workcondition", Integer.parseInt(type));
        JsonObject data = new JsonObject();
        data.addProperty("workcondition", Integer.parseInt(type));
        return data;
    }

    /** Her first order in one of IN_HAND_STATES, or null. */
    static JsonObject orderInHand(StandInServer server, JsonObject seller) {
        long sid = seller.get("id").getAsLong();
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("sellerid").getAsLong() == sid && OrderApi.in(order.get("state").getAsInt(), IN_HAND_STATES)) {
                return order;
            }
        }
        return null;
    }

    /** The city whose centre is nearest to the location, if within CITY_RADIUS_KM; else null. */
    static JsonObject cityAt(StandInServer server, double lat, double lng) {
        JsonObject nearest = null;
        double best = CITY_RADIUS_KM;
        for (JsonElement e : server.state.getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            double d = km(lat, lng, city.get("lat").getAsDouble(), city.get("lng").getAsDouble());
            if (d <= best) {
                best = d;
                nearest = city;
            }
        }
        return nearest;
    }

    /** The city's store nearest to the location. */
    static JsonObject storeNear(JsonObject city, double lat, double lng) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : city.getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            double d = km(lat, lng, store.get("lat").getAsDouble(), store.get("lng").getAsDouble());
            if (d < best) {
                best = d;
                nearest = store;
            }
        }
        return nearest;
    }

    static JsonObject cityById(StandInServer server, long cityId) {
        for (JsonElement e : server.state.getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("cityId").getAsLong() == cityId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double coordinate(StandInServer.Request req, String name) {
        try {
            return Double.parseDouble(req.require(name).replace(",", ""));
        } catch (NumberFormatException e) {
            throw new StandInServer.Fail(1, "位置不对: " + name);
        }
    }

    /**
     * What registration shows for a location, as BasicInfoBean reads it: the service city there (cityId -1 and a
     * notice when there is none), its nearest store's address and phone, and every city with its first store.
     */
    static Object basicInfo(StandInServer server, StandInServer.Request req) {
        double lat = coordinate(req, "lat");
        double lng = coordinate(req, "lng");
        String mobile = req.param("mobile");
        JsonObject data = new JsonObject();
        JsonObject seller = mobile == null ? null : LoginApi.sellerByMobile(server, mobile);
        data.addProperty("sellerState", seller == null ? 0 : seller.get("sellerState").getAsInt());
        data.addProperty("name", seller == null ? "" : seller.get("name").getAsString());
        data.addProperty("mobile", mobile);
        JsonObject city = cityAt(server, lat, lng);
        if (city == null) {
            data.addProperty("localCityStr", "当前城市暂未开通服务");
            data.addProperty("cityId", -1);
        } else {
            JsonObject store = storeNear(city, lat, lng);
            data.addProperty("localCityStr", city.get("cityName").getAsString());
            data.addProperty("cityId", city.get("cityId").getAsInt());
            data.add("address", store.get("address"));
            data.add("storePhone", store.get("phone"));
        }
        data.addProperty("buttonStr", "开始接单");
        JsonArray list = new JsonArray();
        for (JsonElement e : server.state.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject first = c.getAsJsonArray("stores").get(0).getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("cityId", c.get("cityId"));
            row.add("cityName", c.get("cityName"));
            row.add("address", first.get("address"));
            row.add("phone", first.get("phone"));
            list.add(row);
        }
        data.add("cityList", list);
        return data;
    }

    /**
     * Registers the worker with her name and service city: a new worker is added (awaiting her first day: state 1,
     * not signed in), one whose details were missing gets them. Answers her mobile and cityId.
     */
    static Object addSeller(StandInServer server, StandInServer.Request req) {
        String mobile = req.require("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new StandInServer.Fail(1, "请输入正确的手机号");
        }
        String name = req.require("name").trim();
        JsonObject city = cityById(server, req.longParam("cityId", -1));
        if (city == null) {
            throw new StandInServer.Fail(1, "请选择服务城市");
        }
        JsonObject seller = LoginApi.sellerByMobile(server, mobile);
        if (seller != null && seller.get("informationPerfect").getAsInt() == 1) {
            throw new StandInServer.Fail(2, "该手机号已注册，请直接登录");
        }
        if (seller == null) {
            JsonArray sellers = server.state.getAsJsonArray("sellers");
            long id = 1000;
            for (JsonElement e : sellers) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
            }
            seller = new JsonObject();
            seller.addProperty("id", id + 1);
            seller.addProperty("mobile", mobile);
            seller.addProperty("sex", 2);
            seller.addProperty("age", 0);
            seller.addProperty("province", "");
            seller.addProperty("workage", 0);
            seller.addProperty("star", 0);
            seller.addProperty("servicecount", 0);
            seller.addProperty("commentcount", 0);
            seller.add("workpoint", new JsonArray());
            seller.addProperty("valid", 0);
            seller.addProperty("validstr", "未认证");
            seller.addProperty("sellerState", 1);
            seller.addProperty("signcount", 0);
            seller.addProperty("reLoginState", 0);
            seller.addProperty("reLoginStateMsg", "");
            seller.addProperty("income", 0);
            seller.addProperty("balance", 0);
            seller.addProperty("recommendCount", 0);
            seller.addProperty("pic", "/h5/pic?c=FF7E3F");
            seller.addProperty("recommendEnable", 1);
            seller.addProperty("recommendAlertMsg", "");
            sellers.add(seller);
        }
        JsonObject store = city.getAsJsonArray("stores").get(0).getAsJsonObject();
        seller.addProperty("name", name);
        seller.add("cityid", city.get("cityId"));
        seller.add("city", city.get("cityName"));
        seller.add("address", store.get("address"));
        seller.add("shoptel", store.get("phone"));
        seller.addProperty("informationPerfect", 1);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.add("cityId", city.get("cityId"));
        data.add("id", seller.get("id"));
        return data;
    }
}
