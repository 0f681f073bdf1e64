package com.umeng.commsdk.srtx.service;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.umeng.commsdk.srtx.datas.appdata;
import com.welvolin.tools.ibooster;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the runtime permissions the SDK needs; once none is left to ask (the answer comes back
 * through shootAndroid.onRequestPermissionsResult), the ad SDK of each key slot with a key starts.
 * A denied permission does not stop the game.
 */
public class initsdk {

    private static final int REQUEST_CODE = 1;

    public static void RequestPermissions(Activity activity, int requestCode) {
        List<String> needed = new ArrayList<String>();
        if (requestCode != REQUEST_CODE && Build.VERSION.SDK_INT >= 23
                && activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            needed.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!needed.isEmpty()) {
            activity.requestPermissions(needed.toArray(new String[0]), REQUEST_CODE);
            return;
        }
        for (int slot = 0; slot < appdata.Fskey.length; slot++) {
            if (!"0".equals(appdata.Fskey[slot])) {
                ibooster.InitCfsSdk(slot);
            }
        }
    }
}
