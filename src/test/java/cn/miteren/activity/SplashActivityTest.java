/*
 * Starts the app the way a launcher would and follows the splash screen to whatever it opens next.
 * The stored exam id decides the target: MainActivity when one is set, otherwise
 * SelectExamActivity. The main looper is advanced by hand, so the splash's delayed step runs
 * without real waiting.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.zhuntiku.MainActivity;
import cn.miteren.zikaojuzhentiku.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Launches the manifest's launcher, checks the splash image, and returns the screen it opens after the splash. */
    private Intent launch(String examId) {
        SpUtils.put(AppUtils.getContext(), "examId", examId);
        // Resolving the launch intent from the package manager checks that the manifest's launcher
        // is the splash.
        Intent launcher = AppUtils.getContext().getPackageManager().getLaunchIntentForPackage(AppUtils.getContext().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.splash_imageview)).getDrawable());
        // Nothing may start before the delay elapses.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Running two seconds of queued main-looper tasks fires the splash's delayed navigation,
        // which also finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherShowsTheSplashThenTheMainScreenWithAStoredExamElseTheExamChoice() {
        assertEquals(MainActivity.class.getName(), launch("exam-1").getComponent().getClassName());
        assertEquals(SelectExamActivity.class.getName(), launch("").getComponent().getClassName());
    }
}
