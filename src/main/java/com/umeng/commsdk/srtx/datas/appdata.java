/*
 * Holds the static state shared by the ad code: keys per slot, channel and mode flags, banner
 * placement geometry, the user's saved ad state and a record of today's scores. SetContext must
 * run first, because every stored read and write goes through the saved activity, and the
 * screen-size helpers read from it too. A placement index (showidx) packs the channel, ad type and
 * position into decimal digits. GetShowidxListOfShowtype builds these indexes from the
 * '#'-separated key strings, and GetPosid turns one back into a key id.
 */
package com.umeng.commsdk.srtx.datas;

import android.app.Activity;
import android.util.Log;

import com.umeng.commsdk.srtx.service.initsdk;
import com.umeng.commsdk.srtx.utils.Uandroid;
import com.umeng.commsdk.srtx.utils.Udate;
import com.umeng.commsdk.srtx.utils.Ustr;
import com.umeng.commsdk.srtx.utils.Uview;
import com.welvolin.tools.SdkManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's shared state and settings. Settings are set by SdkManager.InitGloblParaBeforeInitFsSdk;
 * the user's ad state, game time and today's ad-free points are kept in SharedPreferences.
 */
public class appdata {

    protected static final String TAG = "srtx";

    private static Activity mainActivity = null;

    /**
     * Counter behind getSerialID; it starts at 0, so the first id handed out is 1.
     */
    private static int SerialID = 0;

    public static boolean HaveAuthored = false;

    // appid#splash#inter#video#banner#native of each key slot, "0" for none
    public static String[] Fskey = {"0", "0", "0", "0"};
    public static String RepeatedThirdFsList = "";

    /**
     * Review end date as yyyymmdd. The default 0 cannot be parsed, and Udate reports it as long
     * past, so no review period applies.
     */
    public static int CheckfinishDateno = 0;
    public static boolean IsInCheckdate = false;
    public static boolean IsInCtrlProvice = false;

    public static String Channelid = "";
    public static String PayChannelid = "";
    public static String BusChannelid = "";
    public static int SupportPayMode = 0;
    public static int SupportFsMode = 0;
    /**
     * The configured ad mode; UpdateCheckCtrl derives SupportFsMode from it and may override it
     * with 1.
     */
    public static int SupportFsMode_Src = 0;
    public static String CtrlProviceList = "";
    public static String GameCode = "";
    public static String GameShortname = "";
    public static String GameDesc = "";
    public static int StrongCheckType = 0;

    public static int BannerTurnmodeTopBgid = 0;
    public static float BannerTurnmodeTopYScale = 1f;
    private static HashMap<Integer, int[]> BannerParaMap = new HashMap<Integer, int[]>();
    private static HashMap<Integer, Integer> BannerStdWidthMap = new HashMap<Integer, Integer>();

    // 免广告计划: 今日积分达到目标后不再强制展示广告
    public static int FsScoreOfNoShow = 100;

    public static int UserFsBilltype = 0;
    public static int UserAmusetype = 0;
    public static int UserFsFreetype = 0;
    public static int UserConsumetype = 0;
    public static int FsSuccTimes = 0;
    public static int FsCloseTimes = 0;

    public static int InnerInterval = 70;
    public static long InnerPreShowTime = 0;
    public static int Mid_Succ_Showtype = -1;
    public static int CurMainActivityGroupserialid = -1;

    public static int LoginNums = 0;
    public static long LoginTimeMillis = 0;
    public static int TotalGameSeconds = 0;
    /**
     * -1 means no level has been recorded yet; CanUseMidFs needs a value above 0.
     */
    public static int HaveFinishedLevelNum = -1;
    public static boolean IsGameing = false;
    public static boolean IsConnected = true;
    public static boolean VivoHaveNative = false;

