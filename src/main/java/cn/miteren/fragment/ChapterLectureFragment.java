/*
 * Shows a lesson's lecture notes in a bare WebView built in code.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.miteren.utils.ApiConfig;

/**
 * 讲义: the lecture notes of a chapter lesson, a web page of the server (ZhangJieDetailActivity).
 */
public class ChapterLectureFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        return webView;
    }

    public void loadLecture(String classId) {
        // webView exists only after onCreateView, so call this once the view is created; classId
        // 42 loads BASE_URL followed by ZhangJie/Lecture?id=42.
        webView.loadUrl(ApiConfig.BASE_URL + "ZhangJie/Lecture?id=" + classId);
    }
}
