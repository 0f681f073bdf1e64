// Stand-in for the Tencent ad SDK (GDT): express (template) native ad loader. A load answers
// with one NativeExpressADView placeholder.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Placeholder;

import java.util.Collections;
import java.util.List;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onNoAD(AdError error);
        void onADLoaded(List<NativeExpressADView> list);
        void onRenderFail(NativeExpressADView v);
        void onRenderSuccess(NativeExpressADView v);
        void onADExposure(NativeExpressADView v);
        void onADClicked(NativeExpressADView v);
        void onADClosed(NativeExpressADView v);
        void onADLeftApplication(NativeExpressADView v);
        void onADOpenOverlay(NativeExpressADView v);
        void onADCloseOverlay(NativeExpressADView v);
    }

    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    /**
     * The count is ignored and one view always comes back, where the real SDK can return up to
     * count ads; no network request is made.
     */
    public void loadAD(int count) {
        Log.i("GDT", "express loadAD posid=" + posId + " size=" + size.widthDp + "x" + size.heightDp + "dp");
        Placeholder.post(() -> {
            if (Placeholder.empty(posId)) listener.onNoAD(Placeholder.noAd());
            else listener.onADLoaded(Collections.singletonList(new NativeExpressADView(context, size, posId, listener)));
        });
    }
}
