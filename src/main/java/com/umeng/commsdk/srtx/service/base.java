/*
 * Decides whether and how an ad request is shown, then records it for display code that reads the
 * record by id. The splash, banner, inner and video entry points all go through ShowView. ShowView
 * checks global state in appdata, picks a display type that is actually available, applies banner
 * scaling and inner-ad spacing, stores every parameter in a JSONObject keyed by a group serial id
 * in SerialParaMap, and hands that id to refutils.ShowView. When a follow-up ad is configured,
 * wrapper listeners close the first ad and start the second through ShowViewOfLink, and the two
 * records point at each other through fatherid and childid. A Timer drives periodic video caching,
 * and ShowNFsBanner builds its own banner of tip texts and reward buttons from a parsed paycode
 * string.
 */
package com.umeng.commsdk.srtx.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.commsdk.srtx.datas.FsEvent;
import com.umeng.commsdk.srtx.datas.ResInfo;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.datas.cbddatas;
import com.umeng.commsdk.srtx.inter.CBLisenter;
import com.umeng.commsdk.srtx.utils.Udate;
import com.umeng.commsdk.srtx.utils.Ustr;
import com.umeng.commsdk.srtx.utils.Uview;
import com.umeng.commsdk.srtx.utils.refutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all state here is shared process-wide by every caller.
 */
public class base {

    protected static final String TAG = "base";

    /**
     * One record per group serial id holds all per-request state. AddSimpleGroupInfo, ShowView and
     * ShowNFsBanner write records; CloseFsView removes them itself only for records with gtype
     * above 0.
     */
    public static HashMap<Integer, JSONObject> SerialParaMap = new HashMap<Integer, JSONObject>();

    public static List<JSONObject> CacheList = new ArrayList<>();

    /**
     * Keyed by vplaceid*100+20. CanCacheVideo passes the stored value to Udate.BetweenTimeOfMMSS
     * and refuses to cache while the result is below 60.
     */
    public static HashMap<Integer, Integer> VedeioLoadtimeMap = new HashMap<>();

    /**
     * Period of the cache timer in milliseconds; BeginCacheVideo overwrites it and raises anything
     * below 10000 to 10000, so the starting 5000 never becomes the period.
     */
    public static int  CacheInterval = 5* 1000;

    /**
     * The single cache timer; it is replaced or cancelled only inside the synchronized
     * BeginCacheVideo and StopCacheVideo.
     */
    private static Timer cachetimer = null;

