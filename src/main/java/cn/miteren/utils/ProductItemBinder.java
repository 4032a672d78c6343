/*
 * Binds one row of an order list to its product. The constructor reads the product at the given
 * position and decides which action buttons in the ViewHolder to show. That choice depends on the
 * order state, OrderStatus, ProductsType, ExpiresType and the IsExpired and IsComment flags. It
 * then wires click listeners onto those buttons and onto the row. Each listener reads
 * products.get(position) when clicked and either starts a screen chosen by ProductsType, passing
 * ids and titles as Intent extras, or shows an expiry toast.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.activity.EstimateBuyActivity;
import cn.miteren.activity.GaoPinActivity;
import cn.miteren.activity.MyDindanDetailsActivity;
import cn.miteren.activity.OrderBuyActivity;
import cn.miteren.activity.SelfExamNewTestPointActivity;
import cn.miteren.activity.TestDetailActivity;
import cn.miteren.activity.TestPointActivity;
import cn.miteren.activity.TestPointDetailActivity;
import cn.miteren.activity.UpGradeClassActivity;
import cn.miteren.activity.YatiLookDetailActivity;
import cn.miteren.activity.ZhentiActivity;
import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.zikaojuzhentiku.R;

import java.util.List;

/**
 * All work happens in the constructor. The anonymous listeners it creates keep the instance
 * reachable through its products, position, activity and toastHelper fields.
 */
public class ProductItemBinder {

    /**
     * Container of row views filled in by the caller. The binder only changes visibility, images
     * and click listeners on them and never sets their text.
     */
    public static class ViewHolder {
        public ImageView thumbnail; //缩略图
        public RelativeLayout buttonsLayout;//按钮布局
        public View divider;//分割线
        public TextView titleView;//标题
        public TextView countView;
        public TextView renewButtonView;//续费按钮
        public TextView studyView;//去学习按钮
        public TextView commentButtonView;//去评价按钮
        public TextView answerButtonView;//去答题按钮
        public TextView upgradeView;//升级按钮
        public TextView priceView;//价钱
        public TextView expireView;//失效时间
        public TextView statusView;//状态
        public ImageView superscriptImage;
    }

    /**
     * Holds the caller's list reference, not a copy. Listeners index into it at click time, so
     * they see whatever product is at position then.
     */
    private List<MyOrderZikaoBean.Data.Products> products;
    private int position;
    private Activity activity;
    private ToastHelper toastHelper;
    private int layoutMode;
    private ViewHolder holder;
    private int renewView, answerView;
    private View commentView;

