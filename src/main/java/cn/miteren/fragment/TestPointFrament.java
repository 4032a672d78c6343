package cn.miteren.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.miteren.retrofit.base.BaseFragment;

/**
 * The study home's "考点练习" tab: its name.
 */
public class TestPointFrament extends BaseFragment {

    @Override
    protected View createContentView() {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText("考点练习");
        return text;
    }
}
