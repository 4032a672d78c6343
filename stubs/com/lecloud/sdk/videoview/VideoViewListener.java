// Stand-in for VideoViewListener of the LeCloud player SDK (com.lecloud.sdk.videoview).
package com.lecloud.sdk.videoview;

import android.os.Bundle;

/**
 * 播放器事件回调：208 准备完成，202 播放完毕，205 出错。
 */
public interface VideoViewListener {
    void onStateResult(int event, Bundle bundle);
}
