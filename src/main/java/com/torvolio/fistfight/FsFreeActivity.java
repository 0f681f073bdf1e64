/*
 * Builds a points screen from layout and view ids supplied by ResInfo, showing the score totals
 * from appdata and three tappable slots. Each slot keeps its own cooldown, held in static arrays
 * that persist across instances of this screen for the life of the process. When a slot's cooldown
 * has run out, a tap stores the time, closes the screen and asks SdkManager to show an ad with
 * parameters derived from the slot number. Otherwise it shows a toast with the seconds left.
 */
package com.torvolio.fistfight;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.commsdk.srtx.datas.ResInfo;
import com.umeng.commsdk.srtx.datas.appdata;
import com.welvolin.tools.SdkManager;

public class FsFreeActivity extends Activity{

    private static final String TAG = FsFreeActivity.class.getSimpleName();

    /**
     * Time of the last accepted tap per slot, in epoch milliseconds. It starts at 0, so the first
     * tap on each slot always passes. The loops only use indexes 1 to 3.
     */
    private static long[] PreDoneTime = {0,0,0,0};
    /**
     * Cooldown per slot in milliseconds: slot 1 waits 75 s, slot 2 waits 90 s and slot 3 waits 65
     * s.
     */
    private static int[] IntervalTime = {120*1000,75*1000,90*1000,65*1000};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddFsFreePackage();
    }
    private void AddFsFreePackage(){

        setContentView(ResInfo.GetFsFreeMain());

        final ImageView bakimg= findViewById(ResInfo.GetFsFreeKeyid(0));
        bakimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        ((TextView) findViewById(ResInfo.GetFsFreeKeyid(1))).setText("只要"+appdata.FsScoreOfNoShow+"积分,已积"+ appdata.GetFsTotalScore()+"积分");
        // Score labels use the ids 10, 20 and 30.
        for(int i=1;i<4;i++) {
            ((TextView) findViewById(ResInfo.GetFsFreeKeyid(i*10))).setText(appdata.GetAddedScore(i) + "积分");
        }
        // Tap targets use the ids 11, 21 and 31, one above each label id.
        for(int i=1;i<4;i++){
            // Slots 1 and 3 pass 3 and slot 2 passes 1.
            final int showtype=(i==3||i==1)?3:1;
            // Slot 3 passes -1, which also turns the eighth ShowAdv argument into -1. Slots 1 and
            // 2 pass their own index and 2.
            final int linkshowtype =  (i==3)?-1:i;
            final int  idx=i ;
            findViewById(ResInfo.GetFsFreeKeyid(i*10+1)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    long difftime = System.currentTimeMillis() - PreDoneTime[idx];
                    // Example: slot 1 is tapped 30 s after its last accepted tap, so (75000 -
                    // 30000) / 1000 = 45 and the toast says to wait 45 s. On a first tap the
                    // difference is huge and the result is negative.
                    int remainss = (int) Math.floor((IntervalTime[idx] - difftime) / 1000.0f);
                    if (remainss <= 0) {
                        // The time is stored before the ad is requested, so a tap on the same slot
                        // right after starts a fresh wait. finish() does not stop this method, so
                        // ShowAdv still runs.
                        PreDoneTime[idx] = System.currentTimeMillis();
                        close();
                        SdkManager.ShowAdv(999, showtype, 1, 5, "", 0,linkshowtype,linkshowtype>-1?2:-1,0);
                    } else{
                        // The toast goes through appdata's main activity rather than this one.
                        appdata.getmainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(appdata.getmainActivity(), "请等待 " + remainss + " 秒即可使用...", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }
    }

    private void close() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void  onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

}
