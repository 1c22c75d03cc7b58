/*
 * Lazily builds one shared Retrofit RequestInterface on an OkHttp client. The client has 30-second
 * read and connect timeouts and retries on connection failure. Its interceptors run in order: a
 * logging interceptor, a User-Agent rewrite, then a CommonParamsInterceptor. That last one adds a
 * "v" query parameter to GET requests and a "timestamp" form field to POST requests. The base URL
 * comes from the "obviria.server" system property when it is set, and from BASE_URL otherwise.
 */
package com.obviria.http;

import com.obviria.utils.AppKit;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class BaseHttp {
    /** 定义请求的url地址前缀 */
    public static final String BASE_URL = "https://203.0.113.205:81";
    private static BaseHttp mInstance = null;
    private RequestInterface requestInterface;

    //单例
    private BaseHttp() {
        //日志拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the logger in the chain but makes it log nothing.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // 替换 User-Agent
                        return chain.proceed(chain.request().newBuilder()
                                .removeHeader("User-Agent")
                                .addHeader("User-Agent", "Android")
                                .build());
                    }
                })
                .addInterceptor(new CommonParamsInterceptor() {
                    @Override
                    public Map<String, String> getHeaderMap() {
                        // The map is empty, so CommonParamsInterceptor skips its header step.
                        return new HashMap<>();
                    }

                    @Override
                    public Map<String, String> getQueryParamMap() {
                        Map<String, String> queryParamMap = new HashMap<>();
                        // Only used for GET requests; the interceptor ignores it for other
                        // methods.
                        queryParamMap.put("v", "1.0");
                        return queryParamMap;
                    }

                    @Override
                    public Map<String, String> getFormBodyParamMap() {
                        Map<String, String> formBodyParamMap = new HashMap<>();
                        // A new map is built on each call, so every POST gets its own timestamp.
                        // The interceptor also writes the token into this same map.
                        formBodyParamMap.put("timestamp", AppKit.getCurrentTime());
                        return formBodyParamMap;
                    }
                })
                .retryOnConnectionFailure(true)
                .build();

        requestInterface = new Retrofit.Builder()
                .client(client)
                .baseUrl(System.getProperty("obviria.server", BASE_URL))
                .addConverterFactory(ResponseFactory.creat())
                .build()
                .create(RequestInterface.class);
    }

    public static RequestInterface getmInstance() {
        // The first call builds the client and the interface. Later calls return the same
        // RequestInterface.
        if (mInstance == null) {
            mInstance = new BaseHttp();
        }
        return mInstance.getRequestInterface();
    }

    public RequestInterface getRequestInterface() {
        return requestInterface;
    }
}
