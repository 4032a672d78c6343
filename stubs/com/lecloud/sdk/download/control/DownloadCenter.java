// Stand-in for DownloadCenter of the LeCloud player SDK (com.lecloud.sdk.download.control). The
// real one asks LeCloud for the file of a video (uu, vu) and downloads it. This one fetches it with
// OkHttp from the app's server replacement, GET <api.base>lecloud/download?uu=…&vu=… (system
// property api.base, default http://localhost:8090/), writes it to <vu>.mp4 under the app's files
// and keeps each download's state in its LeDownloadInfo.
package com.lecloud.sdk.download.control;

import android.content.Context;

import com.lecloud.sdk.download.info.LeDownloadInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * 乐视云视频下载中心（替身）：按 uu/vu 下载视频文件并记录下载状态。
 */
public class DownloadCenter {
    private static final int STATE_WAITING = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_FINISHED = 3;
    private static final int STATE_FAILED = 4;
    private static final String SUFFIX = ".mp4";
    private static DownloadCenter instance;

    private final OkHttpClient client = new OkHttpClient();
    private final File saveDir;
    private final List<LeDownloadInfo> downloadInfoList = new ArrayList<LeDownloadInfo>();

    /**
     * Files finished in earlier runs are listed again, as the real center keeps them.
     */
    private DownloadCenter(Context context) {
        File dir = context.getExternalFilesDir("lecloud_download");
        saveDir = dir != null ? dir : new File(context.getFilesDir(), "lecloud_download");
        saveDir.mkdirs();
        File[] files = saveDir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(SUFFIX)) {
                    String vu = name.substring(0, name.length() - SUFFIX.length());
                    downloadInfoList.add(new LeDownloadInfo(vu, file.getPath(), STATE_FINISHED));
                }
            }
        }
    }

    public static synchronized DownloadCenter getInstances(Context context) {
        if (instance == null) {
            instance = new DownloadCenter(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The center's own list, oldest first: a new download is added at the end.
     */
    public List<LeDownloadInfo> getDownloadInfoList() {
        return downloadInfoList;
    }

    /**
     * Adds vu to the list and downloads it in the background. A vu already waiting, downloading
     * or finished is left as it is; a failed one is dropped and downloaded again.
     *
     * @param title shown by the real SDK's download list; the stand-in keeps no title
     */
    public void downloadVideo(String title, String uu, String vu) {
        for (LeDownloadInfo info : new ArrayList<LeDownloadInfo>(downloadInfoList)) {
            if (info.getVu().equals(vu)) {
                if (info.getDownloadState() != STATE_FAILED) {
                    return;
                }
                downloadInfoList.remove(info);
            }
        }
        HttpUrl url = HttpUrl.get(System.getProperty("api.base", "http://localhost:8090/")).newBuilder()
                .addPathSegments("lecloud/download")
                .addQueryParameter("uu", uu)
                .addQueryParameter("vu", vu)
                .build();
        final File target = new File(saveDir, vu + SUFFIX);
        final LeDownloadInfo info = new LeDownloadInfo(vu, target.getPath(), STATE_WAITING);
        downloadInfoList.add(info);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                info.setDownloadState(STATE_FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) {
                info.setDownloadState(STATE_DOWNLOADING);
                File part = new File(target.getPath() + ".part");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                        sink.writeAll(body.source());
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                    info.setDownloadState(STATE_FINISHED);
                } catch (IOException e) {
                    part.delete();
                    info.setDownloadState(STATE_FAILED);
                }
            }
        });
    }
}
