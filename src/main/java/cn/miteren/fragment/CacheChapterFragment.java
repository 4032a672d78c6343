/*
 * Gives a lesson one button that caches its videos. bindVideo stores the lesson ids and labels the
 * button from the local download table. A click either opens the download manager or posts a form
 * request, and the reply arrives in handler. On State 1 each video not yet in the table is
 * recorded as "new" and passed by its uu/vu pair to the LeCloud DownloadCenter; on State 15 a
 * dialog leads to login. bindVideo writes to downloadButton, so it must run after onCreateView.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.miteren.activity.Activity_DownLoadManage;
import cn.miteren.activity.Activity_Login;
import cn.miteren.bean.VideoPlayBean;
import cn.miteren.db.ChapterLoadingHelper;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpTask;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.ToastHelper;
import cn.miteren.view.CustomDialog;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;
import com.lecloud.sdk.download.control.DownloadCenter;

import java.util.ArrayList;

public class CacheChapterFragment extends Fragment implements View.OnClickListener {

    private ChapterLoadingHelper chapterLoadingHelper;

    private ToastHelper toastHelper;
    /**
     * The what code that HttpTask sends back and handleMessage matches; it is a final constant so
     * it can serve as a switch case label.
     */
    private final int downloadMessage = 1;

    private String username;
    private LoadingDialog loadingDialog;
    private String classHoursId;
    private String vuId;
    private String examId;
    private TextView downloadButton;
    /**
     * Set only in showLogoutDialog, whose view is the only one wired to the R.id.login_out_tv
     * branch of onClick, so that branch never sees it unset.
     */
    private CustomDialog logoutDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chapterLoadingHelper = new ChapterLoadingHelper(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        username = (String) SpUtils.get(AppUtils.getContext(), "username", "");
        examId = (String) SpUtils.get(AppUtils.getContext(), "examId", "");
        toastHelper = new ToastHelper(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.inflate(R.layout.fragment_cache_zhangjie);
        downloadButton = (TextView) view.findViewById(R.id.cache_download);
        downloadButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cache_download:
                // The label carries the state: bindVideo and a State 1 reply both set a text
                // containing "查看", so later clicks open the download list instead of requesting
                // again.
                if (downloadButton.getText().toString().contains("查看")) {
                    startActivity(new Intent(AppUtils.getContext(), Activity_DownLoadManage.class));
                } else {
                    startDownload();
                }
                break;
            case R.id.login_out_tv:
                logoutDialog.dismiss();
                startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                break;
        }
    }

    private void startDownload() {
        // classHoursId stays null until bindVideo runs, so a click before that only shows a toast
        // and sends nothing.
        if (!TextUtils.isEmpty(classHoursId)) {
            loadingDialog.show(R.string.msg_load_ing);
            String url = ApiConfig.BASE_URL + "letv.ashx";
            okhttp3.FormBody.Builder requestParams = new okhttp3.FormBody.Builder();
            requestParams.add("classHoursId", classHoursId);
            requestParams.add("username", username);
            requestParams.add("sysClassId", examId);
            requestParams.add("key", AppUtils.getKey());
            // The loading dialog stays up until handler receives the reply under downloadMessage
            // and dismisses it.
            new HttpTask(AppUtils.getContext(), handler, url, downloadMessage).postForm(requestParams.build());
        } else {
            toastHelper.showToast("下载中断");
        }
    }


    /**
     * A Handler built with no Looper binds to the creating thread's looper, here the main thread
     * during fragment construction, so handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case downloadMessage:
                    AppUtils.dismissDialog(loadingDialog);
                    String responseInfo = (String) msg.obj;
                    LogUtils.log("服务器返回下载信息:" + responseInfo);
                    try {
                        VideoPlayBean videoPlayBean = new Gson().fromJson(responseInfo, VideoPlayBean.class);
                        if (videoPlayBean.State == 1) {
                            downloadButton.setText("查看下载列表");
                            videos = (ArrayList<VideoPlayBean.VideoPlayData>) videoPlayBean.Data;
                            for (int i = 0; i < videos.size(); i++) {
                                // Videos are keyed by vu, so a repeated request neither inserts
                                // duplicate rows nor restarts downloads already recorded; the row
                                // is written before the download starts.
                                if (!chapterLoadingHelper.isDownloadExists(videos.get(i).vu)) {
                                    chapterLoadingHelper.insert(videos.get(i), "new");
                                    //创建下载对象
                                    downloadVideo(videos.get(i).uu, videos.get(i).vu);
                                }
                            }
                        } else if (videoPlayBean.State == 15) {
                            showLogoutDialog();
                        } else {
                            toastHelper.showToast(videoPlayBean.Message + "");
                        }
                    } catch (Exception e) {
                        toastHelper.showToast(AppUtils.getString(R.string.check_net));
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    private ArrayList<VideoPlayBean.VideoPlayData> videos;

    private void downloadVideo(String uu, String vu) {
        LogUtils.log("uu:" + uu + ";vu:" + vu);
        try {
            DownloadCenter downloadCenter = DownloadCenter.getInstances(AppUtils.getContext());
            downloadCenter.downloadVideo("", uu, vu);
            toastHelper.showToast("视频开始下载...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //判断登陆挤号
    public void showLogoutDialog() {
        View inflate = AppUtils.inflate(R.layout.login_out_dialog);
        inflate.findViewById(R.id.login_out_tv).setOnClickListener(this);
        logoutDialog = new CustomDialog(getActivity(), R.style.customDialog, inflate);
        logoutDialog.show();
    }

    public void bindVideo(String classHoursId, String vuId) {
        this.classHoursId = classHoursId;
        this.vuId = vuId;
        // Uses vuId alone to decide the label; classHoursId is only kept for the later request.
        if (chapterLoadingHelper.isDownloadExists(vuId)) {
            downloadButton.setText("查看下载列表");
        } else {
            downloadButton.setText("立即下载");
        }
    }
}
