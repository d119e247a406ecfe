/*
 * Serves a shop's product paths from in-memory deep copies of the seed "product_groups" and
 * "products" arrays, which register makes once before adding its routes, so status changes,
 * deletion flags, SKU price and stock edits and update_time stamps alter only those copies and
 * never the seed arrays. Each route takes the shop from req.shop() and finds products among that
 * shop's products not marked deleted, answering failures with ApiError codes. Price and stock are
 * not stored per product: listItem and detail work them out at read time as the lowest SKU price
 * and the sum of the SKU stocks.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import static standin.StandInServer.str;

/**
 * Product paths of a shop (session required; every one checks shop_id against the session user):
 *   /merchant/na/grouplist  shop_id                                   -> {"groups":[{group_id,name,descs}],"cnt"}
 *   /merchant/na/list       shop_id, status ("1" on sale / "0" in the warehouse; missing = both),
 *                           group_id, name (part of the name), order_by ({"sales"|"price"|"stock":"asc"|"desc"})
 *                                                                     -> {"sku_list":[...],"total"}
 *   /merchant/na/query      shop_id, sku_base_id                      -> ProductDetailModel
 *   /merchant/na/online     shop_id, sku_base_id (one id or comma-joined) -> true
 *   /merchant/na/offline    shop_id, sku_base_id (one id or comma-joined) -> true
 *   /merchant/na/remove     shop_id, sku_base_id (one id or comma-joined) -> true
 *   /merchant/na/update     shop_id, sku_base_id, update (ProductDetailModel JSON; its SKU prices and
 *                           stocks, matched by sku_id, are kept)      -> true
 * Prices are cents as digit strings ("3990" = 39.90); a product's price is its lowest SKU price, its
 * stock the sum of its SKU stocks. A product whose is_used is set (in a promotion) refuses update,
 * online, offline and remove. Seed keys in data.json: "product_groups" ({group_id, shop_id, name,
 * descs}) and "products" ({sku_base_id, shop_id, name, status, group_ids, images (paths on this
 * server), sales, weight, freight_id, detail, share_desc, creator, operator, create_time, update_time,
 * is_used, attr [{sku_attr_id, attr_name, values [{attr_value_id, attr_value}]}], sku [{sku_id, price,
 * stock, weight, cost_price, attr_value_ids}]}).
 */
public final class ProductPaths implements StandInServer.PathGroup {

    public static final int E_NO_PRODUCT = 140001;  // unknown, deleted or another shop's product
    public static final int E_IN_PROMOTION = 140002; // is_used: the product takes part in a promotion
    public static final int E_PRICE = 140003;       // a SKU price that is no positive whole number of cents
    public static final int E_STOCK = 140004;       // a SKU stock that is no whole number >= 0
    public static final int E_UPDATE = 140005;      // update JSON unreadable, or names an unknown SKU
    public static final int E_FILTER = 140006;      // status, order_by or group_id not understood

    static final String MSG_IN_PROMOTION = "参加活动的商品不能进行修改";
    private static final long MAX_PRICE = 99_999_999L;
    private static final long MAX_STOCK = 9_999_999L;

