// Stand-in for the Tencent ad SDK (GDT): shared helper of the stand-in itself, not an SDK type.
// Answers on the main thread and builds the placeholder views that take the place of real ads.
package com.qq.e.comm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

public final class Placeholder {
    private Placeholder() {
    }

    public static AdError noAd() {
        return new AdError(4001, "empty placement id");
    }

    public static boolean empty(String posId) {
        return posId == null || posId.isEmpty();
    }

    /** Runs the steps one after another, each through its own post on the main looper. */
    public static void post(final Runnable... steps) {
        if (steps.length == 0) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            steps[0].run();
            post(Arrays.copyOfRange(steps, 1, steps.length));
        });
    }

    public static int px(Context c, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics());
    }

    /** A solid-colour label that reports a click. */
    public static TextView view(Context c, String label, int color, View.OnClickListener click) {
        TextView v = new TextView(c);
        v.setText(label);
        v.setTextColor(Color.WHITE);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(color);
        v.setOnClickListener(click);
        return v;
    }

    /** Covers the activity's content with a full-screen placeholder; null when c is no Activity. */
    public static View cover(Context c, String label, View.OnClickListener click) {
        if (!(c instanceof Activity)) return null;
        ViewGroup content = ((Activity) c).findViewById(android.R.id.content);
        if (content == null) return null;
        View v = view(c, label, 0xFF3A2A5C, click);
        content.addView(v, new FrameLayout.LayoutParams(-1, -1));
        return v;
    }

    public static void remove(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }
}
