package com.umeng.commsdk.srtx.datas;

/**
 * Event codes reported by the ad adapters: 0 loaded, 1 failed, 2 exposed, 3 closed,
 * 4 clicked or rewarded.
 */
public class FsEvent {

    public static boolean IsErrEvent(int eventtype) {
        return eventtype == 1;
    }

    public static boolean IsCloseEvent(int eventtype) {
        return eventtype == 3;
    }

    public static boolean IsSuccEvent(int eventtype) {
        return eventtype == 4;
    }
}
