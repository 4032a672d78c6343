/*
 * Runs every screen's setup in a fixed order from onCreate; subclasses override only the hooks
 * they need. Screens also get a loading dialog, a toast helper, a title bar builder, and answerOf
 * for reading an HttpTask answer. The dialog and helper exist before setContentView, so every hook
 * can use them, and onDestroy closes the dialog.
 */
package cn.miteren.retrofit.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;

import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.ToastHelper;
import cn.miteren.zikaojuzhentiku.R;

/**
 * Base of the app's screens: builds each screen through the hooks below, in this order, and gives
 * it a loading dialog and a toast helper.
 * <p>
 * setupWindow, initTheme, (content view from getLayoutId), initIntentData, initViews,
 * initListeners, initNetData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shown by subclasses while a request runs; answerOf and onDestroy close it.
     */
    protected LoadingDialog loadingDialog;
    protected ToastHelper toastHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window and theme come before the content view is built.
        setupWindow();
        // The theme has to be set before super.onCreate and setContentView because it is read when
        // the views are inflated; a theme set later would not reach this screen's views.
        initTheme();
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the activity is set up as a Context first, and before
        // the hooks, so no hook sees it null.
        loadingDialog = new LoadingDialog(this);
        toastHelper = new ToastHelper(this);
        setContentView(getLayoutId());
        // Extras are read before the views are set up, so initViews can use them.
        initIntentData();
        // initViews binds the views and creates the presenters that initNetData uses.
        initViews();
        initListeners();
        // Runs last, so the first requests find the views, listeners and presenters already in
        // place.
        initNetData();
    }

    /** The screen's layout. */
    public abstract int getLayoutId();

    /** Window settings made before the content view exists (flags, status bar). */
    protected void setupWindow() {
    }

    /** Applies the day theme; a screen with a night mode calls this and then picks its own. */
    protected void initTheme() {
        setTheme(R.style.MyThemeDay);
    }

    /** Colours the status bar (Android 5.0 and later). */
    public void setStatusBarColor(int colorRes) {
        // Window.setStatusBarColor exists only from API 21; on older devices the call is skipped
        // and the bar keeps its theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /** Shows the title bar with the given title; its back image closes the screen. */
    protected TitleBar initTitleBar(String title) {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(title);
        // Tapping the back image finishes this activity and returns to the one below it.
        titleBar.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return titleBar;
    }

    /** Reads the extras the screen was started with. */
    protected void initIntentData() {
    }

    /** Binds and sets up the views. */
    protected void initViews() {
    }

    protected void initListeners() {
    }

    /** Starts the screen's first requests. */
    protected void initNetData() {
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the activity goes, so a dialog left open by an unfinished
        // request is not still attached to a destroyed window.
        AppUtils.dismissDialog(loadingDialog);
        super.onDestroy();
    }

    /**
     * The answer an HttpTask delivered, read as the given bean, with the loading dialog closed; null,
     * after a check_net toast, when the request failed.
     */
    protected <T> T answerOf(Message msg, Class<T> type) {
        // Closed first, on both paths, so a failed request never leaves the dialog up.
        AppUtils.dismissDialog(loadingDialog);
        // A null return means failure; the caller must check for it before using the bean.
        if (msg.obj == null) {
            toastHelper.showToast(AppUtils.getString(R.string.check_net));
            return null;
        }
        // msg.obj must be the String body. A body that is not valid JSON makes Gson throw a
        // JsonSyntaxException to the caller.
        return new Gson().fromJson((String) msg.obj, type);
    }
}
