/*
 * Crops the shared bitmap from CallageImageDrawActivity in a CropView, whose mode is chosen from a
 * horizontal list of ratio items. The confirm button stores the cropped bitmap in BitmapIoCache
 * under the cache name read at creation. It then returns RESULT_OK after a 500 ms dialog. The
 * close button finishes without setting a result, so the caller gets Android's default
 * RESULT_CANCELED. onDestroy recycles the view's image.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.crop.CropItem;
import com.prinetro.grid.photo.editor.lab.crop.CropRatioAdapter;
import com.prinetro.grid.photo.editor.lab.crop.CropView;
import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

public class WonderTailorbuteActivity extends TemplateCallageFragmentActivityUtils {

    private CropView mCropView;
    private String cachename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__image_crop);
        mCropView = findViewById(R.id.cropImageView);
        mCropView.setTouchPaddingInDp(10);
        mCropView.setInitialFrameScale(1.0f);
        mCropView.setBackgroundColor(Color.BLACK);
        mCropView.setCropMode(CropView.CropMode.FREE);
        mCropView.setGuideShowMode(CropView.ShowMode.SHOW_ON_TOUCH);
        // The name is captured once, so the crop is saved under the name current when this screen
        // opened.
        cachename = CallageImageDrawActivity.cachename;
        mCropView.setImageBitmap(CallageImageDrawActivity.cropbitmap);
        RecyclerView cropList = findViewById(R.id.crop_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cropList.setLayoutManager(layoutManager);
        CropRatioAdapter cropRatioAdapter;
        cropList.setAdapter(cropRatioAdapter = new CropRatioAdapter(this));
        cropRatioAdapter.setOnItemClickListener(new CropRatioAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View v, int position) {
                // A zero x or y means free cropping. Otherwise croptype -1 fixes the x:y ratio
                // (for example 4 and 3 give 4:3), 1 gives a circle, and any other type uses the
                // item's path as a DIY shape.
                final CropItem mycropitem = (CropItem) v.getTag();
                if (mycropitem.getX() == 0 || mycropitem.getY() == 0) {
                    mCropView.setCropMode(CropView.CropMode.FREE);
                } else {
                    if (mycropitem.getCroptype() == -1) {
                        mCropView.setCropMode(CropView.CropMode.CUSTOM);
                        mCropView.setCustomRatio(mycropitem.getX(), mycropitem.getY());
                    } else if (mycropitem.getCroptype() == 1) {
                        mCropView.setCropMode(CropView.CropMode.CIRCLE);
                    } else {
                        mCropView.setpathname(mycropitem.getPath());
                        mCropView.setCropMode(CropView.CropMode.DIY);
                    }
                }

            }
        });
        findViewById(R.id.btn_close_dislog).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_quest).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showProcessDialog();
                // The cropped bitmap is written before the delay, so the cache is already filled
                // when the caller receives RESULT_OK.
                BitmapIoCache
                        .putRGB(cachename, mCropView.getCroppedBitmap());
                mCropView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dismissProcessDialog();
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }, 500);
            }
        });
        appLogoTxt = findViewById(R.id.app_logo_txt);
        appLogoTxt.setTypeface(BaseApplication.TextFont);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title text is reapplied on each onStart; the font is set once in onCreate.
        appLogoTxt.setText(R.string.singlebar_12crop);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    TextView appLogoTxt;
    public static final int opencrop = 114;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the crop view's image after the base teardown, then drops the reference.
        ImageUtils.RecycleImageView(mCropView);
        mCropView = null;
    }
}
