/*
 * Covers the activity's content frame, or the given root group, with a full-size red text view
 * showing the game's short name. After a fixed delay it removes that view on the main looper and
 * sets SdkManager.SplashOver. Because the view is clickable, it takes touches, so nothing beneath
 * it reacts while it is shown.
 */
package com.torvolio.fistfight;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.commsdk.srtx.datas.appdata;
import com.welvolin.tools.SdkManager;

/**
 * The welcome layer over the game: shows the game's name until the game is up.
 */
public class WelcomeLayer {

    /**
     * Delay in milliseconds before the cover is removed and the splash is marked over.
     */
    private static final int SHOW_MILLIS = 2000;

    public WelcomeLayer(Activity activity, final ViewGroup rootvg) {
        // A null rootvg falls back to the activity's content frame.
        final ViewGroup father = rootvg != null ? rootvg : (ViewGroup) activity.findViewById(android.R.id.content);
        final TextView welcome = new TextView(activity);
        welcome.setText(appdata.GameShortname);
        welcome.setTextColor(Color.WHITE);
        welcome.setTextSize(32);
        welcome.setGravity(Gravity.CENTER);
        welcome.setBackgroundColor(Color.rgb(183, 28, 28));
        welcome.setClickable(true);
        father.addView(welcome, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                father.removeView(welcome);
                SdkManager.SplashOver = true;
            }
        }, SHOW_MILLIS);
    }
}
