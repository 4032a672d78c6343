/*
 * Declares the app server's endpoints for Retrofit; each returns the raw body wrapped in
 * Retrofit's Result inside an RxJava Observable. Nearly every call goes through a static helper of
 * the same name, which builds a fresh session map with createParamMap and calls the interface
 * method on RetrofitManager.getService(). GET calls send that map as query parameters and POST
 * calls send it as form fields. Helpers with a varargs tail add name/value pairs after the session
 * values, so a repeated name replaces them. getAreaList and submitInstallmentInfo have no helper.
 */
package cn.miteren.retrofit;

import java.util.HashMap;
import java.util.Map;

import cn.miteren.retrofit.client.RetrofitManager;
import cn.miteren.utils.AppUtils;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The app server's calls (Retrofit). Each answer is the raw JSON body, which the callers parse with
 * Gson. The static helpers send the session's parameters (createParamMap) with the call's own and
 * return a request that runs on the io scheduler, so callers only add observeOn.
 */
public interface ApiService {

    /** The session's parameters sent with every call: username, key and sysClassId (the exam). */
    static Map<String, String> createParamMap() {
        // A new map per call, so helpers may add to it without touching other requests. Retrofit
        // rejects null values in a @QueryMap or @FieldMap, so these getters must return non-null
        // strings.
        Map<String, String> params = new HashMap<>();
        params.put("username", AppUtils.getUsername());
        params.put("key", AppUtils.getKey());
        // sysClassId carries the exam id, so each call is scoped to the exam chosen when its map
        // is built.
        params.put("sysClassId", AppUtils.getExamId());
        return params;
    }

    // ---- instalment application (UserWriteSelfInfoActivity) ----

    /** The areas to pick an address from (UserWriteInfoZoneBean). */
    @GET("Area/GetAreaList")
    Observable<Result<String>> getAreaList();

    /** Sends an instalment application (UserAHMFQBean); params = createParamMap() + the form. */
    @FormUrlEncoded
    @POST("Installment/SubmitInstallmentInfo")
    Observable<Result<String>> submitInstallmentInfo(@FieldMap Map<String, String> params);

    // ---- course tab ----

    /** The ads of one ad position (StudyADBean). */
    static Observable<Result<String>> getAds(String adPositionId) {
        // The map supplies the session values, and adPositionId is one more query parameter beside
        // them.
        return RetrofitManager.getService().getAds(createParamMap(), adPositionId);
    }

    @GET("Ad/GetAds")
    Observable<Result<String>> getAds(@QueryMap Map<String, String> params, @Query("adPositionId") String adPositionId);

    /** The exam's free class hours and fast-track entry (CourseNewZiKaoBean). */
    static Observable<Result<String>> getCourses() {
        // Only the session values are sent; the exam id in them picks which free courses come
        // back.
        return RetrofitManager.getService().getCourses(createParamMap());
    }

    @GET("Course/GetFreeCourses")
    Observable<Result<String>> getCourses(@QueryMap Map<String, String> params);

    /** One free class hour with its video (ZiKaoFreeClassHourBean). */
    static Observable<Result<String>> getFreeClassHour(String classHoursId) {
        // classHoursId is sent as a query parameter next to the session values.
        return RetrofitManager.getService().getFreeClassHour(createParamMap(), classHoursId);
    }

    @GET("Course/GetFreeClassHour")
    Observable<Result<String>> getFreeClassHour(@QueryMap Map<String, String> params, @Query("classHoursId") String classHoursId);

    /**
     * Reports how far (seconds) the user has watched a class hour; extra holds further
     * name/value pairs to send.
     */
    static Observable<Result<String>> submitWatchTime(String classHoursId, long seconds, String... extra) {
        Map<String, String> params = createParamMap();
        // Reads extra as name, value, name, value. For example, ("chapterId", "7", "x") sends
        // chapterId=7 and drops the unpaired "x". A name already in the map, such as "key", is
        // replaced.
        for (int i = 0; i + 1 < extra.length; i += 2) {
            params.put(extra[i], extra[i + 1]);
        }
        // classHoursId and seconds go as form fields of their own beside the map's entries.
        return RetrofitManager.getService().submitWatchTime(params, classHoursId, seconds);
    }

