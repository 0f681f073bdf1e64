// Stand-in for the Tencent ad SDK (GDT): interstitial (always an image ad, pattern type 1).
// show() plays to its end by itself: a full-screen placeholder over the content, exposure, then
// removal and close. A destroyed interstitial reports nothing more.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.Placeholder;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean destroyed;
    private View shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Log.i("GDT", "interstitial loadAD posid=" + posId);
        Placeholder.post(() -> {
            if (destroyed) return;
            if (Placeholder.empty(posId)) listener.onNoAD(Placeholder.noAd());
            else listener.onADReceive();
        });
    }

    /**
     * The stub closes the ad itself a post after showing it; in the real SDK it stays until the
     * user closes it.
     */
    public void show() {
        Log.i("GDT", "interstitial show posid=" + posId);
        Placeholder.post(() -> {
            if (destroyed) return;
            shown = Placeholder.cover(activity, "广告 " + posId, v -> {
                if (!destroyed) listener.onADClicked();
            });
            listener.onADOpened();
            listener.onADExposure();
        }, () -> {
            if (destroyed) return;
            Placeholder.remove(shown);
            shown = null;
            listener.onADClosed();
        });
    }

    public void destroy() {
        Log.i("GDT", "interstitial destroy posid=" + posId);
        destroyed = true;
        Placeholder.remove(shown);
    }

    /**
     * Fixed at 1, where the real SDK reports the loaded ad's pattern type.
     */
    public int getAdPatternType() {
        return 1;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }
}
