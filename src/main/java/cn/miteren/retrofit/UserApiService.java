/*
 * Declares the profile call as a static helper plus the Retrofit method it wraps. The helper
 * builds the service through RetrofitManager and adds ApiService.createParamMap(), which Retrofit
 * sends as the query string of a GET; the caller parses the String body.
 */
package cn.miteren.retrofit;

import java.util.Map;

import cn.miteren.retrofit.client.RetrofitManager;
import cn.miteren.utils.ApiConfig;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The app server's user-profile call (Retrofit). The static helper sends the session's parameters
 * and returns a request that runs on the io scheduler, so callers only add observeOn.
 */
public interface UserApiService {

    /** The signed-in user's profile: avatar, nickname, visitor flag, today's sign-in (UserAllInfoBean). */
    static Observable<Result<String>> getUserAllInfo() {
        // The proxy is new on each call; the Retrofit behind it is shared per base address.
        return RetrofitManager.create(ApiConfig.BASE_URL, UserApiService.class).getUserAllInfo(ApiService.createParamMap());
    }

    @GET("User/GetUserAllInfo")
    Observable<Result<String>> getUserAllInfo(@QueryMap Map<String, String> params);
}
