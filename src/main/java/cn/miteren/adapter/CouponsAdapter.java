/*
 * Shows one coupon list (amount, title, valid-until date), and the list's tab position decides the
 * amount colour. setData replaces the bean without notifying, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.miteren.bean.CouponsBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

/**
 * Rows of one coupon list (amount, title, last day); the lists of used (position 1) and expired
 * (position 2) coupons are greyed.
 */
public class CouponsAdapter extends BaseAdapter {

    private final Activity activity;
    private final int position;
    /**
     * Null until setData; getCount treats that as no rows.
     */
    private CouponsBean coupons;

    public CouponsAdapter(Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void setData(CouponsBean coupons) {
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        // Zero rows until setData gives a bean with a Data list, so getItem and getView are never
        // asked for a row before then.
        return coupons == null || coupons.Data == null ? 0 : coupons.Data.size();
    }

    @Override
    public CouponsBean.Coupon getItem(int i) {
        return coupons.Data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Inflating with parent and false takes the list's layout params without adding the row to
        // the list yet.
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_coupons, parent, false);
        CouponsBean.Coupon coupon = getItem(i);
        TextView money = (TextView) view.findViewById(R.id.coupons_money);
        // The amount goes through AppUtils.formatPrice before the ¥ sign is added.
        money.setText("¥" + AppUtils.formatPrice(coupon.Money));
        // Only position 0 gets the accent colour; every other list gets the grey, not just 1 and
        // 2.
        money.setTextColor(AppUtils.getColor(position == 0 ? R.color.colorAccent : R.color.coupons_disabled));
        ((TextView) view.findViewById(R.id.coupons_title)).setText(coupon.Title);
        ((TextView) view.findViewById(R.id.coupons_time)).setText("有效期至" + coupon.EndTime);
        return view;
    }
}
