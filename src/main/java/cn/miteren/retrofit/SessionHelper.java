/*
 * Static helpers that send requests through ApiService, move each reply onto the Android main
 * thread and parse its JSON body with Gson into a bean. Depending on the bean, they register JPush
 * tags and an alias, call back into a view for loading state and toasts, or store values through
 * SpUtils. Each request handler first checks that the HTTP response succeeded and then checks the
 * bean's State or ResultCode before acting. submitPraise reads and resets the shared
 * AppState.shareTime and AppState.shareId, while refreshSession and saveAppConfig write shared
 * preference keys that other code reads.
 */
package cn.miteren.retrofit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import rx.Subscriber;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.JPushBean;
import cn.miteren.bean.NewSubjectGetBean;
import cn.miteren.bean.PictureValidateBean;
import cn.miteren.bean.TouristLoginBean;
import cn.miteren.bean.VerifyBean;
import cn.miteren.retrofit.base.BaseContract;
import cn.miteren.retrofit.base.BaseView;
import cn.miteren.utils.AppConfig;
import cn.miteren.utils.AppState;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;

import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import retrofit2.adapter.rxjava.Result;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Has no instance state; the only state it touches is the static AppState fields and SpUtils
 * storage.
 */
public class SessionHelper {

  //极光推送订阅标签
  public static void subscribeJPushTags(){
    // Errors are only logged, and a reply that is not successful or whose State is not 1 does
    // nothing, so the device's existing tags and alias stay as they were.
    ApiService.getJPushTags()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Object>() {
          @Override
          public void onCompleted() {
            LogUtils.log("极光推送获取完成");
          }

          @Override
          public void onError(Throwable e) {
            LogUtils.log("极光推送获取失败:");
            e.printStackTrace();
          }
          @Override
          public void onNext(Object r) {
            // Unchecked cast: the stream is expected to emit Retrofit Result<String> values, so
            // anything else throws ClassCastException here.
            Result<String> result = (Result<String>) r;
            handleResult(result);
          }

          public void handleResult(Result<String> result) {
            if (result.response().isSuccessful()) { // 响应成功
              LogUtils.log("极光推送数据:" + result.response().body());
              JPushBean mJPushBean= new Gson().fromJson(result.response().body(),JPushBean.class);
              if(mJPushBean.State==1) {
                // The comma list goes into a TreeSet, which drops duplicates and sorts, so "b,a,b"
                // becomes {a, b} before filtering.
                String[] tagsArray =mJPushBean.Data.split(",");
                Set<String> set = new TreeSet<String>();
                for(int i=0;i<tagsArray.length;i++) {
                  set.add(tagsArray[i]);
                }
                // JPush's filter keeps only tags that meet its own format rules, so invalid
                // entries are dropped instead of failing the whole setTags call.
                Set<String> filteredTagSet = JPushInterface.filterValidTags(set);
                LogUtils.log("submitJPushParams MainActivity set集合:"+filteredTagSet);
                JPushInterface.setTags(AppUtils.getContext(), filteredTagSet, new TagAliasCallback() {
                  @Override
                  public void gotResult(int resultCode, String alias, Set<String> tags) {
                    LogUtils.log("MainActivity resultCode:"+alias);
                  }
                });

                // The alias is set on its own call and does not wait for the tag result; it binds
                // pushes to the current username.
                JPushInterface.setAlias(AppUtils.getContext(), AppUtils.getUsername(), new TagAliasCallback() {
                  @Override
                  public void gotResult(int responseCode, String alias, Set<String> tags) {
                    LogUtils.log("MainActivity resultCode:" + "设置别名：" + responseCode + ";;;resultCode=" + alias);
                  }
                });

              }

            }
          }
        });
  }

  //获取图片验证码
  public static Subscription fetchPictureValidate(final BaseContract.ContractView view) {
    // The loading indicator is shown before subscribing and hidden at the start of handleResult.
    view.showLoading();
    return  ApiService.getPictureCode()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Object>() {
          @Override
          public void call(Object r) {
            Result<String> result = (Result<String>) r;
            handleResult(result);
          }

          public void handleResult(Result<String> result) {
            view.hideLoading();
            // A null response is checked first, so a reply without an HTTP response falls through
            // to the network toast.
            if (result.response() != null && result.response().isSuccessful()) { // 响应成功
              PictureValidateBean mValidateBean = new Gson().fromJson(result.response().body(), PictureValidateBean.class);
              if (mValidateBean.State ==1) {
                // IsUse decides the flow: when true the view gets the image URL and its
                // validatekey to send back later; when false onPictureCodeDisabled lets the caller
                // continue without an image code.
                if(mValidateBean.Data.IsUse) {  // 如果开启验证码 验证
                  view.showPictureCode(mValidateBean.Data.CodeUrl,mValidateBean.Data.validatekey);
                }else{//没开启 ，直接进行发送短信
                  view.onPictureCodeDisabled();
                }
              } else {
                // The empty-string prefix turns Message into a String even when it is null.
                view.showToast(""+mValidateBean.Message);
              }
            } else {
              view.showToast(AppUtils.getString(R.string.check_net));
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable t) {
            handleError(t);
          }
          public void handleError(Throwable e) {
            e.printStackTrace();
          }
        });
  }

  //检查验证码是否正确
  public static Subscription checkVerification(final BaseContract.ContractView view, String action,String... params) {
    view.showLoading();
    // The action and varargs params go straight to ApiService.checkCode, so their order must match
    // what that call expects.
    return ApiService.checkCode(action,params)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Object>() {
          @Override
          public void call(Object r) {
            Result<String> result = (Result<String>) r;
            handleResult(result);
          }

          public void handleResult(Result<String> result) {
            view.hideLoading();
            // isError is checked before response() because a Retrofit Result that carries an error
            // has no response to read.
            if (!result.isError() && result.response().isSuccessful()) { // 响应成功
              VerifyBean  mVerifyBean= new Gson().fromJson(result.response().body(),VerifyBean.class);
              // Gson returns null for an empty body, so the null check sends that case to
              // onVerifyFailed with the network message.
              if(mVerifyBean!=null && mVerifyBean.State ==1) {
                view.onVerifySuccess(mVerifyBean);
              }else{
                view.onVerifyFailed(mVerifyBean == null ? "检查网络设置" : mVerifyBean.Message);
              }
            } else {
              view.showToast("检查网络设置");
            }
          }
        }, new Action1<Throwable>(){
          @Override
          public void call(Throwable t) {
            handleError(t);
          }
          public void handleError(Throwable e) {
            e.printStackTrace();
            if(view!=null){
              view.showToast("检查网络设置");
            }
          }
        });
  }

  //提交好评
  public static Subscription submitPraise(final BaseView view, int type, int value) {
    // 分享成功，请求章节课
    if (AppState.shareTime > 0) {
      // Elapsed whole seconds since the share: 25,500 ms gives 25 and sends the request, while
      // 10,900 ms gives 10, which is not above 10, so the too-short toast shows.
      long timeDifference=((new Date().getTime()) - AppState.shareTime) / 1000;
      if (timeDifference> 10) {
        // This return comes before the reset at the end of the method, so shareTime stays set on
        // this path.
        if(TextUtils.isEmpty(AppState.shareId)){
          return null;
        }
        view.showLoading();
        // Returning the subscription skips the reset lines below; on this path the handler clears
        // the share state once a reply arrives.
        return ApiService.submitPraise(AppState.shareId,type,value)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Object>() {
              @Override
              public void call(Object r) {
                Result<String> result = (Result<String>) r;
                handleResult(result);
              }
              public void handleResult(Result<String> result) {
                view.hideLoading();
                // The share state is cleared on every reply, success or not, so a later call finds
                // shareTime at -1 and sends nothing.
                AppState.shareTime = -1;
                AppState.shareId = "";
                LogUtils.log("分享结果："+result.response().body());
                if (result.response().isSuccessful()) { // 响应成功
                  AppointmentInfo appointmentInfo = new Gson().fromJson(result.response().body(), AppointmentInfo.class);
                  // ResultCode 0 is success: the view reloads chapter data through requestData,
                  // then shows the success toast.
                  if (appointmentInfo.ResultCode == 0) {
                    LogUtils.log("requestChapterData WEB_CHAPTER_DATA 分享成功请求章节课:");
                    view.requestData(AppConfig.WEB_CHAPTER_DATA);
                    view.showToast("好评成功");
                  } else {
                    view.showToast("好评失败，请稍后重试");
                  }
                }else{
                  view.showToast(AppUtils.getString(R.string.check_net));
                }
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable t) {
                handleError(t);
              }
              public void handleError(Throwable e) {
                e.printStackTrace();
                view.showToast(AppUtils.getString(R.string.check_net));
              }
            });
      } else {
        // Too-short branch: only shareId is cleared here, and the code then falls through to the
        // full reset below.
        view.showToast("啊哦，时间太短，没收到您的好评哦~");
        AppState.shareId = "";
      }
    }
    // Reached when no share is pending (shareTime not above 0) or after the too-short branch; -1
    // is the value the top check treats as no pending share.
    AppState.shareTime = -1;
    AppState.shareId = "";
    return null;
  }

  //获取科目等数据
  public static void startSubjectActivity(final String examId, final Context context, final Intent intent) {
    String isNewExam="1";
    if("2".equals(isNewExam)){    // 老考试。
      context.startActivity(intent);
    }else{
      // The toast appears at once because the activity starts only after the subject request
      // returns.
      Toast.makeText(AppUtils.getContext(), "请稍等...", Toast.LENGTH_SHORT).show();
      ApiService.getSubjects(examId)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<Object>() {
            @Override
            public void call(Object r) {
              Result<String> result = (Result<String>) r;
              handleResult(result);
            }

            public void handleResult(Result<String> result) {
              if (!result.isError() && result.response().isSuccessful()) {
                NewSubjectGetBean mNewSubjectGetBean = new Gson().fromJson(result.response().body(), NewSubjectGetBean.class);
                // Needs ResultCode 0 and a non-empty Data list, because the code below reads
                // Data.get(0).
                if(mNewSubjectGetBean.ResultCode ==0 && mNewSubjectGetBean.Data!=null && mNewSubjectGetBean.Data.size()>0){
                  // A Message of "group" means each Data entry holds Children, so the first child
                  // of the first entry is stored. Otherwise the first entry itself is stored, and
                  // a group entry without children throws here.
                  if(mNewSubjectGetBean.Message.equals("group")){
                    SpUtils.put(AppUtils.getContext(), "subjectId", mNewSubjectGetBean.Data.get(0).Children.get(0).ID);
                    SpUtils.put(AppUtils.getContext(), "subjectName",mNewSubjectGetBean.Data.get(0).Children.get(0).Name);
                  }else{
                    SpUtils.put(AppUtils.getContext(), "subjectId", mNewSubjectGetBean.Data.get(0).ID);
                    SpUtils.put(AppUtils.getContext(), "subjectName", mNewSubjectGetBean.Data.get(0).Name);
                  }
                  // subjectId, subjectName and examId are all written before startActivity, so the
                  // started screen can read them from preferences.
                  SpUtils.put(AppUtils.getContext(), "examId", examId);
                  context.startActivity(intent);
                }else {
                  Toast.makeText(AppUtils.getContext(), ""+mNewSubjectGetBean.Message, Toast.LENGTH_SHORT).show();
                }
              } else {
                Toast.makeText(AppUtils.getContext(), AppUtils.getString(R.string.check_net), Toast.LENGTH_SHORT).show();
              }
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
              handleError(t);
            }
            public void handleError(Throwable e) {
              e.printStackTrace();
              Toast.makeText(AppUtils.getContext(), AppUtils.getString(R.string.check_net), Toast.LENGTH_SHORT).show();
            }
          });

    }
  }

  //保存配置
  public static void saveAppConfig(AppConfigBean appConfigBean){
    // Data and its Appliaction must be non-null, or the first access throws. The Appliaction
    // values are stored as strings through "" + concatenation, so a null field is stored as
    // "null"; the other three keep their own types.
    AppConfigBean.Data data=appConfigBean.Data;
    SpUtils.put(AppUtils.getContext(), AppConfig.VIDEO_PLAYER_TYPE, data.VideoPlayerType);
    SpUtils.put(AppUtils.getContext(),"totalSign", data.sign);
    SpUtils.put(AppUtils.getContext(), "UmengAppID", "" + data.Appliaction.UmengAppID);
    SpUtils.put(AppUtils.getContext(), "WXAppID", "" + data.Appliaction.WXAppID);
    SpUtils.put(AppUtils.getContext(), "WXAppSecret", "" + data.Appliaction.WXAppSecret);
    SpUtils.put(AppUtils.getContext(), "QQAppID", "" + data.Appliaction.QQAppID);
    SpUtils.put(AppUtils.getContext(), "QQAppKey", "" + data.Appliaction.QQAppKey);
    SpUtils.put(AppUtils.getContext(), "BaiduAppID", "" + data.Appliaction.BaiduAppID);
    SpUtils.put(AppUtils.getContext(), "JPushAppKey", "" + data.Appliaction.JPushAppKey);
    SpUtils.put(AppUtils.getContext(), "WeiXinPay_KEY", "" + data.Appliaction.WeiXinPay_KEY);
    SpUtils.put(AppUtils.getContext(), "WeiXinPay_MCHID", "" + data.Appliaction.WeiXinPay_MCHID);
    SpUtils.put(AppUtils.getContext(), "ISSUPPORTCROWDFUNDING", data.IsSupportCrowdfunding);
  }

  //刷新会话
  public static void refreshSession() {
    // Keeps the session alive; the server answers with the session's current token.
    ApiService.refreshSession()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Result<String>>() {
          // The subscriber is typed as Result<String>, so no cast is needed, but a Result with no
          // response would throw when response() is read.
          @Override
          public void call(Result<String> result) {
            TouristLoginBean bean = new Gson().fromJson(result.response().body(), TouristLoginBean.class);
            // Only State 1 overwrites loginToken; any other State leaves the stored token as it
            // was.
            if (bean.State == 1) {
              SpUtils.put(AppUtils.getContext(), "loginToken", bean.Token);
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable t) {
            t.printStackTrace();
          }
        });
  }
}
