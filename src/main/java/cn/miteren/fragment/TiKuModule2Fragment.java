/*
 * Builds question-bank home 2: the shared title bar, one TiKuModule2TestFragment of type 2 placed
 * in module2_test_container, and two entries that open GaoPinActivity. Every other click goes to
 * TiKuModule1Fragment.onEntryClick with no reload, so picking a subject here changes only the
 * title.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.miteren.activity.GaoPinActivity;
import cn.miteren.retrofit.base.BaseFragment;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

/**
 * Question-bank home (module 2): daily practice and high-frequency questions, the same entries
 * as module 1, and the test list (TiKuModule2TestFragment).
 */
public class TiKuModule2Fragment extends BaseFragment {
    TextView module2_tiku_everyday;
    TextView module2_tiku_high;

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tiku_module2, null);
    }

    @Override
    protected void initViews(View view) {
        TiKuModule1Fragment.initTitle(view);
        // replace rather than add, so running initViews again still leaves just one list in the
        // container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.module2_test_container, TiKuModule2TestFragment.newInstance(2, "考试推荐")).commit();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.module2_tiku_everyday || v.getId() == R.id.module2_tiku_high) {
            // The two entries differ only in title and dindaType: 1 for 每日一练, 2 for 高频考点.
            boolean everyday = v.getId() == R.id.module2_tiku_everyday;
            startActivity(new Intent(AppUtils.getContext(), GaoPinActivity.class)
                    .putExtra("SysClassId", AppUtils.getExamId())
                    .putExtra("title", everyday ? "每日一练" : "高频考点")
                    .putExtra("dindaType", everyday ? 1 : 2));
        } else {
            TiKuModule1Fragment.onEntryClick(this, v, null);
        }
    }
}
