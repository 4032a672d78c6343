/*
 * Tests MainModule1Activity, the module home, against TestBackend, using the session from
 * NewTestPaperActivityTest (exam-1, subject-1). Module one shows the user's ability name and an
 * answered total summed from tp_results. Its entries open collections, the subject picker dialog
 * and the exam list. With the extra "module" set to 2, the high-frequency entry opens
 * GaoPinActivity. The shop page lists packages, expands them with look-all, and its add-weixin
 * action shows a dialog and copies an id to the clipboard.
 */
package cn.miteren.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import cn.miteren.activity.GaoPinActivity;
import cn.miteren.activity.MainModule1Activity;
import cn.miteren.activity.SelectExamActivity;
import cn.miteren.activity.SubjectActivity;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.WeixinAddDialog;
import cn.miteren.zikaojuzhentiku.R;
import cn.miteren.retrofit.testpaper.NewTestPaperActivityTest;
import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TiKuModuleTest {

    @Before
    public void signIn() {
        // The same static session as the paper tests, so the backend and the stored exam and
        // subject ids match theirs.
        NewTestPaperActivityTest.session();
    }

    @Test
    public void moduleOneHomeShowsTheAbilityAndOpensItsEntries() {
        MainModule1Activity home = Robolectric.buildActivity(MainModule1Activity.class).setup().get();
        TextView name = home.findViewById(R.id.ability_name);
        // The ability name arrives asynchronously; the wait also makes sure the totals have
        // loaded.
        TestBackend.await(() -> "小明".equals(name.getText().toString()));
        long answered = 0;
        // Sums TotalCount over the session user's result rows, adding 0 for other users. The
        // values are cast to Long because the backend stores them that way.
        for (Map<String, Object> result : TestBackend.table("tp_results")) {
            answered += NewTestPaperActivityTest.USER.equals(result.get("Username")) ? (Long) result.get("TotalCount") : 0;
        }
        assertEquals(String.valueOf(answered), ((TextView) home.findViewById(R.id.ability_zongshu)).getText().toString());

        home.findViewById(R.id.main_module1_collect).performClick();
        Intent collect = shadowOf(home).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), collect.getComponent().getClassName());
        // The collect entry opens SubjectActivity with type 1.
        assertEquals(1, collect.getIntExtra("type", 0));

        ShadowLooper.idleMainLooper();              // the bound clicks take one tap a frame
        home.findViewById(R.id.textview_title_bar).performClick();
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The title opens a list dialog; item 1 is subject-2, which is stored and shown in the
        // title at once.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("subject-2", SpUtils.get(AppUtils.getContext(), "subjectId", ""));
        assertEquals("中国近现代史纲要", ((TextView) home.findViewById(R.id.textview_title_bar)).getText().toString());

        // Idling again lets the back arrow accept the next tap.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.imageview_title_back).performClick();
        SelectExamActivity exams = Robolectric.buildActivity(SelectExamActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = exams.findViewById(R.id.select_exam_list);
        TestBackend.await(() -> list.getAdapter() != null);
        // Row 0 leads to MainActivity and stores subject-1 again.
        shadowOf(list).performItemClick(0);
        assertEquals("cn.miteren.zhuntiku.MainActivity", NewTestPaperActivityTest.next(exams).getComponent().getClassName());
        assertEquals("subject-1", SpUtils.get(AppUtils.getContext(), "subjectId", ""));
    }

    @Test
    public void moduleTwoHomeOpensHighFrequencyQuestions() {
        // The module extra 2 switches the home to its second layout.
        Intent intent = new Intent(AppUtils.getContext(), MainModule1Activity.class).putExtra("module", 2);
        MainModule1Activity home = Robolectric.buildActivity(MainModule1Activity.class, intent).setup().get();
        home.findViewById(R.id.module2_tiku_high).performClick();
        Intent high = shadowOf(home).getNextStartedActivity();
        assertEquals(GaoPinActivity.class.getName(), high.getComponent().getClassName());
        // The high-frequency entry passes dindaType 2.
        assertEquals(2, high.getIntExtra("dindaType", 0));
        ShadowLooper.idleMainLooper();              // lets the bound clicks take taps again
    }

    @Test
    public void shopListsPackagesAndAddWeixinCopiesTheWeixinId() {
        MainModule1Activity home = Robolectric.buildActivity(MainModule1Activity.class).setup().get();
        // Idling lets the pager attach its child fragments before they are searched.
        ShadowLooper.idleMainLooper();
        View page = null;
        // The first fragment of the activity holds the shop pages. The one whose type argument is
        // 1 is kept, and the last match wins.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            page = fragment.getArguments().getInt("type") == 1 ? fragment.getView() : page;
        }
        RecyclerView rows = page.findViewById(R.id.module2_test_recycleview);
        // The list starts with 3 packages; look-all expands it to 4.
        TestBackend.await(() -> rows.getAdapter().getItemCount() == 3);
        page.findViewById(R.id.module2_test_lookall).performClick();
        assertEquals(4, rows.getAdapter().getItemCount());

        // Measuring and laying out gives the RecyclerView view holders to find by position.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.shop_addweixin).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof WeixinAddDialog);
        ClipboardManager clipboard = (ClipboardManager) AppUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The dialog copies the id and then closes itself; the wait covers both.
        TestBackend.await(() -> clipboard.getPrimaryClip() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("zikao-helper", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
