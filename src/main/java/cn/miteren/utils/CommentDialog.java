package cn.miteren.utils;

import android.app.Activity;
import android.app.AlertDialog;

/** 去评价: the rating dialog of a bought product; it shows itself when made. */
public class CommentDialog {

    public CommentDialog(Activity activity, String productsId, int productsType) {
        new AlertDialog.Builder(activity).setTitle("评价").setMessage("为这门课程写下你的评价").setPositiveButton("关闭", null).show();
    }
}
