package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.text.SimpleDateFormat;
import java.util.Date;

import static standin.StandInServer.ApiError;
import static standin.StandInServer.E_PARAM;
import static standin.StandInServer.str;

/**
 * The sign-in service stand-in (paths of libpasscore PassSdk). Accounts are data.json "accounts":
 * uid, uname, phone, password, and optionally must_change_password (true) with reset_doc.
 *
 * Passwords: the app sends upass/password through its PasswordEncryptor. This server treats the
 * field as opaque text and compares it exactly as received with the stored "password" (plain text
 * in data.json); a new password is stored as received. So whatever the encryptor sends for
 * "pass1234" must be "pass1234" (or the data file must hold the encrypted form).
 *
 * Captcha codes and SMS codes are made up and printed to stdout ("[standin] captcha ..." and
 * "[standin] sms ..."); tests can read them with StandInServer.captchaText / smsCode.
 *
 * Success of login, register and setpassword: data = {"USS","STOKEN","PTOKEN","uid","phone","uname"}.
 * errno values (errmsg in brackets):
 *   100001 a field is missing (请输入账号 / 请输入图片验证码 / 缺少参数: x)
 *   100002 wrong captcha text (图片验证码错误)
 *   100003 captcha token unknown or already used (图片验证码已失效，请刷新)
 *   100004 unknown account (账号不存在)
 *   100005 wrong password (密码错误)
 *   100006 empty password (请输入密码)
 *   100007 wrong SMS code, or none was sent to that phone (短信验证码错误)
 *   100008 register: phone already registered (该手机号已注册)
 *   100009 reset token unknown or used (凭证已失效，请重新验证)
 *   100010 not an 11-digit mobile number (手机号格式不正确)
 *   100012 login ok but the account must change its password first: errmsg = the reset text,
 *          data = {"token": reset token for /api/setpassword, "reset_doc": the same text}.
 */
public final class PassPaths implements StandInServer.PathGroup {
    public static final int E_CAPTCHA = 100002, E_CAPTCHA_TOKEN = 100003, E_NO_ACCOUNT = 100004,
            E_PASSWORD = 100005, E_EMPTY_PASSWORD = 100006, E_SMS_CODE = 100007, E_REGISTERED = 100008,
            E_RESET_TOKEN = 100009, E_PHONE = 100010, E_MUST_RESET = 100012;
    static final int SMS_COUNTDOWN = 60;

    private final Map<String, String> captchas = new HashMap<>();     // token -> text
    private final Map<String, String> smsCodes = new HashMap<>();     // phone -> code
    private final Map<String, String> resetTokens = new HashMap<>();  // token -> uid
    private final Random random = new Random();
    private StandInServer server;

    @Override
    public void register(StandInServer s) {
        server = s;
        s.route("/sfpass/openservice/captchapair", req -> captchaPair());
        s.route("/sfpass/openservice/captchaimage", req -> {
            String text = captchas.get(req.param("token", ""));
            if (text == null) throw new ApiError(E_CAPTCHA_TOKEN, "图片验证码已失效，请刷新");
            return new StandInServer.Raw("image/png", captchaPng(text));
        });
        s.route("/api/getsmscode", req -> {
            String phone = phone(req);
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            server.log("sms phone=" + phone + " code=" + code);
            JsonObject out = new JsonObject();
            out.addProperty("count", SMS_COUNTDOWN);
            return out;
        });
        s.route("/api/login", this::login);
        s.route("/api/register", req -> {
            String phone = phone(req);
            String vcode = req.need("vcode");
            String upass = password(req, "upass");
            checkSms(phone, vcode);
            if (server.accountByName(phone) != null) throw new ApiError(E_REGISTERED, "该手机号已注册");
            smsCodes.remove(phone);
            return loginAnswer(newAccount(phone, upass));
        });
        s.route("/api/validatesmscode", req -> {
            String phone = phone(req);
            checkSms(phone, req.need("vcode"));
            JsonObject account = server.accountByName(phone);
            if (account == null) throw new ApiError(E_NO_ACCOUNT, "账号不存在");
            smsCodes.remove(phone);
            JsonObject out = new JsonObject();
            out.addProperty("token", resetToken(account));
            return out;
        });
        s.route("/api/resetpassword", req -> {
            String password = password(req, "password");
            JsonObject account = useResetToken(req.need("token"));
            setPassword(account, password);
            return new JsonObject();
        });
        s.route("/api/setpassword", req -> {
            String upass = password(req, "upass");
            JsonObject account = useResetToken(req.need("token"));
            setPassword(account, upass);
            return "login".equals(req.param("action")) ? loginAnswer(account) : new JsonObject();
        });
        s.route("/api/logout", req -> {
            server.endSession(req.fieldOrCookie("USS"));
            return new JsonObject();
        });
    }

    String captchaText(String token) {
        return token == null ? null : captchas.get(token);
    }

    String smsCode(String phone) {
        return phone == null ? null : smsCodes.get(phone);
    }

