/*
 * Shows the exercise shop as one list: all question packages first, then all test packages. Both
 * lists share the item positions, so the view type and the index into each list come from the
 * package count. Each test row's 加微信 button asks the server for WeChat details and, when a body
 * comes back, opens a counting-down WeixinAddDialog.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.miteren.bean.AddWeiXinBean;
import cn.miteren.bean.ExeciseShopBean;
import cn.miteren.retrofit.testpaper.TestPaperApi;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.WeixinAddDialog;
import cn.miteren.view.CourseCircleProgressBar;
import cn.miteren.zikaojuzhentiku.R;

import rx.functions.Action1;

/**
 * The exercise shop: question packages (price, sold, limit, stop date), then test packages whose
 * 加微信 opens the WeChat countdown (WeixinAddDialog) with the server's WeChat card.
 */
public class DaTiExeciseTuijianShopAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view types used to pick the row layout and holder.
     */
    private static final int TYPE_TAOCAN = 0;
    private static final int TYPE_TEST = 1;
    private final Activity activity;
    /**
     * Starts empty so getItemCount works before setData.
     */
    private List<ExeciseShopBean.Package> packages = new ArrayList<>();
    private List<ExeciseShopBean.Test> tests = new ArrayList<>();

    public DaTiExeciseTuijianShopAdpter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both lists replace the old ones as given. Neither may be null, since getItemCount calls size
     * on both.
     */
    public void setData(List<ExeciseShopBean.Package> packages, List<ExeciseShopBean.Test> tests) {
        this.packages = packages;
        this.tests = tests;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Three packages and two tests give five rows.
        return packages.size() + tests.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 packages, positions 0 to 2 are package rows and 3 onward are test rows.
        return position < packages.size() ? TYPE_TAOCAN : TYPE_TEST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TAOCAN) {
            return new ExeciseTaocan(inflater.inflate(R.layout.item_execise_taocan, parent, false));
        }
        return new ExeciseTest(inflater.inflate(R.layout.item_execise_test, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Checks the holder class instead of the view type; both tell the same thing because
        // onCreateViewHolder creates the holder for the type.
        if (holder instanceof ExeciseTaocan) {
            ExeciseTaocan taocan = (ExeciseTaocan) holder;
            ExeciseShopBean.Package item = packages.get(position);
            AppUtils.loadImage(taocan.taocanIv, item.ImageUrl);
            taocan.taocanTitleTv.setText(item.Title);
            taocan.taocanSpan.setText(item.Span);
            // The price is shown as stored after the ¥ sign, with no formatting.
            taocan.taocanCurrentPrice.setText("¥" + item.Price);
            taocan.taocanTvCansalecount.setText("已售" + item.SaleCount);
            taocan.taocanTvLimit.setText("限购" + item.Limit);
            taocan.taocanTvStopSaleDate.setText("截止" + item.StopSaleDate);
        } else {
            ExeciseTest test = (ExeciseTest) holder;
            // Test positions start after the packages, so with 3 packages position 3 is
            // tests.get(0).
            ExeciseShopBean.Test item = tests.get(position - packages.size());
            // Progress is set directly from the test's value on the circular bar.
            test.shopPackagePb.setProgress(item.Progress);
            test.shopPackageTitle.setText(item.Title);
            test.shopPackageIntro.setText(item.Intro);
            test.shopPricerange.setText(item.PriceRange);
            // A new listener is set on every bind, replacing the one left by the item a recycled
            // holder showed before.
            test.shopAddweixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap sends a new request to TiKu/GetWeiXin, and the result comes back
                    // through the Action1.
                    TestPaperApi.answer(TestPaperApi.get("TiKu/GetWeiXin"), new Action1<String>() {
                        @Override
                        public void call(String body) {
                            // A null body skips the dialog and shows nothing.
                            if (body != null) {
                                // The body is parsed as AddWeiXinBean, and the countdown starts as
                                // soon as the dialog is built, with activity as its context.
                                new WeixinAddDialog(activity, new Gson().fromJson(body, AddWeiXinBean.class)).startCountdown();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * ButterKnife fills the fields through ExeciseTaocanUnbinder, so the field names must match
     * what it assigns.
     */
    public static class ExeciseTaocan extends RecyclerView.ViewHolder {
        ImageView taocanIv;
        TextView taocanTitleTv;
        TextView taocanSpan;
        TextView taocanCurrentPrice;
        LinearLayout taocanLl;
        TextView taocanTvCansalecount;
        TextView taocanTvLimit;
        TextView taocanTvStopSaleDate;
        LinearLayout llDati;

        ExeciseTaocan(View itemView) {
            super(itemView);
            // Binding in the constructor means the views are looked up once per created holder,
            // not on every bind.
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ExeciseTest extends RecyclerView.ViewHolder {
        CourseCircleProgressBar shopPackagePb;
        TextView shopPackageTitle;
        TextView shopPackageIntro;
        TextView shopPricerange;
        TextView shopAddweixin;

        /**
         * ButterKnife fills these through ExeciseTestUnbinder when the holder is created.
         */
        ExeciseTest(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /** What ButterKnife.bind looks up for ExeciseTaocan: the ExeciseTaocanUnbinder. */
    public static class ExeciseTaocan_ViewBinder implements ViewBinder<ExeciseTaocan> {
        @Override
        public Unbinder bind(Finder finder, ExeciseTaocan target, Object source) {
            // ButterKnife finds this class by the holder's class name plus _ViewBinder, so it must
            // stay named and nested to match ExeciseTaocan.
            return new ExeciseTaocanUnbinder<>(target, finder, source);
        }
    }

    /** What ButterKnife.bind looks up for ExeciseTest: the ExeciseTestUnbinder. */
    public static class ExeciseTest_ViewBinder implements ViewBinder<ExeciseTest> {
        @Override
        public Unbinder bind(Finder finder, ExeciseTest target, Object source) {
            // Same lookup rule as above, for ExeciseTest.
            return new ExeciseTestUnbinder<>(target, finder, source);
        }
    }
}
