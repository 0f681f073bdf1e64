/*
 * Supplies a listener whose three callbacks do nothing, for callers that need a CBLisenter but
 * ignore the outcome.
 */
package com.umeng.commsdk.srtx.datas;

import com.umeng.commsdk.srtx.inter.CBLisenter;

public class cbddatas {

    public static CBLisenter NullCBLisenter = new CBLisenter() {
        public void onError() {
        }

        public void onUnComplete() {
        }

        public void onComplete() {
        }
    };
}
