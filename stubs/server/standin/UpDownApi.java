/*
 * Part of the stand-in for the maker's server (see StandInServer): moving in (上户), the first month's confirmation
 * (首月服务确认) and moving out (下户) of the worker's orders, and the detail of such an order.
 * State: the records of "orders" (see OrderApi for their fields and states). Moving in takes an order waiting to move
 * in (state 1) to moved in (3) with its move-in day as subscribeTime and firstServiceFlag 1; confirming the first
 * month records firstMonthEndTime and clears the flag; moving out takes it to moved out (4) with signDownTime, the
 * reason (signDownReasonId, orderDesc). "signDownReasons" (id -> label) are the reasons an early move-out asks for;
 * "housePages" the texts of the moving-in notice and the forbidden items. Dates are yyyy-MM-dd.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

class UpDownApi {

    static final String BASE = "/api/worker/order/";
    /** The days of service that earn the whole information service fee (one month). */
    static final int FEE_DAYS = 30;

    static void register(StandInServer server) {
        server.register(BASE + "signUp/confimInfo", req -> signUpInfo(server, req));
        server.register(BASE + "signUp", req -> signUp(server, req));
        server.register(BASE + "firstMonthComfirmInfo", req -> firstMonthInfo(server, req));
        server.register(BASE + "firstMonthComfirm", req -> firstMonthConfirm(server, req));
        server.register(BASE + "signDown/confimInfo", req -> signDownInfo(server, req));
        server.register(BASE + "sign/daysAndMoney", req -> daysAndMoney(server, req));
        server.register(BASE + "signDown", req -> signDown(server, req));
        server.register(BASE + "sign/detail", req -> detail(server, req));
        server.register("/h5/house", req -> page(server, req));
    }

    /** The order of the request, which must be in the given state. */
    static JsonObject order(StandInServer server, StandInServer.Request req, int state) {
        JsonObject order = OrderApi.order(server, req.require("orderid"));
        if (order.get("state").getAsInt() != state) {
            throw new StandInServer.Fail(2, "订单" + OrderApi.text(order, "orderstatestr") + "，不能办理");
        }
        return order;
    }

    static LocalDate date(StandInServer.Request req, String name) {
        String v = req.require(name);
        try {
            return LocalDate.parse(v.substring(0, Math.min(10, v.length())));
        } catch (DateTimeParseException e) {
            throw new StandInServer.Fail(1, name + " 不是日期");
        }
    }

    static LocalDate date(JsonObject order, String key) {
        return LocalDate.parse(OrderApi.text(order, key));
    }

    /** A page of this server, for the web screens the app opens. */
    static String pageUrl(StandInServer.Request req, String page, JsonObject order) {
        return DiscoverApi.host(req) + "/h5/house?page=" + page
                + (order == null ? "" : "&orderid=" + order.get("id").getAsString());
    }

    static int money(JsonObject order, String key) {
        String digits = OrderApi.text(order, key).replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            throw new StandInServer.Fail(2, "订单没有" + key);
        }
        return Integer.parseInt(digits);
    }

    /** Waiting to move in: the customer, the days from the agreed day to the contract's end, the two pages. */
    static Object signUpInfo(StandInServer server, StandInServer.Request req) {
        JsonObject order = order(server, req, 1);
        JsonObject data = customer(order);
        data.add("orderBeginTime", order.get("subscribeTime"));
        data.add("orderEndTime", order.get("subscribeDownTime"));
        data.add("servicePeriod", OrderApi.field(order, "contractDays"));
        data.add("serviceAddress", OrderApi.field(order, "address"));
        data.addProperty("signUpNoticeUrl", pageUrl(req, "notice", null));
        data.addProperty("contrabandUrl", pageUrl(req, "contraband", null));
        return data;
    }

    static JsonObject customer(JsonObject order) {
        JsonObject data = new JsonObject();
        data.add("customerName", OrderApi.field(order, "nailname"));
        data.add("customerMobile", OrderApi.field(order, "nailmobile"));
        return data;
    }

    /** Moves in on signUpTime, which lies between the agreed day and the contract's end; the first month begins. */
    static Object signUp(StandInServer server, StandInServer.Request req) {
        JsonObject order = order(server, req, 1);
        LocalDate day = date(req, "signUpTime");
        if (day.isBefore(date(order, "subscribeTime")) || day.isAfter(date(order, "subscribeDownTime"))) {
            throw new StandInServer.Fail(2, "上户时间不在服务期内");
        }
        order.addProperty("state", 3);
        order.addProperty("orderstatestr", "已上户");
        order.addProperty("subscribeTime", day.toString());
        order.addProperty("firstServiceFlag", 1);
        JsonObject data = new JsonObject();
        data.addProperty("customSignUpUrl", pageUrl(req, "signUp", order));
        return data;
    }

    /** The first month's last day: a month after moving in. */
    static LocalDate firstMonthEnd(JsonObject order) {
        return date(order, "subscribeTime").plusMonths(1);
    }

    static JsonObject firstMonthOrder(StandInServer server, StandInServer.Request req) {
        JsonObject order = order(server, req, 3);
        if (!order.has("firstServiceFlag") || order.get("firstServiceFlag").getAsInt() != 1) {
            throw new StandInServer.Fail(2, "首月服务已确认");
        }
        return order;
    }

    /** The first month: days served so far (until its last day at most), their share of the wages, the fee. */
    static Object firstMonthInfo(StandInServer server, StandInServer.Request req) {
        JsonObject order = firstMonthOrder(server, req);
        LocalDate in = date(order, "subscribeTime");
        LocalDate end = firstMonthEnd(order);
        LocalDate now = LocalDate.now();
        long days = Math.max(0, ChronoUnit.DAYS.between(in, now.isBefore(end) ? now : end));
        JsonObject data = customer(order);
        data.addProperty("signUpTime", in.toString());
        data.addProperty("firstMonthEndTime", end.toString());
        data.addProperty("actualServiceDays", days);
        data.addProperty("amount", money(order, "wages") * days / FEE_DAYS + "元");
        data.addProperty("workerInfoFee", money(order, "servicefee") + "元");
        return data;
    }

    /** Confirms the first month up to firstMonthEndTime (its last day as firstMonthComfirmInfo gave it). */
    static Object firstMonthConfirm(StandInServer server, StandInServer.Request req) {
        JsonObject order = firstMonthOrder(server, req);
        LocalDate end = date(req, "firstMonthEndTime");
        if (!end.equals(firstMonthEnd(order))) {
            throw new StandInServer.Fail(2, "首月结束时间不对");
        }
        order.addProperty("firstMonthEndTime", end.toString());
        order.addProperty("firstServiceFlag", 0);
        JsonObject data = new JsonObject();
        data.addProperty("firstMonthEndUrl", pageUrl(req, "firstMonth", order));
        return data;
    }

    /** Moved in: the customer, the move-in day; the move-out day lies between it and today. */
    static Object signDownInfo(StandInServer server, StandInServer.Request req) {
        JsonObject order = order(server, req, 3);
        JsonObject data = customer(order);
        data.add("signUpTime", order.get("subscribeTime"));
        data.add("orderBeginTime", order.get("subscribeTime"));
        data.addProperty("orderEndTime", LocalDate.now().toString());
        return data;
    }

    /** The move-out day, between moving in and today. */
    static LocalDate moveOutDay(JsonObject order, StandInServer.Request req, String name) {
        LocalDate day = date(req, name);
        if (day.isBefore(date(order, "subscribeTime")) || day.isAfter(LocalDate.now())) {
            throw new StandInServer.Fail(2, "下户时间不能早于上户时间，也不能晚于今天");
        }
        return day;
    }

    /** Moving out before the contract's end asks for a reason. */
    static boolean early(JsonObject order, LocalDate out) {
        return out.isBefore(date(order, "subscribeDownTime"));
    }

    /**
     * From serviceBeginTime to serviceEndTime: the days served, the broker's share of the information service fee
     * (the whole fee for a month or more, else its part for the days), and the reasons when moving out early.
     */
    static Object daysAndMoney(StandInServer server, StandInServer.Request req) {
        JsonObject order = order(server, req, 3);
        LocalDate begin = date(req, "serviceBeginTime");
        LocalDate end = moveOutDay(order, req, "serviceEndTime");
        if (end.isBefore(begin)) {
            throw new StandInServer.Fail(2, "下户时间不能早于上户时间");
        }
        long days = ChronoUnit.DAYS.between(begin, end);
        long share = money(order, "servicefee") * Math.min(days, FEE_DAYS) / FEE_DAYS;
        boolean early = early(order, end);
        JsonObject data = new JsonObject();
        data.addProperty("serviceDays", days);
        data.addProperty("message", "服务" + days + "天，经纪人分成" + share + "元，确认" + end + "下户吗？");
        data.addProperty("show", early);
        if (early) {
            data.add("signDownReason", server.state.get("signDownReasons"));
        }
        return data;
    }

    /** Moves out on signDownTime; before the contract's end with one of the reasons. The order ends. */
    static Object signDown(StandInServer server, StandInServer.Request req) {
        JsonObject order = order(server, req, 3);
        LocalDate out = moveOutDay(order, req, "signDownTime");
        String reason = "服务期满";
        if (early(order, out)) {
            JsonElement label = server.state.getAsJsonObject("signDownReasons").get(String.valueOf(req.param("signDownReasonId")));
            if (label == null) {
                throw new StandInServer.Fail(2, "请选择下户原因");
            }
            reason = label.getAsString();
            order.addProperty("signDownReasonId", req.param("signDownReasonId"));
        }
        order.addProperty("state", 4);
        order.addProperty("orderstatestr", "已下户");
        order.addProperty("signDownTime", out.toString());
        order.addProperty("orderDesc", reason);
        JsonObject data = new JsonObject();
        data.addProperty("signDownUrl", pageUrl(req, "signDown", order));
        return data;
    }

    /** The order as UpDownHouseOrderDetailBean reads it. */
    static Object detail(StandInServer server, StandInServer.Request req) {
        JsonObject order = OrderApi.order(server, req.require("orderid"));
        JsonObject data = customer(order);
        data.add("orderId", order.get("id"));
        data.add("orderTypeStr", OrderApi.field(order, "nannytypestr"));
        data.add("orderStateStr", OrderApi.field(order, "orderstatestr"));
        data.add("orderBeginTime", OrderApi.field(order, "subscribeTime"));
        data.add("orderEndTime", OrderApi.field(order, order.has("signDownTime") ? "signDownTime" : "subscribeDownTime"));
        data.add("orderSignTime", OrderApi.field(order, "begindate"));
        data.add("servicePeriod", OrderApi.field(order, "contractDays"));
        data.add("serviceAddress", OrderApi.field(order, "address"));
        data.add("brokerName", OrderApi.field(order, "broker"));
        data.add("brokerMobile", OrderApi.field(order, "brokermobile"));
        data.addProperty("urgentFlag", order.has("urgentFlag") ? order.get("urgentFlag").getAsInt() : 0);
        return data;
    }

    /** The web pages: the notice and the forbidden items from "housePages", else what the customer confirms. */
    static Object page(StandInServer server, StandInServer.Request req) {
        String page = req.require("page");
        String title;
        String body;
        JsonObject texts = server.state.getAsJsonObject("housePages");
        if (texts.has(page)) {
            title = texts.getAsJsonObject(page).get("title").getAsString();
            body = texts.getAsJsonObject(page).get("body").getAsString();
        } else {
            JsonObject order = OrderApi.order(server, req.require("orderid"));
            title = "待客户确认";
            body = "订单" + order.get("id").getAsString() + "（" + OrderApi.text(order, "nailname") + "）"
                    + OrderApi.text(order, "orderstatestr") + "：上户 " + OrderApi.text(order, "subscribeTime")
                    + (order.has("firstMonthEndTime") ? "，首月至 " + OrderApi.text(order, "firstMonthEndTime") : "")
                    + (order.has("signDownTime") ? "，下户 " + OrderApi.text(order, "signDownTime") : "");
        }
        return ProfileApi.page(title, "", "<h3>" + title + "</h3><p>" + body + "</p>");
    }
}
