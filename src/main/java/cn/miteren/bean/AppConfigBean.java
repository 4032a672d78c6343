/*
 * Parsed from the configuration answer into nested Data, AppApplication and Modules classes. Field
 * names are the JSON keys, including the lower-case sign, so they must not be renamed.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * App configuration (MainPresenter, SessionHelper): signing key, player type, platform keys and
 * the study modules. ResultCode 0 = success.
 */
public class AppConfigBean {
    public int ResultCode;
    public String Message;
    public Data Data;

    public static class Data {
        public String sign;
        /** Stored in preferences under AppConfig.VIDEO_PLAYER_TYPE. */
        public int VideoPlayerType;
        /**
         * IsSupportCrowdfunding, ShowCourse and ShowCharge are ints as sent by the server, not
         * booleans.
         */
        public int IsSupportCrowdfunding;
        /** The JSON key is spelt this way. */
        public AppApplication Appliaction;
        /**
         * Read by NewStudyAdapter, which shows one cell per entry and treats null as no modules.
         */
        public List<Modules> Modules;
        public int ShowCourse;
        public int ShowCharge;

        /**
         * The ids and keys of the third-party platforms, kept exactly as the server sends them.
         */
        public static class AppApplication {
            public String Name;
            public String CCUrl;
            public String UmengAppID;
            public String WXAppID;
            public String WXAppSecret;
            public String QQAppID;
            public String QQAppKey;
            public String BaiduAppID;
            public String JPushAppKey;
            public String WeiXinPay_KEY;
            public String WeiXinPay_MCHID;
        }

        /** One study-tab module; the list is kept in a Bundle, hence Serializable. */
        public static class Modules implements Serializable {
            /** Shown under the icon in the module grid. */
            public String Name;
            /** Image address of the icon. */
            public String Icon;
        }
    }
}
