// Stand-in for the Tencent ad SDK (GDT): an express native ad view (image ad, pattern type 1).
// A placeholder of the ADSize (a click on it reports a click) with its own "关闭" control that
// reports close; it stays until destroyed.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.Placeholder;

public class NativeExpressADView extends FrameLayout {
    public static class BoundData {
        public int getAdPatternType() {
            return 1;
        }
    }

    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    NativeExpressADView(Context c, ADSize size, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(c);
        this.posId = posId;
        this.listener = listener;
        int w = size.widthDp > 0 ? Placeholder.px(c, size.widthDp) : -1;
        int h = size.heightDp > 0 ? Placeholder.px(c, size.heightDp) : -2;
        setLayoutParams(new LayoutParams(w, h));
        addView(Placeholder.view(c, "广告 " + posId, 0xFF2E4F6B, v -> {
            if (!destroyed) listener.onADClicked(this);
        }), new LayoutParams(w, h));
        TextView close = new TextView(c);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            if (!destroyed) listener.onADClosed(this);
        });
        addView(close, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    public BoundData getBoundData() {
        return new BoundData();
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    public void render() {
        Placeholder.post(() -> {
            if (!destroyed) listener.onRenderSuccess(this);
        }, () -> {
            if (!destroyed) listener.onADExposure(this);
        });
    }

    public void destroy() {
        Log.i("GDT", "express destroy posid=" + posId);
        destroyed = true;
        Placeholder.remove(this);
    }
}
