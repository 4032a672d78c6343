/*
 * Works as a ListView adapter. setData swaps in the list, and getView fills one recycled or newly
 * inflated row per supporter. Each row gets the supporter's nickname and the amount, prefixed with
 * a yuan sign.
 */
package cn.miteren.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.miteren.bean.MyOrderDetailsBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

import java.util.ArrayList;
import java.util.List;

/** The supporters of a crowdfunded order, one row each. */
public class MyDindanDetailsZhongChouAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before setData is first called.
     */
    private List<MyOrderDetailsBean.Data.SupportList> supporters = new ArrayList<>();

    /**
     * Keeps the caller's list reference, not a copy, and does not call notifyDataSetChanged, so
     * the change shows only on the next redraw.
     */
    public void setData(List<MyOrderDetailsBean.Data.SupportList> supporters) {
        this.supporters = supporters;
    }

    @Override
    public int getCount() {
        return supporters.size();
    }

    @Override
    public Object getItem(int position) {
        return supporters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the ListView passes one, so every text below is set again
        // on each call.
        View view = convertView != null ? convertView : AppUtils.inflate(R.layout.item_zhongchou_supporter);
        MyOrderDetailsBean.Data.SupportList supporter = supporters.get(position);
        ((TextView) view.findViewById(R.id.supporter_name)).setText(supporter.NickName);
        ((TextView) view.findViewById(R.id.supporter_money)).setText("¥" + supporter.Money);
        return view;
    }
}
