/*
 * Keeps one text in a field and mirrors it into a TextView made in onCreateView, so setText works
 * whether it is called before or after the view exists.
 */
package cn.miteren.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A tab page that shows one text, which may be set before or after the page's view exists.
 */
public class TextPageFragment extends Fragment {

    private TextView textView;
    /**
     * Empty until setText is called, so a page shown first displays nothing.
     */
    private CharSequence text = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(getActivity());
        // setPadding takes pixels, so this is 24 px on each side.
        textView.setPadding(24, 24, 24, 24);
        textView.setText(text);
        return textView;
    }

    protected void setText(CharSequence text) {
        this.text = text;
        if (textView != null) {
            textView.setText(text);
        }
    }
}
