/*
 * Static, process-wide registry of sticker categories and their display order. init builds two
 * lists in step, reList with one asset BannerRes per StickerTypeEnum and imgs with the matching
 * banner drawable id, so the same index names the same category in both. The order is a
 * comma-separated string of those indexes; getOrder starts it from the default, grows it when
 * categories outnumber its entries and resets it when they are fewer. setOrder persists a new
 * order to SharedPreferences and only then adopts it.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.setorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.BannerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.type.StickerTypeEnum;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class OrderList {
    /**
     * Used as both the preferences file name and the key inside it.
     */
    public static String ListOrder = "stcker";

    /**
     * Builds both lists on first use; later calls return the same list.
     */
    public static List<WBImageRes> getReList(Context context) {
        if (reList == null) {
            init(context);
        }
        return reList;
    }

    private static List<WBImageRes> reList;
    private static List<Integer> imgs;
    private static String order;
    /**
     * split drops the trailing empty field, giving 35 entries, one per doset call in init.
     */
    private static String defauletorder = "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,";

    public static List<Integer> getImgs(Context context) {
        if (imgs == null) {
            init(context);
        }
        return imgs;
    }

    public static String getOrder(Context context) {
        if (order == null) {
            order = defauletorder;
        }
        // Makes sure imgs is built before its size is compared.
        if (imgs == null) {
            getImgs(context);
        }
        if (!TextUtils.isEmpty(order)) {
            if (imgs != null) {
                String[] arry = order.split(",");
                // New category indexes, highest first, are inserted right after the first entry,
                // which needs at least two entries. Example: "0,1,2" with five categories gives
                // tem ",1,", auto ",4,3,1" and result "0,4,3,1,2".
                if (arry.length < imgs.size()) {//如果多了就要插
                    String tem = "," + arry[1] + ",";


                        StringBuilder auto = new StringBuilder("");
                        auto.append(",");
                        for (int i = imgs.size() - 1; i >= arry.length; i--) {
                            auto.append(i).append(",");
                        }
                        auto.append(arry[1]);
                        order = order.replace(tem, auto.toString() + ",");

                    // The grown order is saved and returned at once, whether or not the save
                    // succeeds.
                    setOrder(context, order);
                    return order;
                } else if (arry.length > imgs.size()) {
                    // More entries than categories resets to the default and runs the check again;
                    // the method then returns the reset static order.
                    order = defauletorder;
                    getOrder(context);
                }
            }
        }
        // An empty order is replaced by the default and saved.
        if (TextUtils.isEmpty(order)) {
            order = defauletorder;
            setOrder(context, order);
        }
        return order;
    }
    public static void init(Context context) {

        // Both lists are replaced, so a repeated call discards earlier items.
        reList = new ArrayList<>();
        imgs = new ArrayList<>();
        // One call per category, in the default order's index order (0 to 34).
        doset(context, StickerTypeEnum.DIY, R.drawable.banner_sticker_diy);
        doset(context, StickerTypeEnum.EMOJI, R.drawable.banner_sticker_emoji);
        doset(context, StickerTypeEnum.EMOJI2, R.drawable.banner_sticker_emoji2);
        doset(context, StickerTypeEnum.FOTO, R.drawable.banner_sticker_foto);
        doset(context, StickerTypeEnum.CARTOON, R.drawable.banner_sticker_cartoon);
        doset(context, StickerTypeEnum.YUMMY, R.drawable.banner_sticker_yummy);
        doset(context, StickerTypeEnum.STRANGE, R.drawable.banner_sticker_strange);
        doset(context, StickerTypeEnum.QUEEN, R.drawable.banner_sticker_queen);
        doset(context, StickerTypeEnum.EASTER, R.drawable.banner_sticker_easter);
        doset(context, StickerTypeEnum.EASTEREGG, R.drawable.banner_sticker_easteregg);
        doset(context, StickerTypeEnum.THUG, R.drawable.banner_sticker_thug);
        doset(context, StickerTypeEnum.FLOWERS, R.drawable.banner_sticker_flowers);
        doset(context, StickerTypeEnum.MOTHRESDAY, R.drawable.banner_sticker_mothresday);
        doset(context, StickerTypeEnum.HALLOWEEN, R.drawable.banner_sticker_halloween);
        doset(context, StickerTypeEnum.XMASFONT, R.drawable.banner_sticker_xmasfont);
        doset(context, StickerTypeEnum.GIDDY, R.drawable.banner_sticker_giddy);
        doset(context, StickerTypeEnum.GIRL, R.drawable.banner_sticker_girl);
        doset(context, StickerTypeEnum.GIRLBOSS, R.drawable.banner_sticker_girlboss);
        doset(context, StickerTypeEnum.LAST, R.drawable.banner_sticker_last);
        doset(context, StickerTypeEnum.XMASPIC, R.drawable.banner_sticker_xmaspic);
        doset(context, StickerTypeEnum.LOVE, R.drawable.banner_sticker_love);
        doset(context, StickerTypeEnum.PRETTYNUMBER, R.drawable.banner_sticker_prettynumber);
        doset(context, StickerTypeEnum.SNAP, R.drawable.banner_sticker_snap);
        doset(context, StickerTypeEnum.THANKS, R.drawable.banner_sticker_thanks);
        doset(context, StickerTypeEnum.STICKY, R.drawable.banner_sticker_sticky);
        doset(context, StickerTypeEnum.GOLDEN, R.drawable.banner_sticker_golden);
        doset(context, StickerTypeEnum.NEWYEAR, R.drawable.banner_sticker_newyear);
        doset(context, StickerTypeEnum.HOLIDAY, R.drawable.banner_sticker_holiday);
        doset(context, StickerTypeEnum.AUTUMN, R.drawable.banner_sticker_autumn);
        doset(context, StickerTypeEnum.ALIEN, R.drawable.banner_sticker_alien);
        doset(context, StickerTypeEnum.DOODLES, R.drawable.banner_sticker_doodles);
        doset(context, StickerTypeEnum.ROUNDSTICKER, R.drawable.banner_sticker_roundsticker);
        doset(context, StickerTypeEnum.LOVE2, R.drawable.banner_sticker_love2);
        doset(context, StickerTypeEnum.HEADWEAR, R.drawable.banner_sticker_headwear);
        doset(context, StickerTypeEnum.VALENTINE, R.drawable.banner_sticker_valentine);
    }

    /**
     * Adds to both lists together so their indexes stay aligned.
     */
    private static void doset(Context context, StickerTypeEnum bte, int img) {
        imgs.add(img);
        reList.add(initAesstsItem(context, "", "", bte));
    }


    /**
     * Name and file names are empty; the item mainly carries the category tag and ASSERT location
     * types.
     */
    private static BannerRes initAesstsItem(
            Context ctx, String name, String filename,StickerTypeEnum sticker) {
        BannerRes sitem = new BannerRes();
        sitem.setContext(ctx);
        sitem.setImageType(WBRes.LocationType.ASSERT);
        sitem.setIconType(WBRes.LocationType.ASSERT);
        sitem.setImageFileName(filename);
        sitem.setIconFileName(filename);
        sitem.setName(name);
        sitem.setTypeEnum(sticker);

        return sitem;
    }

    /**
     * commit writes synchronously and reports success; the static order changes only when it
     * succeeds, and on failure a toast is shown, the string is logged and false returned with the
     * old order kept.
     */
    public static boolean setOrder(Context context, String _order) {

        Context applicationContext = context.getApplicationContext();
        SharedPreferences mySharePreferences = applicationContext.getSharedPreferences(ListOrder, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putString(ListOrder, _order);
        if (editor.commit()) {
            order = _order;
            return true;
        } else {
            Toast.makeText(context, context.getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
            KLog.e(_order);
        }
        return false;
    }
}
