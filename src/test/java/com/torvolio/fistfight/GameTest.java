/*
 * Drives the game through Play's text commands and checks what each command reports: "+"/"-" lines
 * for views added to or removed from the top window, log lines as "tag: message", and toasts. Each
 * test calls start first, which resets the static SDK state and launches shootAndroid. Tests then
 * issue commands, or call static SDK methods directly, and assert on the returned text or on
 * static fields of SdkManager and appdata. Some tests change those statics, the default time zone
 * or a system property, and restore the zone and the property in finally blocks.
 */
package com.torvolio.fistfight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ameng.autolayout.RewardLayout.init.Lays;
import com.sun.net.httpserver.HttpServer;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.inter.CBLisenter;
import com.umeng.commsdk.srtx.service.base;
import com.umeng.commsdk.srtx.utils.Uandroid;
import com.welvolin.tools.ChannelSdk;
import com.welvolin.tools.SdkManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.LongSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import giftserver.GiftServer;

/** One test for each thing the game does, each driven from the start as the start command does. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * JUnit builds a new GameTest for every test method, so each test gets its own Play with an
     * empty activity stack.
     */
    private final Play play = new Play();

    /**
     * Each play.run ends with a report of changes since the previous command, so the joined text
     * holds only what these lines caused, in the order they ran.
     */
    private String run(String... lines) throws Exception {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(play.run(line));
        }
        return out.toString();
    }

    /** Records what a listener was told. */
    static class Told implements CBLisenter {
        /**
         * Appended in call order, so "complete;" proves one completion and would read
         * "complete;complete;" if the callback fired twice.
         */
        String said = "";
        public void onError() { said += "error;"; }
        public void onUnComplete() { said += "uncomplete;"; }
        public void onComplete() { said += "complete;"; }
    }

    @Test
    public void startShowsTheWelcomeLayerThenTheGameWithItsSdksUp() throws Exception {
        String out = play.start();
        assertTrue(out, out.contains("+ DecorView '火柴人格斗联盟'"));
        // The title TextView must be reported removed after the DecorView was added, so the
        // welcome layer is gone by the end of start's two-second wait.
        assertTrue(out, out.indexOf("- TextView '火柴人格斗联盟'") > out.indexOf("+ DecorView"));
        assertTrue(out, out.contains("Egret: initialize http://tool.egret-labs.org/Weiduan/game/index.html"));
        assertTrue(out, out.contains("GDT: initWith appid=YOUR_APP_ID"));
        assertTrue(out, out.contains("Umeng: init appkey=YOUR_UMENG_APPKEY channel=fightdeadvs_hykb"));
        assertTrue(SdkManager.SplashOver());
        // Every command name that Play forwards to the game must be accepted, with callFromGame
        // returning true.
        for (String call : Play.GAME_CALLS) {
            assertTrue(call, ((shootAndroid) play.top()).nativeAndroid.callFromGame(call, ""));
        }
    }

    @Test
    public void rewardedVideoTellsTheGameOk() throws Exception {
        play.start();
        assertTrue(run("callVideo").contains("Egret: sendVideoToJS ok"));
    }

    @Test
    public void rewardedVideoAfterTheMidAdOnceALevelGradeIsDone() throws Exception {
        play.start();
        // With one finished level, callVideo first shows the placement-1 layout, and the video
        // result reaches the game only once that layout is closed with 关闭.
        appdata.HaveFinishedLevelNum = 1;
        String out = run("callVideo");
        assertTrue(out, out.contains("+ RelativeLayout '广告 YOUR_PLACEMENT_ID_1/关闭'"));
        assertFalse(out.contains("sendVideoToJS"));
        assertTrue(run("tap 关闭").contains("Egret: sendVideoToJS ok"));
    }

    @Test
    public void rewardedVideoWithoutAnAdToastsNoResource() throws Exception {
        play.start();
        // Replaces key slot 1 with a value whose "#"-separated fields after the first are all 0,
        // so callVideo finds no ad and only the toast appears.
        appdata.Fskey[1] = "YOUR_APP_ID#0#0#0#0#0";
        String out = run("callVideo");
        assertTrue(out, out.contains("toast: 暂无广告资源"));
        assertFalse(out.contains("sendVideoToJS ok"));
    }

    @Test
    public void interstitialKeepsItsSeventySecondInterval() throws Exception {
        play.start();
        assertTrue(run("callInsert").contains("+ RelativeLayout '广告 YOUR_PLACEMENT_ID_1/关闭'"));
        assertTrue(run("tap 关闭").contains("- RelativeLayout"));
        assertTrue(run("showInsertForce").contains("Innertime_Time_NoEngouh"));
        // Moving the last show time back by 71 000 ms puts it past the 70-second interval that
        // blocked showInsertForce just before, so showInsert may show again.
        appdata.InnerPreShowTime -= 71 * 1000;
        assertTrue(run("showInsert").contains("+ RelativeLayout '广告 YOUR_PLACEMENT_ID_1/关闭'"));
    }

    @Test
    public void nativeAdShowsInItsLayoutAndItsCloseImageEndsIt() throws Exception {
        play.start();
        // The banner holds placement 440 first, so showInsert is served by 441, whose id is
        // YOUR_PLACEMENT_ID_2 (see RulesTest); closing it reports onUnComplete rather than
        // onComplete.
        run("bannerShow");
        assertTrue(run("showInsert").contains("+ RelativeLayout '这是一条占位广告/广告 YOUR_PLACEMENT_ID_2'"));
        String out = run("tap ameng_native_close");
        assertTrue(out, out.contains("- RelativeLayout '这是一条占位广告/广告 YOUR_PLACEMENT_ID_2'") && out.contains("Showadv onUnComplete"));
    }

    @Test
    public void bannerShowsOverTheGameUntilHidden() throws Exception {
        play.start();
        String out = run("bannerShow");
        assertTrue(out, out.contains("+ RelativeLayout '广告 YOUR_PLACEMENT_ID_1/关闭'"));
        // The group id is read while the banner is up, because moreGame resets the show type to -1
        // afterwards.
        int group = SdkManager.EgretBannerGroupid;
        assertFalse(SdkManager.FsgroupHaveOver(group));
        assertTrue(run("bannerHide").contains("- RelativeLayout '广告 YOUR_PLACEMENT_ID_1/关闭'"));
        assertTrue(SdkManager.FsgroupHaveOver(group));
        run("moreGame");
        assertEquals(-1, SdkManager.EgretShowtype);
    }

    @Test
    public void adFreePlanCountsCompletedAdsAndStopsForcedAdsAtTheGoal() throws Exception {
        play.start();
        // The plan page opens with a goal of 100 points, 0 earned and buttons worth 10, 20 and 5.
        String out = run("call AddFsFreePackage");
        assertTrue(out, out.contains("started .FsFreeActivity") && out.contains("只要100积分,已积0积分/10积分/20积分/5积分"));
        assertTrue(run("tap ameng_fsfree_btn3").contains("finished FsFreeActivity"));
        run("tap 广告 YOUR_PLACEMENT_ID_1");
        // Tapping the ad and then closing it earns the 5 points of button 3, so the page shows 5
        // earned.
        assertTrue(run("tap 关闭").contains("只要100积分,已积5积分"));
        assertTrue(run("tap ameng_fsfree_btn3").contains("toast: 请等待 "));
        out = run("tap ameng_fsfree_btn2");
        // Button 2 adds 20, so 5 + 20 = 25 earned.
        assertTrue(out, out.contains("finished FsFreeActivity") && out.contains("已积25积分"));
        run("tap ameng_fsfree_back");
        // Adds 75 more to today's store: 25 + 75 = 100 reaches the goal, so forced banners and
        // interstitials are refused from then on.
        appdata.SaveFsStatusOfToday("showtype_2", 75);
        assertTrue(run("bannerShow").contains("SCORE_FINISHED_Return"));
        Told inner = new Told();
        base.ShowInner(1, play.top(), 5, inner, false);
        assertEquals("error;", inner.said);
        // The points are stored, not static, so a fresh start still reads all 100 of them.
        Play restarted = new Play();
        restarted.start();
        assertTrue(restarted.run("call AddFsFreePackage").contains("已积100积分"));
    }

    @Test
    public void backKeyEndsTheGame() throws Exception {
        play.start();
        assertTrue(run("back").contains("finished shootAndroid"));
    }

    @Test
    public void resumeAfterAnAdClickClosesTheAdLeftInTheMainActivity() throws Exception {
        play.start();
        // Tapping the banner ad and then pausing and resuming the main activity closes the banner
        // and reports onComplete, as a click followed by a return would.
        run("bannerShow", "tap 广告 YOUR_PLACEMENT_ID_1");
        assertTrue(run("pause").contains("Egret: pause"));
        String out = run("resume");
        assertTrue(out, out.contains("- RelativeLayout '广告 YOUR_PLACEMENT_ID_1/关闭'"));
        assertTrue(out, out.contains("Showadv onComplete") && out.contains("Egret: resume"));
    }

    @Test
    public void minorProtectionTipsShowOverTheGame() throws Exception {
        play.start();
        String tip = "根据健康系统限制,请注意休息。";
        assertTrue(run("call ShowPlayWarningTip false " + tip).contains("+ LinearLayout '" + tip + "/知道了'"));
        assertTrue(run("tap young_btn").contains("- LinearLayout"));
        assertEquals("", SdkManager.GetCheckPlayDurationTip());
        SdkManager.IsAdult = false;
        appdata.IsInCheckdate = true;
        // Charge tips apply only to a minor inside the check period, so both flags are set before
        // the call, which must return true.
        assertTrue(run("call ShowPlayChargeTip 100").contains("= true"));
        assertTrue(run("tap 知道了").contains("- LinearLayout"));
        // Makes the session look two hours old, so the play-duration tip depends only on the day
        // of the week checked below.
        appdata.LoginTimeMillis -= 2 * 3600 * 1000;
        TimeZone zone = TimeZone.getDefault();
        try {
            String noon = null; // a zone where it is noon now, on a Sunday where one can be had
            int day = 0;
            // Offsets from GMT-23 to GMT+23 cover every hour, so at least one zone reads 12; when
            // two do, they are a day apart, and the loop keeps the later one unless the first was
            // already Sunday, so a Sunday is chosen whenever one of them is.
            for (int h = -23; h <= 23; h++) {
                TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (h < 0 ? "" : "+") + h));
                Calendar now = Calendar.getInstance();
                if (now.get(Calendar.HOUR_OF_DAY) == 12 && day != Calendar.SUNDAY) {
                    noon = TimeZone.getDefault().getID();
                    day = now.get(Calendar.DAY_OF_WEEK);
                }
            }
            TimeZone.setDefault(TimeZone.getTimeZone(noon));
            boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
            // The duration tip must be empty exactly when that zone's day is Saturday or Sunday.
            assertEquals(weekend, SdkManager.GetCheckPlayDurationTip().isEmpty());
        } finally {
            TimeZone.setDefault(zone);
        }
        // The forced form of the warning offers 休息, which ends the game activity.
        run("call ShowPlayWarningTip true " + tip);
        assertTrue(run("tap 休息").contains("finished shootAndroid"));
    }

    @Test
    public void battleAndAdPlaceReportsReachAnalyticsNearTheCheckDate() throws Exception {
        play.start();
        // Outside the check period, battle reports send no analytics event.
        assertFalse(run("call ReportBattleState 1 0 0 0 10").contains("hykb_uss"));
        // Setting the check date to today's yyyyMMdd number puts the game inside the period, so
        // the next report sends hykb_uss once; the following identical report sends nothing.
        appdata.CheckfinishDateno = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        assertTrue(run("call ReportBattleState 1 0 0 0 10").contains("Umeng: hykb_uss {login=1}"));
        assertFalse(run("call ReportBattleState 1 0 0 0 10").contains("hykb_uss"));
        assertTrue(run("call ReportFsPosState 2 -1 0").contains("Umeng: hykb_fsplace {2=100000}"));
    }

    @Test
    public void gameTimeIsCountedEveryThirtySeconds() throws Exception {
        play.start();
        assertEquals(0, appdata.TotalGameSeconds);
        ConnectivityManager network = (ConnectivityManager) play.top().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Takes the mobile network away, so the 30-second tick finds no connection and clears
        // IsConnected.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        appdata.IsConnected = true;
        // 31 seconds contain one 30-second tick, so exactly 30 seconds are counted.
        run("wait 31");
        assertEquals(30, appdata.TotalGameSeconds);
        assertFalse(appdata.IsConnected);
    }

    @Test
    public void channelGiftIsAskedOfTheServerTheSettingNames() throws Exception {
        // Port 0 lets the system pick a free port; the property points the SDK at it.
        HttpServer server = GiftServer.start(0, "K1");
        System.setProperty("giftserver", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            play.start();
            // "wait 1" gives the request a second of real time before the state is read; the first
            // claim of K1 gives 1 and a repeat claim gives 0.
            assertTrue(run("call ClaimChannelGift K1", "wait 1", "call GetChannelGiftState").endsWith("= 1\n"));
            assertTrue(run("call ClaimChannelGift K1", "wait 1", "call GetChannelGiftState").endsWith("= 0\n"));
            server.stop(0);
            // With the server stopped, a claim leaves state 0.
            assertTrue(run("call ClaimChannelGift K2", "wait 1", "call GetChannelGiftState").endsWith("= 0\n"));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ex -> {
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write("<html>busy</html>".getBytes());
                ex.close();
            });
            server.start();
            // Set directly on SdkManager for this server, which answers every path with HTML; that
            // answer gives state -1.
            SdkManager.GiftServer = "http://127.0.0.1:" + server.getAddress().getPort();
            assertTrue(run("call ClaimChannelGift K1", "wait 1", "call GetChannelGiftState").endsWith("= -1\n"));
        } finally {
            // Stops whichever server the variable holds, which after the reassignment is the HTML
            // one.
            server.stop(0);
            System.clearProperty("giftserver");
        }
    }

    @Test
    public void withoutAdSupportTheRewardBannerShowsATipAndAButton() throws Exception {
        play.start();
        // With ad mode turned off, ShowAdv shows the reward text with a button instead of an ad,
        // and the button completes with the reward code.
        appdata.SupportFsMode = 0;
        SdkManager.ShowAdv(7, 3, 0, 2, "z99905|3|0|领取3钻|0", 0, -1, -1, 0);
        String out = run("wait 0");
        assertTrue(out, out.contains("+ RelativeLayout '领取3钻'"));
        out = run("tap Button");
        assertTrue(out, out.contains("Showadv onComplete  rewardcode=z99905") && out.contains("- TextView '领取3钻'"));
        // Counts live threads named "Timer-", the names java.util.Timer gives its threads; an
        // equal count after ShowNFsBanner has shown and removed its text means it left no timer
        // thread behind.
        LongSupplier timers = () -> Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
        long before = timers.getAsLong();
        out = run("call base.ShowNFsBanner 98 2 0 x99906|3|0|领取|0", "wait 1");
        assertTrue(out, out.contains("+ RelativeLayout '领取'") && out.contains("- TextView '领取'"));
        assertEquals(before, timers.getAsLong());
    }

    @Test
    public void adStateCallsOfSdkManager() throws Exception {
        play.start();
        // With no calls yet, the channel state is "hykb" followed by six "#0" fields.
        assertEquals("hykb#0#0#0#0#0#0", SdkManager.GetChannelState());
        assertEquals(1, SdkManager.Jin_IsSuppotFs());
        assertEquals(5, SdkManager.GetFsSupporttype());
        assertFalse(SdkManager.IsDemoTest());
        run("call SetUserFsState 2 0 0 0");
        assertTrue(SdkManager.GetUserFsStateStr().startsWith("2#0#0#0#"));
        // After SetUserFsState marks the user as billed, bannerShow logs "User is billed", and the
        // billing type survives a fresh start.
        assertTrue(run("bannerShow").contains("User is billed"));
        new Play().start();
        assertEquals(2, appdata.UserFsBilltype);
    }

    @Test
    public void cachedVideoIsShownByTheNextVideoCall() throws Exception {
        play.start();
        // Caching loads the video at once; while the cache holds it, CanCacheVideo is false, and
        // the next callVideo shows it without a second loadAD.
        assertTrue(run("call base.DoCacheVideo 4").contains("GDT: reward loadAD"));
        assertFalse(base.CanCacheVideo(4, -1));
        base.StopCacheVideo();
        String out = run("callVideo");
        assertFalse(out, out.contains("GDT: reward loadAD"));
        assertTrue(out, out.contains("GDT: reward showAD") && out.contains("Egret: sendVideoToJS ok"));
    }

    @Test
    public void directShowCallsOfBaseTellTheirListener() throws Exception {
        play.start();
        Told video = new Told(), banner = new Told(), splash = new Told();
        // Called without an activity: the video still completes, while the banner and splash
        // report errors.
        base.ShowVideo(0, 0, video, false);
        base.ShowBanner(2, null, 0, 0, 0, banner, false);
        base.ShowSplash(0, 0, splash, false, 0);
        run("wait 0");
        assertEquals("complete;", video.said);
        assertEquals("error;", banner.said);
        assertEquals("error;", splash.said);
        Told inner = new Told();
        base.ShowInner(1, play.top(), 5, inner, false);
        // The interstitial shown on the top activity reports uncomplete when closed with 关闭.
        run("wait 0", "tap 关闭");
        assertEquals("uncomplete;", inner.said);
        Told shown = new Told();
        base.ShowBanner(2, play.top(), 0, 0, 0, shown, false);
        assertTrue(run("wait 0").contains("+ RelativeLayout '广告 YOUR_PLACEMENT_ID_1/关闭'"));
        // A banner that is only showing has told its listener nothing yet.
        assertEquals("", shown.said);
    }

    @Test
    public void storedValuesComeBackAndBlankOnesAreEmpty() throws Exception {
        play.start();
        Activity activity = play.top();
        // Writes through both helpers to key "k"; ChannelSdk reads back its own value, a
        // blank-only value reads back empty, and a null context reads empty.
        ChannelSdk.setDBValue(activity, "k", "v1");
        Uandroid.setDBValue(activity, "k", "  ");
        assertEquals("v1", ChannelSdk.getDBValue(activity, "k"));
        assertEquals("", Uandroid.getDBValue(activity, "k"));
        assertEquals("", ChannelSdk.getDBValue(null, "k"));
    }

    @Test
    public void rewardCodesAreKeptByLays() {
        // Each reward code is stored under its number as kind, name, text and two numbers joined
        // by "|"; no activity is needed, so no start.
        ChannelSdk.AddCashRewardcodeInfo(7, "钻石", "60钻", 6, 0);
        ChannelSdk.AddVideoRewardcodeInfo(8, "体力", "10体力", 1, 1);
        assertEquals("cash|钻石|60钻|6|0", Lays.RewardcodeMap.get(7));
        assertEquals("video|体力|10体力|1|1", Lays.RewardcodeMap.get(8));
    }
}