    /**
     * orderStates must be 1 for any button to be switched on. orderType 1 makes a row tap open
     * order details, and orderType 2 adds isTurnToDetail false to a renewal. position must be a
     * valid index into productss, or the constructor throws on its first get.
     */
    public ProductItemBinder(Activity activity, List<MyOrderZikaoBean.Data.Products> productss, int position, ViewHolder viewHolder, View view, int orderType, int orderStates, int layoutMode) {
        this.products = productss;
        this.position = position;
        this.activity = activity;
        this.layoutMode = layoutMode;
        this.toastHelper = new ToastHelper(activity);
        if (orderStates == 1) {
            // Only rows with OrderStatus 1 have their buttons adjusted. For other statuses, or
            // when orderStates is not 1, the holder's visibilities are left exactly as the caller
            // passed them.
            if (productss.get(position).OrderStatus == 1) {
                //这些商品类型隐藏按钮栏
                if (productss.get(position).ProductsType == 1 || productss.get(position).ProductsType == 6 ||
                        productss.get(position).ProductsType == 7 || productss.get(position).ProductsType == 8
                        || productss.get(position).ProductsType == 3 || productss.get(position).ProductsType == 5
                        || productss.get(position).ProductsType == 18 || productss.get(position).ProductsType == 19
                        || productss.get(position).ProductsType == 9 || productss.get(position).ProductsType == 17) {
                    // This hide runs before the checks below so they can turn the bar back on. For
                    // example, ProductsType 9 with ExpiresType 2 is hidden here and then made
                    // visible again by the renewal check.
                    viewHolder.buttonsLayout.setVisibility(View.GONE);
                    viewHolder.divider.setVisibility(View.GONE);
                }
                if (productss.get(position).ProductsType == 20 || productss.get(position).ProductsType == 21) {
                    //显示去学习和去评价按钮
                    if (!productss.get(position).IsExpired) {//未过期时显示去学习按钮
                        viewHolder.buttonsLayout.setVisibility(View.VISIBLE);
                        viewHolder.divider.setVisibility(View.VISIBLE);
                        viewHolder.studyView.setVisibility(View.VISIBLE);
                    }
                    // This check is independent of expiry. An expired type 20 or 21 product that
                    // has not been commented on still gets the bar and the comment button.
                    if (!productss.get(position).IsComment) {//未评价过的商品才显示评价按钮
                        viewHolder.commentButtonView.setVisibility(View.VISIBLE);
                        viewHolder.buttonsLayout.setVisibility(View.VISIBLE);
                        viewHolder.divider.setVisibility(View.VISIBLE);
                    }
                }

                //续费类型为2或3时显示续费按钮
                if (productss.get(position).OrderStatus == 1 && (productss.get(position).ProductsType == 9 || productss.get(position).ProductsType == 11 ||
                        productss.get(position).ProductsType == 12 || productss.get(position).ProductsType == 13 ||
                        productss.get(position).ProductsType == 14 || productss.get(position).ProductsType == 15 ||
                        productss.get(position).ProductsType == 16) && (productss.get(position).ExpiresType == 2 ||
                        productss.get(position).ExpiresType == 3)) {
                    // Types 9 and 11–16 with ExpiresType 2 or 3 get the renew button. The renew
                    // handler sends ExpiresType 2 to OrderBuyActivity and 3 to
                    // EstimateBuyActivity.
                    viewHolder.buttonsLayout.setVisibility(View.VISIBLE);
                    viewHolder.renewButtonView.setVisibility(View.VISIBLE);
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }

                //未过期时显示去答题按钮
                if ((productss.get(position).ProductsType == 10 || productss.get(position).ProductsType == 11 ||
                        productss.get(position).ProductsType == 12 || productss.get(position).ProductsType == 13 ||
                        productss.get(position).ProductsType == 14 || productss.get(position).ProductsType == 15 ||
                        productss.get(position).ProductsType == 16) && !productss.get(position).IsExpired) {
                    // Types 10–16 that have not expired get the answer button. Each of these types
                    // has a matching branch in the answer click handler.
                    viewHolder.buttonsLayout.setVisibility(View.VISIBLE);
                    viewHolder.answerButtonView.setVisibility(View.VISIBLE);
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }

                //压密商品
                try {
                    // Type 22 needs a non-blank FileUrl because the study handler passes it on as
                    // the download address. A null FileUrl makes trim() throw, and the catch
                    // leaves the study button as it was.
                    if (productss.get(position).OrderStatus == 1 && productss.get(position).ProductsType == 22 && !productss.get(position).IsExpired
                            && !TextUtils.isEmpty(productss.get(position).FileUrl.trim())
                            ) {
                        viewHolder.studyView.setVisibility(View.VISIBLE);
                        viewHolder.buttonsLayout.setVisibility(View.VISIBLE);
                        viewHolder.divider.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {}

            }
        }

        // A non-empty ActivitySuperscript URL is loaded into the badge unless LogUtils.mode is 1.
        // In that case the badge is reset to the default image and hidden, the same as when the
        // URL is empty.
        if(!TextUtils.isEmpty(productss.get(position).ActivitySuperscript)){
            if(LogUtils.mode==1) {
                viewHolder.superscriptImage.setImageResource(R.mipmap.limit_seckill_defaultbg);
                viewHolder.superscriptImage.setVisibility(View.GONE);
            }else{
                viewHolder.superscriptImage.setVisibility(View.VISIBLE);
                AppUtils.loadImage(viewHolder.superscriptImage, productss.get(position).ActivitySuperscript);
            }
        }else{
            viewHolder.superscriptImage.setImageResource(R.mipmap.limit_seckill_defaultbg);
            viewHolder.superscriptImage.setVisibility(View.GONE);
        }


        // The two ExpiresType checks are separate ifs, but one value cannot match both, so at most
        // one screen opens per click.
        viewHolder.renewButtonView.setOnClickListener(new View.OnClickListener() {   //续费点击事件
            @Override
            public void onClick(View v) {
                //续费
                LogUtils.log("续费固定天数：" + products.get(position).ExpiresType + ",,状态：" + products.get(position).ProductsType);
                if (products.get(position).ExpiresType == 2) {
                    Intent intent = new Intent(AppUtils.getContext(), OrderBuyActivity.class);
                    intent.putExtra("OrderNumber", products.get(position).OrderNumber);
                    // Price is turned into a String by concatenation, so the receiver must read it
                    // with getStringExtra.
                    intent.putExtra("money", "" + products.get(position).Price);
                    if (orderType == 2) {
                        intent.putExtra("isTurnToDetail", false);
                    }
                    // Started for a result with request code 100, so the calling activity can
                    // handle the outcome under that code in onActivityResult.
                    activity.startActivityForResult(intent, 100);

                }
                if (products.get(position).ExpiresType == 3) {
                    Intent intent = new Intent(activity, EstimateBuyActivity.class);
                    // The extras differ by ProductsType. Titles are built from Title plus a
                    // suffix: for example, Title "X" with type 11 becomes "X  高频易错", with two
                    // spaces.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    if (products.get(position).ProductsType == 9) {
                        intent.putExtra("id", products.get(position).ProductsId);
                        intent.putExtra("SysClassId", products.get(position).SysClassId);
                        intent.putExtra("title", products.get(position).Title);
                    }
                    // Types 11 and 14 both send SysClassId as id with type "2"; they differ only
                    // in DifficultType (2 versus 1) and the title suffix.
                    if (products.get(position).ProductsType == 11) {
                        intent.putExtra("id", products.get(position).SysClassId);
                        intent.putExtra("type", "2");
                        intent.putExtra("DifficultType", 2);
                        intent.putExtra("title", products.get(position).Title + "  高频易错");
                    }
                    if (products.get(position).ProductsType == 12 || products.get(position).ProductsType == 13) {
                        intent.putExtra("id", products.get(position).ProductsId);
                        intent.putExtra("type", "1");
                        intent.putExtra("title", products.get(position).Title + "  考点练习");
                    }
                    if (products.get(position).ProductsType == 14) {
                        intent.putExtra("id", products.get(position).SysClassId);
                        intent.putExtra("type", "2");
                        intent.putExtra("DifficultType", 1);
                        intent.putExtra("title", products.get(position).Title + "  高频考点");
                    }
                    if (products.get(position).ProductsType == 15) {
                        intent.putExtra("type", "2");
                        intent.putExtra("id", products.get(position).SysClassId);
                        // TagID is sent as a String by appending "", so the receiver reads it with
                        // getStringExtra.
                        intent.putExtra("TagID", products.get(position).TagID + "");
                        intent.putExtra("title", products.get(position).Title + "  " + products.get(position).TagName);
                    }
                    activity.startActivity(intent);
                }
            }
        });


        // Types 20/21 and type 22 are handled in separate try blocks, so an exception in the first
        // does not skip the second; a product matches at most one of them.
        viewHolder.studyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去学习
                LogUtils.log("去学习" + products.get(position).ProductsType + ";;appType1是自考:" + 1);
                try {
                    if (products.get(position).ProductsType == 20 || products.get(position).ProductsType == 21) {
                        // Expiry is re-read from the list at click time instead of relying on the
                        // button's visibility, so an expired product gets a toast rather than a
                        // launch.
                        if (!products.get(position).IsExpired) {
                            SelfExamNewTestPointActivity.start(activity, products.get(position).ProductsId, "", products.get(position).TagName, 2);
                        } else {
                            toastHelper.showToast("商品已过期");
                        }

                    }
                } catch (Exception e) {}
                    try {
                        if (products.get(position).ProductsType == 22) {
                            LogUtils.log("压密的去学习：" + products.get(position).FileUrl);
                            Intent intent = new Intent(activity, YatiLookDetailActivity.class);
                            // This is the FileUrl the constructor required to be non-blank before
                            // it showed the button.
                            intent.putExtra("downloadUrl", products.get(position).FileUrl);
                            activity.startActivity(intent);
                        }
                    } catch (Exception e) {}
            }
        });

        viewHolder.commentButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去评价
                LogUtils.log("去评价");
                // The CommentDialog is constructed with the product id and type, and no reference
                // to it is kept here.
                new CommentDialog(activity, products.get(position).ProductsId, products.get(position).ProductsType);
            }
        });

        // Each product type has its own try block and catch, so a failure in one branch does not
        // stop the later ones; the types do not overlap, so at most one screen opens per click.
        viewHolder.answerButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去答题
                LogUtils.log("去答题" + products.get(position).ProductsType);
                try {
                    if (products.get(position).ProductsType == 16) {
                        // An expired type 16 product shows the expiry toast instead of opening
                        // TestPointActivity.
                        if (!products.get(position).IsExpired) {
                            if (!products.get(position).IsExpired) {
                                Intent intent = new Intent(AppUtils.getContext(), TestPointActivity.class);
                                intent.putExtra("typeid", 1);
                                // The ProductsId extra carries SysClassId. TagID is sent empty for
                                // type 16, whereas type 15 below sends the real TagID to the same
                                // screen.
                                intent.putExtra("ProductsId", products.get(position).SysClassId);
                                intent.putExtra("TagID", "");
                                intent.putExtra("mode", products.get(position).TagName);
                                intent.putExtra("title", products.get(position).Title);
                                activity.startActivity(intent);
                            } else {
                                toastHelper.showToast("商品已过期");
                            }
                        } else {
                            toastHelper.showToast("商品已过期");
                        }
                    }
                } catch (Exception e) {}

                try {
                    if (products.get(position).ProductsType == 12 || products.get(position).ProductsType == 13) {
                        if (!products.get(position).IsExpired) {
                            Intent intent = new Intent(AppUtils.getContext(), TestPointDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("id", products.get(position).ProductsId);
                            intent.putExtra("typeid", 1);
                            intent.putExtra("SysClassId", products.get(position).SysClassId);
                            // ClassType 6 sends isChapter true to the detail screen; any other
                            // ClassType sends false.
                            if (products.get(position).ClassType == 6) {
                                intent.putExtra("isChapter", true);
                            } else {
                                intent.putExtra("isChapter", false);
                            }
                            activity.startActivity(intent);
                        } else {
                            toastHelper.showToast("商品已过期");
                        }
                    }
                } catch (Exception e) {

                }

                try {
                    if (products.get(position).ProductsType == 10) {
                        if (!products.get(position).IsExpired) {
                            Intent intent = new Intent(activity, TestDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("type", "");
                            intent.putExtra("TagID", products.get(position).TagID + "");
                            Bundle bundle = new Bundle();
                            // ProductsId goes into a Bundle as a Serializable rather than a plain
                            // extra, so the receiver must read it with getSerializable.
                            bundle.putSerializable("ProductsId", products.get(position).ProductsId);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } else {
                            toastHelper.showToast("商品已过期");
                        }

                    }
                } catch (Exception e) {}

                // Types 11 and 14 open GaoPinActivity with identical extras, so these extras alone
                // do not tell the screen which type it was.
                try {
                    if (products.get(position).ProductsType == 11 || products.get(position).ProductsType == 14) {
                        if (!products.get(position).IsExpired) {
                            Intent intent = new Intent(AppUtils.getContext(), GaoPinActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("SysClassId", products.get(position).SysClassId);
                            intent.putExtra("title", products.get(position).Title);
                            intent.putExtra("dindaType", 2);
                            activity.startActivity(intent);
                        } else {
                            toastHelper.showToast("商品已过期");
                        }
                    }
                } catch (Exception e) {}

                try {
                    if (products.get(position).ProductsType == 15) {
                        // TagType selects the screen: 0 opens ZhentiActivity and 1 opens
                        // TestPointActivity. Any other TagType does nothing and shows no toast.
                        if (products.get(position).TagType == 0) {
                            if (!products.get(position).IsExpired) {
                                Intent intent = new Intent(AppUtils.getContext(), ZhentiActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("typeid", 1);
                                intent.putExtra("id", products.get(position).SysClassId);
                                intent.putExtra("TagID", "" + products.get(position).TagID);
                                intent.putExtra("type", products.get(position).TagName);
                                intent.putExtra("title", products.get(position).Title);
                                activity.startActivity(intent);
                            } else {
                                toastHelper.showToast("商品已过期");
                            }

                        } else if (products.get(position).TagType == 1) {
                            if (!products.get(position).IsExpired) {
                                Intent intent = new Intent(AppUtils.getContext(), TestPointActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("typeid", 1);
                                intent.putExtra("ProductsId", products.get(position).SysClassId);
                                intent.putExtra("TagID", "" + products.get(position).TagID);
                                intent.putExtra("mode", products.get(position).TagName);
                                intent.putExtra("title", products.get(position).Title);
                                activity.startActivity(intent);
                            } else {
                                toastHelper.showToast("商品已过期");
                            }
                        }
                    }
                } catch (Exception e) {}
            }
        });

        viewHolder.upgradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //升级版型
                LogUtils.log("升级版型");
                Intent upgradeIntent = new Intent(activity, UpGradeClassActivity.class);
                // The constructor wires this listener but never changes the upgrade button's
                // visibility; whether it shows depends on the holder the caller passed in.
                upgradeIntent.putExtra("productsID", products.get(position).ProductsId);
                upgradeIntent.putExtra("OrderNumber", products.get(position).OrderNumber);
                LogUtils.log("订单编号：：" + products.get(position).OrderNumber);
                activity.startActivity(upgradeIntent);

            }
        });

        // Only orderType 1 opens the order detail screen with OrderNumber; for other order types a
        // row tap does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击item去订单详情，传订单编号
                if (orderType == 1) {
                    try {
                        Intent intent = new Intent(activity, MyDindanDetailsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("OrderNumber", products.get(position).OrderNumber);
                        activity.startActivity(intent);
                    } catch (Exception e) {}
                }


            }
        });


    }
}
