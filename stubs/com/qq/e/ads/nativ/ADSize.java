// Stand-in for the Tencent ad SDK (GDT): the size of an express ad, in dp.
package com.qq.e.ads.nativ;

public class ADSize {
    final int widthDp;
    final int heightDp;

    public ADSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
