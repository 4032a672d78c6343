/*
 * Activity shown as a dialog with a message from the "dialogContent" extra and a question bean
 * from the "bean" extra. The title depends on the bean's Type, and the exam name is appended when
 * the bean's exam differs from the current one. The close button or a touch outside finishes it,
 * and the go button navigates using the bean and then finishes.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.miteren.bean.LivingGetQuestionBean;
import cn.miteren.zikaojuzhentiku.R;

public class ZhiBoDialog extends Activity implements View.OnClickListener {
    String dialogContent;
    private TextView titleView;
    TextView contentView;
    public LivingGetQuestionBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setFinishOnTouchOutside(true);
        setContentView(R.layout.zhibo_dialog);
        this.setFinishOnTouchOutside(true);
        Intent intent = getIntent();
        dialogContent = intent.getStringExtra("dialogContent");
        // The bean must be present, because its fields are read below without a null check.
        bean = (LivingGetQuestionBean) intent.getSerializableExtra("bean");
        findViewById(R.id.zhibo_dialog_delect).setOnClickListener(this);
        findViewById(R.id.zhibo_go).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.zhibo_dialog_title);
        contentView = (TextView) findViewById(R.id.zhibo_dialog_content);
        if (!TextUtils.isEmpty(bean.ExamId)) {
            // The exam name is added only when the bean's ExamId differs from the current exam.
            // For example, content "X" with ExamName "Y" shows "X(Y)".
            if ("2".equals("2") && !bean.ExamId.equals(AppUtils.getExamId())) {
                if (!TextUtils.isEmpty(bean.ExamName)) {
                    contentView.setText(dialogContent + "(" + bean.ExamName + ")");
                } else {
                    contentView.setText(dialogContent);
                }

            } else {
                contentView.setText(dialogContent);
            }
        } else {
            contentView.setText(dialogContent);
        }
        LogUtils.log("打开了ZhiBoDialog页面");
        // Type "3" gives the live-reminder title, and anything else, including an empty Type,
        // gives the system-reminder title.
        if (!TextUtils.isEmpty(bean.Type) && bean.Type.equals("3")) {
            titleView.setText("直播提醒");
        } else {
            titleView.setText("系统提醒");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //点击对话框以外区域可以消失
        switch (event.getAction()) {
            case MotionEvent.ACTION_OUTSIDE://表示你点击了屏幕之外
                // Returns true after finishing, so the outside touch is consumed.
                finish();
                return true;
            default://其他情况交给onTouchEvent(event)处理
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhibo_dialog_delect:
                finish();
                break;
            case R.id.zhibo_go:
                // Navigates before finishing, using the bean passed in the intent.
                AdNavigationUtils.navigate(bean);
                finish();
                break;
        }
    }
}
