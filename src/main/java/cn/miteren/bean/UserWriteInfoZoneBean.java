/*
 * Response model of the areas to pick from; Data is a list of AreaList entries.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * The areas to pick an address from (UserWriteSelfInfoActivity). ResultCode 0 = success.
 */
public class UserWriteInfoZoneBean {
    public int ResultCode;
    public List<AreaList> Data;
}
