// Stand-in for the Tencent ad SDK (GDT): banner. A load shows a 50 dp placeholder inside this
// view (a click on it reports a click); the banner stays until destroyed.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Placeholder;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Log.i("GDT", "banner loadAD posid=" + posId);
        Placeholder.post(() -> {
            if (destroyed) return;
            if (Placeholder.empty(posId)) {
                listener.onNoAD(Placeholder.noAd());
                return;
            }
            addView(Placeholder.view(getContext(), "广告 " + posId, 0xFF2E6B4F, v -> {
                if (!destroyed) listener.onADClicked();
            }), new LayoutParams(-1, Placeholder.px(getContext(), 50)));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        Log.i("GDT", "banner destroy posid=" + posId);
        destroyed = true;
        Placeholder.remove(this);
    }
}
