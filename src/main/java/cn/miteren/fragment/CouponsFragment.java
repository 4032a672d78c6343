/*
 * Shows a coupon list for one position. onCreate reads the "position" argument, onViewCreated
 * builds a CouponsAdapter for that position and attaches it to the list, and setCoupons later
 * pushes a CouponsBean into that adapter and redraws the list. The calls must come in that order,
 * because the adapter exists only once the view has been created.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.miteren.adapter.CouponsAdapter;
import cn.miteren.bean.CouponsBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.zikaojuzhentiku.R;

public class CouponsFragment extends Fragment {
    private View           rootView;
    private CouponsBean    coupons;
    private CouponsAdapter adapter;
    private int            position = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when the key is absent, which matches the field's starting
        // value.
        position = getArguments().getInt("position");
        LogUtils.e("Fragment position::" + position);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = AppUtils.inflate(R.layout.fragment_coupons);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.fragment_coupons_lv);
        adapter = new CouponsAdapter(getActivity(), position);
        listView.setAdapter(adapter);
    }

    /**
     * Requires onViewCreated to have run first, since adapter is assigned there. The bean is kept
     * in coupons and is also handed to the adapter, and notifyDataSetChanged makes the list redraw
     * with it.
     */
    public void setCoupons(CouponsBean coupons) {
        this.coupons = coupons;
        adapter.setData(coupons);
        adapter.notifyDataSetChanged();
    }
}
