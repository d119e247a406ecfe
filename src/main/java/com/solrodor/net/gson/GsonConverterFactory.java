/*
 * Plugs Gson into Retrofit. For each request or response body type Retrofit asks about, it looks
 * up a Gson TypeAdapter and wraps it in a converter that writes JSON request bodies or parses
 * response bodies. An optional ResponseBodyCallback is fixed when the factory is created. It is
 * handed to every response converter and receives the raw body text before parsing.
 */
package com.solrodor.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.solrodor.dns.ResponseBodyCallback;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {

    public static GsonConverterFactory create() {
        return create(new Gson());
    }
    /**
     * The no-argument and Gson-only factories leave errorHandler null, and response converters
     * then skip the callback.
     */
    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }
    public static GsonConverterFactory create(Gson gson, ResponseBodyCallback errorHandler) {
        return new GsonConverterFactory(gson, errorHandler);
    }

    public static GsonConverterFactory create(ResponseBodyCallback errorHandler) {
        return create(new Gson(), errorHandler);
    }

    private final Gson gson;
    private final ResponseBodyCallback errorHandler;

    private GsonConverterFactory(Gson gson) {
        // A null Gson fails here, at construction, rather than on the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
        this.errorHandler = null;
    }
    private GsonConverterFactory(Gson gson, ResponseBodyCallback errorHandler) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
        this.errorHandler = errorHandler;
    }


    /**
     * Never returns null, so Retrofit does not consult converter factories added after this one
     * for any body type.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter, errorHandler);
    }
}
