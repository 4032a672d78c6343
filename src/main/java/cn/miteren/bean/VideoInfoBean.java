package cn.miteren.bean;

import java.io.Serializable;

/**
 * A downloaded video, passed in an Intent to ZhangJieDetailActivity ("downList").
 */
public class VideoInfoBean implements Serializable {
}
