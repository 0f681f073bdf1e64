// Stand-in for the Tencent ad SDK (GDT): the data of one unified native ad (pattern type 1,
// image with icon). Image urls point at framework drawables, so nothing is fetched.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.Placeholder;

import java.util.List;

public class NativeUnifiedADData {
    private final String posId;
    private NativeADEventListener listener;
    private boolean destroyed;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public int getAdPatternType() {
        return 1;
    }

    public String getImgUrl() {
        return "drawable://" + android.R.drawable.ic_menu_gallery;
    }

    public String getIconUrl() {
        return "drawable://" + android.R.drawable.sym_def_app_icon;
    }

    public String getTitle() {
        return "广告 " + posId;
    }

    public String getDesc() {
        return "这是一条占位广告";
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores container and params, and reports exposure one post later whether or not anything is
     * visible; the real SDK binds the ad into the container.
     */
    public void bindAdToView(Context c, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews, List<View> customClickViews) {
        Log.i("GDT", "unified bindAdToView posid=" + posId);
        View.OnClickListener click = v -> {
            if (!destroyed && listener != null) listener.onADClicked();
        };
        for (List<View> views : List.of(clickViews, customClickViews))
            for (View v : views) if (v != null) v.setOnClickListener(click);
        Placeholder.post(() -> {
            if (!destroyed && listener != null) listener.onADExposed();
        });
    }

    public void destroy() {
        Log.i("GDT", "unified destroy posid=" + posId);
        destroyed = true;
    }
}
