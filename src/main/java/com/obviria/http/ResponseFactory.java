package com.obviria.http;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory for every reply: each body goes through GsonBodyConverter with the full generic
 * type of the call. Requests need no converter, because bodies are RequestBody or form fields.
 */
public class ResponseFactory extends Converter.Factory {
    private final Gson gson;

    private ResponseFactory(Gson gson) {
        this.gson = gson;
    }

    public static ResponseFactory creat() {
        return new ResponseFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonBodyConverter<>(gson, type);
    }
}
