/*
 * Runs the game activity under Robolectric as a text-driven console: play reads commands from
 * standard input, and the tests call start and run directly. run carries out one command against
 * the activity stack and then calls report. report idles the main looper, grants pending
 * permission requests, launches started activities, drops finished ones, diffs the view tree of
 * the top window against the previous report, and appends new log lines and the newest toast. The
 * stack, the last view snapshot, the parent map and the log and toast counters persist between
 * calls, so start must come before any run.
 */
package com.torvolio.fistfight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.inter.CBLisenter;
import com.umeng.commsdk.srtx.service.base;
import com.welvolin.tools.SdkManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts shootAndroid under Robolectric and reads commands from standard input, one a line,
 * printing what comes back (see README). The tests drive the game through the same commands.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    /**
     * These names are passed straight to the game bridge of the first activity with an empty
     * argument.
     */
    static final List<String> GAME_CALLS = Arrays.asList("callVideo", "callInsert", "bannerShow", "bannerHide",
            "moreGame", "showInsert", "showInsertForce");

    /**
     * Launch order: index 0 is the shootAndroid from start, and the last entry is the top that
     * tap, back, pause, resume and report use.
     */
    final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Labels of the views seen by the last report, keyed by identity so distinct views never
     * merge; report replaces the map each time.
     */
    private Map<View, String> shown = new IdentityHashMap<>();
    /**
     * Never cleared, so a view removed since the last report still has its parent known when
     * deciding whether to print it.
     */
    private final Map<View, Object> parents = new IdentityHashMap<>();
    /**
     * How many log items and toasts have already been printed, so each report prints only newer
     * ones.
     */
    private int logs, toasts;
    /**
     * Compared by identity, so a request that is still the last one is not granted twice.
     */
    private ShadowActivity.PermissionsRequest answered;

    /** The listener that `call` hands to a method that takes one: it logs what it is told. */
    private final CBLisenter told = new CBLisenter() {
        public void onError() { Log.i("Play", "listener onError"); }
        public void onUnComplete() { Log.i("Play", "listener onUnComplete"); }
        public void onComplete() { Log.i("Play", "listener onComplete"); }
    };

    @Test
    public void play() throws Exception {
        System.out.print(start());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // Stops at end of input or on a line "quit"; each command is echoed with "> " before its
        // output.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.print("> " + line + "\n" + run(line.trim()));
        }
    }

    /** A new start of the app: the process's static state is new too. */
    String start() throws Exception {
        // Static fields outlive an activity, so they are reset here to act like a new process;
        // stored values are untouched and survive.
        SdkManager.SplashOver = false;
        SdkManager.IsAdult = true;
        base.StopCacheVideo();
        SdkManager.EgretShowtype = SdkManager.EgretBannerGroupid = SdkManager.EgretInnerGroupid = -1;
        appdata.InnerPreShowTime = 0;
        appdata.CurMainActivityGroupserialid = -1;
        appdata.FsSuccTimes = appdata.FsCloseTimes = 0;
        base.SerialParaMap.clear();
        base.VedeioLoadtimeMap.clear();
        // CacheList is private on FsgdtFs, so it is reached by reflection and emptied.
        Field cache = com.welvolin.tools.FsgdtFs.class.getDeclaredField("CacheList");
        cache.setAccessible(true);
        ((List<?>) cache.get(null)).clear();
        // The new activity is added to the existing list, so it becomes the top even if earlier
        // ones remain.
        activities.add(Robolectric.buildActivity(shootAndroid.class).setup());
        // The report covers setup, and the two-second wait lets timed work on the main looper run
        // before the first command.
        return "started shootAndroid\n" + report() + run("wait 2");
    }

    Activity top() {
        // Throws IndexOutOfBoundsException when the stack is empty, for example after the game
        // activity has finished.
        return activities.get(activities.size() - 1).get();
    }

    String run(String line) throws Exception {
        // An empty line splits to one empty word, matches no command and returns only the report.
        String[] w = line.split("\\s+");
        String out = "";
        if (GAME_CALLS.contains(w[0])) {
            ((shootAndroid) activities.get(0).get()).nativeAndroid.callFromGame(w[0], "");
        } else if (w[0].equals("back")) {
            // Both halves are sent, because Activity handles the back key on key-up after tracking
            // the key-down.
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (w[0].equals("tap")) {
            // Everything after "tap " is one key, spaces kept, so "tap 广告 YOUR_PLACEMENT_ID_1"
            // matches text containing a space.
            View v = find(top().getWindow().getDecorView(), line.substring(4).trim());
            // performClick is false when the view has no click listener.
            out = v == null ? "nothing to tap\n" : v.performClick() ? "" : "not clickable\n";
        } else if (w[0].equals("call")) {
            out = "= " + call(w[1], Arrays.copyOfRange(w, 2, w.length)) + "\n";
        } else if (w[0].equals("pause")) {
            activities.get(activities.size() - 1).pause();
        } else if (w[0].equals("resume")) {
            activities.get(activities.size() - 1).resume();
        } else if (w[0].equals("wait")) {
            // "wait n" runs n × 10 steps, each sleeping 100 ms of real time for background threads
            // and advancing the main looper clock by 100 ms; "wait 31" gives 310 steps, 31 s of
            // both, and "wait 0" only reports.
            for (int i = 0; i < Integer.parseInt(w[1]) * 10; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } else if (!line.isEmpty()) {
            out = "unknown command\n";
        }
        return out + report();
    }

    /**
     * A bare name is looked up on SdkManager; "base.X" on base in com.umeng.commsdk.srtx.service,
     * and any other "C.X" on class C in com.welvolin.tools. Context parameters get the top
     * activity, CBLisenter parameters get told, and every other parameter takes the next argument.
     * A method matches by name and by that count of free parameters, and the first match in
     * getMethods order is invoked as static.
     */
    private Object call(String name, String[] args) throws Exception {
        Class<?> cls = SdkManager.class;
        if (name.contains(".")) {
            String pkg = name.startsWith("base.") ? "com.umeng.commsdk.srtx.service." : "com.welvolin.tools.";
            cls = Class.forName(pkg + name.substring(0, name.indexOf('.')));
            name = name.substring(name.indexOf('.') + 1);
        }
        for (Method m : cls.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            int given = 0;
            for (int i = 0; i < types.length; i++) {
                // For "call base.ShowNFsBanner 98 2 0 x99906|3|0|领取|0", the method must have
                // exactly four parameters that are neither a Context nor a CBLisenter.
                values[i] = Context.class.isAssignableFrom(types[i]) ? top() : types[i] == CBLisenter.class ? told : null;
                given += values[i] == null ? 1 : 0;
            }
            if (!m.getName().equals(name) || given != args.length) {
                continue;
            }
            for (int i = 0, a = 0; i < types.length; i++) {
                if (values[i] == null) {
                    String arg = args[a++];
                    // Only int and boolean are converted; any other type gets the raw string, and
                    // a non-number for an int throws NumberFormatException.
                    values[i] = types[i] == int.class ? Integer.valueOf(arg) : types[i] == boolean.class ? Boolean.valueOf(arg) : arg;
                }
            }
            return m.invoke(null, values);
        }
        // Returned as a result, so it prints as "= no such method".
        return "no such method";
    }

    /**
     * Depth-first in child order: a view matches if it is shown and the key equals its resource
     * entry name, its text or its simple class name, and the first match wins.
     */
    private View find(View v, String key) {
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (v.isShown() && (key.equals(idName(v)) || key.equals(text) || key.equals(v.getClass().getSimpleName()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String idName(View v) {
        try {
            // Views with no id or a generated one give an empty name, as does an id the resources
            // cannot name.
            return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Runs the main looper and tells what came back. */
    private String report() {
        StringBuilder out = new StringBuilder();
        shadowOf(Looper.getMainLooper()).idle();
        Activity top = top();
        ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
        // Grants every permission in the app's shadow and then answers the activity with all
        // results granted, so code waiting on the result goes on.
        if (asked != null && asked != answered) {
            answered = asked;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            out.append("permission granted: ").append(String.join(",", asked.requestedPermissions)).append("\n");
            top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getNextStartedActivity consumes the intent, so each start is printed and launched once;
        // intents without a component are skipped.
        Intent started = shadowOf(top).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            out.append("started ").append(started.getComponent().getShortClassName()).append("\n");
            activities.add(Robolectric.buildActivity(classOf(started), started).setup());
        }
        // Walking backwards keeps indexes valid while finished activities are removed.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get().isFinishing()) {
                out.append("finished ").append(activities.remove(i).get().getClass().getSimpleName()).append("\n");
            }
        }
        Map<View, String> now = new IdentityHashMap<>();
        if (!activities.isEmpty()) {
            collect(top().getWindow().getDecorView(), now);
        }
        for (Map.Entry<View, String> e : now.entrySet()) {
            // A new view is printed only when its parent was shown before or is not in the current
            // tree, so a whole new subtree prints as one line for its root, whose label carries
            // all its children's text.
            if (!shown.containsKey(e.getKey()) && (shown.containsKey(parents.get(e.getKey())) || !now.containsKey(parents.get(e.getKey())))) {
                out.append("+ ").append(e.getValue()).append("\n");
            }
        }
        for (Map.Entry<View, String> e : shown.entrySet()) {
            // The same rule in reverse prints only the root of each removed subtree.
            if (!now.containsKey(e.getKey()) && (now.containsKey(parents.get(e.getKey())) || !shown.containsKey(parents.get(e.getKey())))) {
                out.append("- ").append(e.getValue()).append("\n");
            }
        }
        shown = now;
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logs < items.size(); logs++) {
            // Log tags from these three sources are skipped, and the counter still advances past
            // them.
            if (!items.get(logs).tag.matches("LifecycleMonitor|OverlayConfig|ImageLoader")) {
                out.append(items.get(logs).tag).append(": ").append(items.get(logs).msg).append("\n");
            }
        }
        // When several toasts appear between reports, only the latest one's text is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws RuntimeException {
        try {
            // The intent's class name is loaded as the activity class so Robolectric can build it
            // with that intent.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Records every view with its label and parent and returns its text: its own text followed by
     * each non-empty child text, joined with "/", as in "RelativeLayout '广告
     * YOUR_PLACEMENT_ID_1/关闭'". A resource id adds "#name" after the class name.
     */
    private String collect(View v, Map<View, String> into) {
        StringBuilder text = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String child = collect(((ViewGroup) v).getChildAt(i), into);
            if (!child.isEmpty()) {
                text.append(text.length() > 0 ? "/" : "").append(child);
            }
        }
        String id = idName(v);
        parents.put(v, v.getParent());
        into.put(v, v.getClass().getSimpleName() + (id.isEmpty() ? "" : "#" + id) + (text.length() > 0 ? " '" + text + "'" : ""));
        return text.toString();
    }
}
