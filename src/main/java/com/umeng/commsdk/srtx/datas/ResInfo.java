/*
 * Maps small integer keys used by the ad screens to the app's generated resource ids for layouts,
 * views and drawables. A key outside a switch yields 0, which callers receive in place of a valid
 * id.
 */
package com.umeng.commsdk.srtx.datas;

import com.torvolio.fistfight.R;

public class ResInfo {

    /** The ad-free screen (FsFreeActivity). */
    public static int GetFsFreeMain() {
        return R.layout.ameng_fsfree_main;
    }

    /** 0 back image, 1 score text, 10/20/30 score texts, 11/21/31 ad image buttons. */
    public static int GetFsFreeKeyid(int key) {
        // Slot keys pair up: the tens digit is the slot and the units digit is 0 for its score
        // text or 1 for its button, so 21 is slot 2's button.
        switch (key) {
            case 0: return R.id.ameng_fsfree_back;
            case 1: return R.id.ameng_fsfree_score;
            case 10: return R.id.ameng_fsfree_score1;
            case 20: return R.id.ameng_fsfree_score2;
            case 30: return R.id.ameng_fsfree_score3;
            case 11: return R.id.ameng_fsfree_btn1;
            case 21: return R.id.ameng_fsfree_btn2;
            case 31: return R.id.ameng_fsfree_btn3;
            // 0 signals an unknown key and is not a usable resource id.
            default: return 0;
        }
    }

    /** The no-ad banner: a RelativeLayout with a background. */
    public static int GetNofsBannerLayout() {
        return R.layout.ameng_nofs_banner;
    }

    /** 1705 tip background; 1800..1803 reward buttons of paycode type -1..2. */
    public static int GetFslaylayoutRid(int key) {
        // Button keys are 1801 plus the paycode type, so type -1 gives 1800 and type 2 gives 1803.
        switch (key) {
            case 1705: return R.drawable.ameng_fs_tip_bg;
            case 1800: return R.drawable.ameng_fs_btn_none;
            case 1801: return R.drawable.ameng_fs_btn_free;
            case 1802: return R.drawable.ameng_fs_btn_video;
            case 1803: return R.drawable.ameng_fs_btn_buy;
            default: return 0;
        }
    }

    /** 0 layout, 1 main image, 2 logo, 3 title, 4 description, 5 close, 6 container, 7 click button. */
    public static int GetNativeLargeImageResIdOfGdt(int key) {
        // Key 0 is the whole layout to inflate; keys 1 to 7 are views looked up inside it.
        switch (key) {
            case 0: return R.layout.ameng_native_large_gdt;
            case 1: return R.id.ameng_native_main_img;
            case 2: return R.id.ameng_native_logo_img;
            case 3: return R.id.ameng_native_title;
            case 4: return R.id.ameng_native_desc;
            case 5: return R.id.ameng_native_close;
            case 6: return R.id.ameng_native_container;
            case 7: return R.id.ameng_native_click_btn;
            default: return 0;
        }
    }
}