    @FormUrlEncoded
    @POST("Course/SubmitWatchTime")
    Observable<Result<String>> submitWatchTime(@FieldMap Map<String, String> params, @Field("classHoursId") String classHoursId,
                                               @Field("seconds") long seconds);

    /** The videos of a class hour to download (VideoPlayBean). */
    static Observable<Result<String>> getVideoPlayInfo(String classHoursId) {
        // Same shape as getFreeClassHour, but the answer describes the downloadable videos.
        return RetrofitManager.getService().getVideoPlayInfo(createParamMap(), classHoursId);
    }

    @GET("Course/GetVideoPlayInfo")
    Observable<Result<String>> getVideoPlayInfo(@QueryMap Map<String, String> params, @Query("classHoursId") String classHoursId);

    // ---- "my" tab ----

    /** Whether the user's login still holds before the course page opens (AppointmentInfo.IsReLogin). */
    static Observable<Result<String>> checkAppointment() {
        // A GET whose only parameters are the session values.
        return RetrofitManager.getService().checkAppointment(createParamMap());
    }

    @GET("User/CheckAppointment")
    Observable<Result<String>> checkAppointment(@QueryMap Map<String, String> params);

    /** Today's sign-in (ZiKaoQianDaoBean). */
    static Observable<Result<String>> requestSignIn() {
        // Sent as a POST, so the session values form the body of the sign-in request.
        return RetrofitManager.getService().requestSignIn(createParamMap());
    }

    @FormUrlEncoded
    @POST("User/SignIn")
    Observable<Result<String>> requestSignIn(@FieldMap Map<String, String> params);

    /** The user's total study time (UserClassHourseTimeBean). */
    static Observable<Result<String>> getClassHourTimes() {
        // Only the session values are sent; the total covers the user they name.
        return RetrofitManager.getService().getClassHourTimes(createParamMap());
    }

    @GET("User/GetClassHourTimes")
    Observable<Result<String>> getClassHourTimes(@QueryMap Map<String, String> params);

    // ---- main screen ----

    /** A live lesson to open (LivingInfo). */
    static Observable<Result<String>> getLiveInfo(String courseId, String scheduleId) {
        // courseId and scheduleId together name the live lesson; both go as query parameters.
        return RetrofitManager.getService().getLiveInfo(createParamMap(), courseId, scheduleId);
    }

    @GET("Live/GetLiveInfo")
    Observable<Result<String>> getLiveInfo(@QueryMap Map<String, String> params, @Query("courseId") String courseId,
                                           @Query("scheduleId") String scheduleId);

    /** The app's configuration: modules, switches, application keys (AppConfigBean). */
    static Observable<Result<String>> getAppConfig() {
        // Carries only the session values, so the configuration returned follows the current exam
        // id.
        return RetrofitManager.getService().getAppConfig(createParamMap());
    }

    @GET("App/GetAppConfig")
    Observable<Result<String>> getAppConfig(@QueryMap Map<String, String> params);

    /** A newer version to install, if any (UpdateAppBean). */
    static Observable<Result<String>> checkAppUpdate() {
        // Only the session values are sent; the answer tells whether a newer version exists.
        return RetrofitManager.getService().checkAppUpdate(createParamMap());
    }

    @GET("App/CheckUpdate")
    Observable<Result<String>> checkAppUpdate(@QueryMap Map<String, String> params);

    /** Signs in a new visitor account (TouristLoginBean). */
    static Observable<Result<String>> touristLogin() {
        // A POST of the session values alone; the new account comes back in the answer.
        return RetrofitManager.getService().touristLogin(createParamMap());
    }

    @FormUrlEncoded
    @POST("User/TouristLogin")
    Observable<Result<String>> touristLogin(@FieldMap Map<String, String> params);