    private Object login(StandInServer.Request req) {
        String uname = req.param("uname", "");
        if (uname.isEmpty()) throw new ApiError(E_PARAM, "请输入账号");
        String vcode = req.param("vcode", "");
        JsonObject account;
        if (!vcode.isEmpty()) {
            checkSms(uname, vcode);
            account = server.accountByName(uname);
            if (account == null) throw new ApiError(E_NO_ACCOUNT, "账号不存在");
            smsCodes.remove(uname);
        } else {
            String token = req.param("token", "");
            String expected = captchas.get(token);
            if (expected == null) throw new ApiError(E_CAPTCHA_TOKEN, "图片验证码已失效，请刷新");
            String captcha = req.param("captcha", "");
            if (captcha.isEmpty()) throw new ApiError(E_PARAM, "请输入图片验证码");
            if (!expected.equalsIgnoreCase(captcha.trim())) throw new ApiError(E_CAPTCHA, "图片验证码错误");
            account = server.accountByName(uname);
            if (account == null) throw new ApiError(E_NO_ACCOUNT, "账号不存在");
            String upass = password(req, "upass");
            if (!upass.equals(str(account, "password"))) throw new ApiError(E_PASSWORD, "密码错误");
            captchas.remove(token);
        }
        if (account.has("must_change_password") && account.get("must_change_password").getAsBoolean()) {
            String doc = str(account, "reset_doc");
            if (doc.isEmpty()) doc = "为了您的账号安全，请先修改密码";
            JsonObject data = new JsonObject();
            data.addProperty("token", resetToken(account));
            data.addProperty("reset_doc", doc);
            throw new ApiError(E_MUST_RESET, doc, data);
        }
        return loginAnswer(account);
    }

    private JsonObject loginAnswer(JsonObject account) {
        StandInServer.Session s = server.newSession(str(account, "uid"));
        server.log("login uid=" + s.uid + " USS=" + s.uss + " STOKEN=" + s.stoken);
        JsonObject out = new JsonObject();
        out.addProperty("USS", s.uss);
        out.addProperty("STOKEN", s.stoken);
        out.addProperty("PTOKEN", s.ptoken);
        out.addProperty("uid", s.uid);
        out.addProperty("phone", str(account, "phone"));
        out.addProperty("uname", str(account, "uname"));
        return out;
    }

    private String phone(StandInServer.Request req) {
        String phone = req.need("phone");
        if (!phone.matches("1\\d{10}")) throw new ApiError(E_PHONE, "手机号格式不正确");
        return phone;
    }

    private static String password(StandInServer.Request req, String field) {
        String p = req.param(field, "");
        if (p.isEmpty()) throw new ApiError(E_EMPTY_PASSWORD, "请输入密码");
        return p;
    }

    private void checkSms(String phone, String vcode) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(vcode.trim())) throw new ApiError(E_SMS_CODE, "短信验证码错误");
    }

    private String resetToken(JsonObject account) {
        String token = StandInServer.token();
        resetTokens.put(token, str(account, "uid"));
        return token;
    }

    private JsonObject useResetToken(String token) {
        String uid = resetTokens.get(token);
        JsonObject account = uid == null ? null : server.accountByUid(uid);
        if (account == null) throw new ApiError(E_RESET_TOKEN, "凭证已失效，请重新验证");
        resetTokens.remove(token);
        return account;
    }

    private void setPassword(JsonObject account, String password) {
        account.addProperty("password", password);
        account.addProperty("must_change_password", false);
        account.addProperty("update_time", now());
        server.log("password changed uid=" + str(account, "uid"));
    }

    private JsonObject newAccount(String phone, String password) {
        long max = 10000;
        for (JsonElement e : server.array("accounts")) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "uid")));
            } catch (NumberFormatException ignored) {
                // non-numeric uids are skipped
            }
        }
        String uid = String.valueOf(max + 1);
        JsonObject a = new JsonObject();
        a.addProperty("uid", uid);
        a.addProperty("id", uid);
        a.addProperty("uname", phone);
        a.addProperty("phone", phone);
        a.addProperty("password", password);
        a.addProperty("nick_name", phone);
        a.addProperty("account_contact", "");
        a.addProperty("type", "1");
        a.addProperty("operator", phone);
        a.addProperty("creator", phone);
        a.addProperty("create_time", now());
        a.addProperty("update_time", now());
        a.addProperty("status", "1");
        a.addProperty("is_deleted", "0");
        a.add("privilege_id", new JsonArray());
        server.array("accounts").add(a);
        server.log("registered uid=" + uid + " phone=" + phone);
        return a;
    }

    private JsonObject captchaPair() {
        String text = String.format("%04d", random.nextInt(10000));
        String token = StandInServer.token();
        captchas.put(token, text);
        server.log("captcha token=" + token + " text=" + text);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("image", Base64.getEncoder().encodeToString(captchaPng(text)));
        out.addProperty("image_url", server.baseUrl() + "/sfpass/openservice/captchaimage?token=" + token);
        return out;
    }

    /** 3x5 digit glyphs, row by row, 3 bits a row (bit 2 = left column). */
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 2, 2, 2}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** The captcha text drawn in dark digits (scale 5) on a light, lightly speckled background. */
    static byte[] captchaPng(String text) {
        int scale = 5, pad = 8, gap = 6;
        int w = pad * 2 + text.length() * (3 * scale + gap) - gap, h = pad * 2 + 5 * scale;
        int[] px = new int[w * h];
        Random noise = new Random(text.hashCode());
        for (int i = 0; i < px.length; i++) px[i] = noise.nextInt(12) == 0 ? 0xC8C8D8 : 0xF0F0F8;
        for (int c = 0; c < text.length(); c++) {
            int[] glyph = DIGITS[text.charAt(c) - '0'];
            int left = pad + c * (3 * scale + gap);
            int top = pad + (c % 2 == 0 ? -2 : 2);
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((glyph[row] >> (2 - col) & 1) == 0) continue;
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            px[(top + row * scale + dy) * w + left + col * scale + dx] = 0x203060;
                        }
                    }
                }
            }
        }
        return StandInServer.png(w, h, px);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
