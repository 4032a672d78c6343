/*
 * Checks that White adds itself to SysApplication.activities, shows a toast and finishes during
 * creation, and that destroying it takes it out of that list again.
 */
package cn.miteren.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.miteren.application.SysApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WhiteTest {

    @Test
    public void addsItselfToastsAndFinishes() {
        // Only create() is run, since the activity finishes itself there.
        ActivityController<White> controller = Robolectric.buildActivity(White.class).create();
        White white = controller.get();
        assertTrue(SysApplication.activities.contains(white));
        assertEquals("添加提醒成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(white.isFinishing());

        // Destroy is what removes it from the shared activities list.
        controller.destroy();
        assertFalse(SysApplication.activities.contains(white));
    }
}
