// Stand-in for the Tencent ad SDK (GDT): express ad video callbacks (never called: the stand-in
// serves image ads only).
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeExpressMediaListener {
    void onVideoInit(NativeExpressADView v);
    void onVideoLoading(NativeExpressADView v);
    void onVideoReady(NativeExpressADView v, long videoDuration);
    void onVideoStart(NativeExpressADView v);
    void onVideoPause(NativeExpressADView v);
    void onVideoComplete(NativeExpressADView v);
    void onVideoError(NativeExpressADView v, AdError error);
    void onVideoPageOpen(NativeExpressADView v);
    void onVideoPageClose(NativeExpressADView v);
    void onVideoCached(NativeExpressADView v);
}
