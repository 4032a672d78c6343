/*
 * Shows one exercise-shop list from TiKu/GetShop for the stored subject and the type that
 * newInstance put in the arguments. loadData keeps the whole answer in shop and gives the adapter
 * at most FIRST_ROWS rows, packages before tests. lookAll later gives the adapter every row of
 * that same answer.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import cn.miteren.adapter.DaTiExeciseTuijianShopAdpter;
import cn.miteren.bean.ExeciseShopBean;
import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.retrofit.testpaper.TestPaperApi;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

import rx.functions.Action1;

/**
 * A list of the exercise shop (type 1 question packages first, 2 test packages first): the first
 * rows, all of them after 查看全部; "暂无数据" when the shop has none.
 */
public class TiKuModule2TestFragment extends BaseFragment {
    /**
     * The number of preview rows; packages take them first and tests fill whatever is left.
     */
    private static final int FIRST_ROWS = 3;

    TextView module2_testname;
    RecyclerView module2_test_recycleview;
    TextView module2_test_lookall;
    TextView module2_nodata;
    private int type;
    private String name;
    private DaTiExeciseTuijianShopAdpter adapter;
    /**
     * The last answer; it is null until the first one arrives, and while null lookAll does
     * nothing.
     */
    private ExeciseShopBean shop;

    public static TiKuModule2TestFragment newInstance(int type, String name) {
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        arguments.putString("name", name);
        TiKuModule2TestFragment fragment = new TiKuModule2TestFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tiku_module2_test, null);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // The values come from newInstance; a missing type reads as 0 through getInt's default.
        type = arguments.getInt("type");
        name = arguments.getString("name");
    }

    @Override
    protected void initViews(View view) {
        module2_testname.setText(name);
        adapter = new DaTiExeciseTuijianShopAdpter(getActivity());
        module2_test_recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        module2_test_recycleview.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        TestPaperApi.answer(TestPaperApi.get("TiKu/GetShop", "type", "" + type, "subjectId", AppUtils.getSubjectId()), new Action1<String>() {
            @Override
            public void call(String body) {
                // A null module2_nodata means the views are gone, so the answer is dropped.
                if (body == null || module2_nodata == null) {
                    return;
                }
                shop = new Gson().fromJson(body, ExeciseShopBean.class);
                boolean empty = shop.Data.Packages.isEmpty() && shop.Data.Tests.isEmpty();
                module2_nodata.setVisibility(empty ? View.VISIBLE : View.GONE);
                // 查看全部 shows only when there are more rows than the preview holds; for example, 2
                // packages and 2 tests make 4, which is more than 3.
                module2_test_lookall.setVisibility(shop.Data.Packages.size() + shop.Data.Tests.size() > FIRST_ROWS ? View.VISIBLE : View.GONE);
                List<ExeciseShopBean.Package> packages = shop.Data.Packages.subList(0, Math.min(FIRST_ROWS, shop.Data.Packages.size()));
                // Tests get the rows packages leave. With 2 packages and 5 tests the preview is
                // those 2 and the first test; with 4 packages it is 3 packages and no tests.
                adapter.setData(packages, shop.Data.Tests.subList(0, Math.min(FIRST_ROWS - packages.size(), shop.Data.Tests.size())));
            }
        });
    }

    public void lookAll(View v) {
        if (shop != null) {
            // Once every row shows, the button hides; a later loadData brings back the preview and
            // the button.
            module2_test_lookall.setVisibility(View.GONE);
            adapter.setData(shop.Data.Packages, shop.Data.Tests);
        }
    }
}
