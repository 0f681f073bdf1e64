// Stand-in for the Egret native runtime: no game engine runs. It keeps the game url and the
// registered game-to-native calls, logs what native sends to the game, and shows a plain root view.
// callFromGame lets a run play the game script's part.
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {
    private static final String TAG = "Egret";

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }

    public Config config = new Config();
    private final FrameLayout root;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private String url;

    public EgretNativeAndroid(Activity activity) {
        root = new FrameLayout(activity);
        root.setBackgroundColor(0xFF1E2230);
    }

    public boolean checkGlEsVersion() {
        // Always true here. The Egret runtime checks that the device supports OpenGL ES 2.0 and
        // can return false.
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        Log.i(TAG, "initialize " + url);
        return true;
    }

    public String getUrl() {
        return url;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface cb) {
        interfaces.put(name, cb);
    }

    /** What the game would receive from native. */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, name + " " + message);
    }

    /** Delivers a named call to the registered interface, as the game's JS would. */
    public boolean callFromGame(String name, String message) {
        INativePlayer.INativeInterface cb = interfaces.get(name);
        if (cb == null) {
            Log.i(TAG, "callFromGame " + name + ": nothing registered");
            return false;
        }
        Log.i(TAG, "callFromGame " + name + " " + message);
        cb.callback(message);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return root;
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }
}
