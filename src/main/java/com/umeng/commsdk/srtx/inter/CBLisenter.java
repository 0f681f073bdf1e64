/*
 * Outcome callbacks of an ad show: error, ended without a click, or completed.
 */
package com.umeng.commsdk.srtx.inter;

public interface CBLisenter {
    void onError();

    void onUnComplete();

    void onComplete();
}
