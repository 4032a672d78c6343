/*
 * Builds each product row of an order from scratch. getView inflates the layout, gathers its child
 * views into a ProductItemBinder.ViewHolder and fills title, count, price and expiry text. It then
 * passes the row to a new ProductItemBinder with the whole list, the position, orderType and
 * orderStates. The adapter keeps no per-row state, so a new orderType or list shows only on the
 * next redraw.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ProductItemBinder;
import cn.miteren.zikaojuzhentiku.R;

import java.util.List;

/**
 * The products of one order, one row each; ProductItemBinder sets each row's buttons. orderType 1
 * opens the order's details from a row, 2 does not; orderStates 1 lets the buttons follow the
 * product's state.
 */
public class OrderProductAdapter extends BaseAdapter {

    private final Activity activity;
    private List<MyOrderZikaoBean.Data.Products> products;
    /**
     * Unlike orderStates it is not final, since setOrderType may change it after construction.
     */
    private int orderType;
    private final int orderStates;

    public OrderProductAdapter(Activity activity, List<MyOrderZikaoBean.Data.Products> products, int orderType, int orderStates) {
        this.activity = activity;
        this.products = products;
        this.orderType = orderType;
        this.orderStates = orderStates;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setData(List<MyOrderZikaoBean.Data.Products> products) {
        this.products = products;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows until a list is given.
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: every call inflates a new row and looks up all its views
        // again, so no row carries state over from another position.
        View view = AppUtils.inflate(R.layout.item_order_product);
        ProductItemBinder.ViewHolder holder = new ProductItemBinder.ViewHolder();
        holder.thumbnail = (ImageView) view.findViewById(R.id.product_thumbnail);
        holder.buttonsLayout = (RelativeLayout) view.findViewById(R.id.product_buttons);
        holder.divider = view.findViewById(R.id.product_divider);
        holder.titleView = (TextView) view.findViewById(R.id.product_title);
        holder.countView = (TextView) view.findViewById(R.id.product_count);
        holder.renewButtonView = (TextView) view.findViewById(R.id.product_renew);
        holder.studyView = (TextView) view.findViewById(R.id.product_study);
        holder.commentButtonView = (TextView) view.findViewById(R.id.product_comment);
        holder.answerButtonView = (TextView) view.findViewById(R.id.product_answer);
        holder.upgradeView = (TextView) view.findViewById(R.id.product_upgrade);
        holder.priceView = (TextView) view.findViewById(R.id.product_price);
        holder.expireView = (TextView) view.findViewById(R.id.product_expire);
        holder.statusView = (TextView) view.findViewById(R.id.product_status);
        holder.superscriptImage = (ImageView) view.findViewById(R.id.product_superscript);
        MyOrderZikaoBean.Data.Products product = products.get(position);
        holder.titleView.setText(product.Title);
        // The count text is always one.
        holder.countView.setText("x1");
        holder.priceView.setText("¥" + product.Price);
        // Expired products show the expired label; all others get an empty text.
        holder.expireView.setText(product.IsExpired ? "已过期" : "");
        // The binder object is not kept, so only what its constructor does to holder and view has
        // an effect; the last argument is always 0 here.
        new ProductItemBinder(activity, products, position, holder, view, orderType, orderStates, 0);
        return view;
    }
}
