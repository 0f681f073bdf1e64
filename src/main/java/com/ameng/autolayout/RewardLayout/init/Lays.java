package com.ameng.autolayout.RewardLayout.init;

import java.util.HashMap;

/**
 * Keeps the reward codes that the channel adds: id -> "type|name|detail|value|repeattype", type
 * cash, free or video (value: price, interval time or needed video count).
 */
public class Lays {

    public static HashMap<Integer, String> RewardcodeMap = new HashMap<Integer, String>();

    private static void AddRewardcodeInfo(String type, int id, String payname, String paydetail, int value, int repeattype) {
        RewardcodeMap.put(id, type + "|" + payname + "|" + paydetail + "|" + value + "|" + repeattype);
    }

    public static void AddCashRewardcodeInfo(int id, String payname, String paydetail, int price, int repeattype) {
        AddRewardcodeInfo("cash", id, payname, paydetail, price, repeattype);
    }

    public static void AddFreeRewardcodeInfo(int id, String payname, String paydetail, int intervaltime, int repeattype) {
        AddRewardcodeInfo("free", id, payname, paydetail, intervaltime, repeattype);
    }

    public static void AddVideoRewardcodeInfo(int id, String payname, String paydetail, int needpaycout, int repeattype) {
        AddRewardcodeInfo("video", id, payname, paydetail, needpaycout, repeattype);
    }
}
