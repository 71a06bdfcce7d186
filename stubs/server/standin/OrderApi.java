/*
 * Part of the stand-in for the maker's server (see StandInServer): the worker's own orders (订单管理), an order's
 * detail, cancelling a booking, and her interview schedule.
 * State: "orders" (shared with GrabApi; see there for the fields a new order has). An order's "state" is the
 * orderstate the app shows: 108 booked (预约中), 101 interview arranged, 104 interview passed, 105 signed,
 * 1 waiting to move in (待上户), 3 moved in (已上户), 102 booking failed, 103 interview failed, 106 being lost,
 * 107 lost, 4 moved out (已下户). The worker's orders also hold broker, brokermobile, servicetime, customerWant,
 * contractDays, grabflag, urgentFlag, interviewtime/interviewaddr (interview states), nailname/nailmobile (the
 * customer), servicefee, begindate/enddate (signed states), and for moving in and out subscribeTime,
 * subscribeDownTime, signDownTime, orderDesc and firstServiceFlag (1 while the first month waits for its
 * confirmation); buttonCode ("1": the termination contract is not signed yet, "2": the deposit is not paid) and
 * waitCustomer (the step the customer has yet to confirm: signUp, firstMonth or signDown) when seeded.
 * "orderTabs" names the four tabs and the states each lists; "orderPunishRule" is the rule text.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class OrderApi {

    /** Interview states: their formdata is the interview's time and place. */
    static final int[] INTERVIEW_STATES = {101, 103, 104, 106};
    /** Signed states: their formdata is the contract. */
    static final int[] SIGNED_STATES = {105, 107};
    /** Moving in and out: the rows the app reads as UpDownHouseListBean. */
    static final int[] HOUSE_STATES = {1, 3, 4};

    static void register(StandInServer server) {
        server.register("/api/worker/order/selectopts", req -> selectOpts(server, req));
        server.register("/api/worker/order/list", req -> list(server, req));
        server.register("/api/worker/order/detail", req -> detail(server, req));
        server.register("/api/worker/order/cancel", req -> cancel(server, req));
        server.register("/api/worker/interview/list", req -> interviews(server, req));
    }

    /** The four tabs in their order, each with its state code (orderState) and texts. */
    static Object selectOpts(StandInServer server, StandInServer.Request req) {
        WorkerApi.requireSeller(server, req);
        JsonArray tabs = new JsonArray();
        for (JsonElement e : server.state.getAsJsonArray("orderTabs")) {
            JsonObject tab = e.getAsJsonObject().deepCopy();
            tab.remove("states");
            tabs.add(tab);
        }
        return tabs;
    }

    static JsonObject tab(StandInServer server, int orderState) {
        for (JsonElement e : server.state.getAsJsonArray("orderTabs")) {
            if (e.getAsJsonObject().get("orderState").getAsInt() == orderState) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(1, "没有这个订单状态");
    }

    /** The worker's orders in the tab's states, newest first, paged (page from 1, pagesize), as the tab's rows. */
    static Object list(StandInServer server, StandInServer.Request req) {
        JsonObject seller = WorkerApi.requireSeller(server, req);
        JsonArray states = tab(server, Integer.parseInt(req.require("orderState"))).getAsJsonArray("states");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("sellerid").getAsLong() == seller.get("id").getAsLong()
                    && states.contains(order.get("state"))) {
                mine.add(order);
            }
        }
        mine.sort((a, b) -> b.get("pushtime").getAsString().compareTo(a.get("pushtime").getAsString()));
        JsonArray rows = new JsonArray();
        for (JsonObject order : GrabApi.page(mine, req)) {
            rows.add(row(server, req, order, seller));
        }
        return rows;
    }

    static boolean in(int state, int[] states) {
        for (int s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }

    static JsonElement field(JsonObject order, String key) {
        JsonElement v = order.get(key);
        return v == null ? JsonNull.INSTANCE : v;
    }

    static String text(JsonObject order, String key) {
        JsonElement v = order.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    /** One list row: the order's fields under the names the adapters read, for every row kind. */
    static JsonObject row(StandInServer server, StandInServer.Request req, JsonObject order, JsonObject seller) {
        int state = order.get("state").getAsInt();
        JsonObject row = new JsonObject();
        row.add("orderid", order.get("id"));
        row.addProperty("orderstate", state);
        for (String key : new String[]{"orderstatestr", "ordertypestr", "nannytypestr", "address", "servicetime",
                "wages", "workcontent", "workduration", "age", "userremark", "pushtime", "brokermobile", "nailname",
                "nailmobile", "servicefee", "begindate", "enddate", "contractDays", "subscribeTime",
                "subscribeDownTime", "signDownTime", "orderDesc"}) {
            row.add(key, field(order, key));
        }
        row.addProperty("grabflag", order.has("grabflag") ? order.get("grabflag").getAsInt() : 1);
        row.addProperty("distance", distance(server, order, seller));
        row.add("formdata", formdata(order));
        if (in(state, HOUSE_STATES)) {
            row.add("customerName", field(order, "nailname"));
            row.add("usermobile", field(order, "nailmobile"));
            row.add("serviceaddre", field(order, "address"));
            JsonObject city = WorkerApi.cityById(server, order.get("cityid").getAsLong());
            row.add("serviceCity", city == null ? JsonNull.INSTANCE : city.get("cityName"));
            row.addProperty("firstServiceFlag", order.has("firstServiceFlag") ? order.get("firstServiceFlag").getAsInt() : 0);
            row.addProperty("signUpDays", daysServed(order));
            row.add("button", button(req, order));
        }
        return row;
    }

    /** From her store to the order, e.g. "3.2km"; empty when either place is unknown. */
    static String distance(StandInServer server, JsonObject order, JsonObject seller) {
        if (seller == null || !order.has("lat")) {
            return "";
        }
        JsonObject from = GrabApi.storeOf(server, seller);
        return String.format(Locale.ROOT, "%.1fkm", WorkerApi.km(from.get("lat").getAsDouble(),
                from.get("lng").getAsDouble(), order.get("lat").getAsDouble(), order.get("lng").getAsDouble()));
    }

    static JsonObject item(String title, String val) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("val", val);
        return o;
    }

    /** The interview's time and place for interview states, the contract for signed ones, else nothing. */
    static JsonArray formdata(JsonObject order) {
        int state = order.get("state").getAsInt();
        JsonArray form = new JsonArray();
        if (in(state, INTERVIEW_STATES)) {
            form.add(item("面试时间", text(order, "interviewtime")));
            form.add(item("面试地址", text(order, "interviewaddr")));
        } else if (in(state, SIGNED_STATES)) {
            form.add(item("客户", text(order, "nailname")));
            form.add(item("信息服务费", text(order, "servicefee")));
            form.add(item("合同开始日期", text(order, "begindate")));
            form.add(item("合同结束日期", text(order, "enddate")));
        }
        return form;
    }

    /** Days in the house: from moving in until she moved out, or until today; 0 before moving in. */
    static long daysServed(JsonObject order) {
        String in = text(order, "subscribeTime");
        if (in == null || order.get("state").getAsInt() == 1) {
            return 0;
        }
        String out = text(order, "signDownTime");
        LocalDate end = out == null ? LocalDate.now() : LocalDate.parse(out);
        return Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(in), end));
    }

    /**
     * The row's next step: waiting to move in, 上户 (buttonState 4, or 3 before the agreed day); moved in, the
     * first month's confirmation (2) while firstServiceFlag is 1, then 下户 (1); moved out, none. A step the customer
     * has yet to confirm (waitCustomer) is 5, 6 or 7 (moving in, the first month, moving out), with buttonKey its page.
     */
    static JsonObject button(StandInServer.Request req, JsonObject order) {
        int state = order.get("state").getAsInt();
        String wait = text(order, "waitCustomer");
        JsonObject button = new JsonObject();
        button.addProperty("buttonCode", order.has("buttonCode") ? order.get("buttonCode").getAsString() : "0");
        button.addProperty("buttonClick", state != 4 && wait == null);
        button.add("buttonKey", JsonNull.INSTANCE);
        if (wait != null) {
            int step = Arrays.asList("signUp", "firstMonth", "signDown").indexOf(wait);
            button.addProperty("buttonState", String.valueOf(5 + step));
            button.addProperty("buttonLabel", "待客户确认");
            button.addProperty("buttonKey", UpDownApi.pageUrl(req, wait, order));
        } else if (state == 1) {
            String day = text(order, "subscribeTime");
            boolean early = day != null && LocalDate.now().isBefore(LocalDate.parse(day));
            button.addProperty("buttonState", early ? "3" : "4");
            button.addProperty("buttonLabel", "上户");
        } else if (state == 3 && order.has("firstServiceFlag") && order.get("firstServiceFlag").getAsInt() == 1) {
            button.addProperty("buttonState", "2");
            button.addProperty("buttonLabel", "首月服务确认");
        } else if (state == 3) {
            button.addProperty("buttonState", "1");
            button.addProperty("buttonLabel", "下户");
        } else {
            button.add("buttonState", JsonNull.INSTANCE);
            button.add("buttonLabel", JsonNull.INSTANCE);
        }
        return button;
    }

    static JsonObject order(StandInServer server, String id) {
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(1, "没有这个订单");
    }

    /**
     * The order as OrderDetailBean reads it, with its formdata; the distance is from her store, the service
     * phone (servciemobile) her store's.
     */
    static Object detail(StandInServer server, StandInServer.Request req) {
        JsonObject order = order(server, req.require("orderid"));
        JsonObject seller = LoginApi.seller(server, order.get("sellerid").getAsLong());
        JsonObject data = new JsonObject();
        data.add("orderid", order.get("id"));
        data.addProperty("orderIdStr", "BM" + order.get("id").getAsString());
        data.add("orderstate", order.get("state"));
        for (String key : new String[]{"orderstatestr", "ordertype", "ordertypestr", "nannytype", "nannytypestr",
                "workcontent", "workduration", "age", "experience", "cookdesc", "userremark", "orderdetail", "wages",
                "servicetime", "broker", "brokermobile", "customerWant",
                "contractDays", "nailname", "nailmobile", "servicefee", "begindate", "enddate", "pushtime"}) {
            data.add(key, field(order, key));
        }
        // the arranged interview (101) in its own fields; the other states carry theirs in formdata
        boolean arranged = order.get("state").getAsInt() == 101;
        data.add("interviewtime", arranged ? field(order, "interviewtime") : JsonNull.INSTANCE);
        data.add("interviewaddr", arranged ? field(order, "interviewaddr") : JsonNull.INSTANCE);
        data.add("serviceaddre", field(order, "address"));
        data.add("worklong", field(order, "workduration"));
        data.add("customermobile", field(order, "nailmobile"));
        data.add("servciemobile", seller == null ? JsonNull.INSTANCE : seller.get("shoptel"));
        data.addProperty("urgentFlag", order.has("urgentFlag") ? order.get("urgentFlag").getAsInt() : 0);
        data.addProperty("grabstate", order.get("state").getAsInt() == GrabApi.OPEN ? 0 : 1);
        data.addProperty("distance", distance(server, order, seller));
        data.add("punishpromt", server.state.get("orderPunishRule"));
        data.add("formdata", formdata(order));
        return data;
    }

    /** The worker gives up a booking (预约中): the order is open again for every worker of its city. */
    static Object cancel(StandInServer server, StandInServer.Request req) {
        JsonObject seller = WorkerApi.requireSeller(server, req);
        JsonObject order = order(server, req.require("orderid"));
        if (order.get("sellerid").getAsLong() != seller.get("id").getAsLong()) {
            throw new StandInServer.Fail(2, "这不是您的订单");
        }
        if (order.get("state").getAsInt() != GrabApi.BOOKED) {
            throw new StandInServer.Fail(2, "订单已" + order.get("orderstatestr").getAsString() + "，不能取消预约");
        }
        order.addProperty("sellerid", 0);
        order.addProperty("state", GrabApi.OPEN);
        order.addProperty("orderstatestr", "待抢单");
        return StandInServer.envelope(0, "成功", null);
    }

    /**
     * Her arranged interviews (state 101), all in one answer: those within a week of today first, in
     * weekInterviewList (weekOrMonth 1), then the others in monthInterviewList (2), each soonest first.
     */
    static Object interviews(StandInServer server, StandInServer.Request req) {
        JsonObject seller = WorkerApi.requireSeller(server, req);
        List<JsonObject> arranged = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("sellerid").getAsLong() == seller.get("id").getAsLong()
                    && order.get("state").getAsInt() == 101 && text(order, "interviewtime") != null) {
                arranged.add(order);
            }
        }
        arranged.sort((a, b) -> weekOrMonth(a) != weekOrMonth(b) ? weekOrMonth(a) - weekOrMonth(b)
                : a.get("interviewtime").getAsString().compareTo(b.get("interviewtime").getAsString()));
        JsonArray week = new JsonArray();
        JsonArray month = new JsonArray();
        for (JsonObject order : arranged) {
            String time = order.get("interviewtime").getAsString();
            long days = daysAway(order);
            JsonObject bean = new JsonObject();
            bean.add("orderId", order.get("id"));
            bean.addProperty("weekOrMonth", weekOrMonth(order));
            bean.addProperty("timeLineDesc", days == 0 ? "今天" : days == 1 ? "明天" : days > 0 ? days + "天后" : -days + "天前");
            bean.addProperty("interviewTime", time);
            bean.add("interviewAddress", order.get("interviewaddr"));
            (weekOrMonth(order) == 1 ? week : month).add(bean);
        }
        JsonObject data = new JsonObject();
        data.add("weekInterviewList", week);
        data.add("monthInterviewList", month);
        return data;
    }

    /** Days from today to the interview's day (negative when it is past). */
    static long daysAway(JsonObject order) {
        String time = order.get("interviewtime").getAsString();
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(time.substring(0, 10)));
    }

    static int weekOrMonth(JsonObject order) {
        return Math.abs(daysAway(order)) <= 7 ? 1 : 2;
    }
}
