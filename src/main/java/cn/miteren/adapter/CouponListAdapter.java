/*
 * Lists coupons for a ListView, reusing each row's CouponViewHolder through the view tag. A row
 * shows the amount, unit, title, expiry date and spending threshold. Usable coupons get a tinted
 * background and a selection mark, which is filled when the row's position matches the one passed
 * to setCurrentSelect. Setting coupons or the selection does not refresh the list by itself.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.miteren.bean.GetProductsBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.zikaojuzhentiku.R;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {

    private Context context;
    private List<GetProductsBean.Data.YHCard> coupons;
    /**
     * Position of the chosen coupon. Because -1 matches no row, every usable coupon starts
     * unmarked.
     */
    private int selectedPosition = -1;

    public CouponListAdapter(Context context) {
        this.context = context;
        // Starting with an empty list lets getCount return 0 before setCoupons is called.
        coupons = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CouponViewHolder holder;

        if (convertView == null) {
            convertView = AppUtils.inflate(R.layout.item_myounewcoupon_list);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        double money = coupons.get(position).YhMoney;
        // Amounts of 100 or more get the smaller size: 100.0 uses dip2px(7.0), while 99.5 uses
        // dip2px(9.0).
        if (money >= 100.0) {
            holder.couponMoney.setTextSize(AppUtils.dip2px(7.0));
        } else {
            holder.couponMoney.setTextSize(AppUtils.dip2px(9.0));
        }
        // Concatenation prints the double the way Java formats it, so an amount of 50 shows as
        // 50.0.
        holder.couponMoney.setText(money + "");
        holder.yuan.setText(coupons.get(position).Unit + "");
        holder.couponTitle.setText(coupons.get(position).Title);
        holder.couponTime.setText("有效期至：" + coupons.get(position).ExpiresTime);
        holder.discript.setText("满" + coupons.get(position).YhLimit + "元使用");
        if (coupons.get(position).CanUse) {
            holder.couponCb.setVisibility(View.VISIBLE);
            holder.rlCouponRight.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.you_yong_yes),R.attr.colorTheme));
            if(selectedPosition == position){
                holder.couponCb.setImageDrawable(AppUtils.getDrawable(R.mipmap.coupon_select));
            }else{
                holder.couponCb.setImageDrawable(AppUtils.getDrawable(R.mipmap.coupon_unselect));
            }
        } else {
            // Unusable coupons hide the mark and use the untinted background, whatever the
            // selected position is.
            holder.couponCb.setVisibility(View.GONE);
            holder.rlCouponRight.setBackgroundDrawable(AppUtils.getDrawable(R.mipmap.you_guoqi_bg));
        }
        return convertView;
    }

    /**
     * Expects a non-null list, since getCount and getView call it directly.
     */
    public void setCoupons(List<GetProductsBean.Data.YHCard> coupons) {
        this.coupons = coupons;
    }

    public void setCurrentSelect(int currentSelect) {
        LogUtils.log("setCurrentSelect currentSelect:" + currentSelect);
        selectedPosition = currentSelect;
    }
}
