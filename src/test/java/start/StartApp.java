package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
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
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("api.base", "http://localhost:" + socket.getLocalPort() + "/");
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        boolean ok = JUnitCore.runClasses(StartApp.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        TestBackend.start();
        System.out.println("后端替身: " + System.getProperty("api.base"));
        SpUtils.put(AppUtils.getContext(), "username", "13800000001");
        SpUtils.put(AppUtils.getContext(), "loginToken", "token-13800000001");
        SpUtils.put(AppUtils.getContext(), "examId", "exam-1");

        Intent next = AppUtils.getContext().getPackageManager().getLaunchIntentForPackage(AppUtils.getContext().getPackageName());
        ActivityController<? extends Activity> screen = null;
        while (next != null) {
            System.out.println("打开: " + next.getComponent().getClassName());
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            next = shadowOf(screen.get()).getNextStartedActivity();
        }
        // Answers from the backend arrive on other threads: let them land.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Activity first = screen.get();
        System.out.println("第一个页面: " + first.getClass().getName());
        View root = first.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图: target/first-screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        System.out.flush();
        screen.pause().stop().destroy();
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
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
