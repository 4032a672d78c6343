/*
 * Builds a rating form at run time from two parallel comma-separated extras, with one star bar per
 * name. It then posts the scores and the comment text as a form. The bars are kept in name order,
 * and that order must match the score item ids, because scores and ids are sent as two lists
 * matched by position. The handler receives the HttpTask reply and closes the loading dialog. It
 * then either returns result 1 or shows the server message.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import okhttp3.FormBody;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpTask;
import cn.miteren.zikaojuzhentiku.R;

/**
 * Writes my rating of a class hour: one star bar per score item ("starName" / "scoreItemID",
 * comma-terminated lists) and a text; the comment is sent and the result 1 tells the ratings page.
 */
public class MySelfEstimateActivity extends BaseActivity {

    private final List<RatingBar> starBars = new ArrayList<>();
    private String[] scoreItemIds;
    private EditText contentView;

    /**
     * Runs with the reply to the post. A null reply shows the network hint.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppUtils.dismissDialog(loadingDialog);
            AppointmentInfo info = msg.obj == null ? null : new Gson().fromJson((String) msg.obj, AppointmentInfo.class);
            if (info != null && info.ResultCode == 0) {
                setResult(1);
                finish();
            } else {
                toastHelper.showToast(info == null ? AppUtils.getString(R.string.check_net) : info.Message);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_myself_estimate;
    }

    @Override
    protected void initViews() {
        initTitleBar("我的评价");
        // String.split drops trailing empty pieces, so "老师,内容," yields two names and two rows.
        String[] names = getIntent().getStringExtra("starName").split(",");
        scoreItemIds = getIntent().getStringExtra("scoreItemID").split(",");
        LinearLayout starsLayout = (LinearLayout) findViewById(R.id.myself_estimate_stars);
        for (String name : names) {
            LinearLayout row = new LinearLayout(this);
            TextView nameView = new TextView(this);
            nameView.setText(name);
            row.addView(nameView);
            RatingBar bar = new RatingBar(this);
            // Five stars with a step of 1, so getRating always gives a whole number from 0 to 5
            // that the int cast keeps unchanged.
            bar.setNumStars(5);
            bar.setStepSize(1);
            row.addView(bar);
            starBars.add(bar);
            starsLayout.addView(row);
        }
        contentView = (EditText) findViewById(R.id.myself_estimate_text);
        findViewById(R.id.myself_estimate_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Scores are comma-terminated in bar order, so ratings 4 and 5 give "4,5,". The ids are
        // joined without a trailing comma, for example "11,12".
        StringBuilder scores = new StringBuilder();
        for (RatingBar bar : starBars) {
            scores.append((int) bar.getRating()).append(',');
        }
        FormBody.Builder form = new FormBody.Builder();
        form.add("username", AppUtils.getUsername());
        form.add("key", AppUtils.getKey());
        form.add("FKID", getIntent().getStringExtra("classHourID"));
        // type defaults to 1 when the caller gives none.
        form.add("ModuleId", String.valueOf(getIntent().getIntExtra("type", 1)));
        form.add("ScoreItemIDs", TextUtils.join(",", scoreItemIds));
        form.add("Scores", scores.toString());
        form.add("CommentContent", contentView.getText().toString());
        // Shown before the request; the handler dismisses it on every outcome.
        loadingDialog.show();
        new HttpTask(this, handler, ApiConfig.BASE_URL + "Comment/InsertChapterSectionComment", 1).postForm(form.build());
    }
}
