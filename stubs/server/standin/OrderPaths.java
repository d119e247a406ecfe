package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.StandInServer.ApiError;
import static standin.StandInServer.E_PARAM;
import static standin.StandInServer.str;

/**
 * Order paths (session required; every one that takes shop_id checks it against the session user,
 * errno 120001): /trade/na/query, detail, remarkedit, getcancelreason, cancel, logisticsinfo,
 * getexpress, clsbook, bindexpressno, takeover, survey, getpaynum, verifyshoptakecode; and the
 * public page /stat?shop_id=... that the survey's stat_url points at.
 *
 * Seed keys in data.json:
 *   "orders": objects under the app's OrderModel names (order_id, shop_id, status "0" unpaid,
 *     "1" to ship, "2" shipped, "3" done, "4" cancelled; dispatch_method "0" express, "1" same-city,
 *     "2" self pickup, "4" shipped by takeover without a carrier; sku_list with sku_img a path on
 *     this server; amounts in integer cents) plus these seed-only members:
 *       times {create, pay, ship, finish, cancel}: "D-3 10:20" = 10:20 three days before today
 *         (GMT+8, the app's display zone). "D0" times are squeezed into the part of today already
 *         past (clock * elapsed / 24h), so today's orders are never in the future and keep order.
 *         They become create_time / update_time (unix seconds as strings) and operations[] (one
 *         entry per step, order_status "0".."4"; the first "1" entry is the pay time).
 *       express_code (carrier key), booked ("D-2 18:30" or "now", same-city SFTC booking),
 *       traces [{time, station}] (logistics; "{booked}" in a station is the booked time; an order
 *         shipped without "traces" has none), take_code / take_code_used (self pickup),
 *       delivery_time "D0 17:00-18:00" (the date part becomes yyyy-MM-dd, the rest stays raw).
 *   "order_carriers": {express: [{key, value}], city_express: [{key, value, need_orderID}]}
 *   "order_cancel_reasons": [text, ...]
 *
 * State table: cancel only "0" -> "4"; bindexpressno "1" -> "2" (express order with an express
 * carrier, or same-city order with a same-city carrier other than SFTC; waybill number kept);
 * clsbook "1" -> "2" (same-city order, SFTC, is_appoint "0" now / "1" expect_time unix seconds
 * not in the past); takeover dispatch_method "4" on a "4" order "1" -> "2" (own delivery),
 * dispatch_method "2" on a self-pickup order "1" -> "3" (pickup code used). Shipping writes a
 * trace naming the carrier and number or the booked time (newest trace first).
 *
 * Lists: newest create_time first; curr_page (1-based) / page_size (default 20, max 300); filters
 * status, dispatch_method, buyer (digits contained in receiver_phone or phone).
 *
 * errno values (errmsg in brackets):
 *   100001 a required field missing or empty (缺少参数: x / 请选择取消原因 / 请输入提货码 ...)
 *   120001 shop_id not the session user's (店铺不存在或无权访问)
 *   140001 no such order in that shop (订单不存在)
 *   140002 the order's state or delivery method does not allow it (只能取消待支付的订单,
 *          订单不是待发货状态, 订单尚未发货，暂无物流信息, ...)
 *   140003 a bad value (备注不能为空, 备注不能超过50个字, 无效的状态筛选, 未知的物流公司,
 *          预约时间不能早于当前时间, 运单号与订单不符, ...)
 *   140004 pickup code unknown in that shop (提货码不存在，请核对后重试)
 *   140005 pickup code already used (该提货码已使用)
 */
