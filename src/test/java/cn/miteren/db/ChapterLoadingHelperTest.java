/*
 * A Robolectric test of the SQLite helper that tracks chapter video downloads by vu. It inserts
 * the same video twice and checks the downloading and downloaded states before and after
 * setDownloaded. It then reads the chapter_download table directly to confirm that there is one
 * row holding the stored path.
 */
package cn.miteren.db;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.miteren.bean.VideoPlayBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChapterLoadingHelperTest {

    @Test
    public void recordsAVideoOnceThenMarksItDownloadedWithItsPath() {
        ChapterLoadingHelper helper = new ChapterLoadingHelper(RuntimeEnvironment.getApplication());
        VideoPlayBean.VideoPlayData video = new VideoPlayBean.VideoPlayData();
        video.uu = "uu-demo";
        video.vu = "vu-x";
        assertFalse(helper.isDownloadExists("vu-x"));

        helper.insert(video, "new");
        // The second insert with the same vu must not add a row. The row count of 1 checked below
        // confirms this.
        helper.insert(video, "new");
        assertTrue(helper.isDownloadExists("vu-x"));
        assertTrue(helper.isDownloading("vu-x"));
        assertFalse(helper.isDownloaded("vu-x"));

        helper.setDownloaded("vu-x", "/files/vu-x.mp4");
        assertTrue(helper.isDownloaded("vu-x"));
        assertFalse(helper.isDownloading("vu-x"));
        // A raw query checks both the row count and the path column. try-with-resources closes the
        // cursor before helper.close() runs.
        try (Cursor rows = helper.getReadableDatabase().rawQuery("SELECT path FROM chapter_download WHERE vu = ?", new String[]{"vu-x"})) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("/files/vu-x.mp4", rows.getString(0));
        }
        helper.close();
    }
}
