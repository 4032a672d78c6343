/*
 * Shows the user's class codes as rows with an image, a title and the code. Each inflated row gets
 * a ViewHolderItem that ButterKnife fills once and that is stored in the row's tag; recycled rows
 * take the holder back from the tag and only reset the contents.
 */
package cn.miteren.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.miteren.bean.ClassCodeBean;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

import java.util.List;

/**
 * Rows of the user's class codes: image, title and the code.
 */
public class CodeAddressShopAdapter extends BaseAdapter {

    /**
     * Kept as given, not copied, so the caller's later changes show after notifyDataSetChanged; a
     * null list throws in getCount.
     */
    private final List<ClassCodeBean.ClassCode> codes;

    public CodeAddressShopAdapter(List<ClassCodeBean.ClassCode> codes) {
        this.codes = codes;
    }

    @Override
    public int getCount() {
        return codes.size();
    }

    @Override
    public ClassCodeBean.ClassCode getItem(int position) {
        return codes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem holder;
        if (convertView == null) {
            convertView = AppUtils.inflate(R.layout.item_code_shop);
            holder = new ViewHolderItem();
            // ButterKnife.bind finds ViewHolderItem_ViewBinder below, which fills the holder's
            // fields from the row. The lookups happen once per inflated row, not on every getView.
            ButterKnife.bind(holder, convertView);
            // The tag is what lets the else branch reuse the holder; a convertView inflated
            // elsewhere would have no holder and fail the cast.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItem) convertView.getTag();
        }
        ClassCodeBean.ClassCode code = getItem(position);
        AppUtils.loadImage(holder.codeshopIv, code.Img, R.mipmap.ic_launcher);
        holder.codeshopTitle.setText(code.Title);
        // A null Code shows as the text null after the 班级码 label.
        holder.codeshopNum.setText("班级码：" + code.Code);
        return convertView;
    }

    /**
     * Field names must match what CodeShopItemUnbinder assigns, since ButterKnife fills them
     * directly.
     */
    static class ViewHolderItem {
        ImageView codeshopIv;
        TextView codeshopTitle;
        TextView codeshopNum;
        LinearLayout llCodeshop;
    }

    /** Hands ButterKnife.bind(ViewHolderItem, View) to CodeShopItemUnbinder. */
    public static class ViewHolderItem_ViewBinder implements ViewBinder<ViewHolderItem> {
        /**
         * ButterKnife finds this class by the holder's class name plus _ViewBinder, so its name
         * and nesting must match ViewHolderItem.
         */
        @Override
        public Unbinder bind(Finder finder, ViewHolderItem target, Object source) {
            return new CodeShopItemUnbinder<>(target, finder, source);
        }
    }
}
