/*
 * Abstract OkHttp interceptor that rewrites outgoing requests using three maps from a subclass.
 * The header map is added to every request, the query map to GET requests, and the form map to
 * POST requests. Form-encoded POST bodies are merged with the form map and a stored token, signed
 * with QfpayUtil.sign over all fields, and rebuilt. Multipart bodies get the form fields placed
 * before the original parts. Any other POST body, including none, is replaced by the form map plus
 * token and sign. Other methods only get the header change.
 */
package com.obviria.http;

import com.orhanobut.logger.Logger;
import com.obviria.utils.AppKit;
import com.obviria.utils.QfpayUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public  abstract  class CommonParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Request.Builder requestBuilder = originRequest.newBuilder();

        Headers.Builder headerBuilder = originRequest.headers().newBuilder();
        Map<String, String> headerMap = getHeaderMap();

        // 添加额外的Header参数
        if ((headerMap != null) && (!headerMap.isEmpty())) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
            requestBuilder.headers(headerBuilder.build());
        }
        if ("GET".equals(originRequest.method())) {
            // 添加URL参数
            HttpUrl.Builder httpUrlBuilder = originRequest.url().newBuilder();
            Map<String, String> queryParamMap = getQueryParamMap();
            if ((queryParamMap != null) && (!queryParamMap.isEmpty())) {
                for (Map.Entry<String, String> entry : queryParamMap.entrySet()) {
                    httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                requestBuilder.url(httpUrlBuilder.build());
            }
        }else if ("POST".equals(originRequest.method())) {
            RequestBody originBody = originRequest.body();

            if (originBody!=null&&originBody instanceof FormBody){
                FormBody body = (FormBody) originBody;
                // A HashMap drops field order, and duplicate names collapse to the last value. For
                // example, a=1&a=2 becomes a=2.
                Map<String, String> oldformBodyParamsMap = new HashMap<>();
                int number = body.size();
                // 请求体中自带 token 时保留它，不再追加
                boolean addToken = true;
                for (int i = 0; i < number; i++) {
                    if (body.name(i).equals("token")){
                        addToken = false;
                    }
                    oldformBodyParamsMap.put(body.name(i), body.value(i));
                }
                Map<String, String> formBodyParamsMap = getFormBodyParamMap();

                // The stored token is added only when one exists and the body did not already
                // carry a "token" field.
                if (AppKit.getToaken()!=null&&addToken){
                    oldformBodyParamsMap.put("token",AppKit.getToaken());
                }
                // If the subclass returns null, the original body is sent unchanged and the token
                // merged above is not used.
                if ((formBodyParamsMap != null)) {
                    // Subclass fields override existing fields with the same name. The signature
                    // covers every field except "sign" itself.
                    oldformBodyParamsMap.putAll(formBodyParamsMap);
                    String sign = QfpayUtil.sign(oldformBodyParamsMap);
                    oldformBodyParamsMap.put("sign", sign);
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();

                    for (Map.Entry<String, String> entry : oldformBodyParamsMap.entrySet()) {
                        formBodyBuilder.add(entry.getKey(), entry.getValue());
                    }

                    // Only the logged copy has the token removed; the request still sends it.
                    Map<String, String> logParamsMap = new HashMap<>(oldformBodyParamsMap);
                    logParamsMap.remove("token");
                    Logger.v("参数"+logParamsMap.toString());
                    requestBuilder.method(originRequest.method(), formBodyBuilder.build());
                }
            }else if (originBody!=null && originBody instanceof MultipartBody )  {
                MultipartBody body = (MultipartBody) originBody;
                MultipartBody.Builder partbuilder =new MultipartBody.Builder().setType(MultipartBody.FORM);
                Map<String, String> formBodyParamsMap = getFormBodyParamMap();
                // Unlike the form-body branches, this loop needs getFormBodyParamMap to return a
                // non-null map. Multipart bodies get no token and no sign.
                for (Map.Entry<String, String> entry : formBodyParamsMap.entrySet()){
                    partbuilder.addFormDataPart(entry.getKey(),entry.getValue());
                }
                List<MultipartBody.Part> parts = body.parts();
                for (MultipartBody.Part part :parts){
                    partbuilder.addPart(part);
                }
                // The new body always has type FORM, and its extra fields come before the original
                // parts.
                requestBuilder.post(partbuilder.build());

            }
            else {
                // Reached for a POST with no body or a body that is neither form nor multipart.
                // The original content is dropped, not merged.
                Map<String, String> oldformBodyParamsMap = new HashMap<>();
                Map<String, String> formBodyParamsMap = getFormBodyParamMap();
                if ((formBodyParamsMap != null)) {
                    if (AppKit.getToaken()!=null){
                        // The token is written into the map that the subclass returned, so
                        // implementations should return a new map on each call.
                        formBodyParamsMap.put("token",AppKit.getToaken());
                    }
                    oldformBodyParamsMap.putAll(formBodyParamsMap);
                    String sign = QfpayUtil.sign(oldformBodyParamsMap);
                    oldformBodyParamsMap.put("sign", sign);
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();

                    for (Map.Entry<String, String> entry : oldformBodyParamsMap.entrySet()) {
                        formBodyBuilder.add(entry.getKey(), entry.getValue());
                    }

                    requestBuilder.method(originRequest.method(), formBodyBuilder.build());
                }


            }
        }
        // Requests that took none of the branches above go on with only the header change.
        return chain.proceed(requestBuilder.build());
    }
    /**包含一个Header参数的Map*/
    public abstract  Map<String, String> getHeaderMap();
    /**包含一个URL请求参数的Map*/
    public abstract Map<String, String> getQueryParamMap();
    /**包含一个FormBody参数的Map*/
    public abstract Map<String, String> getFormBodyParamMap();
}
