/*
 * Robolectric tests of the application class. They cover the theme it applies from stored
 * preferences, its static registry of activities and tags, and its foreground tracking. The theme
 * is checked by resolving the colorData attribute from the application's current theme before and
 * after a second onCreate. The registry tests show that tagging the same activity twice needs two
 * removals before it is gone.
 */
package cn.miteren.application;

import android.app.Activity;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SysApplicationTest {

    /**
     * Resolves colorData through the application's current theme. The true argument follows
     * references, so value.data holds the final colour int to compare with a colour resource.
     */
    private static int colorData(SysApplication app) {
        TypedValue value = new TypedValue();
        app.getTheme().resolveAttribute(R.attr.colorData, value, true);
        return value.data;
    }

    @Test
    public void startsFromManifestWithStoredTheme() {
        SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
        assertEquals(app.getResources().getColor(R.color.white), colorData(app));

        // Storing theme=true and then calling onCreate again makes the application apply the
        // stored theme. The resolved colour turns from white to black.
        SpUtils.put(app, "theme", true);
        app.onCreate();
        assertEquals(app.getResources().getColor(R.color.black), colorData(app));
    }

    @Test
    public void registryKeepsActivitiesAndTags() {
        SysApplication registry = SysApplication.getInstance();
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        registry.addActivity(first);
        // The same activity and tag are added twice. The asserts below expect two removals each
        // before the activity and the tag are gone.
        registry.addActivityTagged(second, "MainActivity");
        registry.addActivityTagged(second, "MainActivity");
        assertTrue(SysApplication.activities.contains(second));

        registry.removeActivity(second);
        assertTrue(SysApplication.activities.contains(second));
        registry.removeActivity(second);
        assertFalse(SysApplication.activities.contains(second));
        // Removing the second activity leaves the untagged first one in place.
        assertTrue(SysApplication.activities.contains(first));

        registry.removeActivityTag("MainActivity");
        assertTrue(registry.containsActivityTag("MainActivity"));
        registry.removeActivityTag("MainActivity");
        assertFalse(registry.containsActivityTag("MainActivity"));
    }

    @Test
    public void foregroundFollowsStartedActivities() {
        org.robolectric.android.controller.ActivityController<Activity> controller =
                Robolectric.buildActivity(Activity.class).setup();
        assertFalse(SysApplication.isAppInBackground());
        // Pausing and stopping the only started activity leaves none in the foreground, so
        // isAppInBackground turns true.
        controller.pause().stop();
        assertTrue(SysApplication.isAppInBackground());
    }
}
