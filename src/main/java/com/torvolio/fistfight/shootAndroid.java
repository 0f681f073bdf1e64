/*
 * Main activity that hosts the Egret game runtime and connects the game's JavaScript calls to
 * SdkManager's ad calls. onCreate takes a CPU wake lock and stops early if SdkManager reports the
 * game as expired. Otherwise it stores static references to itself, sets up the Egret view and its
 * named callbacks, shows a WelcomeLayer, and then starts the channel SDK and Umeng analytics. The
 * callbacks coordinate through the static SdkManager.EgretShowtype: 1 while an insert is up, 2 for
 * video, 3 for a banner and -1 for none. A banner and an insert therefore block each other. Each
 * resume and pause is forwarded to the wake lock, MobclickAgent and the Egret runtime.
 */
package com.torvolio.fistfight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commsdk.srtx.datas.appdata;
import com.umeng.commsdk.srtx.service.initsdk;
import com.umeng.commsdk.srtx.utils.Udate;
import com.welvolin.tools.ChannelSdk;
import com.welvolin.tools.SdkManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * Main activity hosting the Egret game runtime.
 */
public class shootAndroid extends Activity {
    public static final String TAG = "shootAndroid";
    /**
     * Set together with shootinstance in onCreate; the showInsert callbacks post to the UI thread
     * through it.
     */
    public static Activity td_activity;
    public static shootAndroid shootinstance = null;
    /**
     * Root view handed to WelcomeLayer. InitEgretSdk sets it to Egret's root frame layout.
     * onCreate then replaces it with the window content view when languageid is above 1. It stays
     * null if Egret setup returns early and that replacement does not happen.
     */
    public ViewGroup rootvg = null;
    /**
     * The container of Egret game runtime and views
     */
    public EgretNativeAndroid nativeAndroid = null;

    PowerManager powermanager;

