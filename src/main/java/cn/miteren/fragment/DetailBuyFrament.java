/*
 * Hosts the product purchase flow in one window whose content is an embedded activity view, chosen
 * by product type. onCreate sizes the window to full width and posts a product request. The
 * handler parses the reply and either mounts DetailsBuyYesTimeActivity or DetailsBuyNoTimeActivity
 * into the container or finishes the window. Embedded screens receive this object through their
 * extras, and startFlip swaps between the buy screens and DetailsPerfectInforActivity with a
 * two-step 3D rotation. The Back key reads PurchaseState flags to choose between flipping back to
 * a buy screen and closing the window.
 */
package cn.miteren.fragment;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import cn.miteren.activity.DetailsBuyNoTimeActivity;
import cn.miteren.activity.DetailsBuyYesTimeActivity;
import cn.miteren.activity.DetailsPerfectInforActivity;
import cn.miteren.bean.GetProductsBean;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.FlipCallback;
import cn.miteren.utils.HttpTask;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.Rotate3dAnimation;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.ToastHelper;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;

/**
 * ActivityGroup lets the embedded screens run through getLocalActivityManager() while their decor
 * views sit inside container.
 */
public class DetailBuyFrament extends ActivityGroup implements FlipCallback {

    /**
     * Given to HttpTask as the message code and matched in handleMessage.
     */
    private static final int MSG_LOAD_PRODUCTS = 1;// 获取商品信息
    private FrameLayout container;
    /**
     * Decor view of the embedded screen most recently mounted in container.
     */
    private View currentView;
    private ToastHelper toaster;
    /**
     * Read from the launching intent and forwarded to every buy screen.
     */
    private String liveActivityId;
    //商品的有效期类型
    private int ExpiresType = 0;
    //购买的商品类型
    private int ProductsType = 0;
    /**
     * Last successful product reply; FlipRunnable reuses it when flipping to index -1 or 0, so
     * those flips depend on a reply having arrived.
     */
    private GetProductsBean productsBean;

