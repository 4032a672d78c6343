/*
 * Handles push broadcasts by switching on the intent action; most actions are only logged. A
 * received notification has its extra JSON parsed into LivingGetQuestionBean, which may open
 * ZhiBoDialog and may play a sound chosen by the bean's ring field. An opened notification passes
 * the parsed bean to AdNavigationUtils.navigate. These decisions depend on the activity tags and
 * the foreground tracker held by SysApplication. The outer catch prints any exception raised while
 * handling a broadcast.
 */
package cn.miteren.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import cn.miteren.application.SysApplication;
import cn.miteren.bean.LivingGetQuestionBean;
import cn.miteren.utils.AdNavigationUtils;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.utils.ZhiBoDialog;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;

/**
 * 注册广播 接受推送消息
 * 消息推送
 */
public class MainActivityRecevier extends BroadcastReceiver {
    private static final String JPUSH_TAG = "JPush";
    /**
     * Shared across broadcasts and created and started only while null, so a sound still playing
     * is not doubled. When it ends the player is released and cleared for the next notification.
     */
    private static MediaPlayer mediaPlayer;
    private static final MediaPlayer.OnCompletionListener RELEASE_PLAYER = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
            mediaPlayer = null;
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.log( "[MyReceiver] onReceive - " + intent.getAction() + ", extras: ");
        try {
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.log( "[MyReceiver] 接收Registration Id : " + regId);


            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.log( "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.EXTRA")+";message:"+bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                String result = bundle.getString("cn.jpush.android.ALERT");
                LogUtils.log("MyReceiver result:"+result);
                String extra = (String)bundle.get("cn.jpush.android.EXTRA");
                LogUtils.log("extra:"+extra);
                // Gson maps the extra JSON onto the bean; its Type, TypeAction and ring fields
                // drive the steps below.
                LivingGetQuestionBean jsonBean = new Gson().fromJson(extra, LivingGetQuestionBean.class);
                LogUtils.log("ACTION_NOTIFICATION_OPENED type:"+jsonBean.Type+";typeAction:"+jsonBean.TypeAction);

                /*
                    首页弹出 直播服务弹窗
                 */
                if (SysApplication.getInstance().containsActivityTag("mainActivity") && !SysApplication.getInstance().containsActivityTag("livingActivity") && !SysApplication.isAppInBackground()) {
                    // The dialog opens only when "mainActivity" is tagged, "livingActivity" is
                    // not, and the lifecycle tracker says the app is in the foreground; it
                    // receives the bean and the alert text.
                    Intent livingIntent = new Intent(AppUtils.getContext(), ZhiBoDialog.class);
                    livingIntent.putExtra("bean",jsonBean);
                    livingIntent.putExtra("dialogContent",result);
                    // NEW_TASK is required because the activity is started from a receiver's
                    // Context, not from an Activity.
                    livingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(livingIntent);
                }

                /*
                    播放提示音
                  */

                if (!SysApplication.getInstance().containsActivityTag("livingActivity")) {
                    // Ring 1 sets the LIVE_UNREAD preference and plays living_voice, ring 2 plays
                    // everyday_voice without setting the flag, and any other value plays nothing.
                    // The whole block is skipped while "livingActivity" is tagged.
                    if (jsonBean.ring == 1) {
                        try {
                             //播放声音
                            SpUtils.put(AppUtils.getContext(),"LIVE_UNREAD",true);
                            // LIVE_UNREAD is written before playback, so it is stored even if
                            // creating or starting the player throws, which the inner catch
                            // absorbs.
                            if (mediaPlayer == null) {
                                mediaPlayer = MediaPlayer.create(AppUtils.getContext(), R.raw.living_voice);
                                mediaPlayer.setOnCompletionListener(RELEASE_PLAYER);
                                mediaPlayer.start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (jsonBean.ring == 2) {
                        try {

                            if (mediaPlayer == null) {
                                mediaPlayer = MediaPlayer.create(AppUtils.getContext(), R.raw.everyday_voice);
                                mediaPlayer.setOnCompletionListener(RELEASE_PLAYER);
                                mediaPlayer.start();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.log( "[MyReceiver] 用户点击打开了通知");
                // Opening a notification parses the same extra JSON and navigates based on the
                // bean, whatever the current activity tags are.
                final String extra = (String)bundle.get("cn.jpush.android.EXTRA");
                LogUtils.log("ACTION_NOTIFICATION_OPENED extra:"+extra);
                LivingGetQuestionBean jsonBean = new Gson().fromJson(extra, LivingGetQuestionBean.class);
                LogUtils.log("ACTION_NOTIFICATION_OPENED type:"+jsonBean.Type+";typeAction:"+jsonBean.TypeAction);
                AdNavigationUtils.navigate(jsonBean);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.log( "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            }
        } catch (Exception e) {
            // A missing extras bundle or an unparsable payload ends up here, so the action is
            // dropped after the stack trace is printed.
            e.printStackTrace();
        }
    }

}
