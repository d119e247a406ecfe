package com.solrodor.libpasscore.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrodor.libpasscore.PassConfiguration;
import com.solrodor.libpasscore.PassManager;
import com.solrodor.libpasscore.callback.ResultCallback;
import com.solrodor.libpasscore.login.LoginCallback;
import com.solrodor.dns.Task;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One call to the sign-in service: a form POST to scheme://host:port + path (from the notified
 * PassConfiguration; with the system property saas.server set, Task.serverUrl takes scheme,
 * host and port from it). The form holds the given params plus "platform" and "appkey". The
 * answer is the envelope {"errno", "errmsg", "data"}: errno 0 goes to onSuccess with data read as
 * the callback's type, anything else to onError(errno, errmsg, raw answer). A login, register or set-password
 * answer carrying USS is stored (USS, STOKEN, PTOKEN) before onSuccess runs, so
 * PassSdk.isLoggedIn() holds inside it. errno 100012 goes to LoginCallback.onResetRequired(token,
 * reset_doc). The call runs on OkHttp's threads; callbacks run on the main thread.
 */
public class ApiRequest {

    private static final int ERRNO_RESET_REQUIRED = 100012;
    private static final String NETWORK_ERROR = "网络请求失败";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String path;
    private final HashMap<String, String> params;
    private final HashMap<String, String> headers;

    public ApiRequest(String path) {
        this(path, null, null);
    }

    /**
     * @param headers extra request headers, or null
     */
    public ApiRequest(String path, HashMap<String, String> params, HashMap<String, String> headers) {
        this.path = path;
        this.params = params;
        this.headers = headers;
    }

    public <T> void execute(final ResultCallback<T> callback) {
        PassConfiguration configuration = ConfigNotifier.getConfiguration();
        FormBody.Builder form = new FormBody.Builder();
        form.add("platform", configuration.getPlatform());
        form.add("appkey", configuration.getAppKey());
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // FormBody refuses null values; a missing value is sent as no field at all.
                if (e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(url(configuration)).post(form.build());
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                request.header(e.getKey(), e.getValue());
            }
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, ResultCallback.ERRNO_NETWORK, NETWORK_ERROR, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                JsonObject answer;
                try {
                    answer = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    deliverError(callback, ResultCallback.ERRNO_NETWORK, NETWORK_ERROR, body);
                    return;
                }
                deliver(callback, answer, body);
            }
        });
    }

    private String url(PassConfiguration configuration) {
        return Task.serverUrl(configuration.getScheme() + "://" + configuration.getHost() + ":"
                + configuration.getPort() + path);
    }

    private static <T> void deliver(final ResultCallback<T> callback, final JsonObject answer, final String body) {
        final int errno = answer.has("errno") ? answer.get("errno").getAsInt() : ResultCallback.ERRNO_NETWORK;
        final String errmsg = answer.has("errmsg") && !answer.get("errmsg").isJsonNull()
                ? answer.get("errmsg").getAsString() : "";
        final JsonElement data = answer.get("data");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (errno == 0) {
                    storeTokens(data);
                    callback.onSuccess(ApiRequest.<T>read(data, dataType(callback)));
                } else if (errno == ERRNO_RESET_REQUIRED && callback instanceof LoginCallback
                        && data != null && data.isJsonObject()) {
                    ((LoginCallback) callback).onResetRequired(string(data, "token"), string(data, "reset_doc"));
                } else {
                    callback.onError(errno, errmsg, body);
                }
            }
        });
    }

    private static void deliverError(final ResultCallback<?> callback, final int errno, final String msg, final String detail) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(errno, msg, detail);
            }
        });
    }

    private static void storeTokens(JsonElement data) {
        if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("USS")) return;
        PassManager manager = PassManager.getInstance();
        manager.setUss(string(data, "USS"));
        manager.setServiceToken(string(data, "STOKEN"));
        manager.setPassToken(string(data, "PTOKEN"));
    }

    private static String string(JsonElement object, String key) {
        JsonElement value = object.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * The T a callback class gives ResultCallback (e.g. LoginCallback: LoginTaskModel).
     */
    private static Type dataType(ResultCallback<?> callback) {
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == ResultCallback.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return JsonElement.class;
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(JsonElement data, Type type) {
        if (type == String.class) {
            return (T) (data == null || data.isJsonNull() ? "" : data.toString());
        }
        if (data == null || data.isJsonNull()) return null;
        return (T) new Gson().fromJson(data, type);
    }
}
