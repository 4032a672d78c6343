/*
 * Hosts one question-bank home fragment in main_module1_container. The fragment is chosen once
 * from the intent when the views are set up.
 */
package cn.miteren.activity;

import cn.miteren.fragment.TiKuModule1Fragment;
import cn.miteren.fragment.TiKuModule2Fragment;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

/**
 * The question-bank start screen (MainActivity opens it when the configuration has no charge
 * module): the module 1 home, or the module 2 home when started with "module" 2.
 */
public class MainModule1Activity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_module1;
    }

    @Override
    protected void initViews() {
        // Only module 2 picks TiKuModule2Fragment. A value of 1, a missing extra or any other
        // value gives the module 1 home.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_module1_container,
                getIntent().getIntExtra("module", 1) == 2 ? new TiKuModule2Fragment() : new TiKuModule1Fragment()).commit();
    }
}