    /**
     * Registers a bare record holding the activity, parent view group and layout params, and
     * returns its new serial id. No gtype is set, so CloseFsView hands such a record to
     * refutils.CloseFsView instead of clearing the view group itself.
     */
    public static int AddSimpleGroupInfo(Activity activity, ViewGroup vg, RelativeLayout.LayoutParams RLPara) {
        int ret = appdata.getSerialID();
        // The map is recreated if it was nulled, so the put below cannot fail on a missing map.
        if (SerialParaMap ==null) {
            SerialParaMap = new HashMap<Integer, JSONObject>();
        }

        JSONObject obj = new JSONObject();
        SerialParaMap.put(ret, obj);

        try {
            // The record holds live objects (Activity, ViewGroup, params) as plain values, so it
            // works as an in-memory carrier read back with get().
            obj.put("groupserialid", ret);
            obj.put("activity", activity);
            obj.put("fathervg", vg);
            obj.put("rlpara", RLPara);
            // A no-op listener is stored instead of null, so readers of userlistener always get an
            // object.
            obj.put("userlistener", cbddatas.NullCBLisenter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns null for an unknown id. Callers that chain put() onto the result depend on the id
     * having been registered first.
     */
    public static JSONObject GetSerialObj(int FsGroupSerialID) {
        if (SerialParaMap.containsKey(FsGroupSerialID)) {
            return SerialParaMap.get(FsGroupSerialID);
        } else {
            return null;
        }
    }


    /**
     * Scaling applies only to type-3 banners outside the check date, with vplaceid below 20 and no
     * bannermode, for users in control grade 1; every other case returns 1. The draw i is 1 to
     * 100, or 0 only on an exact-zero random value. With grade 2 or 3, i of 15 or less gives 0.75,
     * 16 to 35 gives 0.85 and the rest 0.9; for example i=30 gives 0.85. Otherwise i below 20
     * gives 0.8, so 19 of 100 draws shrink to 0.8.
     */
    private static float GetZoomedRateOfBanner(int showtype,int vplaceid,int bannermode,int altshowtype) {
        if (showtype != 3) {
            return 1;
        }

        if (appdata.IsInCheckdate) {
            return 1;
        }

        //视频banenr 为标准尺寸
        if (vplaceid >= 20) {
            return 1;
        }

        //额外的bannermode
        if (bannermode > 0) {
            return 1;
        }

        if (appdata.IsCtrlGrade(1)) {
            //严控组
            if (appdata.IsCtrlGrade(2) || appdata.IsCtrlGrade(3)) {
                int i =  (int)Math.ceil(Math.random() * 100);
                if(i <= 15) {
                    return 0.75f;
                } else if(i <= 35) {
                    return 0.85f;
                } else {
                    return 0.9f;
                }
            } else {
                int i =  (int)Math.ceil(Math.random() * 100);
                if(i < 20) {
                    return 0.8f;
                } else {
                    return 0.9f;
                }
            }
        }
        return 1;
    }


    public static int ShowSplash(int vplaceid,int splaceid, CBLisenter cblisenter,boolean doorick,int trigertype) {

        // Splash maps to showtype 0 in a new activity (nc 1) with a fresh serial id, and vplaceid
        // becomes the showid; splaceid, doorick and trigertype are not passed on.
        return ShowView(-1,false,appdata.getSerialID() , vplaceid, 0, 1,
                null, -1, "",-1,cblisenter,-1,-1,0);
    }

    public static int ShowBanner(int vplaceid,Activity activity, int bannermode,int splaceid,int trigertype,
                                 CBLisenter cblisenter, boolean doorick) {
        // A banner needs an activity; without one it reports onError and returns -1 before any
        // record or serial id is created.
        if (activity == null) {
            if (cblisenter != null) {
                cblisenter.onError();
            }

            return -1;
        }

        // Banner is showtype 3 with nc 0. vplaceid is used both as the showid and as the banner
        // place, and bannermode is carried through.
        return ShowView(-1,false,appdata.getSerialID() , vplaceid, 3, 0, activity,
                vplaceid, "",-1,cblisenter,-1,-1,bannermode);
    }


    public static int ShowInner(int showid, Activity activity, int vplaceid,
                                CBLisenter cblisenter,boolean doorick) {

        // Inner is showtype 1 in a new activity, with showid as the ad id; vplaceid is passed as
        // -1.
        return ShowView(-1,false,appdata.getSerialID() , showid, 1, 1, activity,
                -1, "",-1,cblisenter,-1,-1,0);
    }


    public static int ShowVideo(int vplaceid, int ads_type, CBLisenter cblisenter,boolean doorick) {
        // Video is showtype 2 in a new activity with no activity given.
        return ShowView(-1,false,appdata.getSerialID() , vplaceid, 2, 1, null,
                -1, "",-1,cblisenter,-1,-1,0);
    }

    //显示广告
    public static int ShowView(int fatherid,boolean iscache,int groupserialid ,int showid,int showtype,
                               int nc , Activity inactivity, int vplaceid,
                               String paycodeinfo, int splaceid,CBLisenter initlisenter,int altshowtype,int trigertype,int bannermode) {

        // ShowView returns -1 on every rejection, calling onError first when a listener was given;
        // on success it returns groupserialid unchanged. It runs in this order: global gate,
        // billing, score, mid-ad rule, type filtering, banner params, scaling, inner spacing,
        // activity choice, and finally the record and the hand-off.
        int ret = -1;

        // The main activity must exist, ads must be supported and the user authorized; otherwise
        // nothing is recorded.
        if (appdata.getmainActivity() == null || !appdata.IsSupportFs() || appdata.HaveAuthored == false) {
            if (initlisenter != null) {
                initlisenter.onError();
            }
            appdata.ShowLog(8," ShowView cancle  activity_null|IsSupportFs_false ",false);
            return ret;
        }


        appdata.CheckUserFsFreetype();

        // Falls back to the main activity here, but WillUsedActivity is chosen again below and
        // decides what goes into the record.
        Activity activity = inactivity;
        if (activity == null) {
            activity = appdata.getmainActivity();
        }



        //获取 paycode
        JSONObject payinfo = ParsePaycodeInfo(paycodeinfo,true);
        // defpaycode is the first entry with a non-empty code of type 0 or 1 that passes the fs
        // filter, or "" if there is none.
        String defpaycode = (String)Ustr.GetJsonValue(payinfo,"defpaycode","",1);


        // A bill type above 1 always rejects; bill type 1 rejects only when there is no default
        // paycode. For example, bill type 1 with an empty paycode string gives defpaycode "" and
        // is rejected.
        if (appdata.UserFsBilltype > 1 || (appdata.UserFsBilltype > 0 && Ustr.IsEmpty(defpaycode))) {
            if (initlisenter != null) {
                initlisenter.onError();
            }
            appdata.ShowLog(8," ShowView cancle  User is billed  ="+ appdata.UserFsBilltype,false);
            return ret;
        }


        //获取非免广告时候的图标入口
        if (appdata.IsFsOfNoReward(showid,defpaycode,bannermode,iscache)) {
            // For no-reward requests, a remaining score difference of 0 or less stops the ad.
            int diffnum = appdata.GetDiffScoreOfNoShow();
            //积分数超额
            if (diffnum <= 0) {
                if (initlisenter != null) {
                    initlisenter.onError();
                }
                appdata.ShowLog(8," ShowView SCORE_FINISHED_Return ",false);
                return ret;
            }
        }


        //平台剩余免广告类型
        int Platformfreetype = appdata.GetUserFreetypeOfRandom(appdata.UserFsFreetype);
        //从广告方案上无中插广告，则无条件链接摸个中插广告
        if (!appdata.CanUseMidFs()) {
            // Without mid ads, a triggered request that has a link type becomes a direct request
            // of that type, at place 5 in a new activity.
            if (trigertype > 0 && altshowtype >= 0) {
                showtype = altshowtype;
                vplaceid = 5;
                nc = 1;
            }
            // Both are cleared whether or not the switch happened, so no follow-up listener is
            // built further down.
            altshowtype = -1;
            trigertype = -1;
        }


        //获取可以显示的广告位置类型
        int[] inshowtype = GetCanShowShowtype(showtype, bannermode, altshowtype, trigertype);
        // Both -1 means neither the requested type nor the alternative has a usable slot.
        if (inshowtype[0] < 0 && inshowtype[1] < 0) {
            if (initlisenter != null) {
                initlisenter.onError();
            }
            appdata.ShowLog(8," ShowView cancle  showtype unuse ",false);
            return ret;
        }


        //获取真实显示的广告位置类型
        int realshowtype = inshowtype[0];
        // If the requested type is unavailable but an alternative survived, splash (0) and video
        // (2) fall back to a banner at place 5 in a new activity, and other types keep the
        // requested showtype. If filtering swapped the type, nc is forced to 1, and a switch to
        // banner also moves it to place 5. Example: inner (1) requested, no inner slot but a
        // banner slot, gives 3 with nc 1 and vplaceid 5.
        if (inshowtype[0] < 0) {
            if (showtype == 0 || showtype == 2) {
                realshowtype = 3;
                nc = 1;
                vplaceid = 5;
            } else {
                realshowtype = showtype;
            }
        } else if (inshowtype[0] != showtype) {
            if (inshowtype[0] == 3) {
                nc = 1;
                vplaceid = 5;
            } else {
                nc = 1;
            }
        }
        // From here altshowtype is the filtered alternative, or -1 if filtering dropped it.
        altshowtype = inshowtype[1];



        //检查banner 参数
        if (realshowtype == 3) {
            // Checked after vplaceid may have been switched to 5, so the params for the final
            // place must exist.
            if (appdata.GetBannerPara(vplaceid) == null) {
                appdata.ShowLog(4,"ShowView  bannerpara not exist",false);
                if (initlisenter!= null) {
                    initlisenter.onError();
                }
                return -1;
            }
        }


        //重置banner的缩放比例
        float rate = GetZoomedRateOfBanner(realshowtype,vplaceid,bannermode,altshowtype);
        // Non-banner requests get rate 1, so the banner size for vplaceid is still reset on every
        // call.
        appdata.ModifyBannerSize(vplaceid,rate);

        if (realshowtype == 1 ) {
            // A standalone inner ad (no alternative and showid not linked) is refused while fewer
            // than InnerInterval seconds have passed since InnerPreShowTime. Example: the last
            // inner ad 40 s ago with an interval of 70 gives a refusal.
            if ( altshowtype < 0 && !appdata.IsLinkedFs(showid) && Udate.GetBetweenTimeOfSS(appdata.InnerPreShowTime) < appdata.InnerInterval) {
                if (initlisenter!= null) {
                    initlisenter.onError();
                }
                appdata.ShowLog(8," ShowView cancle  Innertime_Time_NoEngouh",false);
                return -1;
            } else {
                // Only a standalone inner ad sets the interval to 70 and stamps the time, so
                // linked inner ads neither wait nor push back the next one.
                if(altshowtype < 0) {
                    appdata.InnerInterval = 70;
                    appdata.InnerPreShowTime= System.currentTimeMillis();
                }
            }
        } else if (realshowtype == 3 && altshowtype == 1) {
            // A banner whose follow-up is an inner ad obeys the same spacing, except for showid
            // 999, but it does not stamp the time.
            if ( showid != 999 && Udate.GetBetweenTimeOfSS(appdata.InnerPreShowTime) < appdata.InnerInterval) {
                if (initlisenter!= null) {
                    initlisenter.onError();
                }
                appdata.ShowLog(8," ShowView cancle  Innertime_Time_NoEngouh",false);
                return -1;
            }
        }


        //是否需要创建或者获取新得 activity
        boolean isnc =  IsneedNewActivity(realshowtype,nc);
        // The activity chosen here is what goes into the record; when a new activity is needed,
        // the ternary below always yields null.
        Activity WillUsedActivity = activity;
        if (isnc) {
            WillUsedActivity = (inactivity!=null)?null:inactivity ;
        } else {
            WillUsedActivity = (inactivity!=null) ? inactivity:appdata.getmainActivity();
        }

        // The flag is set only for video requests made with iscache, which is how DoCacheVideo
        // calls in; it is passed on to refutils.ShowView.
        int cache = 0;
        if (realshowtype == 2 && iscache == true) {
            cache = 1;
        }



        try {
            // Any earlier record under the same id is replaced by the new one.
            if (SerialParaMap == null) {
                SerialParaMap = new HashMap<Integer, JSONObject>();
            }

            JSONObject obj = new JSONObject();
            SerialParaMap.put(groupserialid, obj);
            obj.put("realid",groupserialid);

            obj.put("fatherid",fatherid);
            // Links a follow-up to its parent; for a follow-up started here, the parent already
            // stored this id as childid, so this write repeats it.
            if (fatherid >= 0) {
                if (SerialParaMap.containsKey(fatherid) && SerialParaMap.get(fatherid)!= null) {
                    SerialParaMap.get(fatherid).put("childid",groupserialid);
                }
            }
            // Stays -1 unless a follow-up is prepared below.
            obj.put("childid",-1);

            obj.put("cache",cache);


            //注入 用户监听的init监听
            CBLisenter cblistener = initlisenter;

            //适配 链出方式
            int islink = 0;
            // Linking is decided by the filtered alternative alone, after the mid-ad rule may have
            // cleared it.
            if ( altshowtype >= 0) {
                islink = 1;
            }

            // Negative trigger values are stored as 0.
            if (trigertype < 0) {
                trigertype = 0;
            }


            //如果是需要接续广告，添加需要显示的广告链id
            if (islink > 0) {
                // Listener for the follow-up ad. It closes the first record with event 3 on
                // complete or uncomplete, and event 1 on error, then forwards the call to the
                // caller's listener.
                final CBLisenter secondlistener =  new CBLisenter() {
                    @Override
                    public void onComplete() {
                        base.CloseFsView(groupserialid, 3, false);
                        initlisenter.onComplete();
                    }
                    @Override
                    public void onError() {
                        base.CloseFsView(groupserialid, 1, false);
                        initlisenter.onError();
                    }
                    @Override
                    public void onUnComplete() {
                        base.CloseFsView(groupserialid, 3, false);
                        initlisenter.onUnComplete();
                    }
                };

                // The child id is reserved now so the parent record names its child before the
                // follow-up exists.
                final int nextgroupserialid = appdata.getSerialID();
                obj.put("childid", nextgroupserialid);

                // The follow-up's showid is offset from the first; for example showid 12 gives
                // 100012.
                final int nextshowid = 100000 + showid;
                final int linkshowtype = altshowtype;
                final int curshowtype = realshowtype;
                final int curtrigertype = trigertype;

                // Replaces the caller's listener for the first ad. On error or uncomplete it
                // closes the first ad (event 1 or 3) and starts the follow-up only when triggered,
                // otherwise it reports to the caller. On complete it always closes with event 4
                // and starts the follow-up.
                cblistener =  new CBLisenter() {
                    @Override
                    public void onError() {
                        base.CloseFsView(groupserialid, 1, false);
                        if (curtrigertype > 0) {
                            base.ShowViewOfLink(nextshowid, groupserialid, nextgroupserialid,
                                    linkshowtype, defpaycode, secondlistener);
                            return;
                        }
                        initlisenter.onError();
                    }
                    @Override
                    public void onComplete() {
                        // This record starts with linkbtnclick 0; a nonzero value skips marking
                        // today's mid-ad success for this type.
                        int linkbtnclick = (int)Ustr.GetJsonValue(base.GetSerialObj(groupserialid),"linkbtnclick",0,0);
                        base.CloseFsView(groupserialid, 4, false);
                        if (linkshowtype >= 0 && linkbtnclick == 0) {
                            appdata.SaveFsStatusOfToday("showid_mid_" + curshowtype, 1);
                            appdata.Mid_Succ_Showtype = curshowtype;
                        }
                        base.ShowViewOfLink(nextshowid, groupserialid, nextgroupserialid,
                                linkshowtype, defpaycode, secondlistener);
                    }
                    @Override
                    public void onUnComplete() {
                        base.CloseFsView(groupserialid, 3, false);
                        if (curtrigertype > 0) {
                            base.ShowViewOfLink(nextshowid, groupserialid, nextgroupserialid,
                                    linkshowtype, defpaycode, secondlistener);
                            return;
                        }
                        initlisenter.onUnComplete();
                    }
                };
            }


            obj.put("groupserialid", groupserialid);
            obj.put("realid",groupserialid);
            obj.put("serialid", -1);

            obj.put("showid", showid);

            //平台显示位置类型
            obj.put("showtype", realshowtype);

            //用户真实显示的位置类型
            obj.put("realshowtype",inshowtype[0]);

            //banner 显示模式
            obj.put("bannermode", bannermode);

            obj.put("activity", WillUsedActivity);
            obj.put("nc", isnc?1:0);

            obj.put("vplaceid",vplaceid);
            // initlistener keeps the caller's own listener, while userlistener may be the linking
            // wrapper; null becomes the no-op listener in both.
            obj.put("initlistener",  (initlisenter!=null) ? (initlisenter) : (cbddatas.NullCBLisenter));

            obj.put("userlistener",  (cblistener!=null) ? (cblistener) : (cbddatas.NullCBLisenter));

            obj.put("extrastr", "");

            obj.put("linktype", altshowtype);
            obj.put("trigertype", trigertype);

            // Stored as a flag: 0 stays 0 and any other value becomes 1, so the -1 passed by the
            // entry points here becomes 1.
            obj.put("splaceid", splaceid==0?0:1);

            // The payinfo object is stored by reference, so the tipinfo0 written below is visible
            // through this record.
            obj.put("payinfo", payinfo);
            // ShowViewOfLink sets this to 1 to block a second follow-up; EndFirstFs reports only
            // while it is below 2.
            obj.put("nextstate", 0);
            obj.put("fsfreetype", Platformfreetype);
            obj.put("rewardcode", defpaycode);

            obj.put("linkbtnclick", 0);
            obj.put("scorenum", 0);
            obj.put("scoretype", -1);


            //计算当前积分数量，并且调整显示的文本提示信息
            int scoretype = realshowtype;
            // When linking, the score is counted for the follow-up's type rather than the shown
            // type.
            if (altshowtype >= 0) {
                scoretype = altshowtype;
            }

            // The score and tip are filled only outside the check date and for no-reward requests.
            if (!appdata.IsInCheckdate && appdata.IsFsOfNoReward(showid, defpaycode, bannermode, iscache)) {
                obj.put("scoretype", scoretype);
                int Adscorenum = appdata.GetAddedScore(scoretype);
                obj.put("scorenum", Adscorenum);

                String strscorenum = "";
                // A banner shown in place (nc 0) gets no tip. For example, a video follow-up (2)
                // worth 5 points gives "看完视频,获得免广告积分:5", and other types get the click-ad wording.
                if (realshowtype != 3 || nc!=0) {
                    strscorenum = (altshowtype==2)?("看完视频"):("点击广告");
                    strscorenum += ",获得免广告积分:" + Adscorenum;
                }

                payinfo.put("tipinfo0", strscorenum);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }




        // Display is handed off by id and cache flag only; everything else is read from the
        // record.
        refutils.ShowView(groupserialid,cache);

        return groupserialid;
    }


    //链出广告显示
    private static void ShowViewOfLink(int nextshowid, int fatherserialid, int nextgroupserialid,
                                int showtype,String finishpayInfo,CBLisenter intermediatelistener) {
        // Starts the follow-up once for a parent. It records the reward code on the parent, then
        // guards with nextstate so that repeated listener callbacks cannot load a second child.
        try {

            //记录付费码
            GetSerialObj(fatherserialid).put("rewardcode",finishpayInfo);
            //避免重复加载广告
            int nextstate = (int)Ustr.GetJsonValue(GetSerialObj(fatherserialid),"nextstate",0,0);
            // The parent record must exist here; GetSerialObj returning null would end in an
            // exception before the guard.
            if (nextstate > 0) {
                appdata.ShowLog(8,"ShowViewOfLink_err_repeated",false);
                return;
            }
            GetSerialObj(fatherserialid).put("nextstate",1);


            //加载接续广告
            int vplaceid = (showtype == 3) ? 5 : -1;

            //指向真实的spareshowtype 加载广告
            String strgetted = "-1|0|0|"+"|0";


            // The child runs with fatherid set to the parent, in a new activity, with altshowtype
            // and trigertype -1 so it never links further. Its paycode string "-1|0|0||0" parses
            // to a single entry whose code is "" (because "-1" is ignored), so the child has no
            // default paycode.
            ShowView(fatherserialid,false,nextgroupserialid,nextshowid,showtype,1,null,
                            vplaceid,strgetted, -1,intermediatelistener,-1,-1,0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * gtype is read before posting. Records from ShowNFsBanner (gtype 1) have their own view group
     * emptied and are removed from the map; all others go to refutils.CloseFsView. The work always
     * runs on the main activity's UI thread.
     */
    public static void CloseFsView(int groupserialid,int fseventtype,boolean isduringcallback) {

        int gtype = (int)Ustr.GetJsonValue(GetSerialObj(groupserialid),"gtype",-1,0);
        Activity activity = appdata.getmainActivity();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                if (gtype > 0) {
                    try {
                        ViewGroup vg = (ViewGroup)GetSerialObj(groupserialid).get("fathervg");
                        if (vg != null) {
                            vg.removeAllViews();
                        }
                        SerialParaMap.remove(groupserialid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    refutils.CloseFsView(groupserialid,fseventtype,isduringcallback);
                }
            }
        };

        activity.runOnUiThread(runnable);
    }


    //延时结束首个广告，未链出时回调最终监听
    private static void EndFirstFs(final int groupserialid, final int fseventtype, final String defaultpaycode,
                                   final CBLisenter finallisenter) {

        // Posts to the UI thread, then waits 1500 ms on the main looper. If the follow-up has not
        // reached nextstate 2 by then, it restores the default reward code and reports a close
        // event as onUnComplete or an error event as onError; other events get no callback.
        Activity activity = appdata.getmainActivity();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int nextstate = (int)Ustr.GetJsonValue(base.GetSerialObj(groupserialid),"nextstate",0,0);
                            if (nextstate < 2) {
                                base.GetSerialObj(groupserialid).put("rewardcode", defaultpaycode);
                                if (FsEvent.IsCloseEvent(fseventtype)) {
                                    finallisenter.onUnComplete();
                                } else if (FsEvent.IsErrEvent(fseventtype)) {
                                    finallisenter.onError();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, 1500);
            }
        };

        activity.runOnUiThread(runnable);
    }


    /**
     * A missing record counts as over. Otherwise fsstate must be 3; past that check the result is
     * true with or without a child, so it reduces to record absent or fsstate 3.
     */
    public static boolean FsgroupHaveOver(int Fsgroupserialid) {

        if (GetSerialObj(Fsgroupserialid) == null) {
            return true;
        }


        int fsstate = (int)Ustr.GetJsonValue(GetSerialObj(Fsgroupserialid),"fsstate",-1,0);
        if (fsstate != 3) {
            return false;
        }


        int childserialid = (int)Ustr.GetJsonValue(GetSerialObj(Fsgroupserialid),"childid",-1,0);
        if (childserialid < 0) {
            return true;
        }


        //如果存在子广告
        //适配新的链接方式

        return (fsstate == 3);
    }


    //根据真实数据过滤需要显示的showtype 类型
    private static int[] GetCanShowShowtype(int showtype, int bannermode, int altshowtype, int trigertype) {

        // Availability means a non-empty "mid" from refutils. An unavailable inner ad falls back
        // to a banner with bannermode 0; any other unavailable type becomes -1. The alternative is
        // checked only when the requested type is gone: it is adopted only when triggered and
        // dropped if it is itself unavailable. Example: video with no slot, inner alternative
        // available, trigger 1 gives {1,1}; trigger 0 gives {-1,1}.
        int[] ret = {-1, -1};


        //首先过滤不能使用广告位
        JSONObject jsonobj = refutils.GetCandoShowidxOfShowtype(showtype, bannermode, altshowtype, false, "");

        if (Ustr.IsEmpty( (String) Ustr.GetJsonValue(jsonobj,"mid","",1))) {
            //插屏不可用时改用banner
            if (showtype == 1 && !Ustr.IsEmpty((String) Ustr.GetJsonValue(
                    refutils.GetCandoShowidxOfShowtype(3, 0, altshowtype, false, ""), "mid", "", 1))) {
                showtype = 3;
            } else {
                showtype = -1;
            }
        }


        if (showtype < 0 && altshowtype >= 0) {
            JSONObject obj = refutils.GetCandoShowidxOfShowtype(altshowtype, 0, -1, false, "");
            if (! Ustr.IsEmpty( (String) Ustr.GetJsonValue(obj,"mid","",1))) {
                //无条件链出
                if (trigertype > 0) {
                    showtype = altshowtype;
                }
            } else {
                altshowtype = -1;
            }
        }

        //设置输出参数
        ret[0] = showtype;
        ret[1] = altshowtype;

        return ret;
    }


    //判断是否需要新的 activity
    private static boolean IsneedNewActivity(int showtype, int nc) {


        // Splash and video always need a new activity; banner and inner need one only when nc is
        // nonzero, and any other type never does.
        if (showtype == 0 || showtype == 2) {
            return true;
        }

        if (showtype == 3) {
            return nc !=0 ;
        }


        if (showtype == 1) {
            return nc !=0 ;
        }

        return false;
    }


    //解析paycode string
    private static JSONObject ParsePaycodeInfo(String payinfo,boolean forfs) {

        // Reads at most two '#'-separated entries, each as '|' fields: code, an unused field,
        // target flag, tip and interval. Flag 2 entries are skipped for fs and flag 1 entries for
        // non-fs. Keys are numbered by kept entries, so a skipped first entry makes the second
        // index 0. Example, fs: "Z12|x|0|tip|30" gives paycode0 Z12, type 0, interval 30,
        // defpaycode Z12, havefree 1, num 1.
        JSONObject ret = new JSONObject();
        try {
            int havefree = 0;
            int num = 0;
            String perpayinfo = payinfo;
            if (Ustr.IsEmpty(payinfo)) {
                perpayinfo = "";
            }
            // An empty input splits to a single empty entry, which is skipped, leaving only
            // havefree 0 and num 0.
            String[] paycodelist = perpayinfo.split("\\#");
            int kp = 0;
            for (int i=0; i<Math.min(paycodelist.length,2); i++) {

                if (Ustr.IsEmpty(paycodelist[i])) {
                    continue;
                }
                String[] tmp = paycodelist[i].split("\\|");
                int forsp = 0;
                if (tmp.length >= 3 && !Ustr.IsEmpty(tmp[2])) {
                    forsp = Ustr.StrToInt(tmp[2].trim(), 1);
                }

                if (forfs && forsp == 2) {
                    continue;
                }
                if (!forfs && forsp == 1) {
                    continue;
                }

                String paycode = "";
                // "-1" as a code means no code.
                if (tmp.length > 0 && (!Ustr.IsEmpty(tmp[0]) &&  !tmp[0].equals("-1"))) {
                    paycode = tmp[0];
                }
                ret.put("paycode"+kp, paycode);

                int paycodetype =  GetFsPaycodeType(paycode);
                ret.put("paycodetype"+kp, paycodetype);

                String tipinfo = "";
                if (tmp.length >= 4 && !Ustr.IsEmpty(tmp[3])) {
                    tipinfo = tmp[3];
                }
                ret.put("tipinfo"+kp, tipinfo);


                int interval = 0;
                if (tmp.length >= 5 && !Ustr.IsEmpty(tmp[4])) {
                    interval = Ustr.StrToInt(tmp[4].trim(),0);
                }
                // Intervals below 10 become 0, and only a type-0 code in fs mode keeps an
                // interval.
                if (interval < 10) {
                    interval = 0;
                }
                if (!forfs || paycodetype!= 0) {
                    interval = 0;
                }
                ret.put("interval"+kp, interval);

                // The default is the first non-empty code of type 0 or 1; later ones never replace
                // it.
                if (!Ustr.IsEmpty(paycode) && paycodetype<2 && !ret.has("defpaycode")) {
                    ret.put("defpaycode", paycode);
                    ret.put("deftipinfo", tipinfo);
                }

                kp++;
                // Entries with an empty code still take an index but do not count in num, because
                // their type is -1.
                num = (paycodetype>=0)?(num+1):num;
                havefree = (paycodetype == 0) ? (1) : havefree;
            }
            ret.put("havefree",havefree);
            ret.put("num",num);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Only the first character counts, case-insensitively: F gives 1, Z gives 0, any other gives
     * 2, and empty gives -1. For example "f01" gives 1.
     */
    public static int GetFsPaycodeType(String paycode) {
        if (Ustr.IsEmpty(paycode)) {
            return -1;
        }
        String flag = paycode.substring(0,1).toUpperCase();
        if (flag.equals("F")) {
            return 1;
        } else if (flag.equals("Z")) {
            return 0;
        } else {
            return 2;
        }
    }


    /**
     * Shares the class lock with BeginCacheVideo, so a start and a stop cannot interleave; it
     * always returns 0.
     */
    public static synchronized int StopCacheVideo() {

        if (cachetimer != null) {
            cachetimer.cancel();
            cachetimer = null;
        }

        return 0;
    }


    public static boolean CanCacheVideo(int vplaceid,int channelid) {

        // Outside channels whose id contains "huawei", a running showidx list that contains
        // vplaceid followed by "20" or "00" blocks caching; for vplaceid 0 that means "020" or
        // "000".
        if (appdata.getchannelid().indexOf("huawei") < 0) {

            String showidxlist = refutils.GetRunningShowidxlist(channelid);

            if (showidxlist.indexOf(vplaceid + "20") != -1 || showidxlist.indexOf(vplaceid + "00") != -1) {
                // Each refusal restarts the cache timer with a 10 s delay and period.
                BeginCacheVideo(10 * 1000, 10 * 1000);
                return false;
            }
        }


        // For example, vplaceid 0 gives key 20; a stored time less than 60 apart blocks caching
        // and restarts the timer.
        int realshowid = vplaceid*100+20;
        if (VedeioLoadtimeMap.containsKey(realshowid)) {
            int prep = VedeioLoadtimeMap.get(realshowid);
            int betweentime = Udate.BetweenTimeOfMMSS(prep);
            if (betweentime < 60) {
                BeginCacheVideo(10 * 1000, 10 * 1000);
                return false;
            }
        }

        return true;

    }


    /**
     * Reserves a serial id and posts a cache-mode video request (showtype 2, nc 0, no-op listener)
     * to the UI thread. The id is returned at once, even if ShowView later rejects the request.
     */
    public static int DoCacheVideo(int vplaceid) {

        if (!CanCacheVideo(vplaceid, -1)) {
            return -1;
        }

        //开始行为
        final int nextgroupserialid = appdata.getSerialID();
        Activity activity = appdata.getmainActivity();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Called from the timer thread, so the request is moved to the UI thread.
                base.ShowView(-1,true,nextgroupserialid,vplaceid,2,0,null,-1,"",-1,
                        cbddatas.NullCBLisenter,-1,-1,0);
            }
        };

        activity.runOnUiThread(runnable);

        return nextgroupserialid;
    }


    public static synchronized int BeginCacheVideo(int interval,int delay) {


        // For example, an interval of 5000 ms becomes 10000.
        CacheInterval = interval;
        if (CacheInterval < 10*1000) {
            CacheInterval = 10*1000;
        }

        // Any running timer is cancelled first, so at most one cache timer is active. This method
        // is also reached from inside the timer's own task through CanCacheVideo; Timer.cancel may
        // be called from a running task.
        if(cachetimer!= null) {
            cachetimer.cancel();
            cachetimer = null;
        }
        cachetimer = new Timer();
        cachetimer.schedule(new TimerTask() {
            @Override
            public void run() {

                boolean toclose = false;

                // Caching stops by itself once ads are unsupported or authorization is lost.
                if (!appdata.IsSupportFs() || !appdata.HaveAuthored) {
                    toclose = true;
                }

                if (!toclose) {
                    // The timer always caches for vplaceid 0.
                    base.DoCacheVideo(0);
                } else {
                    appdata.ShowLog(8, " BeginCacheVideo close  no_fssupport_or_HaveAuthored", false);
                    base.StopCacheVideo();
                }
            }
        }, delay, CacheInterval);

        return 0;
    }


    private static void AddTipText(Activity activity,RelativeLayout viewfather,int width,int height,
                                   float wr, float lr,String tip) {

        if (viewfather == null) {
            return;
        }


        // The tip starts at wr*width and spans lr*width at full height. For example, width 1000
        // with wr 0.51 and lr 0.328 gives margin 510 and width 328.
        TextView tipView = new TextView(activity);
        tipView.setBackgroundResource(ResInfo.GetFslaylayoutRid(1705));
        tipView.setGravity(Gravity.CENTER);



        tipView.setText(tip);


        int startposition = (int)Math.floor(wr*width);
        int textwidth = (int)Math.floor(lr*width);


        //设置位置
        RelativeLayout.LayoutParams  RLPara = new RelativeLayout.LayoutParams(textwidth, height);
        RLPara.setMargins(startposition,0,0,0);


        viewfather.addView(tipView,RLPara);
    }


    private static void AddVideobtn(final int realgroupid, final CBLisenter intermediatelistener, RelativeLayout viewfather,
                                    int width, int height,float wr, float lr, final String finishpayInfo, final int paycodetype, int interval) {

        if (viewfather == null) {
            return;
        }


        // The button shares AddTipText's geometry, and its background is chosen by paycodetype.
        Button clearBtn = new Button(appdata.getmainActivity());
        clearBtn.setBackgroundResource(ResInfo.GetFslaylayoutRid(1801+paycodetype));

        //设置位置
        int startposition = (int)Math.floor(wr*width);
        int textwidth = (int)Math.floor(lr*width);


        //设置位置
        RelativeLayout.LayoutParams  RLPara = new RelativeLayout.LayoutParams(textwidth, height);
        RLPara.setMargins(startposition,0,0,0);

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On click, on the UI thread: the code is stored as rewardcode, onComplete is
                // called, and the banner closes with event 3 unless the code type is 2. The record
                // exists because ShowNFsBanner creates it before adding buttons.
                final Activity activity = appdata.getmainActivity();

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        try {
                            base.GetSerialObj(realgroupid).put("rewardcode", finishpayInfo);

                            intermediatelistener.onComplete();
                            if (paycodetype != 2) {
                                base.CloseFsView(realgroupid,3,true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };

                activity.runOnUiThread(runnable);

            }
        });

        viewfather.addView(clearBtn,RLPara);


    }


    public static int ShowNFsBanner(final int groupserialid,final Activity activity,final int bannerplaceid,
                                    final int splaceid,String payinfo,final CBLisenter userlisenter) {

        // Parsed in non-fs mode. num counts only entries with a non-empty code, so with none the
        // caller gets onError and -1 before anything is drawn.
        final JSONObject  payinfojson = ParsePaycodeInfo(payinfo,false);
        final int realpaynum = (int)Ustr.GetJsonValue(payinfojson,"num",0,0);

        if (realpaynum == 0) {
            userlisenter.onError();
            return -1;
        }

        // The banner params for the place must exist before the UI work is posted.
        if (appdata.GetBannerPara(bannerplaceid) == null) {
            appdata.ShowLog(4,"ShowNFsBanner  bannerpara not exist",false);
            userlisenter.onError();
            return -1;
        }


        appdata.getmainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //生成banner的摆放界面
                RelativeLayout relativeLayout = (RelativeLayout)LayoutInflater.from(activity).
                                            inflate(ResInfo.GetNofsBannerLayout(), null);


                //设置位置
                RelativeLayout.LayoutParams RLParas = Uview.RectToLayoutParas(
                        Uview.GetViewRect(appdata.GetBannerPara(bannerplaceid),1f,6.7f));
                // A 30-unit indent is converted to pixels, and the alignment depends on whether
                // splaceid is 0.
                int indentwidth = Uview.getViewpix(activity,30);
                RLParas = Uview.GetLeftAlignParams(indentwidth,RLParas,splaceid==0,10);

                ViewGroup vg = activity.findViewById(android.R.id.content);
                vg.addView(relativeLayout,RLParas);


                // The inflated layout's background is made fully transparent; this needs the
                // layout to have a background.
                relativeLayout.getBackground().setAlpha(0);


                // A fresh record with gtype 1 makes CloseFsView clear this layout itself rather
                // than go through refutils.
                JSONObject obj = new JSONObject();
                SerialParaMap.put(groupserialid, obj);
                try {
                    GetSerialObj(groupserialid).put("gtype", 1);
                    GetSerialObj(groupserialid).put("fathervg", relativeLayout);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                String paycode = (String) Ustr.GetJsonValue(payinfojson, "paycode0", "", 1);
                String tipinfo = (String) Ustr.GetJsonValue(payinfojson, "tipinfo0", "", 1);
                int paycodetype = (int) Ustr.GetJsonValue(payinfojson, "paycodetype0", -1, 0);
                int interval = (int) Ustr.GetJsonValue(payinfojson, "interval0", 0, 0);
                boolean havedefgift = false;
                // One coded entry: the tip takes 83% and the button sits at 83.1% with 16.9%
                // width, so width 600 gives a button at 498 of width 101. Without a code the tip
                // spans the whole width. Because realpaynum counts only coded entries, two kept
                // entries with one empty code take this branch using entry 0 alone.
                if (realpaynum == 1) {
                    if (Ustr.IsEmpty(paycode)) {
                        AddTipText(appdata.getmainActivity(), relativeLayout, RLParas.width, RLParas.height, 0, 1f, tipinfo);
                        havedefgift = false;
                    } else {
                        if (paycodetype < 2) {
                            havedefgift = true;
                        }
                        AddTipText(appdata.getmainActivity(), relativeLayout, RLParas.width, RLParas.height, 0, 0.83f, tipinfo);
                        AddVideobtn(groupserialid, userlisenter, relativeLayout, RLParas.width, RLParas.height, 0.831f, 0.169f, paycode, paycodetype, interval);
                    }
                } else {
                    // Left half: button 0 to 16.9% and tip from 17.1% with 32.8% width, or tip 0
                    // to 49% when there is no code.
                    if (Ustr.IsEmpty(paycode)) {
                        AddTipText(appdata.getmainActivity(), relativeLayout, RLParas.width, RLParas.height, 0, 0.49f, tipinfo);
                    } else {
                        if (paycodetype < 2) {
                            havedefgift = true;
                        }
                        AddVideobtn(groupserialid, userlisenter, relativeLayout, RLParas.width, RLParas.height, 0, 0.169f, paycode, paycodetype, interval);
                        AddTipText(appdata.getmainActivity(), relativeLayout, RLParas.width, RLParas.height, 0.171f, 0.328f, tipinfo);
                    }

                    paycode = (String) Ustr.GetJsonValue(payinfojson, "paycode1", "", 1);
                    tipinfo = (String) Ustr.GetJsonValue(payinfojson, "tipinfo1", "", 1);
                    paycodetype = (int) Ustr.GetJsonValue(payinfojson, "paycodetype1", -1, 0);
                    interval = (int) Ustr.GetJsonValue(payinfojson, "interval1", 0, 0);

                    // Right half: tip from 51% with 32.8% width and button at 83.1%; without a
                    // code the tip starts at 51% with a width equal to the full layout width.
                    if (Ustr.IsEmpty(paycode)) {
                        AddTipText(appdata.getmainActivity(), relativeLayout, RLParas.width, RLParas.height, 0.51f, 1, tipinfo);
                    } else {
                        if (paycodetype < 2) {
                            havedefgift = true;
                        }
                        AddTipText(appdata.getmainActivity(), relativeLayout, RLParas.width, RLParas.height, 0.51f, 0.328f, tipinfo);
                        AddVideobtn(groupserialid, userlisenter, relativeLayout, RLParas.width, RLParas.height, 0.831f, 0.169f, paycode, paycodetype, interval);
                    }
                }

                // Without a reward button of type 0 or 1 the banner closes itself 50 ms later,
                // and its timer ends there.
                if (!havedefgift) {

                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {

                            base.CloseFsView(groupserialid, 3, true);
                            timer.cancel();
                        }
                    };

                    timer.schedule(task, 50, 7000);
                }
            }
        });

        // Returns the caller's id at once; the layout is built later on the UI thread.
        return groupserialid;
    }
}
