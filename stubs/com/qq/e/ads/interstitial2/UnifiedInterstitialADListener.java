// Stand-in for the Tencent ad SDK (GDT): interstitial callbacks.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onNoAD(AdError error);
    void onADReceive();
    void onADExposure();
    void onADClicked();
    void onADClosed();
    void onVideoCached();
    void onADLeftApplication();
    void onADOpened();
}
