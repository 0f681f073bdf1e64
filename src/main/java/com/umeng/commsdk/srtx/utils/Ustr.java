package com.umeng.commsdk.srtx.utils;

import java.util.Random;

import org.json.JSONObject;

public class Ustr {

    private static Random random = new Random();

    public static boolean IsEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static int StrToInt(String str, int def) {
        if (str == null) {
            return def;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** True with a chance of percent in 100. */
    public static boolean GetInRandom(int percent) {
        return random.nextInt(100) < percent;
    }

    /** type 0: an Integer, type 1: a String; def when obj or key is missing or of another type. */
    public static Object GetJsonValue(JSONObject obj, String key, Object def, int type) {
        if (obj == null || key == null) {
            return def;
        }
        Object value = obj.opt(key);
        if (type == 0 && value instanceof Number) {
            return Integer.valueOf(((Number) value).intValue());
        }
        if (type == 1 && value instanceof String) {
            return value;
        }
        return def;
    }
}
