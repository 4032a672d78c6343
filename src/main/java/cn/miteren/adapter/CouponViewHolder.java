package cn.miteren.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.zikaojuzhentiku.R;

/**
 * Caches the views of a coupon row, looking each one up once by id from the inflated row.
 * CouponListAdapter tags each item_myounewcoupon_list row with one of these and reads it back on
 * reuse. The fields are filled only here; an id absent from the row leaves its field null, and
 * each cast assumes the view has that class.
 */
class CouponViewHolder {
    public TextView couponMoney;
    public TextView couponTitle;
    public TextView couponTime;
    public TextView couponType;
    public TextView discript;
    public RelativeLayout rlCouponRight;
    public LinearLayout llCouponRight;
    public ImageView couponIv;
    public TextView yuan;
    public ImageView couponCb;

    /**
     * Must be given the row view itself, because every lookup searches only inside it.
     */
    public CouponViewHolder(View view) {
        couponMoney = (TextView) view.findViewById(R.id.coupon_money);
        couponTitle = (TextView) view.findViewById(R.id.tv_coupon_title);
        couponTime = (TextView) view.findViewById(R.id.tv_coupon_time);
        couponType = (TextView) view.findViewById(R.id.tv_coupon_type);
        discript = (TextView) view.findViewById(R.id.tv_discript);
        rlCouponRight = (RelativeLayout) view.findViewById(R.id.rl_coupon_right);
        llCouponRight = (LinearLayout) view.findViewById(R.id.ll_coupon_right);
        couponIv = (ImageView) view.findViewById(R.id.iv_coupon);
        yuan = (TextView) view.findViewById(R.id.iv_yuan);
        couponCb = (ImageView) view.findViewById(R.id.item_cart_coupon_cb);
    }
}
