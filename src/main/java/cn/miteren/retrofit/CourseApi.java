/*
 * Declares the Retrofit calls of the course and chapter players, plus three static helpers that
 * callers chain together: get builds the service, params builds the query or form map, and send
 * subscribes to a call. A caller passes, for example, get().getVideoPoints(params(...)) to send
 * along with an Action1 that reads the body. The request runs on the io scheduler that
 * RetrofitManager sets, and send moves the answer to the main thread. Every call returns the whole
 * response wrapped in a Result, so HTTP and network failures arrive as values rather than Rx
 * errors. The body is handed on as an unparsed String for the caller to read with the bean named
 * in each method's comment.
 */
package cn.miteren.retrofit;

import java.util.Map;

import cn.miteren.retrofit.client.RetrofitManager;
import cn.miteren.utils.ApiConfig;
import retrofit2.adapter.rxjava.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The course players' calls (RecordPlayPresenter, ZhangJieDetailPresenter, CourseHistoryPresenter):
 * params are ApiService.createParamMap() plus the call's own; each answer is the raw JSON body.
 */
public interface CourseApi {

    /**
     * Each call makes a new service proxy, but RetrofitManager shares the Retrofit behind it per
     * base address, so repeating this costs little.
     */
    static CourseApi get() {
        return RetrofitManager.create(ApiConfig.BASE_URL, CourseApi.class);
    }

    /** The session's parameters plus the given name/value pairs (a null value is not sent). */
    static Map<String, String> params(String... pairs) {
        Map<String, String> params = ApiService.createParamMap();
        // Reads the arguments as name, value, name, value. The test i + 1 < length drops a
        // trailing name that has no value, so params("a", "1", "b") adds only a=1 and params()
        // adds nothing.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // A null value skips its name: params("page", null) sends no page parameter at all
            // rather than the text null.
            if (pairs[i + 1] != null) {
                // Map.put replaces any earlier value, so a name repeated in the pairs, or one the
                // session map already holds, ends with the last value given.
                params.put(pairs[i], pairs[i + 1]);
            }
        }
        return params;
    }

    /** Sends the request and hands its body to onBody on the main thread; a failure is only printed. */
    static Subscription send(Observable<Result<String>> request, final Action1<String> onBody) {
        // observeOn only moves the answer to the main thread; the request itself runs on the io
        // scheduler. The returned Subscription is the caller's to unsubscribe, since nothing here
        // checks whether the screen still exists.
        return request.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Result<String>>() {
            @Override
            public void call(Result<String> result) {
                // A Result with no response is a network failure that the adapter wrapped instead
                // of raising, and a non-2xx response is a server failure; both fall to the else
                // branch.
                if (result.response() != null && result.response().isSuccessful()) {
                    onBody.call(result.response().body());
                } else {
                    // onBody must therefore accept null and treat it as a failed request.
                    onBody.call(null);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Reached only by errors outside the Result, such as an exception thrown inside
                // onBody. onBody is not called again, so the caller gets no callback for this
                // failure.
                throwable.printStackTrace();
            }
        });
    }

    /** A course package with the class hour to play (RecordDetailBean). */
    @GET("Course/GetRecordDetail")
    Observable<Result<String>> getRecordDetail(@QueryMap Map<String, String> params);

    /** The course packages of the exam (sysClassId) for the course centre (RecordDetailData rows). */
    @GET("Course/GetCoursePackages")
    Observable<Result<String>> getCoursePackages(@QueryMap Map<String, String> params);

    /** A course package with the user's progress in it, for its course page (RecordDetailBean). */
    @GET("Course/GetSelfExamCourse")
    Observable<Result<String>> getSelfExamCourse(@QueryMap Map<String, String> params);

    /** Where the user is in a package's class hour (classHourId, seconds, productsId). */
    @FormUrlEncoded
    @POST("Course/SubmitPlayProgress")
    Observable<Result<String>> submitPlayProgress(@FieldMap Map<String, String> params);

    /** Whether the user must sign the package's protocol before buying (UserSignResultBean). */
    @GET("Protocol/GetUserSignProtocol")
    Observable<Result<String>> getUserSignProtocol(@QueryMap Map<String, String> params);

    /** Whether the package can be bought now (AppointmentInfo). */
    @GET("Course/GetBuyClassHour")
    Observable<Result<String>> getBuyClassHour(@QueryMap Map<String, String> params);

    /** An order for one class hour (EstimateOrder: ResultCode, Message, Data). */
    @FormUrlEncoded
    @POST("Order/EstimateOrder")
    Observable<Result<String>> estimateOrder(@FieldMap Map<String, String> params);

    /** Signs the user up for a free class hour (AppointmentInfo). */
    @FormUrlEncoded
    @POST("Course/SignUpClassHour")
    Observable<Result<String>> signUpClassHour(@FieldMap Map<String, String> params);

    /** The interaction points of a class hour (VideoPointBean). */
    @GET("Course/GetVideoPoints")
    Observable<Result<String>> getVideoPoints(@QueryMap Map<String, String> params);

    /** A chapter lesson to play (VideoPlayingBean). */
    @GET("ZhangJie/GetClassHourPlay")
    Observable<Result<String>> getClassHourPlay(@QueryMap Map<String, String> params);

    /** Saves where the user is in a chapter lesson (id, seconds). */
    @FormUrlEncoded
    @POST("ZhangJie/SavePlayProgress")
    Observable<Result<String>> savePlayProgress(@FieldMap Map<String, String> params);

    /** Whether the user follows a chapter lesson (AppointmentInfo.State 1 = follows). */
    @GET("ZhangJie/GetFollowState")
    Observable<Result<String>> getFollowState(@QueryMap Map<String, String> params);

    /** Follows (follow=1) or stops following (follow=0) a chapter lesson (AppointmentInfo). */
    @FormUrlEncoded
    @POST("ZhangJie/Follow")
    Observable<Result<String>> follow(@FieldMap Map<String, String> params);

    /** The videos of chapter class hours to download (VideoPlayBean), as the download centre gets them. */
    @FormUrlEncoded
    @POST("letv.ashx")
    Observable<Result<String>> letv(@FieldMap Map<String, String> params);

    /** The courses the user watched lately, grouped by day (CourseHistoryLookBean). */
    @GET("Course/GetCourseHistory")
    Observable<Result<String>> getCourseHistory(@QueryMap Map<String, String> params);
}
