/*
 * Scans ApiService, PayApi and UserApiService by reflection, calling every static method that
 * returns an Observable with placeholder arguments. Each result is mapped to the thread that
 * emitted it, and the test blocks until the first item. That thread must differ from the test's
 * own thread. The helpers count must be above zero, so a scan that finds no method cannot pass.
 */
package cn.miteren.retrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import retrofit2.adapter.rxjava.Result;
import rx.Observable;
import rx.functions.Func1;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * Callers only add observeOn(mainThread), so every helper's request must run on another thread
     * than the one that subscribes (whether the server answers or not).
     */
    @Test
    public void everyHelperRunsItsRequestOffTheSubscribingThread() throws Exception {
        int helpers = 0;
        for (Class<?> api : new Class<?>[]{ApiService.class, PayApi.class, UserApiService.class}) {
            for (Method method : api.getDeclaredMethods()) {
                // Instance methods and methods with other return types are skipped; the cast below
                // assumes each Observable emits Result<String>.
                if (!Modifier.isStatic(method.getModifiers()) || method.getReturnType() != Observable.class) {
                    continue;
                }
                @SuppressWarnings("unchecked")
                Observable<Result<String>> request = (Observable<Result<String>>) method.invoke(null, arguments(method));
                Thread requestThread = request.map(new Func1<Result<String>, Thread>() {
                    @Override
                    public Thread call(Result<String> result) {
                        return Thread.currentThread();
                    }
                }).toBlocking().first();
                assertNotEquals(method.toString(), Thread.currentThread(), requestThread);
                helpers++;
            }
        }
        assertTrue(helpers > 0);
    }

    /**
     * Placeholders: int becomes 1, long becomes 1L, String[] becomes an empty array, and anything
     * else gets the String "1". Every other parameter type must therefore accept a String.
     */
    private static Object[] arguments(Method method) {
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = 1;
            } else if (types[i] == long.class) {
                args[i] = 1L;
            } else if (types[i] == String[].class) {
                args[i] = new String[0];
            } else {
                args[i] = "1";
            }
        }
        return args;
    }
}
