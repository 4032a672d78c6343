/*
 * Lists a chapter's class hours as rows showing a title and a state word. setJsonData parses a
 * JSON list, and setItems copies given rows; both also pick the message a tap sends. Taps go
 * through the handler passed in, with the row's ClassHoursList as obj. Neither setter calls
 * notifyDataSetChanged, so the caller must call it before the list shows the change.
 */
package cn.miteren.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lecloud.sdk.download.info.LeDownloadInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import cn.miteren.bean.ClassHoursList;
import cn.miteren.db.ChapterLoadingHelper;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ChapterItem;
import cn.miteren.zikaojuzhentiku.R;

/**
 * A chapter's class hours, one row each with its title and how it can be had. A tap on a row
 * sends the row's ClassHoursList to the screen's handler: message 2 in the download centre
 * (type 2), 3 in the lesson list (type 0), 4 in the handout list (type 1).
 */
public class ClassHoursAdapter extends BaseAdapter {
    /**
     * Starts at 2, so taps before any setter are sent as message 2.
     */
    private int tapWhat = 2;

    /**
     * The only list getView reads; the setters refill it in place instead of replacing it.
     */
    private final LinkedList<ChapterItem> items;
    private final Handler handler;
    private Map<String, LeDownloadInfo> downloadInfoMap;

    /**
     * items may be null, the adapter then keeps its own list. The rows look the same in every
     * mode the callers give (0 here).
     */
    public ClassHoursAdapter(Activity activity, ListView listView, LinkedList<ChapterItem> items, Handler handler, int mode) {
        // A list passed in is used directly, so the setters clear and refill the caller's list
        // too.
        this.items = items != null ? items : new LinkedList<ChapterItem>();
        this.handler = handler;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // tapWhat is read at tap time, so a setter called later changes the message for
                // rows already shown.
                ClassHoursAdapter.this.handler.obtainMessage(tapWhat, getItem(position).classHours).sendToTarget();
            }
        });
    }

    /**
     * Shows the class hours of classHoursJson (a JSON list of ClassHoursList); type says which
     * message a tap sends (see above). The rows carry no video id, so the download table doesn't
     * change them.
     */
    public void setJsonData(String classHoursJson, int type, ChapterLoadingHelper downloadHelper) {
        // Worked values: type 2 gives 2, type 0 gives 3, type 1 gives 4. Any other type also maps
        // to 3 + type, so 5 gives 8.
        tapWhat = type == 2 ? 2 : 3 + type;
        // The TypeToken keeps the element type, so Gson builds ClassHoursList objects instead of
        // maps.
        List<ClassHoursList> list = new Gson().fromJson(classHoursJson, new TypeToken<List<ClassHoursList>>() {
        }.getType());
        items.clear();
        // Gson returns null for JSON null, which leaves the list empty instead of throwing.
        if (list != null) {
            for (ClassHoursList classHours : list) {
                items.add(new ChapterItem(classHours));
            }
        }
    }

    /** Shows the given rows (type as in setJsonData). */
    public void setItems(LinkedList<ChapterItem> rows, int type, ChapterLoadingHelper downloadHelper) {
        tapWhat = type == 2 ? 2 : 3 + type;
        // Passing the adapter's own list would otherwise clear it before copying and leave it
        // empty.
        if (rows != items) {
            items.clear();
            items.addAll(rows);
        }
    }

    /** The download centre's entries by vu. */
    public void setDownloadInfoMap(Map<String, LeDownloadInfo> downloadInfoMap) {
        this.downloadInfoMap = downloadInfoMap;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ChapterItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both texts are set again below, so nothing from its
        // former position remains.
        if (convertView == null) {
            convertView = AppUtils.inflate(R.layout.item_class_hours);
        }
        ClassHoursList classHours = getItem(position).classHours;
        ((TextView) convertView.findViewById(R.id.class_hours_title)).setText(classHours.Title);
        ((TextView) convertView.findViewById(R.id.class_hours_state)).setText(stateText(classHours));
        return convertView;
    }

    /** Share or rating unlock first, then bought or free (type 1 or 2), else to buy. */
    private static String stateText(ClassHoursList classHours) {
        // UnlockWay wins even over a bought hour. A bought hour with UnlockWay 1 still shows 分享解锁,
        // and one with UnlockWay 0 shows 下载.
        if (classHours.UnlockWay == 1) {
            return "分享解锁";
        } else if (classHours.UnlockWay == 2) {
            return "好评解锁";
        } else if (classHours.HasBuy || classHours.ClassHoursType == 1 || classHours.ClassHoursType == 2) {
            return "下载";
        }
        return "购买";
    }
}
