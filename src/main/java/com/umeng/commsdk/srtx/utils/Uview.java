/*
 * Screen-size lookups, dp and pixel conversion, and banner geometry. GetViewRect turns an anchored
 * placement into a Rect, RectToLayoutParas turns that Rect into RelativeLayout params, and
 * GetLeftAlignParams adjusts the params afterwards.
 */
package com.umeng.commsdk.srtx.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.widget.RelativeLayout;

public class Uview {

    public static int getViewpix(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getViewdp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        // A null activity gives 0 instead of throwing.
        return activity == null ? 0 : activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity == null ? 0 : activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * para = {h-anchor, v-anchor, x, y, width}; anchor 0 left/top, 1 centre, 2 right/bottom.
     * width = para[4]*scale, height = width/ratio.
     */
    public static Rect GetViewRect(int[] para, float scale, float ratio) {
        if (para == null || para.length < 5 || ratio <= 0) {
            return null;
        }
        int w = (int) (para[4] * scale);
        // Height is truncated: width 1080 at ratio 6.4 gives 168.
        int h = (int) (w / ratio);
        // Subtracts the anchor times half the size: with x 540, width 1080 and anchor 1 the left
        // edge is 0, while anchor 2 shifts by the full width.
        int left = para[2] - para[0] * w / 2;
        int top = para[3] - para[1] * h / 2;
        return new Rect(left, top, left + w, top + h);
    }

    public static RelativeLayout.LayoutParams RectToLayoutParas(Rect rect) {
        if (rect == null) {
            return null;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.width(), rect.height());
        // Position is carried by the left and top margins alone.
        params.setMargins(rect.left, rect.top, 0, 0);
        return params;
    }

    /** align: move to the left edge indented by indent px; the top margin stays at least minTop px. */
    public static RelativeLayout.LayoutParams GetLeftAlignParams(int indent, RelativeLayout.LayoutParams params,
                                                                 boolean align, int minTop) {
        if (params == null) {
            return null;
        }
        if (align) {
            params.leftMargin = indent;
        }
        // Raises the top margin to minTop but never lowers it.
        if (params.topMargin < minTop) {
            params.topMargin = minTop;
        }
        return params;
    }
}