    /**
     * The app hands itself to the SDK: saved state, the start count, keys and channel, check date,
     * banner places and reward codes, then the permissions, after which the ad SDKs start.
     */
    public static void SetContext(Activity activity) {
        // Must be stored before the GetDBInt calls below, which read through it.
        mainActivity = activity;
        UserFsBilltype = GetDBInt("UserFsBilltype", 0);
        UserAmusetype = GetDBInt("UserAmusetype", 0);
        UserFsFreetype = GetDBInt("UserFsFreetype", 0);
        UserConsumetype = GetDBInt("UserConsumetype", 0);
        TotalGameSeconds = GetDBInt("TotalGameSeconds", 0);
        HaveFinishedLevelNum = GetDBInt("HaveFinishedLevelNum", -1);
        // Counts this start: the saved count plus one is written straight back, so each SetContext
        // call adds one.
        LoginNums = GetDBInt("LoginNums", 0) + 1;
        Uandroid.setDBValue(mainActivity, "LoginNums", String.valueOf(LoginNums));
        LoginTimeMillis = System.currentTimeMillis();

        // Globals are set before UpdateCheckCtrl, which derives SupportFsMode from
        // CheckfinishDateno, CtrlProviceList and SupportFsMode_Src.
        SdkManager.InitGloblParaBeforeInitFsSdk();
        UpdateCheckCtrl();

        int aw = Uview.getScreenWidth(activity);
        int ah = Uview.getScreenHeight(activity);
        int stdw = GetStandBannerWidth();
        // Place 2 anchors its bottom centre at the middle of the screen's bottom edge; place 5 is
        // centred on the screen. On a 1080x1920 screen, place 2 gets x 540, y 1920 and width 1080,
        // the shorter side.
        Interface_AddBannerPara(2, new int[]{1, 2, aw / 2, ah, stdw});
        Interface_AddBannerPara(5, new int[]{1, 1, aw / 2, ah / 2, stdw});
        SdkManager.SetChannelImportFsDefConf();

        // Comes last because initsdk reads Fskey to choose which slots to start, so the keys must
        // already be in place.
        initsdk.RequestPermissions(activity, 0);
    }

    public static Activity getmainActivity() {
        return mainActivity;
    }

    public static String getchannelid() {
        return Channelid;
    }

    public static synchronized int getSerialID() {
        // Pre-increments under the class lock, so concurrent callers get distinct ids starting at
        // 1.
        return ++SerialID;
    }

    public static void ShowLog(int level, String text, boolean flag) {
        // Levels 8 and above are logged as INFO; lower values are passed to Log.println as
        // priorities.
        Log.println(level >= 8 ? Log.INFO : level, TAG, text);
    }

    private static int GetDBInt(String key, int def) {
        // A missing or non-numeric stored value yields def.
        return Ustr.StrToInt(Uandroid.getDBValue(mainActivity, key), def);
    }

    // 审核期: 截止日期未过
    public static void UpdateCheckCtrl() {
        // A date of today or later gives a difference of 0 or less, so the period lasts through
        // the end date itself; a date of 0 gives 99999 and ends it.
        IsInCheckdate = Udate.BetweenTimeOfDD(CheckfinishDateno) <= 0;
        IsInCtrlProvice = !Ustr.IsEmpty(CtrlProviceList);
        // Only when both conditions hold is the mode forced to 1, the channel-ads bit alone;
        // otherwise the configured mode applies.
        SupportFsMode = (IsInCheckdate && IsInCtrlProvice) ? 1 : SupportFsMode_Src;
    }

    public static boolean IsCtrlGrade(int grade) {
        return StrongCheckType >= grade;
    }

    public static boolean IsSupportFs() {
        return SupportFsMode > 0;
    }

    // 三方广告 (SupportFsMode 4 位)
    public static boolean IsSupportTFs() {
        return (SupportFsMode & 4) != 0;
    }

    // 渠道广告 (SupportFsMode 1 位)
    public static boolean IsSupportCFs() {
        return (SupportFsMode & 1) != 0;
    }

    public static int GetFsSupportType() {
        return SupportFsMode;
    }

    // 中插广告: 审核期外, 且已完成首个关卡档次之后
    public static boolean CanUseMidFs() {
        return !IsInCheckdate && HaveFinishedLevelNum > 0;
    }

