package com.elnodor.annanshifu.task.amap;

/**
* 定位服务常量
*/
public class Constants {
    /**
     * 定义Intent Action字符串常量
     */
    public static final String INTENT_ACTION_UPDATE_DATA = "0";
    /**
     * 定义传递Intent中的key字符串
     */
    public static final String INTENT_ACTION_UPDATE_DATA_KEY = "intent_action_update_data_key";
}
