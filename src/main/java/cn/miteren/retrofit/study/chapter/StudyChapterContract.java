/*
 * Declares the calls ChapterPresenter makes on the chapter list, on top of the loading and toast
 * calls that BaseView brings in. Within one answer, onStatusChanged comes before
 * onChapterDataLoaded, and resetToNewCourse comes after it.
 */
package cn.miteren.retrofit.study.chapter;

import android.view.View;

import cn.miteren.bean.StudyChapterBean;
import cn.miteren.retrofit.base.BaseView;

/**
 * A chapter list of the study home (ZhangjieNewFragment) and its presenter (ChapterPresenter).
 */
public interface StudyChapterContract {

    interface StudyChapterView extends BaseView {

        /** The server's answer code when it is not a success (e.g. 15: logged in elsewhere). */
        void onStatusChanged(int status);

        /** Shows or hides the main screen's find tab. */
        void setFindVisible(boolean visible);

        /** The stored subject is no longer the one listed: the list starts over for it. */
        void onSubjectChanged();

        /** The chapters arrived (or the failed answer). */
        void onChapterDataLoaded(StudyChapterBean result);

        /** The share icon of the study home, or null. */
        View getStudyView();

        /** The previous term's course could not be had: back to the newest course. */
        void resetToNewCourse();
    }
}
