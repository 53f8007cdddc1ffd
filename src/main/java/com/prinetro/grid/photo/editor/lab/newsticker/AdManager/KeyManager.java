/*
 * Declares a set of public compile-time constants and nothing else. The string constants mostly
 * carry a value equal to their own field name, so callers can use either the field or the literal
 * as a key in string-keyed lookups. The int constants form a sequence of distinct small indices.
 * Because every field is static final and initialised with a literal, its value is inlined into
 * each caller at compile time. The class holds no behaviour, and no method here reads or writes
 * the static `manager` field.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.AdManager;

public class KeyManager {
    private static KeyManager manager;

    /**
     * Like the other string constants, each value below is an exact literal, so comparing with
     * equals against a stored key matches only that spelling, with case included.
     */
    public static final String Appkey = "Appkey";

    public static final String editBannerkey = "editBannerkey";
    public static final String editBannerKey_onepic = "editBannerKey_onepic";
    /**
     * The stored value is "editBannerkey_long", not the field name, so anything reading this key
     * by its literal must use the shorter form.
     */
    public static final String editBannerkey_longpic = "editBannerkey_long";
    public static final String editBannerkey_diy = "editBannerkey_diy";
    public static final String saveFullkey = "saveFullkey";
    public static final String saveAwardKey = "saveAwardKey";

    /**
     * These keys follow the same pattern as the edit group: each field's value is its own name.
     */
    public static final String templateBannerkey = "templateBannerkey";
    public static final String collageBannerkey = "collageBannerkey";
    public static final String settingBannerkey = "settingBannerkey";
    public static final String albumkey = "albumkey";
    public static final String homebackkey = "homebackkey";
    public static final String saveNativekey = "saveNativekey";
    public static final String galleryBannerkey = "galleryBannerkey";
    public static final String giftkey = "giftkey";

    /**
     * These names mix lowercase words and underscores, and their values repeat them exactly.
     */
    public static final String home_banner_google = "home_banner_google";
    public static final String home_share_facebook = "home_share_facebook";
    public static final String home_banner_facebook = "home_banner_facebook";


    public static final String saveBanner = "saveBanner";

    /**
     * As in the edit group above, the long-picture entry stores "nativebanner_edit_long" rather
     * than its field name.
     */
    public static final String nativebanner_edit = "nativebanner_edit";
    public static final String nativebanner_edit_diy = "nativebanner_edit_diy";
    public static final String nativebanner_edit_longpic = "nativebanner_edit_long";
    public static final String nativebanner_edit_onepic = "nativebanner_edit_onepic";

    public static final String nativebanner_template = "nativebanner_template";
    public static final String nativebanner_collage = "nativebanner_collage";
    public static final String nativebanner_gallery = "nativebanner_gallery";
    public static final String nativebanner_setting = "nativebanner_setting";

    /**
     * Each background key's value equals its field name, so the set can be matched one-to-one
     * against literals.
     */
    public static final String bg_cartoon = "bg_cartoon";
    public static final String bg_chaping = "bg_chaping";
    public static final String bg_dessert = "bg_dessert";
    public static final String bg_emoji = "bg_emoji";
    public static final String bg_colorful = "bg_colorful";
    public static final String bg_autumn2 = "bg_autumn2";
    public static final String bg_ripple = "bg_ripple";
    public static final String bg_xmas = "bg_xmas";
    public static final String bg_yellow2 = "bg_yellow2";
    public static final String bg_triangle = "bg_triangle";
    public static final String bg_line = "bg_line";

    public static final String framer_easter = "framer_easter";
    public static final String framer_xmas = "framer_easter";
    public static final String framer_morning = "framer_easter";

    public static final String framer_newyear = "framer_easter";
    public static final String framer_birthday = "framer_birthday";
    public static final String framer_freshDay = "framer_freshDay";
    public static final String framer_mothersday = "framer_mothersday";
    public static final String framer_youMe = "framer_youMe";


    /**
     * The sticker keys below all use the "sticker_" prefix in both name and value.
     */
    public static final String sticker_queen = "sticker_queen";
    public static final String sticker_giddy = "sticker_giddy";
    public static final String sticker_girl = "sticker_girl";
    public static final String sticker_girlboss = "sticker_girlboss";

    public static final String sticker_last = "sticker_last";
    public static final String sticker_easteregg = "sticker_easteregg";
    public static final String sticker_xmaspic = "sticker_xmaspic";
    public static final String sticker_thug = "sticker_thug";

    public static final String sticker_love = "sticker_love";
    public static final String sticker_prettynumber = "sticker_prettynumber";
    public static final String sticker_halloween = "sticker_halloween";
    public static final String sticker_snap = "sticker_snap";
    public static final String sticker_thanks = "sticker_thanks";
    public static final String sticker_sticky = "sticker_sticky";


    public static final String sticker_mothersday = "sticker_mothersday";
    public static final String sticker_golden = "sticker_golden";
    public static final String sticker_cartoon = "sticker_cartoon";
    public static final String sticker_newyear = "sticker_newyear";
    public static final String sticker_holiday = "sticker_holiday";

    public static final String sticker_autumn = "sticker_autumn";
    public static final String sticker_alien = "sticker_alien";
    public static final String sticker_doodles = "sticker_doodles";
    public static final String sticker_roundsticker = "sticker_roundsticker";
    public static final String sticker_love2 = "sticker_love2";

    public static final String sticker_xmasfont = "sticker_xmasfont";
    public static final String sticker_headwear = "sticker_headwear";
    /**
     * These three use a "brush_sticker_" prefix, which sets them apart from the plain sticker keys
     * above if a caller filters by prefix.
     */
    public static final String brush_sticker_accessories = "brush_sticker_accessories";
    public static final String brush_sticker_animalface = "brush_sticker_animalface";
    public static final String brush_sticker_tatoo = "brush_sticker_tatoo";

    /**
     * These are seven consecutive values from 0 to 6 with no gaps or repeats. They can serve as
     * switch labels or as array indices for an array of length 7.
     */
    public static final int Key_SquarequickPro= 0;
    public static final int Key_SquarequickLite= 1;
    public static final int Key_Prinetro= 2;
    public static final int Key_photocollage= 3;
    public static final int Key_imagedownload= 4;
    public static final int Key_photoeditor= 5;
    public static final int Key_insquare= 6;

    /**
     * The public no-argument constructor does nothing, and every other member is static, so
     * instances hold no state.
     */
    public KeyManager() {
    }

}