    /**
     * Created while the activity is being built, so its messages run on the UI thread and may
     * change views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = "";
            switch (msg.what) {
                case MSG_LOAD_PRODUCTS:
                    // msg.obj is cast to the raw JSON string of the reply.
                    json = (String) msg.obj;
                    LogUtils.log("推送商品：" + json);
                    GetProductsBean productsBean;
                    // Any exception from parsing or from reading Data, including a null Data,
                    // lands in the catch, which finishes the window with a network message.
                    try {
                        productsBean = new Gson().fromJson(json, GetProductsBean.class);
                        if (productsBean.ResultCode == 0) {
                            ExpiresType = productsBean.Data.ExpiresType;
                            ProductsType = productsBean.Data.ProductsType;
                            DetailBuyFrament.this.productsBean = productsBean;
                            // Types 15, 11 and 14 mount the YesTime screen; 1, 8, 6 and 7 mount
                            // the NoTime screen; any other type finishes the window.
                            if (productsBean.Data.ProductsType == 15 || productsBean.Data.ProductsType == 11 || productsBean.Data.ProductsType == 14) {

                                Intent intent = new Intent(DetailBuyFrament.this,
                                        DetailsBuyYesTimeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Bundle b = new Bundle();
                                // The activity itself goes in as a Serializable so the embedded
                                // screen can reach this host.
                                b.putSerializable("DetailsBuyYesTimeActivity", DetailBuyFrament.this);
                                b.putSerializable("productsBeanData", productsBean);
                                // This path stores LiveActivityId with putSerializable while the
                                // others use putString; both put the same String under the same
                                // key.
                                b.putSerializable("LiveActivityId", liveActivityId);
                                intent.putExtras(b);

                                // The id string names the embedded activity in the local manager,
                                // and its decor view is added to the container.
                                currentView = getLocalActivityManager().startActivity("DetailsBuyYesTimeActivity", intent).getDecorView();
                                container.addView(currentView);
                                // Keeps the container's animation drawing caches after an
                                // animation ends, since startFlip rotates the container itself.
                                container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
                            } else if (productsBean.Data.ProductsType == 1 || productsBean.Data.ProductsType == 8||productsBean.Data.ProductsType == 6||productsBean.Data.ProductsType == 7) {

                                Intent intent = new Intent(DetailBuyFrament.this,
                                        DetailsBuyNoTimeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Bundle b = new Bundle();
                                b.putSerializable("DetailsBuyNoTimeActivity", DetailBuyFrament.this);
                                b.putBoolean("IsHasReal", productsBean.Data.IsHasReal);
                                b.putSerializable("productsBeanData", productsBean);
                                b.putString("LiveActivityId", liveActivityId);
                                intent.putExtras(b);

                                currentView = getLocalActivityManager().startActivity("DetailsBuyNoTimeActivity", intent).getDecorView();
                                container.addView(currentView);
                                container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
                            } else {
                                DetailBuyFrament.this.finish();
                            }

                        } else {
                            DetailBuyFrament.this.finish();
                            // Shows the server's Message text after the window has been asked to
                            // finish.
                            toaster.showToast(productsBean.Message);
                        }
                    } catch (Exception e) {
                        DetailBuyFrament.this.finish();
                        toaster.showToast("请检查网络");
                    }

                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frament_detail_buy);
        toaster = new ToastHelper(this);
        container = (FrameLayout) findViewById(R.id.detail_buy_frament);
        // Read once here and copied into each embedded buy screen's extras.
        liveActivityId = getIntent().getStringExtra("LiveActivityId");
        Window window = this.getWindow();
        // Zero padding, MATCH_PARENT width and WRAP_CONTENT height make the window span the screen
        // width but stand only as tall as its content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


        //请求推送
        requestProducts();
    }

    //推送商品
    private void requestProducts() {

        // The username comes from SpUtils with an empty-string default, while the key and exam id
        // come from AppUtils.
        String userName = (String) SpUtils.get(AppUtils.getContext(),
                "username", "");
        String reallyUrl = ApiConfig.BASE_URL
                + "Course/GetProducts";

        okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();
        // productID from the launching intent identifies the product to fetch.
        params.add("Id", getIntent().getStringExtra("productID"));
        params.add("SysClassId", AppUtils.getExamId());
        params.add("username", userName);
        params.add("key", AppUtils.getKey());
        params.add("version", "2.0");
        LogUtils.log("推送商品ID：：：：" + getIntent().getStringExtra("productID"));
        HttpTask task = new HttpTask(this, handler,
                reallyUrl, MSG_LOAD_PRODUCTS);
        // The task holds handler and MSG_LOAD_PRODUCTS, the code handleMessage switches on.
        task.postForm(params.build());

    }


    /**
     * First half of a flip: rotates the whole container from start to end degrees over 200 ms,
     * speeding up; the listener then mounts the screen for index and rotates it in from 90 to 0.
     * For example, startFlip(-1, 0, -90) turns the current screen to -90 and then brings in
     * DetailsBuyNoTimeActivity from 90.
     */
    @Override
    public void startFlip(int index, float start, float end) {
        final float centerX = container.getWidth() / 2.0f;
        final float centerY = container.getHeight() / 2.0f;
        // Only centerY comes from the container; the other constructor values are fixed.
        Rotate3dAnimation rAnim = new Rotate3dAnimation(start, end, 130.0f,
                centerY, 310.0f, true);
        rAnim.setDuration(200);
        // setFillAfter holds the container at the end angle until the second animation replaces
        // it, so the old screen does not snap back.
        rAnim.setFillAfter(true);
        rAnim.setInterpolator(new AccelerateInterpolator());
        rAnim.setAnimationListener(new FlipAnimationListener(index));
        container.startAnimation(rAnim);
    }

    /**
     * Carries the target index from startFlip to the second half of the flip.
     */
    public class FlipAnimationListener implements Animation.AnimationListener {

        private final int index;

