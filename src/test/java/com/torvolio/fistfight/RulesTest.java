/*
 * Checks, one rule per test, the placement lists, the end-of-ad callbacks, the daily point store,
 * the date helpers, the JSON and number helpers, the banner rectangles and the permission path of
 * the game's SDK layer. Most tests first call Play.start so the static SDK state is fresh and a
 * main activity exists; the others call helpers directly. GameTest.Told records listener
 * callbacks.
 */
package com.torvolio.fistfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Rect;

import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.service.base;
import com.umeng.commsdk.srtx.utils.Udate;
import com.umeng.commsdk.srtx.utils.Ustr;
import com.umeng.commsdk.srtx.utils.Uview;
import com.umeng.commsdk.srtx.utils.refutils;
import com.welvolin.tools.ibooster;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The rules the game rests on: placements, ad ends, dates, values, banner rects, permissions. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void placementsComeFromTheKeySlots() throws Exception {
        new Play().start();
        // Show type 1 has placements 440 to 442 and show type 2 has only 420; 441 maps to
        // YOUR_PLACEMENT_ID_2, and 443 maps to nothing.
        assertEquals(Arrays.asList(440, 441, 442), appdata.GetShowidxListOfShowtype(1));
        assertEquals(Arrays.asList(420), appdata.GetShowidxListOfShowtype(2));
        assertEquals(0, appdata.GetPosNumOfShowtype(0, 0));
        assertEquals("YOUR_PLACEMENT_ID_2", appdata.GetPosid(441));
        assertEquals("", appdata.GetPosid(443));
        // A value in the third field of key slot 2 adds placement 510 at the front of show type 1,
        // with that field as its id.
        appdata.Fskey[2] = "APP2#0#P1#0#0#0";
        assertEquals(Arrays.asList(510, 440, 441, 442), appdata.GetShowidxListOfShowtype(1));
        assertEquals("P1", appdata.GetPosid(510));
        // Show type 0 has no placements, so the candidate's "mid" is empty.
        assertEquals("", (String) Ustr.GetJsonValue(refutils.GetCandoShowidxOfShowtype(0, 0, -1, false, ""), "mid", "", 1));
    }

    @Test
    public void aPlacementShowingNowIsPassedOverWhileAnotherCanServe() throws Exception {
        Play play = new Play();
        play.start();
        play.run("bannerShow");
        // Running placements are listed between "#" marks; while the banner holds 440, the next
        // candidate for show type 1 is 441.
        assertTrue(refutils.GetRunningShowidxlist(-1).contains("#440#"));
        assertEquals("441", Ustr.GetJsonValue(refutils.GetCandoShowidxOfShowtype(1, 0, -1, false, ""), "mid", "", 1));
    }

    @Test
    public void anAdEndsOnceAndTellsCompleteOnlyAfterAClick() throws Exception {
        new Play().start();
        GameTest.Told clicked = new GameTest.Told(), closed = new GameTest.Told(), failed = new GameTest.Told();
        int[] groups = {group(clicked), group(closed), group(failed)};
        // Traced from the asserts: 4 then 3 gives complete, and a repeated 3 adds nothing; 2 then
        // 3 gives uncomplete; 1 gives error, and a later 4 changes nothing.
        ibooster.DoEndEventCallback(groups[0], -1, 4);
        ibooster.DoEndEventCallback(groups[0], -1, 3);
        ibooster.DoEndEventCallback(groups[0], -1, 3);
        ibooster.DoEndEventCallback(groups[1], -1, 2);
        ibooster.DoEndEventCallback(groups[1], -1, 3);
        ibooster.DoEndEventCallback(groups[2], -1, 1);
        ibooster.DoEndEventCallback(groups[2], -1, 4);
        assertEquals("complete;", clicked.said);
        assertEquals("uncomplete;", closed.said);
        assertEquals("error;", failed.said);
        assertTrue(base.FsgroupHaveOver(groups[0]) && base.FsgroupHaveOver(groups[2]));
        // Exactly one success and one close are counted; start reset both counts to 0.
        assertEquals(1, appdata.FsSuccTimes);
        assertEquals(1, appdata.FsCloseTimes);
    }

    private static int group(GameTest.Told listener) throws Exception {
        // Creates a group on the main activity and stores the listener under "userlistener", where
        // the end callbacks reach it, as the asserts show.
        int group = base.AddSimpleGroupInfo(appdata.getmainActivity(), null, null);
        base.GetSerialObj(group).put("userlistener", listener);
        return group;
    }

    @Test
    public void adFreePointsAreTodaysAndOnlyForcedAdsCount() throws Exception {
        new Play().start();
        appdata.SaveFsStatusOfToday("showtype_1", 10);
        appdata.SaveFsStatusOfToday("showtype_1", 10);
        // Show-type entries add up (10 + 10 = 20) while the show-id entry does not, leaving 100 −
        // 20 = 80 to the goal.
        appdata.SaveFsStatusOfToday("showid_2", 1);
        assertEquals(20, appdata.GetFsTotalScore());
        assertEquals(80, appdata.GetDiffScoreOfNoShow());
        assertTrue(appdata.IsFsOfNoReward(1, "", 0, false));
        // Only a plain forced ad counts: show type 100001, a reward code or a true last flag each
        // make the result false.
        assertFalse(appdata.IsFsOfNoReward(100001, "", 0, false));
        assertFalse(appdata.IsFsOfNoReward(1, "z99905", 0, false));
        assertFalse(appdata.IsFsOfNoReward(1, "", 0, true));
        // A stored record from an earlier day counts as no points today.
        com.umeng.commsdk.srtx.utils.Uandroid.setDBValue(appdata.getmainActivity(), "FsStatusOfToday", "{\"day\":\"20200101\",\"showtype_1\":90}");
        assertEquals(0, appdata.GetFsTotalScore());
    }

    @Test
    public void checkDateAndTimeSpans() {
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        // Today's number gives 0, a past date gives a positive span, and today + 10000, the same
        // day a year later in yyyyMMdd form, gives a negative one.
        assertEquals(0, Udate.BetweenTimeOfDD(today));
        assertTrue(Udate.BetweenTimeOfDD(20210205) > 15);
        assertTrue(Udate.BetweenTimeOfDD(today + 10000) < 0);
        appdata.CheckfinishDateno = today;
        // UpdateCheckCtrl derives IsInCheckdate from the check date: inside the period for today,
        // outside it for the past date.
        appdata.UpdateCheckCtrl();
        assertTrue(appdata.IsInCheckdate);
        appdata.CheckfinishDateno = 20210205;
        appdata.UpdateCheckCtrl();
        assertFalse(appdata.IsInCheckdate);
        // Second-based spans are measured from a time 71 s or 30 s back, so each must be at least
        // that many seconds.
        assertTrue(Udate.GetBetweenTimeOfSS(System.currentTimeMillis() - 71000) >= 71);
        assertTrue(Udate.BetweenTimeOfMMSS((int) (System.currentTimeMillis() / 1000) - 30) >= 30);
    }

    @Test
    public void jsonValuesAndNumbersFallBackToTheirDefaults() throws Exception {
        JSONObject obj = new JSONObject().put("n", 3).put("s", "x");
        assertEquals(3, Ustr.GetJsonValue(obj, "n", 0, 0));
        assertEquals("x", Ustr.GetJsonValue(obj, "s", "", 1));
        // A string under a key asked for as a number falls back to the default, and so does a null
        // object.
        assertEquals(-1, Ustr.GetJsonValue(obj, "s", -1, 0));
        assertEquals("d", Ustr.GetJsonValue(null, "s", "d", 1));
        assertEquals(7, Ustr.StrToInt("x7", 7));
        // StrToInt trims spaces and falls back on text that is not a number.
        assertEquals(12, Ustr.StrToInt(" 12 ", 0));
        assertTrue(Ustr.IsEmpty(null) && Ustr.IsEmpty(""));
    }

    @Test
    public void bannerRectsFollowTheirAnchorsAndSize() throws Exception {
        // Anchor 2 puts the right and bottom edges at 640 and 400; the width is 320 and the height
        // is 320 / 6.4 = 50, giving (320, 350, 640, 400).
        Rect right = Uview.GetViewRect(new int[]{2, 2, 640, 400, 320}, 1f, 6.4f);
        assertEquals(new Rect(320, 350, 640, 400), right);
        // Anchor 1 centres the rectangle on (320, 200): 320 − 160 = 160 to 480, and 200 ∓ 25 = 175
        // to 225.
        assertEquals(new Rect(160, 175, 480, 225), Uview.GetViewRect(new int[]{1, 1, 320, 200, 320}, 1f, 6.4f));
        assertEquals(50, Uview.RectToLayoutParas(right).height);
        assertNull(Uview.GetViewRect(null, 1f, 6.4f));
        new Play().start();
        // Scaling banner type 2 by 0.5 halves the width at index 4, and scaling by 1 restores the
        // standard width; type 3 has no parameters.
        appdata.ModifyBannerSize(2, 0.5f);
        assertEquals(appdata.GetStandBannerWidth() / 2, appdata.GetBannerPara(2)[4]);
        appdata.ModifyBannerSize(2, 1f);
        assertEquals(appdata.GetStandBannerWidth(), appdata.GetBannerPara(2)[4]);
        assertNull(appdata.GetBannerPara(3));
    }

    @Test
    public void aDeniedPermissionStillStartsTheAdSdk() {
        // Built outside Play, so nothing answers the permission request made during setup.
        shootAndroid activity = Robolectric.buildActivity(shootAndroid.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertFalse(ShadowLog.getLogsForTag("GDT").toString().contains("initWith"));
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result still leads to the ad SDK's initWith, which is the first GDT log line.
        assertTrue(ShadowLog.getLogsForTag("GDT").get(0).msg.equals("initWith appid=YOUR_APP_ID"));
    }
}
