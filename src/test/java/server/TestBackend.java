/*
 * Shared access to the in-process backend replacement for the app tests. start creates one
 * BackendServer on the api.base port the first time it is called, and every call re-enables
 * ButterKnife clicks. table goes through start, so whichever test reaches the backend first starts
 * it. await polls a condition while idling Robolectric's main looper. offline swaps the app's
 * Retrofit for ApiConfig.BASE_URL for one whose every request throws, and takes it out again
 * afterwards.
 */
package server;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import cn.miteren.retrofit.client.RetrofitManager;
import cn.miteren.utils.ApiConfig;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.schedulers.Schedulers;

/**
 * Tests' access to the backend replacement: started once per test JVM, in-process, on the port of the
 * {@code api.base} property (a free port that the build reserves), so the app's ApiConfig points at it
 * whichever class reads it first.
 */
public final class TestBackend {

    /**
     * Null until the first start and never stopped, so its tables keep every change for the rest
     * of the JVM.
     */
    private static BackendServer backend;

    private TestBackend() {
    }

    /**
     * Starts the backend on api.base's port unless it runs already. Also switches ButterKnife's bound
     * clicks back on: their debounce is one static flag that a posted runnable sets again, and a test
     * that ended before that runnable ran leaves it off for the whole JVM.
     */
    public static synchronized BackendServer start() {
        // Runs on every call, even when the server is already up, since any earlier test may have
        // left the flag off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        if (backend == null) {
            try {
                // Only the port is taken from the URL; without the property it is 8090.
                int port = URI.create(System.getProperty("api.base", "http://localhost:8090/")).getPort();
                backend = BackendServer.start(port);
            } catch (IOException e) {
                // Wrapped so callers need not declare IOException; the server then stays null and
                // the next call tries again.
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** One table of the backend's state (changes are seen by the next request). */
    public static List<Map<String, Object>> table(String name) {
        return start().tables.get(name);
    }

    /**
     * Runs the main looper until the condition holds (answers arrive on other threads), for at most
     * ten seconds; fails when it never does.
     */
    public static void await(Callable<Boolean> condition) {
        // The deadline is fixed once; a condition that already holds returns after a single idle,
        // with no sleep.
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (true) {
                // Answers from backend threads are posted to the main looper, so run the queued
                // work before checking.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // Checked after the condition, so a condition met on the last pass still succeeds.
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met within 10 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the body with the app's Retrofit calls to ApiConfig.BASE_URL failing as a device offline does. */
    public static void offline(Runnable body) {
        // RetrofitManager's static RETROFITS map, keyed by base URL, is read through reflection.
        // The entry put for BASE_URL has an interceptor that throws IOException on every request,
        // so the app's calls by that URL fail before any connection is made.
        Map<String, Retrofit> retrofits = ReflectionHelpers.getStaticField(RetrofitManager.class, "RETROFITS");
        retrofits.put(ApiConfig.BASE_URL, new Retrofit.Builder().baseUrl(ApiConfig.BASE_URL)
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    throw new IOException("offline");
                }).build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())).build());
        try {
            body.run();
        } finally {
            // Removed even when the body throws, so no later test keeps the failing instance.
            retrofits.remove(ApiConfig.BASE_URL);
        }
    }
}
