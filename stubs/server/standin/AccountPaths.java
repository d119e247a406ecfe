package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import static standin.StandInServer.str;

/**
 * Merchant account paths (session required, see StandInServer): checklogin, shoplist,
 * checkversion; and the public files they point at: /download/app.apk and /img/*.
 * Seed keys in data.json: "accounts", "shops" (owner_uid = the account's uid; shop_logo may be a
 * path on this server such as "/img/shop1.png"), "app_version".
 */
public final class AccountPaths implements StandInServer.PathGroup {

    @Override
    public void register(StandInServer server) {
        server.route("/account/na/checklogin", req -> userInfo(req.account()));
        server.route("/account/na/shoplist", req -> shopList(server, req.account()));
        server.route("/account/na/checkversion", req -> version(server));
        server.route("/download/app.apk", req ->
                new StandInServer.Raw("application/vnd.android.package-archive", apkBytes(server)));
        server.route("/img/*", req -> new StandInServer.Raw("image/png", image(req.path)));
    }

    /** UserInfoModel: the account's fields under the app's Gson names. */
    static JsonObject userInfo(JsonObject a) {
        JsonObject u = new JsonObject();
        u.addProperty("id", str(a, "id"));
        u.addProperty("passport_id", str(a, "uid"));
        u.addProperty("passport_name", str(a, "uname"));
        u.addProperty("nick_name", str(a, "nick_name"));
        u.addProperty("account_contact", str(a, "account_contact"));
        u.addProperty("account_phone", str(a, "phone"));
        for (String k : new String[]{"type", "operator", "create_time", "creator", "update_time", "status", "is_deleted"}) {
            u.addProperty(k, str(a, k));
        }
        u.add("privilege_id", a.has("privilege_id") ? a.get("privilege_id").deepCopy() : new JsonArray());
        return u;
    }

    /** ShopListModel: accountBase + accountDetail (the account's shops). */
    static JsonObject shopList(StandInServer server, JsonObject a) {
        JsonObject base = new JsonObject();
        base.addProperty("passport_id", str(a, "uid"));
        base.addProperty("passport_name", str(a, "uname"));
        base.addProperty("nick_name", str(a, "nick_name"));
        base.addProperty("account_contact", str(a, "account_contact"));
        base.addProperty("account_phone", str(a, "phone"));
        JsonArray shops = new JsonArray();
        for (JsonObject s : server.shopsOf(str(a, "uid"))) {
            JsonObject o = new JsonObject();
            o.addProperty("shop_id", str(s, "shop_id"));
            o.addProperty("shop_name", str(s, "shop_name"));
            o.addProperty("shop_logo", server.url(str(s, "shop_logo")));
            o.addProperty("content", str(s, "content"));
            shops.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("accountBase", base);
        out.add("accountDetail", shops);
        return out;
    }

    /** CheckUpgradeModel; android.url is this server's package, size its MB. */
    static JsonObject version(StandInServer server) {
        JsonObject v = server.data().getAsJsonObject("app_version");
        if (v == null) return null;
        JsonObject out = new JsonObject();
        out.add("ios", v.has("ios") ? v.get("ios").deepCopy() : null);
        out.addProperty("platform_name", str(v, "platform_name"));
        JsonObject android = v.getAsJsonObject("android");
        if (android != null) {
            JsonObject a = new JsonObject();
            for (String k : new String[]{"version", "version_begin_time", "title", "content", "is_force"}) {
                a.addProperty(k, str(android, k));
            }
            a.addProperty("url", server.baseUrl() + "/download/app.apk");
            double mb = apkBytes(server).length / 1048576.0;
            a.addProperty("size", String.format(Locale.ROOT, "%.2f", Math.max(0.01, mb)));
            out.add("android", a);
        }
        return out;
    }

    /** The package: the UTF-8 bytes of app_version.android.package_text in the data file. */
    static byte[] apkBytes(StandInServer server) {
        JsonObject v = server.data().getAsJsonObject("app_version");
        String text = v == null ? "" : str(v.getAsJsonObject("android"), "package_text");
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A 48x48 PNG whose colour comes from the name: a frame and a diagonal on a tint. */
    static byte[] image(String path) {
        int h = path.hashCode();
        int color = 0x404040 | (h & 0xBFBFBF);
        int size = 48;
        int[] px = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                boolean mark = x < 3 || y < 3 || x >= size - 3 || y >= size - 3 || Math.abs(x - y) < 2;
                px[y * size + x] = mark ? color : 0xF4F4F4;
            }
        }
        return StandInServer.png(size, size, px);
    }
}
