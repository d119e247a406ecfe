package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.StandInServer.ApiError;
import static standin.StandInServer.E_PARAM;
import static standin.StandInServer.str;

/**
 * Marketing paths (session required): coupons (/marketing/na/list, stop, update), discounts
 * (dislist, disstop, disupdate) and group buys (ptlist, ptstop, ptupdate). Every path checks
 * shop_id against the session user (errno 120001).
 *
 * Seed keys in data.json, each an array of objects already under the app's Gson names
 * (CouponModel, DiscountModel, GroupModel) plus "shop_id": "coupons" (key batch_id),
 * "discounts" (key discount_id), "group_buys" (key pt_base_id). All values are strings; amounts
 * (amount, full_amount, pay_price) are integer cents; status "0" pending, "1" active, "2" ended;
 * a stopped coupon has is_stop "1", a stopped discount / group buy has is_deleted "1" (it keeps
 * its status, so it stays in its tab and the card shows it as stopped). Coupon dates are
 * "yyyy-MM-dd" (the card only drops the first two characters); discount / group-buy dates are
 * "yyyy-MM-dd HH:mm:ss" (the card drops the time).
 *
 * Lists: newest create_time first. With cur_page/per_page a page of that size; without them every
 * match (the search forms send no paging). "total" = the number of all matches, as a string.
 * Filters: status ("-1" or absent = every state), coupon support ("-1" or absent = every
 * audience), name (coupon_name / discount_name / pt_name: part of the name, case-insensitive).
 *
 * errno values (errmsg in brackets):
 *   100001 a required field missing or empty (请输入优惠券总数量 / 请输入每人限领数量 /
 *          请输入每人限购数量 / 缺少参数: x)
 *   120001 shop_id not the session user's (店铺不存在或无权访问)
 *   160001 no such coupon / discount / group buy in that shop (优惠券不存在 / 活动不存在)
 *   160002 already stopped or ended (优惠券已停止发放 / 优惠券已结束 / 活动已停止 / 活动已结束)
 *   160003 a value out of range or not allowed: all_limit 1..100000000
 *          (优惠券总数量请输入1～100000000), user_limit 1..99 (每人限领数量请输入1~99), all_limit
 *          below the coupons already taken (优惠券总数量不能少于已领取的N张), sku_limit 1..99
 *          (每人限购数量请输入1~99), rule / is_mode not "0"/"1", a bad status / support / page.
 */
public final class MarketingPaths implements StandInServer.PathGroup {
    public static final int E_NOT_FOUND = 160001, E_STATE = 160002, E_VALUE = 160003;
    static final int MAX_ALL_LIMIT = 100000000, MAX_USER_LIMIT = 99, MAX_SKU_LIMIT = 99;

    private StandInServer server;

    @Override
    public void register(StandInServer s) {
        server = s;
        s.route("/marketing/na/list", this::couponList);
        s.route("/marketing/na/stop", this::couponStop);
        s.route("/marketing/na/update", this::couponUpdate);
        s.route("/marketing/na/dislist", req -> activityList(req, "discounts", "discount_name", "discount_list"));
        s.route("/marketing/na/disstop", req -> activityStop(req, "discounts", "discount_id"));
        s.route("/marketing/na/disupdate", req -> activityUpdate(req, "discounts", "discount_id", "discount_rule", null));
        s.route("/marketing/na/ptlist", req -> activityList(req, "group_buys", "pt_name", "pt_list"));
        s.route("/marketing/na/ptstop", req -> activityStop(req, "group_buys", "pt_base_id"));
        s.route("/marketing/na/ptupdate", req -> activityUpdate(req, "group_buys", "pt_base_id", "pt_rule", "is_mode"));
    }

    // ---- coupons ----

