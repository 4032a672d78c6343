/*
 * The answer nests the card as Data.WchatInfo. Field names keep the server's spelling because they
 * must equal the JSON keys.
 */
package cn.miteren.bean;

/**
 * The teacher's WeChat card shown by WeixinAddDialog.
 */
public class AddWeiXinBean {
    public Data Data;

    public static class Data {
        public WchatInfo WchatInfo;

        public static class WchatInfo {
            public String QrCodeUrl;
            public String WeixinInfo;
            public String Title;
            public String Info;
            /** The WeChat id copied to the clipboard. */
            public String Weixin;
        }
    }
}