    // showidx = 渠道序号*100 + 广告类型*10 + 序号
    public static int GetFsType(int showidx) {
        // For example, showidx 241 is channel index 2, ad type 4, position 1: this returns 4, and
        // GetFstypeIdx returns 1.
        return (showidx / 10) % 10;
    }

    public static int GetFstypeIdx(int showidx) {
        return showidx % 10;
    }

    public static String GetPosid(int showidx) {
        // Scans the slots in order and returns the first whose channel index matches the hundreds
        // part and whose id list for the type is long enough; returns empty if none does.
        for (int slot = 0; slot < Fskey.length; slot++) {
            String[] ids = GetKeyIds(slot, GetFsType(showidx));
            if (SdkManager.GetChannelidx(slot) == showidx / 100 && GetFstypeIdx(showidx) < ids.length) {
                return ids[GetFstypeIdx(showidx)];
            }
        }
        return "";
    }

    private static String[] GetKeyIds(int slot, int fstype) {
        // Element 0 of the split string is the appid, so ad type t reads element t+1. A missing,
        // empty or "0" element yields no ids; otherwise it is split on commas, one id per
        // position.
        String[] arr = Fskey[slot] == null ? new String[0] : Fskey[slot].split("\\#");
        if (arr.length <= fstype + 1 || Ustr.IsEmpty(arr[fstype + 1]) || arr[fstype + 1].equals("0")) {
            return new String[0];
        }
        return arr[fstype + 1].split(",");
    }

    /**
     * The placements that can serve a showtype: splash, inner (and native), video, banner (and
     * native).
     */
    public static List<Integer> GetShowidxListOfShowtype(int showtype) {
        List<Integer> ret = new ArrayList<Integer>();
        // The row index is the showtype. Type 4 serves both showtype 1 and showtype 3, so its
        // placements appear in both lists.
        int[][] fstypes = {{0}, {1, 4}, {2}, {3, 4}};
        if (showtype < 0 || showtype >= fstypes.length) {
            return ret;
        }
        for (int fstype : fstypes[showtype]) {
            for (int slot = 0; slot < Fskey.length; slot++) {
                String[] ids = GetKeyIds(slot, fstype);
                for (int i = 0; i < ids.length; i++) {
                    // The order is by ad type, then slot, then position. A slot with channel index
                    // 2 and two inner ids adds 210 and 211.
                    ret.add(SdkManager.GetChannelidx(slot) * 100 + fstype * 10 + i);
                }
            }
        }
        return ret;
    }

    public static int GetPosNumOfShowtype(int showtype, int bannermode) {
        return GetShowidxListOfShowtype(showtype).size();
    }

    // 各banner位置参数 {水平锚点, 垂直锚点, x, y, 宽度}
    public static void Interface_AddBannerPara(int placeid, int[] para) {
        // Stores a copy, so later edits to the caller's array don't reach the map. The width is
        // also kept separately as the base for ModifyBannerSize.
        BannerParaMap.put(placeid, para.clone());
        BannerStdWidthMap.put(placeid, para[4]);
    }

    public static int[] GetBannerPara(int placeid) {
        // Returns the stored array itself, or null for an unknown place; ModifyBannerSize writes
        // into this array.
        return BannerParaMap.get(placeid);
    }

    public static void ModifyBannerSize(int placeid, float rate) {
        if (BannerParaMap.containsKey(placeid)) {
            // Scales from the stored standard width rather than the current one, so repeated calls
            // don't compound: width 1080 at rate 0.5 gives 540 every time, with ceil rounding up.
            BannerParaMap.get(placeid)[4] = (int) Math.ceil(BannerStdWidthMap.get(placeid) * rate);
        }
    }

    public static int GetStandBannerWidth() {
        if (mainActivity == null) {
            return 0;
        }
        // The shorter screen side, so a portrait and a landscape reading give the same value.
        return Math.min(Uview.getScreenWidth(mainActivity), Uview.getScreenHeight(mainActivity));
    }

