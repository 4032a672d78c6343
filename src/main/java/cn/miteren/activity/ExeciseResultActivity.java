/*
 * Shows the chapter and section results passed in the "result" extra in an expandable list, with
 * every group opened.
 */
package cn.miteren.activity;

import android.widget.ExpandableListView;

import java.util.List;

import cn.miteren.adapter.InvolveExpandableAdapter;
import cn.miteren.bean.SaveInvolve;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 练习结果页面: the practice record ("result") per chapter and section, 共N道 / 答对M道.
 */
public class ExeciseResultActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_execise_result;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        initTitleBar("练习结果");
        // The caller must supply this extra; a missing list fails at result.size() below.
        List<SaveInvolve> result = (List<SaveInvolve>) getIntent().getSerializableExtra("result");
        ExpandableListView list = (ExpandableListView) findViewById(R.id.execise_result_list);
        list.setAdapter(new InvolveExpandableAdapter(this, result));
        // Every group is expanded so all sections show without tapping.
        for (int i = 0; i < result.size(); i++) {
            list.expandGroup(i);
        }
    }
}
