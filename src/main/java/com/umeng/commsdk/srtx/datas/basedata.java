package com.umeng.commsdk.srtx.datas;

import java.util.HashMap;

public class basedata {

    // showidx -> {last event code, time of it in ms}
    private static HashMap<Integer, long[]> ShowidxStateMap = new HashMap<Integer, long[]>();

    public static synchronized void SaveShowidxState(int showidx, int state) {
        ShowidxStateMap.put(showidx, new long[]{state, System.currentTimeMillis()});
    }
}
