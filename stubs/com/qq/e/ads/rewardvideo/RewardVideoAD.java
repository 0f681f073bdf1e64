// Stand-in for the Tencent ad SDK (GDT): rewarded video. showAD() plays to its end by itself:
// a full-screen placeholder over the content (when the context is an Activity), show and
// exposure, video complete and reward, then removal and close.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.qq.e.comm.util.Placeholder;

public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private View shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Log.i("GDT", "reward loadAD posid=" + posId);
        Placeholder.post(() -> {
            if (Placeholder.empty(posId)) {
                listener.onError(Placeholder.noAd());
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        Log.i("GDT", "reward showAD posid=" + posId);
        Placeholder.post(() -> {
            shown = Placeholder.cover(context, "激励视频 " + posId, v -> listener.onADClick());
            listener.onADShow();
            listener.onADExpose();
        }, () -> {
            listener.onVideoComplete();
            listener.onReward();
        }, () -> {
            Placeholder.remove(shown);
            shown = null;
            listener.onADClose();
        });
    }
}
