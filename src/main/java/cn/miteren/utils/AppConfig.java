/*
 * Holds constants shared across screens plus a few mutable static int flags. The final fields are
 * compile-time constants, so using code gets their values inlined. The non-final ints start at 0
 * and are read and written by screens as a hand-off; nothing synchronises them, and they last only
 * as long as the process.
 */
package cn.miteren.utils;

/**
 * App-wide constants (preference keys, share texts and types, result codes, RxBus tags) and the
 * few flags screens hand to each other.
 */
public class AppConfig {

    /** Preference: the last app configuration answer, used when the server can't be reached. */
    public static final String APP_CONFIG_JSON = "app_config_json";
    /** Preference: the stored account; the main screen clears it when it opens. */
    public static final String KEY_ACCOUNT = "account";
    /** Preference (boolean): the first-run guide has been shown. */
    public static final String KEY_GUIDE_SHOWN = "guide_shown";
    /** Preference: comma list of dismissed "continue last study" bars (status + user + "abc" + subject). */
    public static final String LAST_STUDY_DISMISSED = "last_study_dismissed";
    /** Preference (int): the video player to use, 0 LeCloud, otherwise ijk. */
    public static final String VIDEO_PLAYER_TYPE = "video_player_type";

    /** Title and text of a share of the app. */
    public static final String SHARE_TITLE = "给你分享个不错的应用";
    public static final String SHARE_TEXT = "职业资格考试助考神器，听课、做题、直播一步到位！精准、智能的刷题专家！";

    /** Share types (AppUtils.share): a plain share of the app link with its icon … */
    public static final int SHARE_IMAGE = 0;
    /** … and shares that ask others to take part in an order; the order's project id goes along. */
    public static final int SHARE_TYPE_PAY = 1;
    /**
     * Crowdfunding shares, like the payment shares, carry the order's project id; the four share
     * types are the distinct values 0 to 3.
     */
    public static final int SHARE_TYPE_CROWDFUND = 2;
    /**
     * The last order-share type, in which others pay, also goes with the project id.
     */
    public static final int SHARE_TYPE_OTHERS_PAY = 3;

    /** Result code: the lesson was bought, reload it unlocked. */
    public static final int RESULT_RELOAD = 1001;
    /** Refresh type: reload the study page. */
    public static final int REFRESH_STUDY = 1;
    /** Request type: reload the chapter lessons (after a share earned them). */
    public static final int WEB_CHAPTER_DATA = 2;

    /** RxBus tag posted when a payment has finished. */
    public static final String PAY_FINISH_TAG = "pay_finish";

    /** The pane of the orders screen last chosen: 0 orders, 1 protocol (crowdfunding), 2 instalments. */
    public static int orderTabType;
    /** The order-state tab last chosen on the orders screen. */
    public static int dindanTabPosition;
    /** 1 while the crowdfunding order lists must reload on resume. */
    public static int orderRefreshFlag;
    /** Set to 1 when a payment finished while the pay screen was away; the pay screen resets it. */
    public static int payFinishFlag;
    /** 1 once the app has switched to its single-module start screen. */
    public static int STARTUP_MODE;
}
