/*
 * Sends requests to the server's paper endpoints and hands back each answer as a plain string.
 * get, post and getUrl turn the caller's flat name/value list into a map that starts from
 * ApiService.createParamMap. They then call the Retrofit interface that service() obtains from
 * RetrofitManager.create. answer subscribes to any of these Observables and reduces every outcome
 * to a body string, or null, delivered on the main thread. No state is kept between calls.
 */
package cn.miteren.retrofit.testpaper;

import java.util.Map;

import cn.miteren.retrofit.ApiService;
import cn.miteren.retrofit.client.RetrofitManager;
import cn.miteren.utils.ApiConfig;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The server's calls of papers, exercises, collections and question banks. Each answer is the raw
 * JSON body; the session's parameters (ApiService.createParamMap) go with every call.
 */
public interface TestPaperApi {

    /** GET of a server path (e.g. "Paper/GetLastDetail") with name/value pairs. */
    static Observable<Result<String>> get(String path, String... params) {
        return service().get(path, params(params));
    }

    /** POST of a form to a server path with name/value pairs. */
    static Observable<Result<String>> post(String path, String... params) {
        // The same pairs go out as form fields in the request body, not query parameters, because
        // the Retrofit post method is @FormUrlEncoded.
        return service().post(path, params(params));
    }

    /** GET of a full address (an exercise's queryUrl) with name/value pairs. */
    static Observable<Result<String>> getUrl(String url, String... params) {
        return service().getUrl(url, params(params));
    }

    /**
     * Runs the call and hands its body to onBody on the main thread; null when the call failed or
     * the server answered with an error status.
     */
    static Subscription answer(Observable<Result<String>> call, final Action1<String> onBody) {
        return call.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        // A Result holds either a response or an error, so response() is null when
                        // the call failed before any HTTP answer; isSuccessful covers 2xx codes
                        // only, so a 404 or 500 also reaches onBody as null.
                        boolean ok = result.response() != null && result.response().isSuccessful();
                        onBody.call(ok ? result.response().body() : null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors raised on the stream land here, so onBody sees null just as for a
                        // failed status; without this handler RxJava 1 would throw
                        // OnErrorNotImplementedException.
                        onBody.call(null);
                    }
                });
    }

    static TestPaperApi service() {
        return RetrofitManager.create(ApiConfig.BASE_URL, TestPaperApi.class);
    }

    static Map<String, String> params(String... params) {
        Map<String, String> map = ApiService.createParamMap();
        // Pairs are read two at a time, so with an odd count the last name has no value and is
        // dropped, e.g. ("a","1","b") adds only a=1; a null value becomes "", and a name given
        // twice, or matching a session parameter, overwrites the earlier entry.
        for (int i = 0; i + 1 < params.length; i += 2) {
            map.put(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        return map;
    }

    /**
     * encoded = true keeps the slash in a path like "Paper/GetLastDetail" instead of escaping it
     * to %2F.
     */
    @GET("{path}")
    Observable<Result<String>> get(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("{path}")
    Observable<Result<String>> post(@Path(value = "path", encoded = true) String path, @FieldMap Map<String, String> params);

    @GET
    Observable<Result<String>> getUrl(@Url String url, @QueryMap Map<String, String> params);
}
