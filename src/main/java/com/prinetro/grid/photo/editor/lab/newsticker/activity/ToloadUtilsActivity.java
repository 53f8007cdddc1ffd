/*
 * Interstitial screen that reads from its extras which kind of item the caller wanted, shows a
 * loading view, and routes onward when closed. A background request returns RESULT_OK to the
 * caller, while a sticker or brush request opens ImageStickerUtilis or StickerImageBrush with the
 * chosen type. The mode is fixed once in onCreate. overthis acts on it, and runs from the popup's
 * close button or from back once that popup exists.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.R;

public class ToloadUtilsActivity extends Activity {


    /**
     * Extra keys callers use to select this screen's mode.
     */
    public static final String stickerkey = "stickerkey";
    public static final String brush_stickerkey = "brush_stickerkey";
    public static final String bgkey = "bgkey";
    public static final String shop = "shop";
    private boolean isover=false;
    String type,brush_type ;
    String shopType;
    boolean isBrushSticker = false, isSticker = false, isbg = false;

    private TextView loading_ad_tv;
    View contentView;
    PopupWindow popupWindow;
    private View proll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageshsk);
        proll = findViewById(R.id.proll);
        type = getIntent().getStringExtra(stickerkey);
        loading_ad_tv=(TextView)findViewById(R.id.loading_ad_tv);
        loading_ad_tv.setText(R.string.loading_ad);
        brush_type = getIntent().getStringExtra(brush_stickerkey);
        shopType = getIntent().getStringExtra(shop);
        // Exactly one mode flag ends up true: a non-empty sticker key wins, then a non-empty brush
        // key; with neither, background mode is assumed and type comes from bgkey, which may
        // itself be absent.
        if (!TextUtils.isEmpty(type)) {
            isSticker = true;
        } else if (TextUtils.isEmpty(brush_type)) {
            type = getIntent().getStringExtra(bgkey);
            isbg = true;
        } else {
            isBrushSticker = true;
        }
        
        
        
    }


    @Override
    protected void onResume() {
        super.onResume();
       
    }

    @Override
    protected void onPause() {
        super.onPause();
       
    }
    private static final String TAG = "ToloadUtilsActivity";
    // 返回原来的界面
    private void overthis() {
        if (isbg) {
            setResult(RESULT_OK);
        } else if (isSticker) {
            Intent intent = new Intent(ToloadUtilsActivity.this, ImageStickerUtilis.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (isBrushSticker) {
            Intent intent = new Intent(ToloadUtilsActivity.this, StickerImageBrush.class);
            // StickerImageBrush reads this in onNewIntent: a non-empty value hides the lock on its
            // current page instead of restarting it.
            intent.putExtra("type", brush_type);
            startActivity(intent);
        } else {

            Intent data = new Intent();
            setResult(1002, data);
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
       
    }



    public void showpop() {

        // Built once and reused; building it also hides the progress view, so the loading
        // indicator goes away when the popup first appears.
        if (popupWindow == null) {
            contentView = LayoutInflater.from(this).inflate(
                    R.layout.collage_no_newad, null);
            contentView.findViewById(R.id.fl_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    overthis();
                }
            });
            popupWindow = new PopupWindow(contentView);

            popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            proll.setVisibility(View.GONE);
        }
        popupWindow.showAtLocation(contentView,
                Gravity.CENTER, 0, 0);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode== KeyEvent.KEYCODE_BACK) {
           
            // Back is only intercepted after showpop has built the popup; before that the default
            // back handling applies and overthis does not run.
            if (popupWindow != null) {
                popupWindow.dismiss();
                overthis();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