public final class OrderPaths implements StandInServer.PathGroup {
    public static final int E_NOT_FOUND = 140001, E_STATE = 140002, E_VALUE = 140003,
            E_CODE = 140004, E_CODE_USED = 140005;
    static final ZoneId ZONE = ZoneOffset.ofHours(8);
    static final int PAGE_SIZE = 20, MAX_PAGE_SIZE = 300, MAX_REMARK = 50;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter BOOKED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final List<String> STATUSES = Arrays.asList("0", "1", "2", "3", "4");
    static final List<String> METHODS = Arrays.asList("0", "1", "2", "4");
    static final String[] OUT_KEYS = {"order_id", "shop_id", "user_id", "status", "dispatch_method",
            "create_time", "update_time", "express_company", "express_no", "receiver_name", "receiver_phone",
            "receiver_address", "all_price", "freight", "final_discount", "remark", "seller_remark",
            "cancel_reason", "take_address", "delivery_time", "nickname", "phone", "is_payed", "operations"};
    static final Pattern SPEC = Pattern.compile("D([+-]?\\d+)\\s+(\\d{1,2}):(\\d{2})(?::(\\d{2}))?");
    static final Pattern DAY = Pattern.compile("D([+-]?\\d+)\\s+(.*)");

    private StandInServer server;
    private final List<JsonObject> orders = new ArrayList<>();
    private JsonObject carriers = new JsonObject();
    private final List<String> reasons = new ArrayList<>();
    private final List<Map<String, Object>> statVisits = new ArrayList<>();
    private long startSec;
    private int opSeq = 1;

    @Override
    public void register(StandInServer s) {
        server = s;
        startSec = nowSec();
        seed();
        s.route("/trade/na/query", this::query);
        s.route("/trade/na/detail", req -> view(order(req)));
        s.route("/trade/na/remarkedit", this::remark);
        s.route("/trade/na/getcancelreason", req -> new ArrayList<>(reasons));
        s.route("/trade/na/cancel", this::cancel);
        s.route("/trade/na/logisticsinfo", this::logistics);
        s.route("/trade/na/getexpress", req -> { req.shop(); return carriers.deepCopy(); });
        s.route("/trade/na/bindexpressno", this::bindExpressNo);
        s.route("/trade/na/clsbook", this::book);
        s.route("/trade/na/takeover", this::takeover);
        s.route("/trade/na/survey", this::survey);
        s.route("/trade/na/getpaynum", req -> count(str(req.shop(), "shop_id"), "0"));
        s.route("/trade/na/verifyshoptakecode", this::verifyCode);
        s.route("/stat", this::statPage);
    }

    // ---- for tests ----

    /** The order's current state under the app's names (null when unknown). */
    public JsonObject order(String orderId) {
        for (JsonObject o : orders) if (str(o, "order_id").equals(orderId)) return view(o);
        return null;
    }

    /** Every visit of /stat: shop_id, uss_cookie, stoken_cookie (sent or not), session_ok. */
    public List<Map<String, Object>> statVisits() {
        return Collections.unmodifiableList(statVisits);
    }

    // ---- seed ----

