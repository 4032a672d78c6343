/*
 * Text page whose whole text is the introduction it is given.
 */
package cn.miteren.fragment;

/**
 * 课程详情: the free class hour's introduction (ZiKaoRecordPlayActivity).
 */
public class CourseDetailFragment extends TextPageFragment {

    public void setIntroduce(String introduce) {
        setText(introduce);
    }
}
