// Stand-in for the Tencent ad SDK (GDT): SDK setup. Nothing is contacted; the app id is logged.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        Log.i("GDT", "initWith appid=" + appId);
        return true;
    }
}
