/*
 * Shows a teacher's page in a WebView built in code. The address may come before or after the view
 * exists, so setTeacherUrl and onCreateView each load it when the other side is ready.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 老师介绍: the teacher's web page (RecordPlayActivity).
 */
public class TeacherIntroFragment extends Fragment {

    private WebView webView;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation makes a new WebView, so the stored url is loaded again into it.
        webView = new WebView(getActivity());
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public void setTeacherUrl(String url) {
        this.url = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
