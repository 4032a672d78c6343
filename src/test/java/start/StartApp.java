/*
 * Command-line entry that runs the app's start-up in Robolectric as a JUnit test. main reserves a
 * free port for api.base, runs the start test through JUnitCore, prints any failures and exits 0
 * or 1. start brings the backend up and writes a returning user's preferences and storage
 * permission. It then starts at the launcher activity and follows each screen's next started
 * intent until a screen starts nothing, giving timers and backend answers time to land on each
 * screen. Finally it prints the last screen's visible texts, saves a PNG of it and destroys it.
 */
package start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import server.TestBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the backend replacement, launches the manifest's launcher
 * activity under Robolectric as a returning user (the seed's signed-in user with an exam chosen),
 * follows the app to its first real screen, prints that screen's visible texts and saves a
 * screenshot in target/; destroying that screen then ends the app, and with it the process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) throws IOException {
        // Port 0 asks the system for a free port; the socket closes right away, so the backend can
        // bind the same port later.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("api.base", "http://localhost:" + socket.getLocalPort() + "/");
        }
        // Set before JUnitCore builds the Robolectric runner, which reads this property when it
        // starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // A failed run exits with 1 so a calling script can tell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Started before any preference is written or screen opened, so the first API calls find
        // it.
        TestBackend.start();
        System.out.println("后端替身: " + System.getProperty("api.base"));
        // A returning user's device: signed in, exam and subject chosen, the guide and the exam's ad seen.
        SpUtils.put(AppUtils.getContext(), "username", "13800000002");
        SpUtils.put(AppUtils.getContext(), "loginToken", "token-13800000002");
        SpUtils.put(AppUtils.getContext(), "examId", "exam-3");
        SpUtils.put(AppUtils.getContext(), "subjectId", "sub-101");
        SpUtils.put(AppUtils.getContext(), "subjectName", "马克思主义基本原理");
        SpUtils.put(AppUtils.getContext(), "subjectGroupId", "g-1");
        SpUtils.put(AppUtils.getContext(), "mainGuide", false);
        SpUtils.put(AppUtils.getContext(), "mainFlag", "ad-study-1exam-3");

        // ... who has allowed the app its storage, as it asks on the main screen.
        shadowOf((Application) AppUtils.getContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The launcher activity's intent, as a home screen would start the app.
        Intent next = AppUtils.getContext().getPackageManager().getLaunchIntentForPackage(AppUtils.getContext().getPackageName());
        ActivityController<? extends Activity> screen = null;
        // Stops when a screen starts nothing, or starts an intent without an explicit component,
        // since only a named class can be built.
        while (next != null && next.getComponent() != null) {
            System.out.println("打开: " + next.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and visible, so the screen is laid
            // out before the wait below.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            // Timers run on the looper's clock, answers from the backend arrive on other threads: let both land.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(40);
            }
            // Only the latest screen is kept; earlier screens are left as they are, not destroyed.
            next = shadowOf(screen.get()).getNextStartedActivity();
        }

        Activity first = screen.get();
        System.out.println("第一个页面: " + first.getClass().getName());
        View root = first.getWindow().getDecorView();
        printTexts(root);
        // Drawn at the decor view's laid-out size; under NATIVE graphics mode the canvas holds
        // real pixels. A width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must exist, else FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图: target/first-screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        System.out.flush();
        screen.pause().stop().destroy();
    }

    /**
     * Walks the tree depth-first, printing every non-empty TextView (buttons included) with a
     * two-space indent. A group that is hidden or outside the window skips its whole subtree.
     */
    private static void printTexts(View view) {
        // Hidden views and those outside the window (other pages of a pager) are not seen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
