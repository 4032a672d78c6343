package cn.miteren.retrofit;

import java.util.Map;

import cn.miteren.retrofit.client.RetrofitManager;
import cn.miteren.utils.ApiConfig;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The app server's order and user-state calls (Retrofit). The static helpers send the session's
 * parameters and return a request that runs on the io scheduler, so callers only add observeOn.
 */
public interface PayApi {

    /**
     * Starts paying an order through other people (type "2": someone else pays it); the
     * answer's ProjectId is what the user shares (ZhongChouZHifuFaQiBean). title, content and
     * amount describe a crowdfunding appeal and are left out when null.
     */
    static Observable<Result<String>> startCrowdPay(String orderNumber, String type, String title, String content,
                                                    String amount) {
        return RetrofitManager.create(ApiConfig.BASE_URL, PayApi.class)
                .startCrowdPay(ApiService.createParamMap(), orderNumber, type, title, content, amount);
    }

    @FormUrlEncoded
    @POST("Order/StartCrowdPay")
    Observable<Result<String>> startCrowdPay(@FieldMap Map<String, String> params, @Field("orderNumber") String orderNumber,
                                             @Field("type") String type, @Field("title") String title,
                                             @Field("content") String content, @Field("amount") String amount);

    /** The user's unread messages, open orders and state (AppUserStateResultBean). */
    static Observable<Result<String>> getAppUserState() {
        return RetrofitManager.create(ApiConfig.BASE_URL, PayApi.class).getAppUserState(ApiService.createParamMap());
    }

    @GET("User/GetAppUserState")
    Observable<Result<String>> getAppUserState(@QueryMap Map<String, String> params);
}
