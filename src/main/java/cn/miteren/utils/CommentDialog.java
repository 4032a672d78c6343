/*
 * Builds and shows the rating dialog in its constructor, then replaces the positive button's click
 * handler so the dialog stays open while the comment is sent. A click checks the text and posts
 * the form through HttpTask. The Handler receives the answer as message what 1, shows the server's
 * message in a toast, and closes the dialog only when ResultCode is 0.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import okhttp3.FormBody;
import com.google.gson.Gson;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 去评价: the rating dialog of a bought product (stars and a text, sent as the product's comment);
 * it shows itself when made. An empty text is refused.
 */
public class CommentDialog {

    public CommentDialog(Activity activity, final String productsId, final int productsType) {
        final ToastHelper toastHelper = new ToastHelper(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_comment, null);
        final RatingBar stars = (RatingBar) view.findViewById(R.id.comment_stars);
        final EditText text = (EditText) view.findViewById(R.id.comment_text);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("评价").setView(view)
                .setPositiveButton("提交", null).setNegativeButton("关闭", null).show();
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A null obj means HttpTask failed, so the network hint is shown and the dialog
                // stays open for another try.
                AppointmentInfo info = msg.obj == null ? null : new Gson().fromJson((String) msg.obj, AppointmentInfo.class);
                toastHelper.showToast(info == null ? AppUtils.getString(R.string.check_net) : info.Message);
                if (info != null && info.ResultCode == 0) {
                    dialog.dismiss();
                }
            }
        };
        // The listener can only be set after show because getButton returns null before then;
        // setting it here also stops AlertDialog from closing the dialog on click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(text.getText().toString().trim())) {
                    toastHelper.showToast("请写下你的评价");
                    return;
                }
                FormBody.Builder form = new FormBody.Builder();
                form.add("username", AppUtils.getUsername());
                form.add("key", AppUtils.getKey());
                form.add("FKID", productsId);
                form.add("ModuleId", String.valueOf(productsType));
                // The rating is cut to an int, so 3.5 stars is sent as 3.
                form.add("Scores", String.valueOf((int) stars.getRating()));
                form.add("CommentContent", text.getText().toString());
                new HttpTask(AppUtils.getContext(), handler, ApiConfig.BASE_URL + "Comment/InsertChapterSectionComment", 1).postForm(form.build());
            }
        });
    }
}
