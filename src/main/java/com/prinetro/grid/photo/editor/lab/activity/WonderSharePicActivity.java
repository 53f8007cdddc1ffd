/*
 * Shows a single image, whose location arrives as the "shareUri" string extra, in a zoomable view
 * bounded by the screen width. The back button just finishes the screen.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.base_libs.Utils.ScreenUtil;
import com.prinetro.grid.photo.editor.lab.view.ZoomImageView;

/**
 * 图片分享界面
 */
public class WonderSharePicActivity extends TemplateCallageFragmentActivityUtils {
    ZoomImageView img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_share_image);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img  = (ZoomImageView) findViewById(R.id.SharePhoto);
        img.setMaxHeight(ScreenUtil.getScreenWidth(this));
        // The height ends up capped at the screen width minus the size45 dimension, the same bound
        // passed to Glide below.
        img.setMaxHeight(ScreenUtil.getScreenWidth(this) - (int)getResources().getDimension(R.dimen.size45) );
            // Glide is asked for the image at screen width by that capped height, so the decoded
            // size follows the display rather than the source.
            Glide.with(this).load(getIntent().getStringExtra("shareUri")).override(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenWidth(this) - (int)getResources().getDimension(R.dimen.size45)).into(img);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