    // 插屏 10 分, 视频 20 分, banner 5 分
    public static int GetAddedScore(int showtype) {
        int[] scores = {0, 10, 20, 5};
        // Showtype 0 and out-of-range values score 0.
        return (showtype > 0 && showtype < scores.length) ? scores[showtype] : 0;
    }

    private static JSONObject GetFsStatusOfToday() {
        // The day key uses the device's default time zone, so the record rolls over at local
        // midnight.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        try {
            // A stored value that fails to parse, or whose day is not today, is dropped, and a
            // fresh record holding only today's date is built.
            JSONObject obj = new JSONObject(Uandroid.getDBValue(mainActivity, "FsStatusOfToday"));
            if (today.equals(obj.optString("day"))) {
                return obj;
            }
        } catch (JSONException e) {
            // 无记录
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("day", today);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static void SaveFsStatusOfToday(String key, int value) {
        JSONObject obj = GetFsStatusOfToday();
        try {
            // Adds to the existing count, so calls accumulate within a day: saving 10 twice under
            // one key leaves 20.
            obj.put(key, obj.optInt(key, 0) + value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uandroid.setDBValue(mainActivity, "FsStatusOfToday", obj.toString());
    }

    public static int GetFsTotalScore() {
        int total = 0;
        JSONObject obj = GetFsStatusOfToday();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Only keys with the showtype_ prefix are summed; the day entry and other keys are
            // skipped.
            if (key.startsWith("showtype_")) {
                total += obj.optInt(key, 0);
            }
        }
        return total;
    }

    public static int GetDiffScoreOfNoShow() {
        // Positive while today's score is below the target: with a target of 100 and 70 earned, 30
        // remain. It turns negative once the target is passed.
        return FsScoreOfNoShow - GetFsTotalScore();
    }

    // 无奖励的强制广告: 计入免广告积分
    public static boolean IsFsOfNoReward(int showid, String defpaycode, int bannermode, boolean iscache) {
        // Counts only a live (not cached), non-banner-mode, unlinked show that has no default
        // reward code.
        return !iscache && bannermode == 0 && !IsLinkedFs(showid) && Ustr.IsEmpty(defpaycode);
    }

    public static boolean IsLinkedFs(int showid) {
        // Ids of 100000 and above are treated as linked.
        return showid >= 100000;
    }

    /**
     * Updates memory and storage together, so the next SetContext restores these values.
     */
    public static void SetUserFsState(int billtype, int amusetype, int freetype, int consumetype) {
        UserFsBilltype = billtype;
        UserAmusetype = amusetype;
        UserFsFreetype = freetype;
        UserConsumetype = consumetype;
        Uandroid.setDBValue(mainActivity, "UserFsBilltype", String.valueOf(billtype));
        Uandroid.setDBValue(mainActivity, "UserAmusetype", String.valueOf(amusetype));
        Uandroid.setDBValue(mainActivity, "UserFsFreetype", String.valueOf(freetype));
        Uandroid.setDBValue(mainActivity, "UserConsumetype", String.valueOf(consumetype));
    }

    public static void CheckUserFsFreetype() {
        // Negative values are clamped to 0 in memory only; the stored value is not rewritten.
        if (UserFsFreetype < 0) {
            UserFsFreetype = 0;
        }
    }

    public static int GetUserFreetypeOfRandom(int freetype) {
        return freetype;
    }

    public static void SaveTotalGameSeconds(int seconds) {
        // Adds to the running total and saves it, so seconds accumulate across launches.
        TotalGameSeconds += seconds;
        Uandroid.setDBValue(mainActivity, "TotalGameSeconds", String.valueOf(TotalGameSeconds));
    }

    public static void SaveHaveFinishedLevelnum() {
        // Saves the field as it is, so callers must update HaveFinishedLevelNum first.
        Uandroid.setDBValue(mainActivity, "HaveFinishedLevelNum", String.valueOf(HaveFinishedLevelNum));
    }

    public static int RecordData(String value) {
        Uandroid.setDBValue(mainActivity, "RecordData", value);
        return 1;
    }
}
