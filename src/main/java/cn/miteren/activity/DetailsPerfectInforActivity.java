package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.miteren.utils.FlipCallback;
import cn.miteren.zikaojuzhentiku.R;

/** The purchase sheet's 完善信息 page; the sheet's back key turns back through flipCallback. */
public class DetailsPerfectInforActivity extends Activity {

    public static FlipCallback flipCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_perfect_infor);
        flipCallback = (FlipCallback) getIntent().getSerializableExtra("DetailsPerfectInforActivity");
        ((TextView) findViewById(R.id.details_perfect_title)).setText("完善信息");
    }
}
