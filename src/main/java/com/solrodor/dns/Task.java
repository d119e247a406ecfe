package com.solrodor.dns;

import com.solrodor.net.callback.ResultCallback;
import com.solrodor.net.gson.GsonConverterFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Subscription;

/**
 * One HTTP request: its form and url parameters, the Retrofit service S it calls (read from the
 * subclass's type argument) and the subscription of its latest run. TaskManager runs it through
 * provideTask, which calls the subclass's execute.
 */
public abstract class Task<S> implements TaskFactory<Object> {

    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    // Retrofit's @FieldMap refuses null values, so the form map leaves them out.
    private final Map<String, String> formParams = new HashMap<String, String>() {
        @Override
        public String put(String key, String value) {
            return value == null ? remove(key) : super.put(key, value);
        }

        @Override
        public void putAll(Map<? extends String, ? extends String> map) {
            for (Map.Entry<? extends String, ? extends String> entry : map.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    };
    private final Map<String, String> urlParams = new HashMap<>();
    private Subscription taskSubscription;

    public Task() {
    }

    public abstract Subscription execute(ResultCallback<?> callback);

    @Override
    public Subscription provideTask(ResultCallback<Object> observer) {
        return execute(observer);
    }

    public Map<String, String> getFormParams() {
        return formParams;
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public void addFormParams(String key, String value) {
        formParams.put(key, value);
    }

    public CookieJar createCookieStore() {
        return CookieJar.NO_COOKIES;
    }

    @SuppressWarnings("unchecked")
    public S createService(String baseUrl) {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        Class<S> service = (Class<S>) ((ParameterizedType) type).getActualTypeArguments()[0];
        OkHttpClient client = BASE_CLIENT.newBuilder().cookieJar(createCookieStore()).build();
        return new Retrofit.Builder()
                .baseUrl(serverUrl(baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * With the system property saas.server set (e.g. http://127.0.0.1:18080), the url's scheme,
     * host and port are taken from it and its path and query kept; unset, the url stands.
     */
    public static String serverUrl(String url) {
        HttpUrl server = HttpUrl.parse(System.getProperty("saas.server", ""));
        if (server == null) {
            return url;
        }
        return HttpUrl.get(url).newBuilder().scheme(server.scheme()).host(server.host())
                .port(server.port()).build().toString();
    }

    public Subscription getTaskSubscription() {
        return taskSubscription;
    }

    public void setTaskSubscription(Subscription subscription) {
        this.taskSubscription = subscription;
    }
}
