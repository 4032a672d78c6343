/*
 * Builds one Retrofit per base address on first use, keeps it, and makes service proxies from it.
 * getService and the one-argument create are shortcuts for ApiService; the other API interfaces
 * call the two-argument create directly.
 */
package cn.miteren.retrofit.client;

import java.util.HashMap;
import java.util.Map;

import cn.miteren.retrofit.ApiService;
import cn.miteren.utils.ApiConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.schedulers.Schedulers;

/**
 * Makes the Retrofit services: bodies come back as raw Strings, and every request runs on the io
 * scheduler when subscribed.
 */
public class RetrofitManager {

    /**
     * One client serves every base address, so all services share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** One Retrofit per base address, so a call's annotations are parsed once, not on every request. */
    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();

    /** The app server's service (ApiConfig.BASE_URL). */
    public static ApiService getService() {
        return create(ApiConfig.BASE_URL);
    }

    /** The service at another base address (ending with "/"). */
    public static ApiService create(String baseUrl) {
        return create(baseUrl, ApiService.class);
    }

    /** Any of the app's Retrofit interfaces at the base address. */
    public static synchronized <T> T create(String baseUrl, Class<T> service) {
        // synchronized guards the HashMap, so two first calls for one address cannot both build a
        // Retrofit.
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            // Retrofit.Builder rejects a baseUrl that does not end in "/". The scalars converter
            // lets calls declare String bodies, and createWithScheduler subscribes each call on
            // Schedulers.io(), so callers only need observeOn.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(CLIENT)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        // A new proxy on each call; the shared Retrofit caches each method's parsed annotations.
        return retrofit.create(service);
    }
}
