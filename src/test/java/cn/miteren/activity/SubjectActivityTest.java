/*
 * Drives SubjectActivity's collection view against TestBackend. Chapters are listed as expandable
 * groups, newest first, each with a 测试 button. A recycler shows the latest questions plus a 查看全部
 * row. Every start button opens NewTestPaperActivity with a GetExeciseAllTest extra, which
 * exercise unpacks so the questions it carries can be checked.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.retrofit.testpaper.NewTestPaperActivity;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;
import cn.miteren.retrofit.testpaper.NewTestPaperActivityTest;
import server.TestBackend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {

    @Before
    public void signIn() {
        // Signs in through NewTestPaperActivityTest's shared session helper before each test.
        NewTestPaperActivityTest.session();
    }

    private static GetExeciseAllTest exercise(SubjectActivity subject) {
        // next returns the Intent the subject screen started; the class check fails the test if
        // something else opened.
        Intent paper = NewTestPaperActivityTest.next(subject);
        assertEquals(NewTestPaperActivity.class.getName(), paper.getComponent().getClassName());
        return (GetExeciseAllTest) paper.getSerializableExtra("execiseAllTest");
    }

    @Test
    public void collectionsListByChapterAndTheirTestStartsAnExercise() {
        // The title and type 1 are the extras the collection mode is opened with here.
        Intent intent = new Intent(AppUtils.getContext(), SubjectActivity.class)
                .putExtra("title", "收藏 错题 历史 笔记").putExtra("type", 1);
        SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, intent).setup().get();
        ExpandableListView chapters = subject.findViewById(R.id.subject_collect_list);
        TestBackend.await(() -> chapters.getExpandableListAdapter().getGroupCount() == 2);
        // getGroupView with a null convertView inflates a fresh row, and its buttons carry the
        // adapter's click handlers.
        TextView newest = chapters.getExpandableListAdapter().getGroupView(0, false, null, chapters).findViewById(R.id.collect_classfi_test);
        // The title is read from the button's parent row, which shows the newest chapter, 第二章,
        // first.
        assertEquals("第二章 认识论", ((TextView) ((android.view.View) newest.getParent()).findViewById(R.id.collect_classfi_title)).getText().toString());
        assertEquals("测试", newest.getText().toString());
        newest.performClick();
        assertEquals(2, exercise(subject).Data.size());

        RecyclerView latest = subject.findViewById(R.id.subject_latest_rcv);
        TestBackend.await(() -> latest.getAdapter().getItemCount() == 4);   // three questions and 查看全部
        // A RecyclerView binds view holders only during layout; without measure and layout,
        // findViewHolderForAdapterPosition returns null.
        latest.measure(0, 0);
        latest.layout(0, 0, 1000, 3000);
        latest.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.latest_collect_lookall_textview).performClick();
        // After 查看全部, position 3 holds a question row of type 0 instead of the footer.
        TestBackend.await(() -> latest.getAdapter().getItemViewType(3) == 0);
        // A new layout binds holders for the expanded list before row 0 is read.
        latest.layout(0, 0, 1000, 3000);
        latest.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.latest_collect_start_test).performClick();
        // The latest question's test starts its exercise with question e6 first.
        assertEquals("e6", exercise(subject).Data.get(0).ID);
    }
}
