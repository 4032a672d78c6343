/*
 * Shows a one-time full-screen ad and records it as seen as soon as the intent is read. The record
 * goes into one of two preference keys, chosen by the calling tab. Both clickable views end the
 * screen.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.ImageView;

import cn.miteren.bean.StudyADBean;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.utils.AdNavigationUtils;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;

/**
 * The full-screen ad of the study ("study") or course ("course") tab (extras flagType and
 * studyADBean). Once shown, its flag plus the exam is kept in SP mainFlag / kechengFlag, so it
 * opens once per exam. A tap on the image opens the ad, "关闭" closes it.
 */
public class MainGuanggaoActivity extends BaseActivity implements View.OnClickListener {
    private StudyADBean studyADBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_guanggao;
    }

    @Override
    protected void initIntentData() {
        studyADBean = (StudyADBean) getIntent().getSerializableExtra("studyADBean");
        // Any flagType other than "course", including none, is recorded under mainFlag.
        String key = "course".equals(getIntent().getStringExtra("flagType")) ? "kechengFlag" : "mainFlag";
        String shown = (String) SpUtils.get(AppUtils.getContext(), key, "");
        // The ad is marked seen before it is drawn, by appending flag, exam id and a comma to the
        // stored text. For example, stored "" with flag "3" and exam "7" becomes "37,". Closing at
        // once still counts as seen.
        SpUtils.put(AppUtils.getContext(), key, shown + studyADBean.flag + AppUtils.getExamId() + ",");
    }

    @Override
    protected void initViews() {
        ImageView image = (ImageView) findViewById(R.id.guanggao_image);
        // Only the first Data entry is shown. The studyADBean extra and a non-empty Data list are
        // preconditions here.
        AppUtils.loadImage(image, studyADBean.Data.get(0).img);
        image.setOnClickListener(this);
        findViewById(R.id.guanggao_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guanggao_image) {
            AdNavigationUtils.openAd(studyADBean.Data.get(0));
        }
        // Both the image and the close button end the screen. A tap on the image opens its ad
        // first.
        finish();
    }
}