    /**
     * Reference counted by default, so every acquire needs a matching release. onResume acquires
     * only when the lock is not held, to keep the count at one.
     */
    PowerManager.WakeLock wakeLock;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        powermanager= (PowerManager) getSystemService(Context.POWER_SERVICE);
        //参数1的意义  PowerManager.PARTIAL_WAKE_LOCK 至少要这个标志      用来获取cpu唤醒
        wakeLock =  powermanager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,getClass().getName());
        if(wakeLock!=null)
        {
            // Acquired with no timeout, so the lock is held until onPause or onDestroy releases
            // it.
            wakeLock.acquire();
        }
        // The wake lock is already held at this point. An expired game returns before any content
        // view, static reference or SDK is set up.
        if(SdkManager.GameIsExpire())
        {
            return;
        }
        // Both static fields point at this activity from here on.
        td_activity= shootinstance=this;
        appdata.SetContext(this);
        InitEgretSdk(td_activity);

        // With languageid 2 or higher, the welcome layer is placed on the window content view;
        // with 0 or 1 it gets the Egret root.
        boolean DoWelcome=SdkManager.languageid>1;
        if(DoWelcome)
        {
            rootvg = findViewById(android.R.id.content);
        }
        // Built in both cases; only the parent view differs.
        new WelcomeLayer(td_activity,rootvg);
        InitChannelSdk();
    }
    private void InitChannelSdk()
    {
        ChannelSdk.InitSdk(td_activity);

        // The channel string joins GameCode and BusChannelid with an underscore. The device type
        // is phone and no push secret is passed.
        UMConfigure.init(td_activity,"YOUR_UMENG_APPKEY",appdata.GameCode+"_"+appdata.BusChannelid, UMConfigure.DEVICE_TYPE_PHONE, null);
        // In manual mode, Umeng records pages only through explicit page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.setProcessEvent(true);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the lock is usually still held from onCreate, so this only
        // reacquires after an onPause release.
        if(wakeLock!=null) {
            if (!wakeLock.isHeld())
                wakeLock.acquire();
        }
        SdkManager.DoMainActivityCloseFs();

        // Paired with MobclickAgent.onPause in onPause, so analytics sessions match the activity's
        // visible time.
        MobclickAgent.onResume(this);
        //Resume the whole native Android framework
        nativeAndroid.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(wakeLock!=null)
        {
            // Released on every pause. onDestroy checks isHeld because the lock is normally
            // already released by then.
            wakeLock.release();
        }
        MobclickAgent.onPause(this);
        //Pause the native Android framework
        nativeAndroid.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(wakeLock!=null && wakeLock.isHeld())
        {
            wakeLock.release();
            // Nulling the field stops later lifecycle calls from touching the released lock.
            wakeLock=null;
        }
        Udate.BetweenTimeOfDD(appdata.CheckfinishDateno);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Back key press leaves the game through the channel SDK
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a Back press is handled. It is consumed, and leaving the
        // game goes to the channel SDK. Key repeats and other keys fall through to the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            ChannelSdk.ExitGame();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super is not called; the request code is handed to initsdk, which receives this
        // activity.
        initsdk.RequestPermissions(this,requestCode);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }
    /**
     * Init the EgretNativeAndroid, register the game callbacks
     * and set it as the content view.
     * @param activity: shootAndroid
     */
    private void InitEgretSdk(Activity activity) {
        //Create a new EgretNativeAndroid
        nativeAndroid = new EgretNativeAndroid(activity);

        //Check the OPENGL ES version
        if (!nativeAndroid.checkGlEsVersion()) {
            // If OpenGL ES is not supported, no content view or callbacks are set, and
            // WelcomeState stays unchanged.
            return;
        }

        //-- show fps
        nativeAndroid.config.showFPS = false;
        // FPS display is off; fpsLogTime, native rendering, cache clearing and loading timeout are
        // passed as fixed values.
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        /**
         * 初始化EgretNativeAndroid，并制定运行的游戏的地址
         */
        if (!nativeAndroid.initialize("http://tool.egret-labs.org/Weiduan/game/index.html")) {
            // A failed initialize also returns before any callback is registered or a view is
            // attached.
            return;
        }

        // The game calls these by name from JavaScript. Each callback posts its work to the UI
        // thread, since the ad calls and shared flags are handled there. The serial id returned by
        // ShowAdv is kept in EgretRunningGroupserialid.
        nativeAndroid.setExternalInterface("callVideo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                appdata.getmainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SdkManager.EgretShowtype=2;
                        SdkManager.EgretRunningGroupserialid=SdkManager.ShowAdv(2,1,1,5,"",0,2,2,0);

                    }
                });
            }
        });
        nativeAndroid.setExternalInterface("callInsert", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                appdata.getmainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An insert is not requested while a banner is marked active (3).
                        if(SdkManager.EgretShowtype==3)
                        {
                            return;
                        }
                        SdkManager.EgretShowtype=1;
                        SdkManager.EgretRunningGroupserialid=SdkManager.ShowAdv(1,3,1,5,"",0,1,2,0);

                    }
                });
            }
        });
        nativeAndroid.setExternalInterface("bannerShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                appdata.getmainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A banner is not requested while an insert is marked active (1). Video
                        // (2) blocks neither.
                        if(SdkManager.EgretShowtype==1)
                        {
                            return;
                        }
                        SdkManager.EgretShowtype=3;
                        SdkManager.EgretRunningGroupserialid=SdkManager.ShowAdv(3,3,0,2,"",0,-1,-1,0);

                    }
                });
            }
        });
        nativeAndroid.setExternalInterface("bannerHide", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                appdata.getmainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        appdata.ShowLog(8,"egret  bannerHide  begin ",false);
                        // Closes by EgretBannerGroupid with type 3, not by the last serial id.
                        // Both the type and that id are then reset to -1.
                        SdkManager.CloseAdv(SdkManager.EgretBannerGroupid,3);
                        SdkManager.EgretShowtype=-1;
                        SdkManager.EgretBannerGroupid=-1;

                    }
                });
            }
        });
        nativeAndroid.setExternalInterface("moreGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                appdata.getmainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only clears the active ad type; nothing is shown.
                        SdkManager.EgretShowtype=-1;

                    }
                });
            }
        });
        nativeAndroid.setExternalInterface("showInsert", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                // Unlike the callbacks above, this one and showInsertForce leave EgretShowtype and
                // the serial id alone, so they skip the banner and insert checks.
                td_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appdata.ShowLog(8,"egret  showInsert  begin ",false);
                        SdkManager.ShowAdv(1,1,0,5,"",0,-1,-1,0);

                    }
                });
            }
        });
        nativeAndroid.setExternalInterface("showInsertForce", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                td_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appdata.ShowLog(8,"egret  showInsertForce  begin ",false);
                        // Uses the same ad arguments as callInsert, but without checking for an
                        // active banner.
                        SdkManager.ShowAdv(1,3,1,5,"",0,1,2,0);

                    }
                });
            }
        });

        //设置视图
        setContentView(nativeAndroid.getRootFrameLayout());
        // The root layout is attached as the content view and kept as rootvg for the welcome
        // layer.
        rootvg = nativeAndroid.getRootFrameLayout();
        this.setInterfaces();

        // Reached only when both the GL check and initialization succeed.
        SdkManager.WelcomeState = 2;
    }

    /**
     * Registers sendToNative, which answers through sendToJS with the received message after a
     * fixed prefix.
     */
    private void setExternalInterfaces() {

        //Set a callback to the given event name
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                //Send message back to Egret game
                String reply = "Native get message: ";
                reply += message;
                nativeAndroid.callExternalInterface("sendToJS", reply);
                return;
            }
        });
    }
    private void setInterfaces() {


    }
}