    /** The pop-up ad of the study ("study") or course ("course") tab (StudyADBean). */
    static Observable<Result<String>> getStudyAd(String typeCode) {
        // typeCode goes as a query parameter beside the session values.
        return RetrofitManager.getService().getStudyAd(createParamMap(), typeCode);
    }

    @GET("Ad/GetStudyAd")
    Observable<Result<String>> getStudyAd(@QueryMap Map<String, String> params, @Query("typeCode") String typeCode);

    /** The share targets (ShareBean). */
    static Observable<Result<String>> getShareConfig() {
        // A GET with only the session values; the share targets come back in the answer.
        return RetrofitManager.getService().getShareConfig(createParamMap());
    }

    @GET("App/GetShareConfig")
    Observable<Result<String>> getShareConfig(@QueryMap Map<String, String> params);

    // ---- session (SessionHelper) ----

    /** The user's push tags, comma-separated (JPushBean). */
    static Observable<Result<String>> getJPushTags() {
        // Only the session values are sent; splitting the comma-separated tags is left to the
        // caller.
        return RetrofitManager.getService().getJPushTags(createParamMap());
    }

    @GET("User/GetJPushTags")
    Observable<Result<String>> getJPushTags(@QueryMap Map<String, String> params);

    /** Whether a picture code is asked for, and its image and key (PictureValidateBean). */
    static Observable<Result<String>> getPictureCode() {
        // Only the session values are sent; whether a code is needed comes back in the answer.
        return RetrofitManager.getService().getPictureCode(createParamMap());
    }

    @GET("Validate/GetPictureCode")
    Observable<Result<String>> getPictureCode(@QueryMap Map<String, String> params);

    /** Checks a code for an action; params are name/value pairs (VerifyBean). */
    static Observable<Result<String>> checkCode(String action, String... params) {
        // Pairs params the same way as submitWatchTime: even indexes are names and odd ones
        // values, and an unpaired last name is dropped. For example, ("phone", "1", "code") sends
        // only phone=1 along with action.
        Map<String, String> form = createParamMap();
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        // action goes as a form field of its own once the pairs are merged into form.
        return RetrofitManager.getService().checkCode(form, action);
    }

    @FormUrlEncoded
    @POST("Validate/CheckCode")
    Observable<Result<String>> checkCode(@FieldMap Map<String, String> params, @Field("action") String action);

    /** Sends the praise the user gave after sharing (AppointmentInfo.ResultCode 0 = accepted). */
    static Observable<Result<String>> submitPraise(String shareId, int type, int value) {
        // type and value go as int form fields, which Retrofit writes as their decimal text.
        return RetrofitManager.getService().submitPraise(createParamMap(), shareId, type, value);
    }

    @FormUrlEncoded
    @POST("Share/SubmitPraise")
    Observable<Result<String>> submitPraise(@FieldMap Map<String, String> params, @Field("shareId") String shareId,
                                            @Field("type") int type, @Field("value") int value);

    /** The subjects of an exam, or its subject groups (NewSubjectGetBean). */
    static Observable<Result<String>> getSubjects(String examId) {
        // Whether the answer lists subjects or groups is told by its Message, as
        // TiKuModule1Fragment.chooseSubject reads it.
        return RetrofitManager.getService().getSubjects(createParamMap(), examId);
    }

    @GET("Exam/GetSubjects")
    Observable<Result<String>> getSubjects(@QueryMap Map<String, String> params, @Query("examId") String examId);

    // ---- my page: likes, wallet, coupons, class codes, my courses ----

    /** One page of the likes the user received (NoticeMessageBean). */
    static Observable<Result<String>> getNotices(int page) {
        // page is an int here but a String in getAccountRecords; both reach the server as query
        // text.
        return RetrofitManager.getService().getNotices(createParamMap(), page);
    }

    @GET("Notice/GetApproves")
    Observable<Result<String>> getNotices(@QueryMap Map<String, String> params, @Query("page") int page);

