/*
 * Result screen that reads the GetResultInfo passed under getResultInfo once, in initViews, and
 * writes two summary lines; it sends no request.
 */
package cn.miteren.activity;

import android.widget.TextView;

import cn.miteren.bean.GetResultInfo;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 考试结果页面: the score the server gave the submitted paper ("getResultInfo"), and the questions
 * answered right of all.
 */
public class TestResultActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_test_result;
    }

    @Override
    protected void initViews() {
        initTitleBar("考试结果");
        // Requires the getResultInfo extra with non-null Data; e.g. Score 80 and TotalScore 100
        // show 得分：80 / 100, and RightCount 8 with TotalCount 10 shows 答对 8 道，共 10 道.
        GetResultInfo.Data result = ((GetResultInfo) getIntent().getSerializableExtra("getResultInfo")).Data;
        ((TextView) findViewById(R.id.test_result_score)).setText("得分：" + result.Score + " / " + result.TotalScore);
        ((TextView) findViewById(R.id.test_result_right)).setText("答对 " + result.RightCount + " 道，共 " + result.TotalCount + " 道");
    }
}