        public FlipAnimationListener(int index) {
            this.index = index;
        }


        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The swap is posted to the container's message queue rather than run inside the
            // animation callback, so it happens after the current animation pass.
            container.post(new FlipRunnable(index));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        private final class FlipRunnable implements Runnable {

            private final int index;

            public FlipRunnable(int index) {
                this.index = index;
            }

            @Override
            public void run() {
                // Stays null unless index is -1, 1 or 0; each of those branches clears the
                // container, mounts one screen and creates the rotate-in animation.
                Rotate3dAnimation rAnim = null;
                final float centerX = container.getWidth() / 2.0f;
                final float centerY = container.getHeight() / 2.0f;
                // -1 rebuilds the NoTime buy screen from the stored productsBean.
                if (index == -1) {// 返回
                    container.removeAllViews();
                    Intent intent = new Intent(DetailBuyFrament.this, DetailsBuyNoTimeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle b = new Bundle();
                    b.putSerializable("DetailsBuyNoTimeActivity", DetailBuyFrament.this);
                    b.putBoolean("IsHasReal", productsBean.Data.IsHasReal);
                    b.putSerializable("productsBeanData", productsBean);
                    b.putString("LiveActivityId", liveActivityId);
                    intent.putExtras(b);

                    currentView = getLocalActivityManager().startActivity("DetailsBuyNoTimeActivity", intent).getDecorView();
                    container.addView(currentView);
                    rAnim = new Rotate3dAnimation(90, 0, 130.0f, centerY, 310.0f, false);
                } else if (index == 1) {// 进入
                    container.removeAllViews();
                    Intent intent = new Intent(DetailBuyFrament.this, DetailsPerfectInforActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                    Bundle bl = new Bundle();
                    bl.putSerializable("DetailsPerfectInforActivity", DetailBuyFrament.this);
                    // ProductsType is passed only for the seven types the handler mounts; for any
                    // other value the extra is absent.
                    if (ProductsType == 15 || ProductsType == 11 || ProductsType == 14) {
                        bl.putInt("ProductsType", ProductsType);
                    } else if (ProductsType == 1 || ProductsType == 8||ProductsType == 6||ProductsType == 7) {
                        bl.putInt("ProductsType", ProductsType);
                    }
                    intent.putExtras(bl);

                    currentView = getLocalActivityManager().startActivity("DetailsPerfectInforActivity", intent).getDecorView();

                    container.addView(currentView);
                    rAnim = new Rotate3dAnimation(90, 0, 130.0f, centerY, 310.0f, false);
                } else if (index == 0) {//返回到DetailsBuyYesTimeActivity
                    container.removeAllViews();
                    Intent intent = new Intent(DetailBuyFrament.this,
                            DetailsBuyYesTimeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle b = new Bundle();
                    b.putSerializable("DetailsBuyYesTimeActivity", DetailBuyFrament.this);
                    b.putSerializable("productsBeanData", productsBean);
                    b.putString("LiveActivityId", liveActivityId);
                    intent.putExtras(b);

                    currentView = getLocalActivityManager().startActivity("DetailsBuyYesTimeActivity", intent).getDecorView();
                    container.addView(currentView);
                    rAnim = new Rotate3dAnimation(90, 0, 130.0f, centerY, 310.0f, false);
                }

                rAnim.setDuration(200);
                rAnim.setFillAfter(true);
                // The second half decelerates, mirroring the accelerating first half, and also
                // lasts 200 ms.
                rAnim.setInterpolator(new DecelerateInterpolator());
                container.startAnimation(rAnim);
            }

        }
    }

    /**
     * Back is always consumed. The first PurchaseState flag found at 0, checked in the order
     * buyState, perfectInfoState, monthBuyState, picks the action, and each branch then resets the
     * flags.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PurchaseState.buyState == 0) {
                LogUtils.log("购买 ");
                // Flips to the NoTime buy screen and sets perfectInfoState to 0 with the others at
                // 1, so the next Back reaches the second branch and closes the window.
                DetailsPerfectInforActivity.flipCallback.startFlip(-1, 0, -90);
                PurchaseState.buyState = 1;
                PurchaseState.monthBuyState = 1;
                PurchaseState.perfectInfoState = 0;
            } else if (PurchaseState.perfectInfoState == 0) {
                LogUtils.log("完善信息");
                this.finish();
                // Closes with no enter animation and detailsbuy_close as the exit animation.
                this.overridePendingTransition(0, R.anim.detailsbuy_close);
                PurchaseState.perfectInfoState = 1;
                PurchaseState.buyState = 1;
                PurchaseState.monthBuyState = 1;
            } else if (PurchaseState.monthBuyState == 0) {
                LogUtils.log("选择月份购买");
                // Flips back to the YesTime screen with the same flag reset as the -1 case.
                DetailsPerfectInforActivity.flipCallback.startFlip(0, 0, -90);
                PurchaseState.perfectInfoState = 0;
                PurchaseState.buyState = 1;
                PurchaseState.monthBuyState = 1;
            } else {
                LogUtils.log("其他");
                // With every checked flag non-zero, all are set to 1 and the window closes.
                PurchaseState.perfectInfoState = 1;
                PurchaseState.buyState = 1;
                PurchaseState.monthBuyState = 1;
                this.finish();
                this.overridePendingTransition(0, R.anim.detailsbuy_close);
            }

            return true;

        }
        // Keys other than Back keep their default handling.
        return super.onKeyDown(keyCode, event);


    }

}