    /** Deletes the like with this id, or all likes when id is "" (GongGongBean). */
    static Observable<Result<String>> deleteNotices(String id) {
        // id goes as a form field next to the session values.
        return RetrofitManager.getService().deleteNotices(createParamMap(), id);
    }

    @FormUrlEncoded
    @POST("Notice/DeleteApprove")
    Observable<Result<String>> deleteNotices(@FieldMap Map<String, String> params, @Field("id") String id);

    /** The wallet's balance and coupon count (WalletUserBean). */
    static Observable<Result<String>> getWalletInfo() {
        // Only the session values are sent; both the balance and the coupon count come back in one
        // answer.
        return RetrofitManager.getService().getWalletInfo(createParamMap());
    }

    @GET("User/GetWalletInfo")
    Observable<Result<String>> getWalletInfo(@QueryMap Map<String, String> params);

    /** One page of the wallet's account records (AccountRecordBean). */
    static Observable<Result<String>> getAccountRecords(String page) {
        // page is passed as given, so the caller formats it.
        return RetrofitManager.getService().getAccountRecords(createParamMap(), page);
    }

    @GET("User/GetAccountRecords")
    Observable<Result<String>> getAccountRecords(@QueryMap Map<String, String> params, @Query("page") String page);

    /** The user's coupons of one state (CouponsBean). */
    static Observable<Result<String>> getCoupons(int state) {
        // state goes as an int query parameter beside the session values.
        return RetrofitManager.getService().getCoupons(createParamMap(), state);
    }

    @GET("User/GetCoupons")
    Observable<Result<String>> getCoupons(@QueryMap Map<String, String> params, @Query("state") int state);

    /** The user's class codes (ClassCodeBean). */
    static Observable<Result<String>> getClassCodes() {
        // A GET with only the session values; the class codes come back in the answer.
        return RetrofitManager.getService().getClassCodes(createParamMap());
    }

    @GET("User/GetClassCodes")
    Observable<Result<String>> getClassCodes(@QueryMap Map<String, String> params);

    /** The user's courses (SubjectLuboBean). */
    static Observable<Result<String>> getMyCourses() {
        // Only the session values are sent; the courses returned belong to the user they name.
        return RetrofitManager.getService().getMyCourses(createParamMap());
    }

    @GET("Course/GetMyCourses")
    Observable<Result<String>> getMyCourses(@QueryMap Map<String, String> params);

    // ---- study home (StudyPresenter, ChapterPresenter) and session ----

    /** A subject's chapters with the user's progress; courseType 0 the newest course, else that year's (StudyChapterBean). */
    static Observable<Result<String>> getChapterData(String subjectId, int courseType) {
        return RetrofitManager.getService().getChapterData(createParamMap(), subjectId, courseType);
    }

    /**
     * The Java parameter courseType is sent under the query name "year", so the server reads it as
     * year.
     */
    @GET("Study/GetChapterData")
    Observable<Result<String>> getChapterData(@QueryMap Map<String, String> params, @Query("subjectId") String subjectId,
                                              @Query("year") int courseType);

    /** The study home's upgrade offer and the user's progress (UpgradeProgressBean). */
    static Observable<Result<String>> getUpgradeProgress() {
        // Only the session values are sent, so the offer and progress follow the current exam id.
        return RetrofitManager.getService().getUpgradeProgress(createParamMap());
    }

    @GET("Study/GetUpgradeProgress")
    Observable<Result<String>> getUpgradeProgress(@QueryMap Map<String, String> params);

    /** Keeps the session alive; the answer carries the session's token (TouristLoginBean). */
    static Observable<Result<String>> refreshSession() {
        // The answer's token is not stored here; the caller must read it from the body.
        return RetrofitManager.getService().refreshSession(createParamMap());
    }

    /**
     * A POST whose form body is only the session values.
     */
    @FormUrlEncoded
    @POST("User/RefreshSession")
    Observable<Result<String>> refreshSession(@FieldMap Map<String, String> params);
}
