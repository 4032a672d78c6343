/*
 * Draws a five-column grid of question numbers from the static userTestInfoMap of
 * NewTestPaperActivity. The user's choice goes back as an activity result. Callers open it through
 * start, which uses request code 100 and passes the current question index. A cell finishes with
 * its zero-based position, and the two buttons finish with the redo or submit code.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.constant.TestMode;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.testpaper.NewTestPaperActivity;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

/**
 * The answer sheet of the paper or exercise being taken: one cell per loaded question, answered
 * ones marked. A cell returns result 1 with its "position", 重做 result 10, 交卷 result 100.
 */
public class NewAnswerSheetActivity extends BaseActivity {
    /**
     * Result codes read by the activity that called start.
     */
    public static final int RESULT_POSITION = 1;
    public static final int RESULT_REDO = 10;
    public static final int RESULT_SUBMIT = 100;

    /**
     * Bound by ButterKnife in initViews; it is null until bind runs.
     */
    RecyclerView new_answersheet_rcv;
    private int currentItem;

    /** exerciseCount: the loaded questions of an exercise, -1 for a paper (request code 100). */
    public static void start(Activity act, int currentItem, GetPaperRuleQuestionsInfo paperRuleInfo, int exerciseCount, TestMode testMode) {
        Intent intent = new Intent(act, NewAnswerSheetActivity.class);
        intent.putExtra("currentItem", currentItem);
        intent.putExtra("questionsInfo", paperRuleInfo);
        intent.putExtra("exerciseCount", exerciseCount);
        intent.putExtra("type", testMode);
        act.startActivityForResult(intent, 100);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_answersheet;
    }

    @Override
    protected void initIntentData() {
        currentItem = getIntent().getIntExtra("currentItem", 0);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        initTitleBar("答题卡");
        new_answersheet_rcv.setLayoutManager(new GridLayoutManager(this, 5));
        new_answersheet_rcv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dip2px(48)));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                TextView cell = (TextView) holder.itemView;
                cell.setText(String.valueOf(position + 1));
                // A question counts as answered when its user choice is non-empty. The map is read
                // by cell position, so it needs an entry for every index below its size.
                boolean answered = !TextUtils.isEmpty(NewTestPaperActivity.userTestInfoMap.get(position).getUserChoice());
                // Answered wins over current. If current question 3 already has a choice, it shows
                // the answered blue; otherwise it shows light grey. All other cells are
                // transparent.
                cell.setBackgroundColor(answered ? 0xFF90CAF9 : position == currentItem ? 0xFFEEEEEE : 0);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is zero-based: the cell labelled 8 returns 7.
                        setResult(RESULT_POSITION, new Intent().putExtra("position", position));
                        finish();
                    }
                });
            }

            @Override
            public int getItemCount() {
                // One cell per entry in the shared map.
                return NewTestPaperActivity.userTestInfoMap.size();
            }
        });
    }

    public void OnClick(View view) {
        // reset_test gives RESULT_REDO; every other view wired to this handler gives
        // RESULT_SUBMIT.
        setResult(view.getId() == R.id.reset_test ? RESULT_REDO : RESULT_SUBMIT);
        finish();
    }
}
