/*
 * Declares the order, instalment and user-state calls, each as a pair: a static helper that takes
 * only the call's own values, and an annotated abstract overload of the same name that Retrofit
 * implements. The helper builds the service through RetrofitManager and passes
 * ApiService.createParamMap() as the first argument, so callers never handle session parameters
 * themselves. Both return the whole response as a Result holding the raw String body. The caller
 * subscribes, moves to the main thread and parses the body with the bean named in the helper's
 * comment.
 */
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
import retrofit2.http.Query;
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
        // Each call makes a new proxy; RetrofitManager reuses the Retrofit per base address.
        return RetrofitManager.create(ApiConfig.BASE_URL, PayApi.class)
                .startCrowdPay(ApiService.createParamMap(), orderNumber, type, title, content, amount);
    }

    /**
     * FormUrlEncoded is required by Retrofit for Field and FieldMap parameters. The session map
     * and the named fields go out together as one form body, and Retrofit leaves out a null field
     * rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("Order/StartCrowdPay")
    Observable<Result<String>> startCrowdPay(@FieldMap Map<String, String> params, @Field("orderNumber") String orderNumber,
                                             @Field("type") String type, @Field("title") String title,
                                             @Field("content") String content, @Field("amount") String amount);

    /** The user's unread messages, open orders and state (AppUserStateResultBean). */
    static Observable<Result<String>> getAppUserState() {
        return RetrofitManager.create(ApiConfig.BASE_URL, PayApi.class).getAppUserState(ApiService.createParamMap());
    }

    /**
     * A GET carries the session map as query parameters. Retrofit rejects a null key or value in a
     * QueryMap when it builds the request, so createParamMap must hold none.
     */
    @GET("User/GetAppUserState")
    Observable<Result<String>> getAppUserState(@QueryMap Map<String, String> params);

    // ---- orders, instalments, pay options ----

    /** The user's orders of one type and state ("" = all) (MyOrderZikaoBean). */
    static Observable<Result<String>> getOrderList(String sysClassId, String orderNumber, String orderType, String state) {
        // The four values go through unchanged. Retrofit drops a null one from the query entirely,
        // which is not the same as sending it as an empty value.
        return RetrofitManager.create(ApiConfig.BASE_URL, PayApi.class)
                .getOrderList(ApiService.createParamMap(), sysClassId, orderNumber, orderType, state);
    }

    /**
     * These query names are capitalised (SysClassId, OrderNumber, OrderType, State), while the
     * other calls use orderNumber; the server receives them exactly as written.
     */
    @GET("Order/GetOrderList")
    Observable<Result<String>> getOrderList(@QueryMap Map<String, String> params, @Query("SysClassId") String sysClassId,
                                            @Query("OrderNumber") String orderNumber, @Query("OrderType") String orderType,
                                            @Query("State") String state);

    /** The pay options offered for an order (PayFunc.ShowButton). */
    static Observable<Result<String>> getPayOptions(String orderNumber) {
        return RetrofitManager.create(ApiConfig.BASE_URL, PayApi.class).getPayOptions(ApiService.createParamMap(), orderNumber);
    }

    @GET("Order/GetPayOptions")
    Observable<Result<String>> getPayOptions(@QueryMap Map<String, String> params, @Query("orderNumber") String orderNumber);

    /** Whether a teacher is recommended after paying the order (OrderTeachTuiJIanBean). */
    static Observable<Result<String>> getTeacherRecommend(String orderNumber) {
        return RetrofitManager.create(ApiConfig.BASE_URL, PayApi.class).getTeacherRecommend(ApiService.createParamMap(), orderNumber);
    }

    @GET("Order/GetTeacherRecommend")
    Observable<Result<String>> getTeacherRecommend(@QueryMap Map<String, String> params, @Query("orderNumber") String orderNumber);

    /** An instalment order's details (FenQiInFoBean). */
    static Observable<Result<String>> getInstallmentInfo(String orderNumber) {
        return RetrofitManager.create(ApiConfig.BASE_URL, PayApi.class).getInstallmentInfo(ApiService.createParamMap(), orderNumber);
    }

    @GET("Installment/GetInstallmentInfo")
    Observable<Result<String>> getInstallmentInfo(@QueryMap Map<String, String> params, @Query("orderNumber") String orderNumber);

    /** Continues an instalment application (UserAHMFQBean: GetStatus 1 QR page, 2 the form). */
    static Observable<Result<String>> continueApply(String orderNumber) {
        // Sent as a form POST, unlike getInstallmentInfo, which sends the same orderNumber as a
        // GET query.
        return RetrofitManager.create(ApiConfig.BASE_URL, PayApi.class).continueApply(ApiService.createParamMap(), orderNumber);
    }

    @FormUrlEncoded
    @POST("Installment/ContinueApply")
    Observable<Result<String>> continueApply(@FieldMap Map<String, String> params, @Field("orderNumber") String orderNumber);
}
