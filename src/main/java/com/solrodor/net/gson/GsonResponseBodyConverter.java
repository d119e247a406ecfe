/*
 * Turns an HTTP response body into a value with a Gson TypeAdapter. It first passes the whole body
 * text to an optional ResponseBodyCallback; convert delegates to fromResponseBody.
 */
package com.solrodor.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.solrodor.dns.ResponseBodyCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final ResponseBodyCallback errorHandler;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter,ResponseBodyCallback errorHandler) {
        this.gson = gson;
        this.adapter = adapter;
        this.errorHandler = errorHandler;
    }

    public T fromResponseBody(ResponseBody value) throws IOException {
        // The body stream can be read only once, so it is read fully into memory, and both the
        // callback text and the parser use this copy.
        byte[] bytes = value.bytes();
        String body = new String(bytes);
        if (errorHandler != null){
            // Runs before parsing, so the callback sees the body even when it is not valid JSON
            // for the target type.
            errorHandler.onResponseBody(body);
        }
        InputStreamReader in = new InputStreamReader(new ByteArrayInputStream(bytes),"UTF-8");
        JsonReader jsonReader = gson.newJsonReader(in);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return fromResponseBody(value);
    }
}
