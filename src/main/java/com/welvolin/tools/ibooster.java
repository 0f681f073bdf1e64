package com.welvolin.tools;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.umeng.commsdk.srtx.datas.FsEvent;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.inter.CBLisenter;
import com.umeng.commsdk.srtx.service.base;
import com.umeng.commsdk.srtx.utils.Ustr;
import com.umeng.commsdk.srtx.utils.Uview;
import com.umeng.commsdk.srtx.utils.refutils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins a group record of base to the ad SDKs: the container an ad is shown in, and the end of an
 * ad, told to the group's listener.
 */
public class ibooster {

    /**
     * The container of a group: the caller's own for base.AddSimpleGroupInfo records, otherwise a
     * layer over the main activity, full-screen and modal when the group has no activity (nc 1).
     */
    public static ViewGroup GetFatherVg(int groupserialid, int serialid) {
        JSONObject obj = base.GetSerialObj(groupserialid);
        if (obj == null) {
            return null;
        }
        if (obj.opt("fathervg") instanceof ViewGroup) {
            return (ViewGroup) obj.opt("fathervg");
        }
        RelativeLayout layer = new RelativeLayout(appdata.getmainActivity());
        if ((int) Ustr.GetJsonValue(obj, "nc", 1, 0) == 1) {
            layer.setBackgroundColor(Color.argb(160, 0, 0, 0));
            layer.setClickable(true);
        }
        ((ViewGroup) appdata.getmainActivity().findViewById(android.R.id.content)).addView(layer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        try {
            obj.put("fathervg", layer);
            obj.put("layer", layer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return layer;
    }

    /**
     * The ad's place in its container: a banner takes the rect of its banner place, an inner ad
     * sits in the middle, anything else fills the container.
     */
    public static RelativeLayout.LayoutParams GetFatherVgParas(int groupserialid, int serialid) {
        JSONObject obj = base.GetSerialObj(groupserialid);
        if (obj != null && obj.opt("rlpara") instanceof RelativeLayout.LayoutParams) {
            return (RelativeLayout.LayoutParams) obj.opt("rlpara");
        }
        int showtype = (int) Ustr.GetJsonValue(obj, "showtype", -1, 0);
        int[] para = appdata.GetBannerPara((int) Ustr.GetJsonValue(obj, "vplaceid", -1, 0));
        if (showtype == 3 && para != null) {
            return Uview.RectToLayoutParas(Uview.GetViewRect(para, 1f, 6.4f));
        }
        if (showtype != 1) {
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        int width = (int) (appdata.GetStandBannerWidth() * 0.8f);
        RelativeLayout.LayoutParams rlpara = new RelativeLayout.LayoutParams(width, width * 2 / 3);
        rlpara.addRule(RelativeLayout.CENTER_IN_PARENT);
        return rlpara;
    }

    /**
     * Codes of the ad SDKs: 0 loaded, 1 failed, 2 exposed, 3 closed, 4 clicked or rewarded. A
     * failure or a close ends the group and tells its listener once.
     */
    public static void DoEndEventCallback(int groupserialid, int serialid, int code) {
        JSONObject obj = base.GetSerialObj(groupserialid);
        if (obj == null || (int) Ustr.GetJsonValue(obj, "fsstate", -1, 0) == 3) {
            return;
        }
        if (serialid < 0) {
            serialid = (int) Ustr.GetJsonValue(obj, "serialid", -1, 0);
        }
        appdata.ShowLog(8, "ibooster event group=" + groupserialid + " serial=" + serialid + " code=" + code, false);
        try {
            if (code == 0 || code == 2) {
                obj.put("fsstate", code == 0 ? 1 : 2);
                return;
            }
            if (code == 4) {
                obj.put("clicked", 1);
                if (groupserialid == appdata.CurMainActivityGroupserialid) {
                    obj.put("resume", 1);
                    obj.put("resumeshowidx", (int) Ustr.GetJsonValue(obj, "showidx", -1, 0));
                }
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean clicked = (int) Ustr.GetJsonValue(obj, "clicked", 0, 0) == 1;
        refutils.CloseFsView(groupserialid, code, true);
        CBLisenter listener = (CBLisenter) obj.opt("userlistener");
        if (FsEvent.IsErrEvent(code)) {
            listener.onError();
        } else if (clicked) {
            appdata.FsSuccTimes++;
            listener.onComplete();
        } else {
            appdata.FsCloseTimes++;
            listener.onUnComplete();
        }
    }

    // 初始化各key位的广告SDK: 1 为广点通
    public static void InitCfsSdk(int slot) {
        if (slot == 1) {
            FsgdtFs.initSdk(appdata.getmainActivity().getApplication(), appdata.Fskey[1].split("\\#")[0], false);
        }
    }
}
