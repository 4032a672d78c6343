// Stand-in for LeDownloadInfo of the LeCloud player SDK (com.lecloud.sdk.download.info): one
// entry of the DownloadCenter stand-in's list.
package com.lecloud.sdk.download.info;

/**
 * 一条下载记录：视频 vu、保存路径与下载状态（0 等待，1 下载中，3 已完成，4 失败）。
 */
public class LeDownloadInfo {
    private final String vu;
    private final String fileSavePath;
    private volatile int downloadState;

    public LeDownloadInfo(String vu, String fileSavePath, int downloadState) {
        this.vu = vu;
        this.fileSavePath = fileSavePath;
        this.downloadState = downloadState;
    }

    public String getVu() {
        return vu;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
