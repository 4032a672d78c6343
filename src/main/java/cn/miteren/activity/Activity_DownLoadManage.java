/*
 * Lists every download recorded by ChapterLoadingHelper, marking each as finished or in progress.
 * Before reading, it copies the download centre's finished files into the table. A tap on a
 * finished row opens ZhangJieDetailActivity with the class hour, title and stored file path.
 */
package cn.miteren.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.miteren.db.ChapterLoadingHelper;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.zikaojuzhentiku.R;

import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.download.info.LeDownloadInfo;

import java.util.List;

/**
 * 下载管理页面：下载表里的课时（标题与状态），点一条已下载的在章节课播放页离线播放（videopath）
 */
public class Activity_DownLoadManage extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_manage;
    }

    @Override
    protected void initViews() {
        initTitleBar("下载管理");
        final ChapterLoadingHelper downloadDao = new ChapterLoadingHelper(this);
        // Files the download centre has finished (state 3) are recorded downloaded, with their path.
        for (LeDownloadInfo info : DownloadCenter.getInstances(this).getDownloadInfoList()) {
            if (info.getDownloadState() == 3) {
                downloadDao.setDownloaded(info.getVu(), info.getFileSavePath());
            }
        }
        // Read only after the sync loop, so files that just finished already show as downloaded.
        final List<ContentValues> downloads = downloadDao.getAll();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (ContentValues download : downloads) {
            // Rows are added in the same order as downloads, so an adapter position is also an
            // index into that list.
            adapter.add(download.getAsString("title") + (downloadDao.isDownloaded(download.getAsString("vu")) ? "（已下载）" : "（下载中）"));
        }
        ListView listView = (ListView) findViewById(R.id.download_manage_lv);
        listView.setEmptyView(findViewById(R.id.download_manage_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the position matching the index into downloads, which holds because
                // the adapter is never filtered or re-sorted.
                ContentValues download = downloads.get(position);
                // Rows still downloading ignore taps.
                if (downloadDao.isDownloaded(download.getAsString("vu"))) {
                    Intent intent = new Intent(Activity_DownLoadManage.this, ZhangJieDetailActivity.class);
                    intent.putExtra("id", download.getAsString("classHourId"));
                    intent.putExtra("title", download.getAsString("title"));
                    // The path here is the file save path written by setDownloaded during the sync
                    // above.
                    intent.putExtra("videopath", download.getAsString("path"));
                    startActivity(intent);
                }
            }
        });
    }
}