    private StandInServer server;
    private final List<JsonObject> groups = new ArrayList<>();
    private final List<JsonObject> products = new ArrayList<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        for (JsonElement e : server.array("product_groups")) groups.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : server.array("products")) products.add(e.getAsJsonObject().deepCopy());

        server.route("/merchant/na/grouplist", req -> groupList(shopId(req)));
        server.route("/merchant/na/list", this::list);
        server.route("/merchant/na/query", req -> detail(product(shopId(req), req.need("sku_base_id"))));
        server.route("/merchant/na/online", req -> setStatus(req, "1"));
        server.route("/merchant/na/offline", req -> setStatus(req, "0"));
        server.route("/merchant/na/remove", this::remove);
        server.route("/merchant/na/update", this::update);
    }

    /** The products of a shop that are not deleted (for tests). */
    public List<JsonObject> productsOf(String shopId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products) {
            if (shopId.equals(str(p, "shop_id")) && !"1".equals(str(p, "is_deleted"))) out.add(p);
        }
        return out;
    }

    private static String shopId(StandInServer.Request req) {
        return str(req.shop(), "shop_id");
    }

    private JsonObject product(String shopId, String id) {
        for (JsonObject p : productsOf(shopId)) {
            if (id.trim().equals(str(p, "sku_base_id"))) return p;
        }
        throw new StandInServer.ApiError(E_NO_PRODUCT, "商品不存在或已删除");
    }

    /** The products named by a comma-joined id list; all must exist in the shop. */
    private List<JsonObject> productsNamed(String shopId, String ids) {
        Set<JsonObject> out = new LinkedHashSet<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) out.add(product(shopId, id));
        }
        if (out.isEmpty()) throw new StandInServer.ApiError(StandInServer.E_PARAM, "请选择一个商品");
        return new ArrayList<>(out);
    }

    private static void refuseIfUsed(JsonObject p) {
        if (!str(p, "is_used").isEmpty()) {
            throw new StandInServer.ApiError(E_IN_PROMOTION, MSG_IN_PROMOTION);
        }
    }

    /** One product: the app's own text; several: the text and the names of those in a promotion. */
    private static void refuseIfUsed(List<JsonObject> list) {
        if (list.size() == 1) {
            refuseIfUsed(list.get(0));
            return;
        }
        StringBuilder names = new StringBuilder();
        for (JsonObject p : list) {
            if (str(p, "is_used").isEmpty()) continue;
            names.append(names.length() == 0 ? "" : "、").append(str(p, "name"));
        }
        if (names.length() > 0) {
            throw new StandInServer.ApiError(E_IN_PROMOTION, MSG_IN_PROMOTION + ": " + names);
        }
    }

    // ---- groups ----

    private JsonObject groupList(String shopId) {
        JsonArray list = new JsonArray();
        for (JsonObject g : groups) {
            if (!shopId.equals(str(g, "shop_id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("group_id", str(g, "group_id"));
            o.addProperty("name", str(g, "name"));
            o.addProperty("descs", str(g, "descs"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("groups", list);
        out.addProperty("cnt", String.valueOf(list.size()));
        return out;
    }

    private JsonObject group(String shopId, String groupId) {
        for (JsonObject g : groups) {
            if (shopId.equals(str(g, "shop_id")) && groupId.equals(str(g, "group_id"))) return g;
        }
        return null;
    }

    // ---- list ----

    private Object list(StandInServer.Request req) {
        String shopId = shopId(req);
        String status = req.param("status", "");
        if (!status.isEmpty() && !status.equals("0") && !status.equals("1")) {
            throw new StandInServer.ApiError(E_FILTER, "商品状态错误: " + status);
        }
        String groupId = req.param("group_id", "");
        if (!groupId.isEmpty() && group(shopId, groupId) == null) {
            throw new StandInServer.ApiError(E_FILTER, "分组不存在");
        }
        String name = req.param("name", "").trim().toLowerCase(Locale.ROOT);
        Comparator<JsonObject> order = order(req.param("order_by", ""));

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : productsOf(shopId)) {
            if (!status.isEmpty() && !status.equals(str(p, "status"))) continue;
            if (!groupId.isEmpty() && !contains(p.getAsJsonArray("group_ids"), groupId)) continue;
            if (!name.isEmpty() && !str(p, "name").toLowerCase(Locale.ROOT).contains(name)) continue;
            found.add(p);
        }
        found.sort(order);
        JsonArray items = new JsonArray();
        for (JsonObject p : found) items.add(listItem(p));
        JsonObject out = new JsonObject();
        out.add("sku_list", items);
        out.addProperty("total", String.valueOf(found.size()));
        return out;
    }

    /** Default: newest first; else {"sales"|"price"|"stock": "asc"|"desc"}, ties by id. */
    private Comparator<JsonObject> order(String orderBy) {
        Comparator<JsonObject> byId = Comparator.comparingLong(p -> num(str(p, "sku_base_id")));
        if (orderBy.trim().isEmpty()) {
            return Comparator.comparing((JsonObject p) -> str(p, "create_time")).thenComparing(byId).reversed();
        }
        String key;
        String dir;
        try {
            JsonObject o = JsonParser.parseString(orderBy).getAsJsonObject();
            if (o.size() != 1) throw new IllegalStateException();
            key = o.keySet().iterator().next();
            dir = o.get(key).getAsString().toLowerCase(Locale.ROOT);
        } catch (RuntimeException e) {
            throw new StandInServer.ApiError(E_FILTER, "排序方式错误: " + orderBy);
        }
        Comparator<JsonObject> by;
        switch (key) {
            case "sales": by = Comparator.comparingLong(p -> num(str(p, "sales"))); break;
            case "price": by = Comparator.comparingLong(ProductPaths::price); break;
            case "stock": by = Comparator.comparingLong(ProductPaths::stock); break;
            default: throw new StandInServer.ApiError(E_FILTER, "排序方式错误: " + orderBy);
        }
        if (dir.equals("desc")) by = by.reversed();
        else if (!dir.equals("asc")) throw new StandInServer.ApiError(E_FILTER, "排序方式错误: " + orderBy);
        return by.thenComparing(byId);
    }

    /** ProductSkuItemModel. */
    private JsonObject listItem(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("sku_base_id", str(p, "sku_base_id"));
        o.addProperty("name", str(p, "name"));
        o.add("image", images(p));
        o.addProperty("freight_id", str(p, "freight_id"));
        o.addProperty("shop_id", str(p, "shop_id"));
        o.addProperty("status", str(p, "status"));
        o.addProperty("stock", String.valueOf(stock(p)));
        o.addProperty("price", String.valueOf(price(p)));
        o.addProperty("weight", str(p, "weight"));
        o.addProperty("cost_price", costPrice(p));
        o.addProperty("share_desc", str(p, "share_desc"));
        o.addProperty("creator", str(p, "creator"));
        o.addProperty("create_time", str(p, "create_time"));
        o.addProperty("update_time", str(p, "update_time"));
        o.addProperty("operator", str(p, "operator"));
        o.addProperty("sales", str(p, "sales"));
        JsonArray g = new JsonArray();
        for (JsonElement e : arr(p, "group_ids")) g.add(e.getAsString());
        o.add("group", g);
        o.addProperty("sku_cnt", String.valueOf(arr(p, "sku").size()));
        return o;
    }

    // ---- detail ----

    /** ProductDetailModel. */
    private JsonObject detail(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("name", str(p, "name"));
        o.add("image", images(p));
        o.addProperty("price", String.valueOf(price(p)));
        o.addProperty("stock", String.valueOf(stock(p)));
        o.addProperty("freight_id", str(p, "freight_id"));
        o.addProperty("weight", str(p, "weight"));
        o.addProperty("cost_price", costPrice(p));
        o.addProperty("status", str(p, "status"));
        o.addProperty("detail", str(p, "detail"));
        o.addProperty("sales", str(p, "sales"));
        o.addProperty("is_deleted", "0");
        JsonArray g = new JsonArray();
        for (JsonElement e : arr(p, "group_ids")) {
            JsonObject grp = group(str(p, "shop_id"), e.getAsString());
            JsonObject x = new JsonObject();
            x.addProperty("group_id", e.getAsString());
            x.addProperty("name", grp == null ? "" : str(grp, "name"));
            g.add(x);
        }
        o.add("group", g);
        JsonArray attrs = new JsonArray();
        for (JsonElement e : arr(p, "attr")) attrs.add(e.deepCopy());
        o.add("attr", attrs);
        JsonArray skus = new JsonArray();
        for (JsonElement e : arr(p, "sku")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            for (String k : new String[]{"price", "stock", "weight", "cost_price", "sku_id"}) x.addProperty(k, str(s, k));
            x.addProperty("goods_id", str(p, "sku_base_id"));
            x.addProperty("is_deleted", "0");
            JsonArray items = new JsonArray();
            for (JsonElement v : arr(s, "attr_value_ids")) items.add(attrItem(p, v.getAsString(), str(s, "sku_id")));
            x.add("attr", items);
            skus.add(x);
        }
        o.add("sku", skus);
        String used = str(p, "is_used");
        if (used.isEmpty()) o.add("is_used", null); else o.addProperty("is_used", used);
        return o;
    }

    /** AttrItemModel of one attribute value of the product. */
    private static JsonObject attrItem(JsonObject p, String valueId, String skuId) {
        for (JsonElement a : arr(p, "attr")) {
            for (JsonElement v : arr(a.getAsJsonObject(), "values")) {
                if (!valueId.equals(str(v.getAsJsonObject(), "attr_value_id"))) continue;
                JsonObject x = new JsonObject();
                x.addProperty("sku_attr_id", str(a.getAsJsonObject(), "sku_attr_id"));
                x.addProperty("attr_name", str(a.getAsJsonObject(), "attr_name"));
                x.addProperty("attr_value_id", valueId);
                x.addProperty("attr_value", str(v.getAsJsonObject(), "attr_value"));
                x.addProperty("sku_id", skuId);
                x.addProperty("is_deleted", "0");
                return x;
            }
        }
        throw new IllegalStateException("seed: product " + str(p, "sku_base_id") + " has no attribute value " + valueId);
    }

    // ---- actions ----

    private Object setStatus(StandInServer.Request req, String status) {
        List<JsonObject> list = productsNamed(shopId(req), req.need("sku_base_id"));
        refuseIfUsed(list);
        for (JsonObject p : list) {
            p.addProperty("status", status);
            touch(p);
        }
        return true;
    }

    private Object remove(StandInServer.Request req) {
        List<JsonObject> list = productsNamed(shopId(req), req.need("sku_base_id"));
        refuseIfUsed(list);
        for (JsonObject p : list) {
            p.addProperty("is_deleted", "1");
            touch(p);
        }
        return true;
    }

    /** Keeps the price and stock of every SKU the JSON names (by sku_id); checks all before changing any. */
    private Object update(StandInServer.Request req) {
        JsonObject p = product(shopId(req), req.need("sku_base_id"));
        refuseIfUsed(p);
        String json = req.need("update");
        JsonObject in;
        try {
            in = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StandInServer.ApiError(E_UPDATE, "商品数据格式错误");
        }
        JsonArray skus = in.has("sku") && in.get("sku").isJsonArray() ? in.getAsJsonArray("sku") : new JsonArray();
        if (skus.size() == 0) throw new StandInServer.ApiError(E_UPDATE, "商品数据格式错误: 没有规格");
        List<String[]> changes = new ArrayList<>(); // sku_id, price, stock
        for (JsonElement e : skus) {
            if (!e.isJsonObject()) throw new StandInServer.ApiError(E_UPDATE, "商品数据格式错误");
            JsonObject s = e.getAsJsonObject();
            String skuId = str(s, "sku_id");
            JsonObject mine = sku(p, skuId);
            if (mine == null) throw new StandInServer.ApiError(E_UPDATE, "规格不存在: " + skuId);
            String label = skuLabel(p, mine);
            String price = str(s, "price").trim();
            if (!price.matches("\\d{1,9}") || Long.parseLong(price) <= 0 || Long.parseLong(price) > MAX_PRICE) {
                throw new StandInServer.ApiError(E_PRICE, "输入错误: " + label + "的价格必须是大于0的金额（单位分）");
            }
            String stock = str(s, "stock").trim();
            if (!stock.matches("\\d{1,9}") || Long.parseLong(stock) > MAX_STOCK) {
                throw new StandInServer.ApiError(E_STOCK, "输入错误: " + label + "的库存必须是不小于0的整数");
            }
            changes.add(new String[]{skuId, String.valueOf(Long.parseLong(price)), String.valueOf(Long.parseLong(stock))});
        }
        for (String[] c : changes) {
            JsonObject mine = sku(p, c[0]);
            mine.addProperty("price", c[1]);
            mine.addProperty("stock", c[2]);
        }
        touch(p);
        return true;
    }

    private static JsonObject sku(JsonObject p, String skuId) {
        for (JsonElement e : arr(p, "sku")) {
            if (skuId.equals(str(e.getAsJsonObject(), "sku_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** "规格「小果5斤」" style name of a SKU, for messages. */
    private static String skuLabel(JsonObject p, JsonObject sku) {
        StringBuilder b = new StringBuilder();
        for (JsonElement v : arr(sku, "attr_value_ids")) {
            if (b.length() > 0) b.append('/');
            b.append(str(attrItem(p, v.getAsString(), str(sku, "sku_id")), "attr_value"));
        }
        return "规格「" + (b.length() == 0 ? str(sku, "sku_id") : b) + "」";
    }

    private static void touch(JsonObject p) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        p.addProperty("update_time", f.format(new Date()));
    }

    // ---- values ----

    private JsonArray images(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(p, "images")) {
            JsonObject o = new JsonObject();
            o.addProperty("url", server.url(e.getAsString()));
            out.add(o);
        }
        return out;
    }

    /** Lowest SKU price in cents (0 without SKUs). */
    static long price(JsonObject p) {
        long min = Long.MAX_VALUE;
        for (JsonElement e : arr(p, "sku")) min = Math.min(min, num(str(e.getAsJsonObject(), "price")));
        return min == Long.MAX_VALUE ? 0 : min;
    }

    /** Sum of the SKU stocks. */
    static long stock(JsonObject p) {
        long sum = 0;
        for (JsonElement e : arr(p, "sku")) sum += num(str(e.getAsJsonObject(), "stock"));
        return sum;
    }

    private static String costPrice(JsonObject p) {
        long min = Long.MAX_VALUE;
        for (JsonElement e : arr(p, "sku")) min = Math.min(min, num(str(e.getAsJsonObject(), "cost_price")));
        return String.valueOf(min == Long.MAX_VALUE ? 0 : min);
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static boolean contains(JsonArray a, String value) {
        if (a == null) return false;
        for (JsonElement e : a) if (value.equals(e.getAsString())) return true;
        return false;
    }
}
