/*
 * Confirm dialog built from its arguments: newInstance stores the link's type and value as the
 * fragment's arguments, and onCreateDialog reads the value back as the exam id. Only the positive
 * button acts; the negative one just closes the dialog.
 */
package cn.miteren.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.miteren.retrofit.SessionHelper;
import cn.miteren.zhuntiku.MainActivity;

/**
 * Asks whether to change to the exam a link names (appStartParamValue); "切换" loads that exam's
 * subjects and opens the main screen for it.
 */
public class StudyZhunConcernFragment extends DialogFragment {

    /**
     * Arguments, not fields, carry the values, so they survive the system re-creating the
     * fragment.
     */
    public static StudyZhunConcernFragment newInstance(String appStartParamType, String appStartParamValue) {
        StudyZhunConcernFragment fragment = new StudyZhunConcernFragment();
        Bundle bundle = new Bundle();
        bundle.putString("appStartParamType", appStartParamType);
        bundle.putString("appStartParamValue", appStartParamValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once and captured as final by the click listener; it is null if the fragment was
        // not made through newInstance.
        final String examId = getArguments().getString("appStartParamValue");
        return new AlertDialog.Builder(getActivity())
                .setTitle("切换考试")
                .setMessage("链接中的内容属于其他考试，是否切换？")
                .setPositiveButton("切换", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands SessionHelper the exam id, this activity and an intent aimed at
                        // MainActivity; what starts, and when, is left to that call.
                        SessionHelper.startSubjectActivity(examId, getActivity(), new Intent(getActivity(), MainActivity.class));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
