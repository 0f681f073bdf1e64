/*
 * Drives one ad show for a group record kept by base. ShowView picks a free placement for the
 * record's showtype, stamps the record with a new serial id, state 0 and the placement, then loads
 * the ad on the UI thread through FsgdtFs. CloseFsView sets state 3, takes the view out of its
 * container and destroys the placement's ad. State 3 is shared with ibooster and
 * GetRunningShowidxlist: once set, the record is skipped by further closes and end events and no
 * longer counts as running.
 */
package com.umeng.commsdk.srtx.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.service.base;
import com.welvolin.tools.FsgdtFs;
import com.welvolin.tools.ibooster;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The display side of base: picks the placement of a filled group record, loads it through the ad
 * SDK of its key slot and closes it again.
 */
public class refutils {

    protected static final String TAG = "refutils";

    public static void ShowView(final int groupserialid, final int cache) {
        final JSONObject obj = base.GetSerialObj(groupserialid);
        if (obj == null) {
            return;
        }
        // A missing showtype gives -1, which has no placements, so the show ends through the
        // empty-mid branch below.
        int showtype = (int) Ustr.GetJsonValue(obj, "showtype", -1, 0);
        int bannermode = (int) Ustr.GetJsonValue(obj, "bannermode", 0, 0);
        String mid = (String) Ustr.GetJsonValue(GetCandoShowidxOfShowtype(showtype, bannermode, -1, false, ""), "mid", "", 1);
        // A new serial id is taken for every attempt, even one that ends at once for lack of a
        // placement.
        final int serialid = appdata.getSerialID();
        try {
            obj.put("serialid", serialid);
            obj.put("fsstate", 0);
            // With no placement, -1 is stored, which CloseFsView and GetRunningShowidxlist treat
            // as no ad.
            obj.put("showidx", Ustr.StrToInt(mid, -1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Ustr.IsEmpty(mid)) {
            appdata.ShowLog(8, "refutils ShowView no placement of showtype " + showtype, false);
            // Code 1 reports a failure, so ibooster closes the record and calls the listener's
            // onError.
            ibooster.DoEndEventCallback(groupserialid, serialid, 1);
            return;
        }
        if ((int) Ustr.GetJsonValue(obj, "nc", 1, 0) == 0) {
            // An nc 0 record becomes the main activity's current group, which ibooster checks when
            // a click event arrives.
            appdata.CurMainActivityGroupserialid = groupserialid;
        }
        // Uses the record's own activity if it holds one, otherwise the main activity.
        final Activity activity = obj.opt("activity") instanceof Activity ? (Activity) obj.opt("activity") : appdata.getmainActivity();
        final int showidx = Ustr.StrToInt(mid, -1);
        // The load always runs on the UI thread, posted through the main activity, whichever
        // activity shows the ad.
        appdata.getmainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appdata.ShowLog(8, "refutils ShowView group=" + groupserialid + " showidx=" + showidx, false);
                FsgdtFs.LoadFs(showidx, 0, groupserialid, serialid, activity, cache == 1);
            }
        });
    }

    public static void CloseFsView(int groupserialid, int fseventtype, boolean isduringcallback) {
        JSONObject obj = base.GetSerialObj(groupserialid);
        // Returns early on a closed record, so repeated closes of the same show do nothing.
        if (obj == null || (int) Ustr.GetJsonValue(obj, "fsstate", -1, 0) == 3) {
            return;
        }
        try {
            // Set first, so any call into ibooster.DoEndEventCallback from here on returns at
            // once.
            obj.put("fsstate", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        View layer = (View) obj.opt("layer");
        // A layer made by ibooster.GetFatherVg is detached as a whole; a caller-supplied container
        // with no layer has all its children removed instead.
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        } else if (layer == null && obj.opt("fathervg") instanceof ViewGroup) {
            ((ViewGroup) obj.opt("fathervg")).removeAllViews();
        }
        int showidx = (int) Ustr.GetJsonValue(obj, "showidx", -1, 0);
        if (showidx > -1) {
            FsgdtFs.DestoryCFs(showidx, groupserialid);
        }
        appdata.ShowLog(8, "refutils CloseFsView group=" + groupserialid + " event=" + fseventtype, false);
    }

    /**
     * The placement that can serve a showtype, as "mid": one that is not showing now if there is
     * one; empty when no placement serves it.
     */
    public static JSONObject GetCandoShowidxOfShowtype(int showtype, int bannermode, int altshowtype, boolean flag, String str) {
        JSONObject ret = new JSONObject();
        List<Integer> list = appdata.GetShowidxListOfShowtype(showtype);
        String running = GetRunningShowidxlist(-1);
        try {
            for (int showidx : list) {
                // Takes the first placement, then moves on only while the held one is running, so
                // it stops at the first idle one, or ends on the last placement when all are
                // running. For example, running list "#210#" and placements 210 and 211 give 211.
                // An empty list leaves no mid, which ShowView reads as the empty default.
                if (!ret.has("mid") || running.indexOf("#" + ret.optString("mid") + "#") != -1) {
                    ret.put("mid", String.valueOf(showidx));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 正在展示的广告位, 形如 #420#441#
    public static String GetRunningShowidxlist(int channelid) {
        StringBuilder ret = new StringBuilder("#");
        // Reads every record in base's map. Wrapping each id in '#' lets callers test membership
        // with indexOf("#" + id + "#") without matching 21 inside 210.
        for (JSONObject obj : base.SerialParaMap.values()) {
            int showidx = (int) Ustr.GetJsonValue(obj, "showidx", -1, 0);
            if (showidx > -1 && (int) Ustr.GetJsonValue(obj, "fsstate", -1, 0) != 3
                    && (channelid < 0 || showidx / 100 == channelid)) {
                ret.append(showidx).append("#");
            }
        }
        return ret.toString();
    }
}
