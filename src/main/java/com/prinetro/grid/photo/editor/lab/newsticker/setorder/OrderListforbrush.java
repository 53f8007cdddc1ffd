/*
 * Same order registry as the sticker one, for brush categories: init registers four BrushTypeEnum
 * entries with their banner drawables, and the order string is persisted under "stckerbrush".
 * Items are tagged through setTypeEnumbrush, so their sticker type stays unset.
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
import com.prinetro.grid.photo.editor.lab.newsticker.type.BrushTypeEnum;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

public class OrderListforbrush {
  public static String ListOrder = "stckerbrush";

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
   * Four entries, matching the four doset calls in init.
   */
  private static String defauletorder = "0,1,2,3";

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
    if (imgs == null) {
      getImgs(context);
    }
    if (!TextUtils.isEmpty(order)) {
      if (imgs != null) {
        String[] arry = order.split(",");
        // Example: an order of "0,1,2" with four brushes gives tem ",1,", auto ",3,1" and result
        // "0,3,1,2"; at least two entries are needed for arry[1].
        if (arry.length < imgs.size()) {//如果多了就要插
          String tem = "," + arry[1] + ",";


          StringBuilder auto = new StringBuilder("");
          auto.append(",");
          for (int i = imgs.size() - 1; i >= arry.length; i--) {
            auto.append(i).append(",");
          }
          auto.append(arry[1]);
          order = order.replace(tem, auto.toString() + ",");

          setOrder(context, order);
          return order;
        } else if (arry.length > imgs.size()) {
          // Resets and re-runs the check; the default's four entries then match and nothing more
          // changes.
          order = defauletorder;
          getOrder(context);
        }
      }
    }
    if (TextUtils.isEmpty(order)) {
      order = defauletorder;
      setOrder(context, order);
    }
    return order;
  }

  public static void init(Context context) {
    // Index order is MUSCLE1, ANIMAL, ACCESS, TATOO, matching the default "0,1,2,3".
    reList = new ArrayList<>();
    imgs = new ArrayList<>();
    doset(context, BrushTypeEnum.MUSCLE1, R.drawable.brush_banner_muscle1);
    doset(context, BrushTypeEnum.ANIMAL, R.drawable.brush_banner_collage_pic);

    doset(context, BrushTypeEnum.ACCESS, R.drawable.brush_banner_access);
    doset(context, BrushTypeEnum.TATOO, R.drawable.collage_picbanner_tattoo);
  }

  /**
   * Appends to both lists together so indexes stay aligned.
   */
  private static void doset(Context context, BrushTypeEnum bte, int img) {
    imgs.add(img);
    reList.add(initAesstsItem(context, "", "", bte));
  }

  private static BannerRes initAesstsItem(Context ctx, String name, String filename, BrushTypeEnum sticker) {
    BannerRes sitem = new BannerRes();
    sitem.setContext(ctx);
    sitem.setImageType(WBRes.LocationType.ASSERT);
    sitem.setIconType(WBRes.LocationType.ASSERT);
    sitem.setImageFileName(filename);
    sitem.setIconFileName(filename);
    sitem.setName(name);
    sitem.setTypeEnumbrush(sticker);

    return sitem;
  }

  public static boolean setOrder(Context context, String _order) {

    Context applicationContext = context.getApplicationContext();
    SharedPreferences mySharePreferences =
        applicationContext.getSharedPreferences(ListOrder, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = mySharePreferences.edit();
    editor.putString(ListOrder, _order);
    // Synchronous write; the static order is adopted only on success, otherwise a toast is shown
    // and the string logged.
    if (editor.commit()) {
      order = _order;
      return true;
    } else {
      Toast.makeText(context, R.string.errortoast, Toast.LENGTH_SHORT).show();
      KLog.e(_order);
    }
    return false;
  }
}
