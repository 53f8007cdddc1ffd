/*
 * Tracks locally bought sticker, background and frame packs in the "local_buy" SharedPreferences
 * file. Each pack key is stored as a boolean with a "<key>_time" timestamp. A purchase counts for
 * 30 days from that timestamp and is cleared once it has expired. getshow combines this with an
 * in-memory showmap to decide whether a pack should be offered.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.bill;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class StickerBuyHelp {
    /**
     * Every key below contains "buy", so setlocalvalue will persist it.
     */
    public static String StickerBuykey = "buy_artfont_sticker";//Art Text
    public static String Lovekey = "buy_valentine_sticker";//valentine1
    public static String Flowerkey = "buy_flower_sticker";//flower
    public static String NeonBuykey = "buy_fantasy_neon_sticker";//neon
    public static String Easterkey = "buy_easter_sticker";//easter day
    public static String Love3 = "buy_valentine2_sticker";//valentine2
    public static String Xmasfonts = "buy_merrychristmas1_sticker";//Merry Chrismas1
    public static String Halloween = "buy_halloween_sticker";
    public static String Strangestory = "buy_strangestory_sticker";//strange story
    public static String Yummy = "buy_yummy_sticker";//Yummy Food
    public static String BgFood = "buy_food_background";//food bg
    public static String Goldenlove = "buy_goldenlove_sticker";//Golden love
    public static String BgGreenLove = "buy_greenlove_background";//Green love bg
    public static String BgHalloween = "buy_halloween_background";
    public static String BgKouhong = "buy_kouhong_background";
    public static String BgYellow= "buy_yellow_background";
    public static String BgJapan = "buy_japan_background";//Japan Background
    public static String BgAutumn= "buy_autumn_background";//Autumn Background
    public static String Funnyface= "buy_funnyface_sticker";//Funny Face
    public static String BgChristmas= "buy_christmas_background";//Christmas Background
    public static String Brush_Tatoo = "buy_wenshen_sticker";
    public static String Girlboss = "buy_girlboss_sticker";
    public static String FrameNewyear = "buy_newyear_frame";
    public static String FrameBirthday = "buy_birthday_frame";
    public static String FrameMerrychristmas = "buy_merrychristmas_frame";
    public static String FrameGoodmorning = "buy_goodmorning_frame";
    /**
     * Any key present here, with any value, makes getshow return false.
     */
    public static Map<String, Boolean> showmap = new HashMap<>();
    /**
     * Returns true only when the key is absent from showmap and getlocalvalue finds no live
     * purchase.
     */
    public static boolean getshow(Context context, String key) {
        if (showmap.containsKey(key)) {
            return false;
        }
        return !(getlocalvalue(context, key));
    }

    private static final String local = "local_buy";

    /**
     * True only if the flag is set, a timestamp exists and it is at most 30 days old. E.g. a flag
     * stored 31 days ago gives a difference above 2,592,000,000 ms, so the flag is reset to false
     * and false is returned.
     */
    public static boolean getlocalvalue(Context context, String key) {
        SharedPreferences sps = context.getSharedPreferences(local, Context.MODE_PRIVATE);
        if (!sps.getBoolean(key, false)) {
            return false;
        }

        long cur = System.currentTimeMillis();
        long last = getlasttime(context, key + "_time");
        if (last == -1) {
            return false;
        }
        // 30 days
        if (cur - last > 1000L * 60 * 60 * 24 * 30) {
            setlocalvalue(false, context, key);
            return false;
        }
        return true;
    }

    /**
     * Keys without "buy" are not written and report true. The timestamp is refreshed only when
     * setting true. commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean setlocalvalue(boolean bb, Context context, String key) {
        if(!key.contains("buy")){
            return true;
        }
        SharedPreferences.Editor sp = context.getSharedPreferences(local, Context.MODE_PRIVATE).edit();
        sp.putBoolean(key, bb);
        if (bb) {
            sp.putLong(key + "_time", System.currentTimeMillis());
        }
        return sp.commit();
    }

    /**
     * Returns -1 when no timestamp was ever stored, which getlocalvalue treats as not bought.
     */
    public static long getlasttime(Context context, String key) {
        SharedPreferences sps = context.getSharedPreferences(local, Context.MODE_PRIVATE);
        return sps.getLong(key, -1);
    }
}
