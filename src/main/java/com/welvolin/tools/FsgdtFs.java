/*
 * Loads ads from the GDT ad SDK into view groups supplied by ibooster, picking the ad form from
 * the type that appdata returns for a placement index (showidx). LoadFs is the entry point and
 * hands each request to a per-type loader. Each loader reports progress through
 * ibooster.DoEndEventCallback with code 0 when loaded, 1 on failure, 2 on exposure, 3 on close and
 * 4 on click or reward, and for codes other than 0 it also records the code with
 * basedata.SaveShowidxState. Static maps keyed by group serial id keep banner, native and rewarded
 * objects so DestoryCFs and the close helpers can destroy them later. CacheList holds preloaded
 * rewarded videos that loadVideo hands to a later request for the same placement, and iad holds
 * the single current interstitial.
 */
package com.welvolin.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.umeng.commsdk.srtx.datas.ResInfo;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.datas.basedata;
import com.umeng.commsdk.srtx.service.base;
import com.umeng.commsdk.srtx.utils.Udate;
import com.umeng.commsdk.srtx.utils.Ustr;
import com.umeng.commsdk.srtx.utils.Uview;
import com.umeng.commsdk.srtx.utils.refutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FsgdtFs {
    /**
     * Preloaded rewarded videos, each a JSONObject with showidx, groupserialid, serialid, the
     * RewardVideoAD under "ad" and the load time in seconds under "time"; an entry joins only in
     * onADLoad and leaves when loadVideo claims it or on error.
     */
    private static List<JSONObject> CacheList = new ArrayList<JSONObject>();
    /**
     * Banner views keyed by group serial id; loadBanner fills it and closeBanner destroys and
     * removes entries.
     */
    private static HashMap<Integer, UnifiedBannerView> bannermap = new HashMap<Integer, UnifiedBannerView>();
    /**
     * The one interstitial in use; loadInter destroys the previous object before replacing it, and
     * the listener reads this field when its events fire.
     */
    private static UnifiedInterstitialAD iad = null;
    /**
     * Express native views keyed by group serial id, stored once a load succeeds so closeNative
     * can destroy them.
     */
    private static HashMap<Integer, NativeExpressADView> Nativemap = new HashMap<Integer, NativeExpressADView>();
    /**
     * Rewarded videos keyed by group serial id; onADLoad in loadVideo looks the ad up here to show
     * it.
     */
    private static HashMap<Integer, RewardVideoAD> viddeomap = new HashMap<Integer, RewardVideoAD>();
    /**
     * Self-rendered native ad data keyed by group serial id; every close helper ends by clearing
     * the entry for its key.
     */
    private static HashMap<Integer, NativeUnifiedADData> NativeAuDatamap = new HashMap<Integer, NativeUnifiedADData>();
    /**
     *  初始化 SDK
     */
    public static void initSdk(Application application, String appid, boolean IsDebug){
        // Registers the app id with the SDK's shared manager using the application context; call
        // this once before LoadFs creates any ad objects.
        GDTADManager.getInstance().initWith(application.getApplicationContext(), appid);
    }
    /**
     * Releases a shown ad by its type: type 3 goes to closeBanner and type 4 to closeNative, and
     * other types have nothing released here. Example: a placement whose GetFsType is 3 destroys
     * the banner stored under serialid, then any native data under that key.
     */
    public static void DestoryCFs(int showidx,int serialid){
        int fstype=appdata.GetFsType(showidx);
        if(fstype==3){
            closeBanner(serialid);
        }else if(fstype==4){
            closeNative(serialid);
        }
    }
    /**
     * Dispatches on GetFsType(showidx): 0 splash, 1 interstitial, 2 rewarded video, 3 banner, 4
     * native. For type 2, iscache true preloads into CacheList and false shows at once. For type
     * 4, GetFstypeIdx 1 picks the self-rendered path and any other value the express one. A type
     * outside 0 to 4 loads nothing and sends no callback.
     */
    public static void LoadFs(int showidx, int bgtype,int groupserialid, int serialid, Activity activity, boolean iscache) {
        int fstype = appdata.GetFsType(showidx);
        int fstypeidx = appdata.GetFstypeIdx(showidx);
        // The parent is looked up once and passed to every loader; the interstitial and video
        // loaders never use it.
        ViewGroup fathervg = ibooster.GetFatherVg(groupserialid, serialid);
        // Initialises the shared image loader before dispatch so showImage works on the
        // self-rendered native path; once a configuration is set, the library ignores later init
        // calls.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        if (fstype == 0) {
            loadSplash(showidx, groupserialid, serialid, activity, fathervg);
        } else if (fstype == 1) {
            loadInter(showidx, groupserialid, serialid, activity, fathervg);
        } else if (fstype == 2) {
            if (iscache) {
                loadVideoCache(showidx, groupserialid, serialid, activity, fathervg);
            } else {
                loadVideo(showidx, groupserialid, serialid, activity, fathervg);
            }
        } else if (fstype == 3) {
            loadBanner(showidx, groupserialid, serialid, activity, fathervg);
        } else if (fstype == 4) {
            if (fstypeidx == 1) {
                loadNativeAu(showidx, groupserialid, serialid, activity, fathervg);
            } else {
                loadNative(showidx, groupserialid, serialid, activity, fathervg);
            }
        }
    }

    /**
     *  加载横幅广告
     */
    private static void loadBanner(final int showidx, final int groupserialid, final int serialid, final Activity activity, ViewGroup fathervg) {
        // Maps banner events to the shared codes: no ad 1, received 0, exposure 2, closed 3, click
        // 4. Leaving the app and the overlay events report nothing.
        UnifiedBannerView bv = new UnifiedBannerView(activity, appdata.GetPosid(showidx), new UnifiedBannerADListener() {
            public void onNoAD(AdError e) {
                ibooster.DoEndEventCallback(groupserialid,serialid,1);
                basedata.SaveShowidxState(showidx,1);
            }
            public void onADReceive() {
                ibooster.DoEndEventCallback(groupserialid,serialid,0);
            }
            public void onADExposure() {
                ibooster.DoEndEventCallback(groupserialid,serialid,2);
                basedata.SaveShowidxState(showidx,2); }
            public void onADClosed() {
                ibooster.DoEndEventCallback(groupserialid,serialid,3);
                basedata.SaveShowidxState(showidx,3);
            }
            public void onADClicked() {
                ibooster.DoEndEventCallback(groupserialid,serialid,4);
                basedata.SaveShowidxState(showidx,4); }
            public void onADLeftApplication() {
            }
            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        // The banner goes inside its own RelativeLayout wrapper; when ibooster has no layout
        // params for the slot, the wrapper is added with the parent's default params.
        RelativeLayout.LayoutParams vgpara = ibooster.GetFatherVgParas(groupserialid, serialid);
        RelativeLayout mBannerView = new RelativeLayout(activity);
        if (vgpara != null) {
            fathervg.addView(mBannerView, vgpara);
        } else {
            fathervg.addView(mBannerView);
        }
        mBannerView.addView(bv);
        // Stored under groupserialid before loadAD. A second banner for the same group replaces
        // the map entry without destroying the earlier view.
        bannermap.put(groupserialid, bv);
        bv.loadAD();
    }

    private static void loadNative(final int showidx, final int groupserialid, final int serialid, final Activity activity, final ViewGroup fathervg) {
        // vgpara must be non-null here, because its width and height go through Uview.getViewdp to
        // build the ADSize requested from the SDK.
        final RelativeLayout.LayoutParams vgpara = ibooster.GetFatherVgParas(groupserialid, serialid);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(Uview.getViewdp(activity, vgpara.width), Uview.getViewdp(activity, vgpara.height)), appdata.GetPosid(showidx), new NativeExpressAD.NativeExpressADListener() {
            public void onNoAD(AdError adError) {
                ibooster.DoEndEventCallback(groupserialid,serialid,1);
                basedata.SaveShowidxState(showidx,1);
            }
            public void onADLoaded(List<NativeExpressADView> list) {
                ibooster.DoEndEventCallback(groupserialid,serialid,0);
                // Only the first view is used, which matches loadAD(1) asking for one ad; it is
                // stored under groupserialid so closeNative can destroy it.
                NativeExpressADView nativeExpressADView = list.get(0);
                Nativemap.put(groupserialid, nativeExpressADView);
                // Pattern type 2 gets a media listener whose only active hook turns a video error
                // into failure code 1 for this slot.
                if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                    nativeExpressADView.setMediaListener(new NativeExpressMediaListener() {
                        @Override
                        public void onVideoInit(NativeExpressADView ad) {

                        }

                        @Override
                        public void onVideoLoading(NativeExpressADView ad) {

                        }

                        @Override
                        public void onVideoReady(NativeExpressADView ad, long videoDuration) {

                        }

                        @Override
                        public void onVideoStart(NativeExpressADView ad) {

                        }

                        @Override
                        public void onVideoPause(NativeExpressADView ad) {

                        }

                        @Override
                        public void onVideoComplete(NativeExpressADView ad) {

                        }

                        @Override
                        public void onVideoError(NativeExpressADView ad, AdError error) {
                            ibooster.DoEndEventCallback(groupserialid,serialid,1);
                            basedata.SaveShowidxState(showidx,1);
                        }

                        @Override
                        public void onVideoPageOpen(NativeExpressADView ad) {

                        }

                        @Override
                        public void onVideoPageClose(NativeExpressADView ad) {

                        }
                        @Override
                        public void onVideoCached(NativeExpressADView ad) {

                        }
                    });
                }
                // Rendered and then attached with the slot's layout params; a render failure
                // arrives later in onRenderFail as code 1, and a render success reports nothing.
                nativeExpressADView.render();
                fathervg.addView(nativeExpressADView, vgpara);
            }
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                ibooster.DoEndEventCallback(groupserialid,serialid,1);
                basedata.SaveShowidxState(showidx,1);
            }
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                ibooster.DoEndEventCallback(groupserialid,serialid,2);
                basedata.SaveShowidxState(showidx,2);
            }
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                ibooster.DoEndEventCallback(groupserialid,serialid,4);
                basedata.SaveShowidxState(showidx,4);
            }
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                ibooster.DoEndEventCallback(groupserialid,serialid,3);
                basedata.SaveShowidxState(showidx,3);
            }
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }
            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        // Muted autoplay with policy 1 applies to any video content, and is set before loadAD(1)
        // requests a single ad.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(true).build());
        nativeExpressAD.setVideoPlayPolicy(1);
        nativeExpressAD.loadAD(1);
    }

    /**
     *  加载开屏广告
     */
    private static void loadSplash(final int showidx, final int groupserialid, final int serialid, Activity activity, ViewGroup fathervg) {

    }

    /**
     *  加载激励广告
     */
    private static void loadVideo(final int showidx, final int groupserialid, final int serialid, Activity activity, ViewGroup fathervg) {
        // A video cached for this placement is handed to this group and shown at once.
        for (JSONObject cached : CacheList) {
            // Entries match on placement only, so the first cached video with this showidx wins,
            // whichever group preloaded it.
            if ((Integer) Ustr.GetJsonValue(cached, "showidx", -1, 0) == showidx) {
                // Removed first so the same video cannot be claimed twice; the return below leaves
                // the loop right after this removal, so iteration never continues over the
                // modified list.
                CacheList.remove(cached);
                // The group that preloaded the video has its slot closed through
                // refutils.CloseFsView before the video moves to the requesting group.
                refutils.CloseFsView((Integer) Ustr.GetJsonValue(cached, "groupserialid", -1, 0), 3, false);
                try {
                    // Rewriting the ids in the shared record redirects later events from the
                    // cached listener, because CachedVideoEvent reads these keys each time an
                    // event fires.
                    cached.put("groupserialid", groupserialid);
                    cached.put("serialid", serialid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Code 0 is sent here directly because the cached video's own load event went to
                // the earlier group.
                ibooster.DoEndEventCallback(groupserialid, serialid, 0);
                ((RewardVideoAD) cached.opt("ad")).showAD();
                return;
            }
        }
        // Nothing is cached for this placement, so a new video is created, stored and loaded, and
        // it shows as soon as it loads.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, appdata.GetPosid(showidx), new RewardVideoADListener() {
            public void onADLoad() {
                ibooster.DoEndEventCallback(groupserialid,serialid,0);
                // Shows whichever object the group holds when the load completes, so a newer load
                // for the same group wins. A missing entry produces code 1 right after the code 0
                // above.
                if (viddeomap.get(groupserialid) != null) {
                    viddeomap.get(groupserialid).showAD();
                } else {
                    ibooster.DoEndEventCallback(groupserialid,serialid,1);
                    basedata.SaveShowidxState(showidx,1);
                }
            }
            public void onVideoCached() {
            }
            public void onADShow() {
                ibooster.DoEndEventCallback(groupserialid,serialid,2);
                basedata.SaveShowidxState(showidx,2);
            }
            public void onADExpose() {
            }
            // The reward event reports code 4, the code other formats use for a click; clicks on
            // the video itself report nothing.
            public void onReward() {
                ibooster.DoEndEventCallback(groupserialid,serialid,4);
                basedata.SaveShowidxState(showidx,4);
            }
            public void onADClick() {
            }
            public void onVideoComplete() {
            }
            public void onADClose() {
                ibooster.DoEndEventCallback(groupserialid,serialid,3);
                basedata.SaveShowidxState(showidx,3);
            }
            public void onError(AdError e) {
                ibooster.DoEndEventCallback(groupserialid,serialid,1);
                basedata.SaveShowidxState(showidx,1);
            }
        });
        // Stored before loadAD so onADLoad can find the ad under its group.
        viddeomap.put(groupserialid, rewardVideoAD);
        rewardVideoAD.loadAD();
    }

    /**
     * Loads a rewarded video and keeps it, with its load time, for the next video show of the same
     * placement; its events go to whichever group holds it then.
     */
    private static void loadVideoCache(final int showidx, final int groupserialid, final int serialid, Activity activity, ViewGroup fathervg) {
        // The listener captures this shared record; its ids and ad are filled below, after the
        // constructor but before loadAD, so every event sees them.
        final JSONObject cached = new JSONObject();
        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, appdata.GetPosid(showidx), new RewardVideoADListener() {
            public void onADLoad() {
                // Load time in whole seconds, by integer division: 5,432 ms becomes 5. It is kept
                // per placement in base.VedeioLoadtimeMap and in the record under "time".
                int time = (int) (System.currentTimeMillis() / 1000);
                base.VedeioLoadtimeMap.put(showidx, time);
                try {
                    cached.put("time", time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The video joins CacheList only now, so loadVideo never claims one that has not
                // loaded.
                CacheList.add(cached);
                CachedVideoEvent(cached, 0);
            }
            public void onVideoCached() {
            }
            public void onADShow() {
                CachedVideoEvent(cached, 2);
            }
            public void onADExpose() {
            }
            public void onReward() {
                CachedVideoEvent(cached, 4);
            }
            public void onADClick() {
            }
            public void onVideoComplete() {
            }
            public void onADClose() {
                CachedVideoEvent(cached, 3);
            }
            public void onError(AdError e) {
                // A failed video leaves the cache so no later request claims it; if it never
                // loaded, the remove changes nothing.
                CacheList.remove(cached);
                CachedVideoEvent(cached, 1);
            }
        });
        // The ad object is kept in the record under "ad" so loadVideo can call showAD on it after
        // claiming it.
        try {
            cached.put("showidx", showidx);
            cached.put("groupserialid", groupserialid);
            cached.put("serialid", serialid);
            cached.put("ad", rewardVideoAD);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rewardVideoAD.loadAD();
    }

    /**
     * Reads the ids when the event fires, so after loadVideo rewrites them the callback reaches
     * the claiming group. Code 0 goes only to the callback; any other code is also saved for the
     * placement. Example: a close calls back with 3 and saves 3.
     */
    private static void CachedVideoEvent(JSONObject cached, int code) {
        ibooster.DoEndEventCallback((Integer) Ustr.GetJsonValue(cached, "groupserialid", -1, 0), (Integer) Ustr.GetJsonValue(cached, "serialid", -1, 0), code);
        if (code > 0) {
            basedata.SaveShowidxState((Integer) Ustr.GetJsonValue(cached, "showidx", -1, 0), code);
        }
    }

    private static int GetDifftime(int idx) {
        if (CacheList.contains(idx)) {
            Udate.BetweenTimeOfMMSS((Integer) Ustr.GetJsonValue(CacheList.get(idx), "time", 0, 0));
        }
        return 120;
    }

    private static void loadInter(final int showidx, final int groupserialid, final int serialid, final Activity activity, ViewGroup fathervg) {
        // Only one interstitial exists at a time: the previous one is destroyed and iad is
        // replaced before the new request.
        if (iad != null)
            iad.destroy();
        iad = new UnifiedInterstitialAD(activity, appdata.GetPosid(showidx), new UnifiedInterstitialADListener() {
            public void onNoAD(AdError e) {
                ibooster.DoEndEventCallback(groupserialid,serialid,1);
                basedata.SaveShowidxState(showidx,1);
            }
            public void onADReceive() {
                ibooster.DoEndEventCallback(groupserialid,serialid,0);
                // iad is read when the event fires, so it is the newest interstitial; pattern type
                // 2 adds a media listener that reports video errors as code 1.
                if (iad.getAdPatternType() == 2) {
                    iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {

                        }

                        @Override
                        public void onVideoLoading() {

                        }

                        @Override
                        public void onVideoReady(long videoDuration) {

                        }

                        @Override
                        public void onVideoStart() {

                        }

                        @Override
                        public void onVideoPause() {

                        }

                        @Override
                        public void onVideoComplete() {

                        }

                        @Override
                        public void onVideoError(AdError error) {
                            ibooster.DoEndEventCallback(groupserialid, serialid, 1);
                            basedata.SaveShowidxState(showidx,1);
                        }

                        @Override
                        public void onVideoPageOpen() {

                        }

                        @Override
                        public void onVideoPageClose() {

                        }
                    });
                }
                // Shown as soon as it is received; no separate show call exists.
                iad.show();
            }
            public void onADExposure() {
                ibooster.DoEndEventCallback(groupserialid,serialid,2);
                basedata.SaveShowidxState(showidx,2);

            }
            public void onADClicked() {
                ibooster.DoEndEventCallback(groupserialid,serialid,4);
                basedata.SaveShowidxState(showidx,4);

            }
            public void onADClosed() {
                ibooster.DoEndEventCallback(groupserialid,serialid,3);
                basedata.SaveShowidxState(showidx,3);

            }
            public void onVideoCached() {
            }
            public void onADLeftApplication() {
            }

            public void onADOpened() {
            }

        });
        // setVideoOption works on the static iad, so it has to run after the assignment above and
        // before loadAD.
        setVideoOption();
        iad.loadAD();
    }

    /**
     *  视频广告的一些选项
     */
    private static void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        // Muted, with autoplay policy 1.
        VideoOption videoOption = builder
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1).build();
        iad.setVideoOption(videoOption);
        // Limits accepted video length to between 5 and 25 seconds.
        iad.setMinVideoDuration(5);
        iad.setMaxVideoDuration(25);
    }

    private static void GetSplashBuilder(Activity activity, String posid) {

    }

    private static void closeVideo(final int serialid) {
    }


    /**
     * Destroys and forgets the banner under the given key, then clears any self-rendered native
     * data under the same key; a missing key changes nothing.
     */
    private static void closeBanner(final int serialid) {
        if (bannermap.containsKey(serialid)) {
            if (bannermap.get(serialid) != null) {
                bannermap.get(serialid).destroy();
            }
            bannermap.remove(serialid);
        }
        closeNativeAu(serialid);
    }

    /**
     * Releases only self-rendered native data for this key.
     */
    private static void closeInner(final int serialid) {
        closeNativeAu(serialid);
    }

    /**
     * Destroys the express view for the group, then any self-rendered data, so one call cleans up
     * either native path.
     */
    private static void closeNative(final int groupserialid) {
        if (Nativemap.containsKey(groupserialid)) {
            if (Nativemap.get(groupserialid) != null) {
                Nativemap.get(groupserialid).destroy();
            }
            Nativemap.remove(groupserialid);
        }
        closeNativeAu(groupserialid);
    }

    private static void closeNativeAu(final int groupserialid) {
        // A key mapped to null is still removed, just without a destroy call.
        if (NativeAuDatamap.containsKey(groupserialid)) {
            if (NativeAuDatamap.get(groupserialid) != null) {
                NativeAuDatamap.get(groupserialid).destroy();
            }
            NativeAuDatamap.remove(groupserialid);
        }
    }

    private static void closeSplash() {

    }

    /**
     *  dp 和 像素 转换
     */
    private static int dp2px(Context context, float dpVal) {
        // Scales dp by the display density and truncates: 10 dp at density 2.75 gives 27.5,
        // returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }

    private static void loadNativeAu(final int showidx, final int groupserialid, final int serialid, final Activity activity, final ViewGroup fathervg) {
        String posid = appdata.GetPosid(showidx);
        NativeUnifiedAD nativeau = new NativeUnifiedAD(activity, posid, new NativeADUnifiedListener() {
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Code 0 is sent before the list is checked, so an empty or null result produces 0
                // followed by 1.
                ibooster.DoEndEventCallback(groupserialid, serialid, 0);
                if (list == null || list.size() < 1 || list.get(0) == null) {
                    ibooster.DoEndEventCallback(groupserialid, serialid, 1);
                    basedata.SaveShowidxState(showidx, 1);
                    return;
                }
                // Only the first item is kept, under groupserialid, for closeNativeAu to destroy,
                // and it is then drawn.
                NativeAuDatamap.put(groupserialid, list.get(0));
                ShowNativeAu(showidx, list.get(0), groupserialid, serialid, activity, fathervg);
            }
            public void onNoAD(AdError a) {
                // The SDK's message and code are logged before the failure is reported.
                appdata.ShowLog(8, "loadNativeAu err=" + a.getErrorMsg() + " code=" + a.getErrorCode(),false);
                ibooster.DoEndEventCallback(groupserialid, serialid, 1);
                basedata.SaveShowidxState(showidx, 1);
            }
        });
        // Accepts video between 8 and 30 seconds, with play policy 1 and container render 1, and
        // loadData(1) requests a single ad.
        nativeau.setMinVideoDuration(8);
        nativeau.setMaxVideoDuration(30);
        nativeau.setVideoPlayPolicy(1);
        nativeau.setVideoADContainerRender(1);
        nativeau.loadData(1);
    }

    private static void ShowNativeAu(int showidx, NativeUnifiedADData mINativeAdData, int groupserialid, int serialid, Activity activity, ViewGroup fathervg) {
        // Only pattern types 1 and 4 are drawn; types 2 and 3 and any other value are reported as
        // failure code 1 and saved. Example: pattern 4 reaches ShowNativeSingle, which then skips
        // the icon that only type 1 gets.
        int patternType=mINativeAdData.getAdPatternType();
        if (patternType == 3) {
            ibooster.DoEndEventCallback(groupserialid, serialid, 1);
            basedata.SaveShowidxState(showidx, 1);
        } else if (patternType == 2) {
            ibooster.DoEndEventCallback(groupserialid, serialid, 1);
            basedata.SaveShowidxState(showidx, 1);

        } else if (patternType == 4
                ||
                patternType == 1

        ) {
            ShowNativeSingle(showidx, mINativeAdData, groupserialid, serialid, activity, fathervg);
        } else {
            ibooster.DoEndEventCallback(groupserialid, serialid, 1);
            basedata.SaveShowidxState(showidx, 1);
        }
    }

    private static void ShowNativeSingle(final int showidx, NativeUnifiedADData mINativeAdData, final int groupserialid, final int serialid, Activity activity, ViewGroup fathervg) {
        // A null item reports failure instead of inflating a layout that would have no data.
        if (mINativeAdData == null) {
            appdata.ShowLog(8, "gdt ShowNative  ShowNativeSingle err  mINativeAdData_nul_isAdValid_false ", false);
            ibooster.DoEndEventCallback(groupserialid, serialid, 1);
            basedata.SaveShowidxState(showidx, 1);
            return;
        }
        final RelativeLayout.LayoutParams vgpara = ibooster.GetFatherVgParas(groupserialid, serialid);
        // GetNativeLargeImageResIdOfGdt: 0 layout, 1 main image, 2 logo, 3 title, 4 description, 5 close, 6 container, 7 click button
        RelativeLayout nativeroot = (RelativeLayout) LayoutInflater.from(activity).inflate(ResInfo.GetNativeLargeImageResIdOfGdt(0), null);
        // The inflated root is attached with the slot's layout params before its children are
        // filled.
        fathervg.addView(nativeroot, vgpara);
        nativeroot.setVisibility(View.VISIBLE);
        List<View> clickableViews = new ArrayList<View>();
        List<View> customClickableViews = new ArrayList<View>();

        ImageView mainimgview = nativeroot.findViewById(ResInfo.GetNativeLargeImageResIdOfGdt(1));
        showImage(mINativeAdData.getImgUrl(), mainimgview);
        // Images go in clickableViews, and the button goes in customClickableViews below; both
        // lists are handed to bindAdToView.
        clickableViews.add(mainimgview);
        // Only pattern type 1 fills and registers the icon; for type 4 the logo view keeps its
        // layout default and is not clickable.
        if (mINativeAdData.getAdPatternType() == 1) {
            ImageView logoimgview = nativeroot.findViewById(ResInfo.GetNativeLargeImageResIdOfGdt(2));
            showImage(mINativeAdData.getIconUrl(), logoimgview);
            clickableViews.add(logoimgview);
        }
        TextView title = nativeroot.findViewById(ResInfo.GetNativeLargeImageResIdOfGdt(3));
        // A null title or description is shown as empty text.
        title.setText(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "");
        TextView desc = nativeroot.findViewById(ResInfo.GetNativeLargeImageResIdOfGdt(4));
        desc.setText(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");
        ImageView closeimgview = nativeroot.findViewById(ResInfo.GetNativeLargeImageResIdOfGdt(5));

        // The close icon size is 14, or 12 when appdata.IsCtrlGrade(1) holds; the size and a
        // margin of 3 both go through Uview.getViewpix.
        int ssize = 14;
        if (appdata.IsCtrlGrade(1)) {
            ssize = 12;
        }
        int closeimagesize = Uview.getViewpix(activity, ssize);
        int closeimagemarginsize = Uview.getViewpix(activity, 3);

        RelativeLayout.LayoutParams newcloseimgviewparams = new RelativeLayout.LayoutParams(closeimagesize, closeimagesize);
        newcloseimgviewparams.setMargins(0, closeimagemarginsize, closeimagemarginsize, 0);
        // Pinned to the top-right corner of the root with the computed size and margins.
        newcloseimgviewparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        newcloseimgviewparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        newcloseimgviewparams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeimgview.setLayoutParams(newcloseimgviewparams);
        // Tapping close only reports code 3 and saves it; it neither removes nativeroot nor
        // destroys the ad data here.
        closeimgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appdata.ShowLog(8, "gdt  nativeau onClose ", false);
                ibooster.DoEndEventCallback(groupserialid, serialid, 3);
                basedata.SaveShowidxState(showidx, 3);
            }
        });
        // Events for the bound data use the shared codes: exposure 2, click 4, error 1; status
        // changes report nothing.
        mINativeAdData.setNativeAdEventListener(new NativeADEventListener() {
            public void onADExposed() {
                ibooster.DoEndEventCallback(groupserialid, serialid, 2);
                basedata.SaveShowidxState(showidx, 2);
            }
            public void onADClicked() {
                ibooster.DoEndEventCallback(groupserialid, serialid, 4);
                basedata.SaveShowidxState(showidx, 4);
            }
            public void onADError(AdError a) {
                ibooster.DoEndEventCallback(groupserialid, serialid, 1);
                basedata.SaveShowidxState(showidx, 1);
            }
            @Override
            public void onADStatusChanged() {

            }

        });
        NativeAdContainer container = nativeroot.findViewById(ResInfo.GetNativeLargeImageResIdOfGdt(6));
        Button clickbtn = nativeroot.findViewById(ResInfo.GetNativeLargeImageResIdOfGdt(7));
        customClickableViews.add(clickbtn);
        // The button is registered as a custom clickable view but hidden, so it takes no taps
        // while gone.
        clickbtn.setVisibility(View.GONE);
        // Registers the container and both view lists with the SDK last, after the event listener
        // is attached and the views are filled.
        mINativeAdData.bindAdToView(activity, container, null, clickableViews, customClickableViews);
    }

    private static void showImage(String url, ImageView imageView) {
        // Uses the shared loader initialised in LoadFs; URLs from the ad data are passed through
        // without checks.
        ImageLoader.getInstance().displayImage(url, imageView);
    }


}
