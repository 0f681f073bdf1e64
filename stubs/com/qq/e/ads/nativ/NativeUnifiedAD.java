// Stand-in for the Tencent ad SDK (GDT): unified (self-rendered) native ad loader. A load answers
// with one NativeUnifiedADData.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.Log;

import com.qq.e.comm.util.Placeholder;

import java.util.Collections;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    /**
     * Ignores count and always answers with one ad, where the real SDK may return up to count.
     */
    public void loadData(int count) {
        Log.i("GDT", "unified loadData posid=" + posId);
        Placeholder.post(() -> {
            if (Placeholder.empty(posId)) listener.onNoAD(Placeholder.noAd());
            else listener.onADLoaded(Collections.singletonList(new NativeUnifiedADData(posId)));
        });
    }
}
