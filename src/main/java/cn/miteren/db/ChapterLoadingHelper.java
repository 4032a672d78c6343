/*
 * Records in a SQLite table which class-hour videos were handed to downloading and whether each
 * has finished. insert records a video once under its vu, and setDownloaded later rewrites its
 * state and adds the file path. The is* checks and getAll read the table back. The three state
 * checks share one lookup of the state column, so a vu has three cases: no row, a row in any state
 * but downloaded, or downloaded.
 */
package cn.miteren.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.miteren.bean.VideoPlayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The local table of class-hour videos sent to the download centre, one row per video (vu): its
 * uu, its state ("new" when the download is started, "downloaded" once the file is there), the
 * file's path, and the class hour's id and title.
 */
public class ChapterLoadingHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "chapter_download.db";
    private static final String TABLE = "chapter_download";
    private static final String STATE_DOWNLOADED = "downloaded";

    public ChapterLoadingHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // vu is the primary key, so a second insert for the same vu collides and is dropped by
        // CONFLICT_IGNORE; path stays null until setDownloaded runs.
        db.execSQL("CREATE TABLE " + TABLE + " (vu TEXT PRIMARY KEY, uu TEXT, state TEXT, path TEXT, classHourId TEXT, title TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records a video with the given state; a vu already recorded is kept as it is. */
    public void insert(VideoPlayBean.VideoPlayData video, String state) {
        ContentValues values = new ContentValues();
        values.put("vu", video.vu);
        values.put("uu", video.uu);
        values.put("state", state);
        values.put("classHourId", video.ClassHourId);
        values.put("title", video.Title);
        // CONFLICT_IGNORE keeps the first row: inserting vu "x" as "new" after it is "downloaded"
        // leaves it downloaded, with its path.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public boolean isDownloadExists(String vu) {
        return state(vu) != null;
    }

    /** Recorded and not yet downloaded. */
    public boolean isDownloading(String vu) {
        String state = state(vu);
        // Any recorded state other than downloaded counts, so a row inserted as "new" stays
        // downloading until setDownloaded runs.
        return state != null && !STATE_DOWNLOADED.equals(state);
    }

    public boolean isDownloaded(String vu) {
        return STATE_DOWNLOADED.equals(state(vu));
    }

    /** Marks a recorded video downloaded, with the path of its file. */
    public void setDownloaded(String vu, String filePath) {
        ContentValues values = new ContentValues();
        values.put("state", STATE_DOWNLOADED);
        values.put("path", filePath);
        // Matches by vu only; a vu that was never inserted matches no row and nothing changes, so
        // insert must come first.
        getWritableDatabase().update(TABLE, values, "vu = ?", new String[]{vu});
    }

    /** Every recorded video, in the order they were recorded. */
    public List<ContentValues> getAll() {
        List<ContentValues> rows = new ArrayList<>();
        // Sorting on SQLite's implicit rowid, which grows as rows are added, gives insertion
        // order; each row's columns are copied into their own ContentValues.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The recorded state of vu, or null when it is not recorded. */
    private String state(String vu) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"state"}, "vu = ?",
                new String[]{vu}, null, null, null)) {
            // At most one row can match the primary key; an empty cursor gives null, which the
            // callers read as not recorded.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
