/*
 * Retrofit converter that reads the response once as a string and parses it as BaseSuccessEntity
 * to check the status. Only status 200 is parsed into the target type. Any other status throws
 * ErrorResultException with the server's message and status. For 403 and 409 it first clears the
 * saved token and opens LoginActivity in a fresh task, with the extra from=error.
 */
package com.obviria.http;

import android.content.Intent;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.obviria.base.MyApplication;
import com.obviria.content.login.LoginActivity;
import com.obviria.http.demo.BaseSuccessEntity;
import com.obviria.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonBodyConverter<T> implements Converter<ResponseBody, T>{
    private final Gson gson;
    private final Type type;

    public GsonBodyConverter(Gson gson, Type type){
        this.gson = gson;
        this.type = type;
    }
    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is kept and reused for both parses.
        String response = value.string();
        BaseSuccessEntity base = gson.fromJson(response, BaseSuccessEntity.class);
        Logger.v(response);
        if (base.getStatus()!=200) {
            // 403/409 时清除 token 并跳转登录；每个非 200 状态都抛出错误
            if (base.getStatus()==403||base.getStatus()==409){
                SharedPreferencesUtil.getInstance(MyApplication.getMyApp().getApplicationContext()).saveToken(null);
                Intent intent = new Intent();
                // NEW_TASK is required when starting an activity from the application context.
                // CLEAR_TASK removes the activities that were already open.
                intent.setClass(MyApplication.getMyApp().getApplicationContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("from","error");
                MyApplication.getMyApp().startActivity(intent);
            }
            throw new ErrorResultException(base.getMsg(), base.getStatus());
        }
        // The same text is parsed a second time, this time into the type Retrofit asked for.
        return gson.fromJson(response, type);
    }
}