    private void seed() {
        JsonObject data = server.data();
        if (data.has("order_carriers") && data.get("order_carriers").isJsonObject()) {
            carriers = data.getAsJsonObject("order_carriers").deepCopy();
        }
        for (JsonElement e : server.array("order_cancel_reasons")) reasons.add(e.getAsString());
        for (JsonElement e : server.array("orders")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : src.entrySet()) {
                if (!m.getKey().equals("times") && !m.getKey().equals("traces")) o.add(m.getKey(), m.getValue().deepCopy());
            }
            for (JsonElement k : o.has("sku_list") ? o.getAsJsonArray("sku_list") : new JsonArray()) {
                JsonObject sku = k.getAsJsonObject();
                sku.addProperty("sku_img", server.url(str(sku, "sku_img")));
            }
            if (o.has("delivery_time")) o.addProperty("delivery_time", dayText(str(o, "delivery_time")));
            long booked = -1;
            if (o.has("booked")) booked = "now".equals(str(o, "booked")) ? 0 : at(str(o, "booked"));
            o.remove("booked");
            o.addProperty("_booked", booked);
            JsonObject times = src.has("times") ? src.getAsJsonObject("times") : new JsonObject();
            JsonArray ops = new JsonArray();
            o.add("operations", ops);
            long create = times.has("create") ? at(str(times, "create")) : startSec;
            o.addProperty("create_time", String.valueOf(create));
            o.addProperty("update_time", String.valueOf(create));
            addOp(o, "买家下单", "0", "买家", create);
            if (times.has("pay")) addOp(o, "买家付款", "1", "买家", at(str(times, "pay")));
            if (times.has("ship")) addOp(o, "商家发货", "2", "商家", at(str(times, "ship")));
            if (times.has("finish")) addOp(o, "订单完成", "3", "系统", at(str(times, "finish")));
            if (times.has("cancel")) addOp(o, "取消订单", "4", "商家", at(str(times, "cancel")));
            o.addProperty("is_payed", times.has("pay") ? "1" : "0");
            JsonArray traces = new JsonArray();
            if (src.has("traces")) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement t : src.getAsJsonArray("traces")) {
                    JsonObject tr = t.getAsJsonObject();
                    long when = at(str(tr, "time"));
                    JsonObject out = trace(when, str(tr, "station").replace("{booked}", bookedText(booked)));
                    out.addProperty("_t", when);
                    list.add(out);
                }
                list.sort((a, b) -> Long.compare(b.get("_t").getAsLong(), a.get("_t").getAsLong()));
                for (JsonObject t : list) { t.remove("_t"); traces.add(t); }
            }
            o.add("_traces", traces);
            orders.add(o);
        }
    }

    /** "D-3 10:20[:ss]" in GMT+8 (D0 squeezed into the elapsed part of today), or plain seconds. */
    private long at(String spec) {
        Matcher m = SPEC.matcher(spec.trim());
        if (!m.matches()) {
            try {
                return Long.parseLong(spec.trim());
            } catch (NumberFormatException e) {
                throw new IllegalStateException("orders seed: bad time " + spec);
            }
        }
        int day = Integer.parseInt(m.group(1));
        int clock = Integer.parseInt(m.group(2)) * 3600 + Integer.parseInt(m.group(3)) * 60
                + (m.group(4) == null ? 0 : Integer.parseInt(m.group(4)));
        long midnight = LocalDate.now(ZONE).atStartOfDay(ZONE).toEpochSecond();
        if (day == 0) {
            long elapsed = Math.max(1, startSec - midnight);
            return midnight + clock * elapsed / 86400;
        }
        return midnight + day * 86400L + clock;
    }

    /** "D+1 10:00-12:00" -> "yyyy-MM-dd 10:00-12:00" (GMT+8); other text unchanged. */
    private static String dayText(String spec) {
        Matcher m = DAY.matcher(spec.trim());
        if (!m.matches()) return spec;
        LocalDate d = LocalDate.now(ZONE).plusDays(Integer.parseInt(m.group(1)));
        return d + " " + m.group(2);
    }

    // ---- handlers ----

    private Object query(StandInServer.Request req) {
        String shopId = str(req.shop(), "shop_id");
        String status = req.param("status", "");
        String method = req.param("dispatch_method", "");
        String buyer = req.param("buyer", "").trim();
        if (!status.isEmpty() && !STATUSES.contains(status)) throw new ApiError(E_VALUE, "无效的状态筛选: " + status);
        if (!method.isEmpty() && !METHODS.contains(method)) throw new ApiError(E_VALUE, "无效的配送方式筛选: " + method);
        if (req.param("buyer") != null && buyer.isEmpty()) throw new ApiError(E_PARAM, "请输入收货人手机号");
        int page = positive(req.param("curr_page", "1"), "curr_page");
        int size = positive(req.param("page_size", String.valueOf(PAGE_SIZE)), "page_size");
        if (size > MAX_PAGE_SIZE) throw new ApiError(E_VALUE, "page_size 不能超过 " + MAX_PAGE_SIZE);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : orders) {
            if (!str(o, "shop_id").equals(shopId)) continue;
            if (!status.isEmpty() && !str(o, "status").equals(status)) continue;
            if (!method.isEmpty() && !str(o, "dispatch_method").equals(method)) continue;
            if (!buyer.isEmpty() && !str(o, "receiver_phone").contains(buyer) && !str(o, "phone").contains(buyer)) continue;
            hits.add(o);
        }
        hits.sort((a, b) -> {
            int c = Long.compare(Long.parseLong(str(b, "create_time")), Long.parseLong(str(a, "create_time")));
            return c != 0 ? c : str(b, "order_id").compareTo(str(a, "order_id"));
        });
        JsonArray list = new JsonArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < Math.min(hits.size(), from + size); i++) list.add(view(hits.get((int) i)));
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("total", String.valueOf(hits.size()));
        out.addProperty("curr_page", String.valueOf(page));
        out.addProperty("page_size", String.valueOf(size));
        return out;
    }

    private Object remark(StandInServer.Request req) {
        JsonObject o = order(req);
        String text = req.param("seller_remark", "").trim();
        if (text.isEmpty()) throw new ApiError(E_VALUE, "备注不能为空");
        if (text.codePointCount(0, text.length()) > MAX_REMARK) throw new ApiError(E_VALUE, "备注不能超过" + MAX_REMARK + "个字");
        o.addProperty("seller_remark", text);
        o.addProperty("update_time", String.valueOf(nowSec()));
        return null;
    }

    private Object cancel(StandInServer.Request req) {
        JsonObject o = order(req);
        String reason = req.param("cancel_reason", "").trim();
        if (reason.isEmpty()) throw new ApiError(E_PARAM, "请选择取消原因");
        String status = str(o, "status");
        if ("4".equals(status)) throw new ApiError(E_STATE, "订单已取消");
        if (!"0".equals(status)) throw new ApiError(E_STATE, "订单已支付，只能取消待支付的订单");
        o.addProperty("cancel_reason", reason);
        move(o, "4", "取消订单（" + reason + "）", operator(req));
        return null;
    }

    private Object logistics(StandInServer.Request req) {
        JsonObject o = order(req);
        if (!shipped(o)) throw new ApiError(E_STATE, "订单尚未发货，暂无物流信息");
        String no = req.param("express_no", "").trim();
        if (!no.isEmpty() && !no.equals(str(o, "express_no"))) throw new ApiError(E_VALUE, "运单号与订单不符");
        JsonObject out = new JsonObject();
        out.addProperty("order_id", str(o, "order_id"));
        out.addProperty("express_no", str(o, "express_no"));
        out.addProperty("state", str(o, "status"));
        out.add("traces", o.getAsJsonArray("_traces").deepCopy());
        return out;
    }

    private Object bindExpressNo(StandInServer.Request req) {
        JsonObject o = order(req);
        String key = req.param("express_company", "").trim();
        String no = req.param("express_no", "").trim();
        if (key.isEmpty()) throw new ApiError(E_PARAM, "请选择物流公司");
        if (no.isEmpty()) throw new ApiError(E_PARAM, "请填写物流单号");
        if (!no.matches("[A-Za-z0-9-]{4,32}")) throw new ApiError(E_VALUE, "物流单号格式不正确");
        toShip(o);
        String method = str(o, "dispatch_method");
        JsonObject carrier;
        if ("0".equals(method)) {
            carrier = carrier("express", key);
        } else if ("1".equals(method)) {
            carrier = carrier("city_express", key);
            if ("SFTC".equals(key)) throw new ApiError(E_VALUE, "顺丰同城请预约取件，无需填写运单号");
        } else {
            throw new ApiError(E_STATE, "该订单的配送方式无需填写物流单号");
        }
        if (carrier == null) throw new ApiError(E_VALUE, "未知的物流公司: " + key);
        String name = str(carrier, "value");
        o.addProperty("express_company", name);
        o.addProperty("express_code", key);
        o.addProperty("express_no", no);
        ship(o, name + " 已揽收，运单号 " + no, req);
        return null;
    }

    private Object book(StandInServer.Request req) {
        JsonObject o = order(req);
        String appoint = req.need("is_appoint");
        long when;
        if ("0".equals(appoint)) {
            when = 0;
        } else if ("1".equals(appoint)) {
            String t = req.param("expect_time", "").trim();
            if (t.isEmpty() || "0".equals(t)) throw new ApiError(E_PARAM, "请选择发货时间");
            try {
                when = Long.parseLong(t);
            } catch (NumberFormatException e) {
                throw new ApiError(E_VALUE, "预约时间无效: " + t);
            }
            long now = nowSec();
            if (when < now - 300) throw new ApiError(E_VALUE, "预约时间不能早于当前时间");
            if (when > now + 31L * 86400) throw new ApiError(E_VALUE, "预约时间不能晚于30天后");
        } else {
            throw new ApiError(E_VALUE, "is_appoint 只能是 0 或 1");
        }
        toShip(o);
        if (!"1".equals(str(o, "dispatch_method"))) throw new ApiError(E_STATE, "只有同城订单可以预约顺丰同城取件");
        JsonObject carrier = carrier("city_express", "SFTC");
        String name = carrier == null ? "顺丰同城" : str(carrier, "value");
        o.addProperty("express_company", name);
        o.addProperty("express_code", "SFTC");
        o.addProperty("express_no", "SFTC" + str(o, "order_id"));
        o.addProperty("_booked", when);
        ship(o, when == 0 ? "已呼叫" + name + "骑手，立即取件"
                : "已预约" + name + "取件，预约取件时间 " + bookedText(when), req);
        return null;
    }

    private Object takeover(StandInServer.Request req) {
        JsonObject o = order(req);
        String method = req.need("dispatch_method");
        if (!method.equals(str(o, "dispatch_method"))) throw new ApiError(E_STATE, "订单配送方式不符");
        if ("2".equals(method)) {
            String status = str(o, "status");
            if ("3".equals(status) || o.has("take_code_used") && o.get("take_code_used").getAsBoolean()) {
                throw new ApiError(E_CODE_USED, "该订单已提货");
            }
            toShip(o);
            o.addProperty("take_code_used", true);
            move(o, "3", "买家到店自提", operator(req));
        } else if ("4".equals(method)) {
            toShip(o);
            o.addProperty("express_company", "商家自配送");
            o.addProperty("express_no", "");
            ship(o, "商家已发货（商家自行配送）", req);
        } else {
            throw new ApiError(E_STATE, "该订单需要选择物流发货");
        }
        return null;
    }

    private Object survey(StandInServer.Request req) {
        String shopId = str(req.shop(), "shop_id");
        List<JsonObject> paid = paidToday(shopId);
        long sales = 0;
        for (JsonObject o : paid) sales += cents(o);
        JsonObject out = new JsonObject();
        out.addProperty("order_count", String.valueOf(paid.size()));
        out.addProperty("sales_count", String.valueOf(sales));
        out.addProperty("stat_url", server.url("/stat?shop_id=" + shopId));
        return out;
    }

    private Object verifyCode(StandInServer.Request req) {
        String shopId = str(req.shop(), "shop_id");
        String code = req.param("shop_take_code", "").trim();
        if (code.isEmpty()) throw new ApiError(E_PARAM, "请输入提货码");
        JsonObject hit = null;
        for (JsonObject o : orders) {
            if (str(o, "shop_id").equals(shopId) && "2".equals(str(o, "dispatch_method")) && code.equals(str(o, "take_code"))) hit = o;
        }
        if (hit == null) throw new ApiError(E_CODE, "提货码不存在，请核对后重试");
        String status = str(hit, "status");
        if ("3".equals(status) || hit.has("take_code_used") && hit.get("take_code_used").getAsBoolean()) {
            throw new ApiError(E_CODE_USED, "该提货码已使用");
        }
        if ("4".equals(status)) throw new ApiError(E_STATE, "订单已取消，提货码已失效");
        if ("0".equals(status)) throw new ApiError(E_STATE, "订单未支付，暂不能提货");
        if (!"1".equals(status)) throw new ApiError(E_STATE, "订单状态不允许提货");
        JsonObject out = new JsonObject();
        out.addProperty("jump_url", "saasmc://native/orderdetail?order_id=" + str(hit, "order_id") + "&confirm_takeover=1");
        return out;
    }

    /** The survey's page: today's paid orders of the shop, shown only with the session cookies. */
    private Object statPage(StandInServer.Request req) {
        String shopId = req.param("shop_id", "");
        String uss = req.cookies.get("USS"), stoken = req.cookies.get("STOKEN");
        StandInServer.Session session = server.session(uss, stoken);
        JsonObject shop = shopId.isEmpty() ? null : server.shop(shopId);
        boolean ok = session != null;
        boolean mine = ok && shop != null && session.uid.equals(str(shop, "owner_uid"));
        Map<String, Object> visit = new LinkedHashMap<>();
        visit.put("shop_id", shopId);
        visit.put("uss_cookie", uss != null);
        visit.put("stoken_cookie", stoken != null);
        visit.put("session_ok", ok);
        statVisits.add(visit);
        server.log("/stat shop " + shopId + ": cookies " + (uss != null) + "/" + (stoken != null) + ", session " + (ok ? "ok" : uss == null && stoken == null ? "missing" : "invalid"));
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>数据统计</title></head><body>");
        h.append("<p id=\"session\">").append(ok ? "session ok" : uss == null && stoken == null ? "session missing" : "session invalid").append("</p>");
        if (!mine) {
            h.append("<p>").append(ok ? "店铺不存在或无权访问" : "登录已失效，请重新登录").append("</p></body></html>");
            return new StandInServer.Raw("text/html; charset=utf-8", h.toString().getBytes(StandardCharsets.UTF_8));
        }
        List<JsonObject> paid = paidToday(shopId);
        long sales = 0;
        for (JsonObject o : paid) sales += cents(o);
        h.append("<h3>").append(esc(str(shop, "shop_name"))).append(" 今日数据</h3>");
        h.append("<p id=\"summary\">今日订单 ").append(paid.size()).append(" 笔，销售额 ¥").append(yuan(sales)).append("</p>");
        h.append("<table border=\"1\" cellspacing=\"0\"><tr><th>订单号</th><th>付款时间</th><th>金额</th></tr>");
        for (JsonObject o : paid) {
            h.append("<tr><td>").append(esc(str(o, "order_id"))).append("</td><td>")
                    .append(TIME.format(Instant.ofEpochSecond(payTime(o)).atZone(ZONE))).append("</td><td>¥")
                    .append(yuan(cents(o))).append("</td></tr>");
        }
        h.append("</table></body></html>");
        return new StandInServer.Raw("text/html; charset=utf-8", h.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    /** The order named by order_id in the shop named by shop_id (both checked). */
    private JsonObject order(StandInServer.Request req) {
        String shopId = str(req.shop(), "shop_id");
        String id = req.need("order_id");
        for (JsonObject o : orders) {
            if (str(o, "order_id").equals(id) && str(o, "shop_id").equals(shopId)) return o;
        }
        throw new ApiError(E_NOT_FOUND, "订单不存在");
    }

    private JsonObject view(JsonObject o) {
        JsonObject v = new JsonObject();
        for (String k : OUT_KEYS) if (o.has(k)) v.add(k, o.get(k).deepCopy());
        v.add("sku_list", o.has("sku_list") ? o.get("sku_list").deepCopy() : new JsonArray());
        return v;
    }

    private void toShip(JsonObject o) {
        String s = str(o, "status");
        if ("1".equals(s)) return;
        String why = "0".equals(s) ? "订单未支付，不能发货" : "2".equals(s) ? "订单已发货"
                : "3".equals(s) ? "订单已完成" : "4".equals(s) ? "订单已取消" : "订单不是待发货状态";
        throw new ApiError(E_STATE, why);
    }

    private void ship(JsonObject o, String station, StandInServer.Request req) {
        long now = nowSec();
        JsonArray traces = new JsonArray();
        traces.add(trace(now, station));
        traces.addAll(o.getAsJsonArray("_traces"));
        o.add("_traces", traces);
        o.addProperty("_ship_time", now);
        move(o, "2", "商家发货", operator(req));
    }

    private void move(JsonObject o, String status, String what, String operator) {
        long now = nowSec();
        o.addProperty("status", status);
        o.addProperty("update_time", String.valueOf(now));
        addOp(o, what, status, operator, now);
    }

    private void addOp(JsonObject o, String what, String status, String operator, long when) {
        JsonObject op = new JsonObject();
        int id = opSeq++;
        op.addProperty("id", String.valueOf(id));
        op.addProperty("operation_id", String.valueOf(id));
        op.addProperty("order_id", str(o, "order_id"));
        op.addProperty("operation", what);
        op.addProperty("operator", operator);
        op.addProperty("create_time", String.valueOf(when));
        op.addProperty("order_status", status);
        o.getAsJsonArray("operations").add(op);
        if (when > Long.parseLong(str(o, "update_time").isEmpty() ? "0" : str(o, "update_time"))) {
            o.addProperty("update_time", String.valueOf(when));
        }
    }

    private static boolean shipped(JsonObject o) {
        for (JsonElement e : o.getAsJsonArray("operations")) {
            if ("2".equals(str(e.getAsJsonObject(), "order_status"))) return true;
        }
        return false;
    }

    /** Pay time (first operation with order_status "1"), or -1 when unpaid. */
    private static long payTime(JsonObject o) {
        for (JsonElement e : o.getAsJsonArray("operations")) {
            JsonObject op = e.getAsJsonObject();
            if ("1".equals(str(op, "order_status"))) return Long.parseLong(str(op, "create_time"));
        }
        return -1;
    }

    /** The shop's orders paid today (GMT+8) and not cancelled, by pay time. */
    private List<JsonObject> paidToday(String shopId) {
        LocalDate today = LocalDate.now(ZONE);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            long pay = payTime(o);
            if (!str(o, "shop_id").equals(shopId) || pay < 0 || "4".equals(str(o, "status"))) continue;
            if (Instant.ofEpochSecond(pay).atZone(ZONE).toLocalDate().equals(today)) out.add(o);
        }
        out.sort((a, b) -> Long.compare(payTime(b), payTime(a)));
        return out;
    }

    private int count(String shopId, String status) {
        int n = 0;
        for (JsonObject o : orders) if (str(o, "shop_id").equals(shopId) && str(o, "status").equals(status)) n++;
        return n;
    }

    private JsonObject carrier(String list, String key) {
        JsonArray a = carriers.has(list) ? carriers.getAsJsonArray(list) : new JsonArray();
        for (JsonElement e : a) if (key.equals(str(e.getAsJsonObject(), "key"))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject trace(long when, String station) {
        JsonObject t = new JsonObject();
        t.addProperty("AcceptTime", TIME.format(Instant.ofEpochSecond(when).atZone(ZONE)));
        t.addProperty("AcceptStation", station);
        return t;
    }

    /** A booked pickup time as the merchant picked it (the device's zone, which is this JVM's). */
    private static String bookedText(long when) {
        if (when < 0) return "";
        if (when == 0) return "立即取件";
        return BOOKED.format(Instant.ofEpochSecond(when).atZone(ZoneId.systemDefault()));
    }

    private String operator(StandInServer.Request req) {
        JsonObject a = req.account();
        return a == null ? "商家" : str(a, "uname");
    }

    private static long cents(JsonObject o) {
        try {
            return Long.parseLong(str(o, "all_price"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String yuan(long cents) {
        return cents / 100 + "." + String.format("%02d", cents % 100);
    }

    private static int positive(String v, String name) {
        try {
            int n = Integer.parseInt(v.trim());
            if (n >= 1) return n;
        } catch (NumberFormatException ignored) {
            // reported below
        }
        throw new ApiError(E_VALUE, name + " 无效: " + v);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }
}