    private Object couponList(StandInServer.Request req) {
        String shopId = str(req.shop(), "shop_id");
        String status = filter(req, "status", "0", "1", "2");
        String support = filter(req, "support", "0", "1", "2");
        String name = req.param("coupon_name", "").trim();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : items("coupons", shopId)) {
            if (status != null && !status.equals(str(c, "status"))) continue;
            if (support != null && !support.equals(str(c, "support"))) continue;
            if (!nameMatches(str(c, "coupon_name"), name)) continue;
            hits.add(c);
        }
        return page(req, hits, "coupon_list");
    }

    private Object couponStop(StandInServer.Request req) {
        JsonObject c = find("coupons", str(req.shop(), "shop_id"), "batch_id", req.need("batch_id"), "优惠券不存在");
        if ("2".equals(str(c, "status"))) throw new ApiError(E_STATE, "优惠券已结束");
        if ("1".equals(str(c, "is_stop"))) throw new ApiError(E_STATE, "优惠券已停止发放");
        c.addProperty("is_stop", "1");
        touch(c);
        return true;
    }

    private Object couponUpdate(StandInServer.Request req) {
        String shopId = str(req.shop(), "shop_id");
        String batchId = req.need("batch_id");
        String all = req.param("all_limit", "").trim();
        String user = req.param("user_limit", "").trim();
        if (all.isEmpty()) throw new ApiError(E_PARAM, "请输入优惠券总数量");
        if (user.isEmpty()) throw new ApiError(E_PARAM, "请输入每人限领数量");
        int allLimit = inRange(all, 1, MAX_ALL_LIMIT, "优惠券总数量请输入1～" + MAX_ALL_LIMIT);
        int userLimit = inRange(user, 1, MAX_USER_LIMIT, "每人限领数量请输入1~" + MAX_USER_LIMIT);
        JsonObject c = find("coupons", shopId, "batch_id", batchId, "优惠券不存在");
        if ("2".equals(str(c, "status"))) throw new ApiError(E_STATE, "优惠券已结束");
        if ("1".equals(str(c, "is_stop"))) throw new ApiError(E_STATE, "优惠券已停止发放");
        int taken = toInt(str(c, "publish_num"));
        if (allLimit < taken) throw new ApiError(E_VALUE, "优惠券总数量不能少于已领取的" + taken + "张");
        c.addProperty("all_limit", String.valueOf(allLimit));
        c.addProperty("user_limit", String.valueOf(userLimit));
        touch(c);
        return true;
    }

    // ---- discounts and group buys (same shape: status, is_deleted, rule + sku_limit) ----

    private Object activityList(StandInServer.Request req, String key, String nameField, String listField) {
        String shopId = str(req.shop(), "shop_id");
        String status = filter(req, "status", "0", "1", "2");
        String name = req.param(nameField, "").trim();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject a : items(key, shopId)) {
            if (status != null && !status.equals(str(a, "status"))) continue;
            if (!nameMatches(str(a, nameField), name)) continue;
            hits.add(a);
        }
        return page(req, hits, listField);
    }

    private Object activityStop(StandInServer.Request req, String key, String idField) {
        JsonObject a = find(key, str(req.shop(), "shop_id"), idField, req.need(idField), "活动不存在");
        checkChangeable(a);
        a.addProperty("is_deleted", "1");
        touch(a);
        return true;
    }

    /** rule "0" = no limit (sku_limit becomes "0"), "1" = per-person limit sku_limit 1..99. */
    private Object activityUpdate(StandInServer.Request req, String key, String idField, String ruleField,
                                  String modeField) {
        String shopId = str(req.shop(), "shop_id");
        String id = req.need(idField);
        String rule = req.need(ruleField).trim();
        if (!"0".equals(rule) && !"1".equals(rule)) throw new ApiError(E_VALUE, "限购规则不正确");
        String mode = null;
        if (modeField != null) {
            mode = req.need(modeField).trim();
            if (!"0".equals(mode) && !"1".equals(mode)) throw new ApiError(E_VALUE, "拼团模式不正确");
        }
        String limit = "0";
        if ("1".equals(rule)) {
            String s = req.param("sku_limit", "").trim();
            if (s.isEmpty()) throw new ApiError(E_PARAM, "请输入每人限购数量");
            limit = String.valueOf(inRange(s, 1, MAX_SKU_LIMIT, "每人限购数量请输入1~" + MAX_SKU_LIMIT));
        }
        JsonObject a = find(key, shopId, idField, id, "活动不存在");
        checkChangeable(a);
        a.addProperty(ruleField, rule);
        a.addProperty("sku_limit", limit);
        if (modeField != null) a.addProperty(modeField, mode);
        touch(a);
        return true;
    }

    private static void checkChangeable(JsonObject a) {
        if ("2".equals(str(a, "status"))) throw new ApiError(E_STATE, "活动已结束");
        if ("1".equals(str(a, "is_deleted"))) throw new ApiError(E_STATE, "活动已停止");
    }

    // ---- helpers ----

    /** The shop's items of a seed key, newest create_time first (ties: larger id first). */
    private List<JsonObject> items(String key, String shopId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.array(key)) {
            JsonObject o = e.getAsJsonObject();
            if (shopId.equals(str(o, "shop_id"))) out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time"))
                .thenComparingInt(o -> toInt(str(o, "id"))).reversed());
        return out;
    }

    private JsonObject find(String key, String shopId, String idField, String id, String missing) {
        for (JsonElement e : server.array(key)) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(str(o, idField)) && shopId.equals(str(o, "shop_id"))) return o;
        }
        throw new ApiError(E_NOT_FOUND, missing);
    }

    /** A filter value among the allowed ones; null (no filter) when absent, empty or "-1". */
    private static String filter(StandInServer.Request req, String field, String... allowed) {
        String v = req.param(field, "-1").trim();
        if (v.equals("-1")) return null;
        for (String a : allowed) if (a.equals(v)) return v;
        throw new ApiError(E_VALUE, "参数错误: " + field);
    }

    private static boolean nameMatches(String name, String part) {
        return part.isEmpty() || name.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    /** {listField: page of copies, "total": all matches}; no cur_page/per_page = every match. */
    private static JsonObject page(StandInServer.Request req, List<JsonObject> hits, String listField) {
        int from = 0, to = hits.size();
        String cur = req.param("cur_page", ""), per = req.param("per_page", "");
        if (!cur.isEmpty() || !per.isEmpty()) {
            int p = inRange(cur.isEmpty() ? "1" : cur, 1, Integer.MAX_VALUE, "参数错误: cur_page");
            int n = inRange(per.isEmpty() ? "20" : per, 1, 100, "参数错误: per_page");
            from = (int) Math.min((long) (p - 1) * n, hits.size());
            to = Math.min(from + n, hits.size());
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : hits.subList(from, to)) list.add(o.deepCopy());
        JsonObject out = new JsonObject();
        out.add(listField, list);
        out.addProperty("total", String.valueOf(hits.size()));
        return out;
    }

    /** A whole number within [min, max], else errno 160003 with the message. */
    private static int inRange(String text, int min, int max, String message) {
        int v;
        try {
            v = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(E_VALUE, message);
        }
        if (v < min || v > max) throw new ApiError(E_VALUE, message);
        return v;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void touch(JsonObject o) {
        o.addProperty("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
    }
}
