/*
 * Lets the user cut a sticker out of one image, either by drawing a freehand outline or by picking
 * a preset shape mask, and returns the saved file path to the caller. The image URI comes from an
 * image share intent or from a "uri" string extra; it is loaded asynchronously and handed to
 * cutoutLayout. The isdiy flag records the current mode, and showDiy and showList each act only
 * when they switch the mode. Confirming starts a worker thread that takes the cut bitmap and
 * writes it into two folders under external storage. The thread then posts COMPLETE to mHandler,
 * which on the main thread returns the full-size path and closes. resultBitmap is shared by that
 * thread and onDestroy, and both guard it with the activity's own lock.
 */
package com.prinetro.grid.photo.editor.lab.stickers.diy_sticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropCallback;
import com.prinetro.grid.photo.editor.lab.storage.recycle.AsyncBitmapCropper;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.packages.AppPackages;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.PreferencesUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.TemplateCallageFragmentActivityUtils;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.adapter.CutoutShapeAdapter;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.res.Diy_StickerRes;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.res.Diy_StickerSwap;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.view.CutoutShapeLayout;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.view.CutoutView;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.view.NewCutoutLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiyConstructStickerActivity extends
        TemplateCallageFragmentActivityUtils {
    /**
     * Latest cut result; the save thread replaces it and onDestroy recycles it, both while holding
     * the activity's lock.
     */
    private Bitmap resultBitmap;
    /**
     * Message code the save thread sends to mHandler once the PNG has been written.
     */
    private static final int COMPLETE = 1;
    /**
     * Result code passed to setResult; DiyStickerActivity starts this activity with the same value
     * and tests it in onActivityResult.
     */
    public static final int REQUESETIMG = 4132;
    private FrameLayout cutoutContent, btnDraw, btnSahpe, btn_cutclear;
    private LinearLayout temptype_ll;
    private CutoutShapeLayout shapeLayout;
    private TranslateAnimation translateAnimationdown;
    private TranslateAnimation translateAnimationup;
    /**
     * Full path of the last saved full-size PNG; the worker thread writes it and setDiyResult
     * reads it.
     */
    private String directory;
    private NewCutoutLayout cutoutLayout;
    private Uri imageUri;
    private ImageView img_cut, img_template;
    /**
     * True in freehand drawing mode, false in shape-list mode; starting at true lets the delayed
     * startup call to showList perform a real switch.
     */
    private Boolean isdiy = true;
    private List<String> list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_activity_cutnewout);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Share path: only MIME types starting with "image/" are read from EXTRA_STREAM; a missing
        // stream shows a warning and closes the activity.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(DiyConstructStickerActivity.this,
                            R.string.warning_no_image, 1).show();
                    finish();
                }
            }
        } else if (intent != null) {
            // Launch path used by DiyStickerActivity, which passes the picked image as a URI
            // string under "uri".
            String imageUriStr = intent.getStringExtra("uri");
            if (imageUriStr != null) {
                imageUri = Uri.parse(imageUriStr);
            }
        }

        initView();
        // Without a URI nothing is loaded and the editor stays empty; the progress dialog stays up
        // only until the crop callback delivers the bitmap.
        if (imageUri != null) {
            showProcessDialog();
            AsyncBitmapCropper.asyncBitmapCrop(DiyConstructStickerActivity.this,
                    imageUri, 1200, new BitmapCropCallback() {
                        @Override
                        public void onBitmapCropFinish(Bitmap cropBitmap) {
                            dismissProcessDialog();
                            if (cutoutLayout != null)
                                cutoutLayout.setEditBitmap(cropBitmap);
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUI();
    }

    private void initView() {
        cutoutContent = (FrameLayout) findViewById(R.id.cutout_content);
        temptype_ll = (LinearLayout) findViewById(R.id.temptype_ll);
        // isFrist returns true only while the stored flag is not yet "1", and sets it at once, so
        // the guide overlay is shown a single time.
        if (isFrist()) {
            setGuideLayout();
        }
        cutoutLayout = (NewCutoutLayout) findViewById(R.id.layout_cutout_new);
        FrameLayout btnCancel = (FrameLayout) findViewById(R.id.btn_cutoutback);
        FrameLayout btnConfirmCutout = (FrameLayout) findViewById(R.id.btn_cutout);
        btn_cutclear = (FrameLayout) findViewById(R.id.btn_cutclear);
        btnDraw = (FrameLayout) findViewById(R.id.btn_draw);
        btnSahpe = (FrameLayout) findViewById(R.id.btn_shape);
        img_cut = (ImageView) findViewById(R.id.img_cut);
        img_template = (ImageView) findViewById(R.id.img_template);

        // Ripple drawables need API 21 or later, so older devices keep the layout's default
        // backgrounds.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            btnCancel.setBackgroundResource(R.drawable.ripple_bg);
            btnConfirmCutout.setBackgroundResource(R.drawable.ripple_bg);
        }

        // The shape picker is built once and fills temptype_ll.
        if (shapeLayout == null) {
            shapeLayout = new CutoutShapeLayout(getApplicationContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            temptype_ll.addView(shapeLayout, layoutParams);
        }
        btnDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDiy();
            }
        });
        btnSahpe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showList();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiyConstructStickerActivity.this.finish();
            }
        });

        btnConfirmCutout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shapeLayout != null) {
                    // Slides the shape panel down by its own height as the save begins.
                    TranslateAnimation animationdown = new TranslateAnimation(
                            0.0F, 0.0F, 0.0F, shapeLayout.getHeight());
                    animationdown.setDuration(200);
                    shapeLayout.startAnimation(animationdown);
                }
                // In drawing mode an empty outline stops the save with a toast; shape mode has no
                // such check.
                if (isdiy && cutoutLayout.isPathNull()) {
                    Toast.makeText(
                            DiyConstructStickerActivity.this,
                            getText(R.string.diysticker_isnull),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showProcessDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Pauses 300 ms before the heavy work; an interrupt is only logged and
                            // the save continues.
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException intex) {
                                intex.printStackTrace();
                            }
                            // Same lock as onDestroy, so the bitmap cannot be recycled while it is
                            // being replaced or written.
                            synchronized (DiyConstructStickerActivity.this) {
                            // Recycles the previous result first, so repeated confirms do not hold
                            // old bitmaps.
                            if (null != resultBitmap
                                    && !resultBitmap.isRecycled()) {
                                resultBitmap.recycle();
                                resultBitmap = null;
                            }

                            resultBitmap = cutoutLayout.getResultBitmap();

                            String appName = AppPackages
                                    .getAppName(getApplicationContext()
                                            .getPackageName());

                            // Full-size folder is the external storage root, "/", the app name,
                            // then "/.diysticker"; it is created if missing.
                            String savePath = Environment
                                    .getExternalStorageDirectory().getPath()
                                    + "/"
                                    + appName
                                    + DiyStickerActivity.NEW_SAVE_LOCATION;
                            File saveDir = new File(savePath);
                            if (!saveDir.exists()) {
                                saveDir.mkdirs();
                            }

                            // Thumbnail folder is built the same way but ends in
                            // "/.diysticker_small".
                            String smallSavePath = Environment
                                    .getExternalStorageDirectory().getPath()
                                    + "/"
                                    + appName
                                    + DiyStickerActivity.NEW_SMALL_SAVE_LOCATION;
                            File smallSaveDir = new File(smallSavePath);
                            if (!smallSaveDir.exists()) {
                                smallSaveDir.mkdirs();
                            }

                            // Both copies share one name, e.g. diy_123456.png for a clock value of
                            // 123456; directory keeps the full-size path, and putBitmapToPath
                            // takes the small path first.
                            String name = "diy_"
                                    + System.currentTimeMillis() + ".png";
                            directory = savePath + "/" + name;
                            BitmapIoCache.putBitmapToPath(smallSavePath + "/"
                                    + name, directory, resultBitmap);
                            }

                            // Sent after the lock is released; the handler then closes the dialog
                            // and returns the path on the main thread.
                            mHandler.sendEmptyMessage(COMPLETE);
                        }
                    }).start();
                }
            }
        });

        btn_cutclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutoutLayout.clear();
            }
        });

        cutoutLayout
                .setOnPointerMoveListener(new CutoutView.OnPointerMoveListener() {

                    @Override
                    public void pointerMove() {
                    }
                });
        // Runs 350 ms after setup: setLocationParam, then showList (which switches to shape mode,
        // applies mask 1 and shows the panel), then showDiy, so the screen opens in drawing mode
        // with the shape panel visible.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                cutoutLayout
                        .setLocationParam(DiyConstructStickerActivity.this);
                showList();
                showDiy();
            }
        }, 350);
    }

    /**
     * Does nothing if drawing mode is already active; otherwise it swaps both button icons,
     * enables drawing and shows the clear button.
     */
    public void showDiy() {
        if (!isdiy) {
            isdiy = true;
            Glide.with(getBaseContext())
                    .load(R.drawable.collage_pic_selected0).into(img_cut);
            Glide.with(getBaseContext()).load(R.drawable.collage_pictemplate)
                    .into(img_template);
            cutoutLayout.setIsDiy(isdiy);
            cutoutLayout.setDraw(true);
            btn_cutclear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing if shape mode is already active; otherwise it swaps the icons, applies mask 1,
     * disables drawing, hides the clear button and slides the panel in.
     */
    public void showList() {
        if (isdiy) {
            isdiy = false;
            Glide.with(getApplicationContext()).load(R.drawable.collage_pic0)
                    .into(img_cut);
            Glide.with(getApplicationContext())
                    .load(R.drawable.collage_pic_template_s).into(img_template);
            cutoutLayout.setIsDiy(isdiy);
            cutoutLayout.setMaskBitmap(1, false);
            cutoutLayout.setDraw(false);
            btn_cutclear.setVisibility(View.INVISIBLE);
            cutoutLayout.setMaskBitmap(1, false);
            cutoutLayout.setDraw(false);
            btn_cutclear.setVisibility(View.INVISIBLE);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The slide-in animation is built once from the panel height at its first use
                    // and reused after that.
                    if (translateAnimationdown == null) {
                        translateAnimationdown = new TranslateAnimation(0.0F,
                                0.0F, shapeLayout.getHeight(), 0.0F);
                    }
                    translateAnimationdown.setDuration(200);
                    temptype_ll.startAnimation(translateAnimationdown);
                    temptype_ll.setVisibility(View.VISIBLE);
                }
            }, 0L);
            // Position 0 returns to drawing mode; any other position applies that index's mask and
            // then calls showList, which changes state only if drawing mode is active.
            shapeLayout
                    .OnItemClickListner(new CutoutShapeAdapter.OnItemClickListener() {
                        @Override
                        public void itemClick(View view, int pos) {
                            if (pos == 0) {
                                showDiy();
                            } else {
                                WBImageRes tag = (WBImageRes) view.getTag();
                                cutoutLayout.setMaskBitmap(pos, true);
                                showList();
                            }
                        }
                    });
        }
    }

    private Map<String, Diy_StickerRes> resMap = new HashMap<String, Diy_StickerRes>();

    /**
     * Created as a field, so it is bound to the main thread's looper; ERROR only dismisses the
     * dialog, while COMPLETE also returns the result.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    dismissProcessDialog();
                    break;
                case COMPLETE:
                    dismissProcessDialog();
                    setDiyResult();
                    break;
                default:
                    break;
            }
        }
    };

    private static final int ERROR = 0;

    /**
     * 跳转到原本的界面。
     */
    public void openActivity(List<String> pathList,
                             Map<String, Diy_StickerRes> resMap) {

        // Copies the list and the map into Diy_StickerSwap's static fields, then finishes with
        // REQUESETIMG and an intent that carries no extras.
        final Intent intent = new Intent();

        Diy_StickerSwap.stringList = new ArrayList<String>(pathList);
        Diy_StickerSwap.resMap = new HashMap<String, Diy_StickerRes>(resMap);
        setResult(REQUESETIMG, intent);
        finish();
    }

    /**
     * Returns the saved full-size path under the "data" extra, which DiyStickerActivity appends to
     * its result list.
     */
    private void setDiyResult() {
        Intent intent = new Intent();
        intent.putExtra("data", directory);
        setResult(REQUESETIMG, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放资源
        synchronized (this) {
            if (null != resultBitmap && !resultBitmap.isRecycled()) {
                resultBitmap.recycle();
                resultBitmap = null;
            }
        }
    }

    /**
     * Covers the editor with a translucent black layer (alpha 0x99) holding the guide image,
     * loaded at 600x600 and centred; a tap anywhere hides the layer.
     */
    private void setGuideLayout() {
        cutoutContent.setVisibility(View.VISIBLE);
        ImageView imageView = new ImageView(this);
        Glide.with(getApplicationContext()).load(R.drawable.guide)
                .override(600, 600).into(imageView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        cutoutContent.addView(imageView, layoutParams);
        cutoutContent.setBackgroundColor(Color.parseColor("#99000000"));
        cutoutContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cutoutContent.setVisibility(View.INVISIBLE);
            }
        });
    }

    private boolean isFrist() {
        // Reads "first" from the "diy" preferences; any value other than "1", including a missing
        // one, counts as the first run.
        String aString = PreferencesUtil.get(getApplicationContext(), "diy",
                "first");
        if ("1".equals(aString)) {

            return false;
        } else {
            first();
            return true;
        }
    }

    private void first() {
        PreferencesUtil.save(getApplicationContext(), "diy", "first", "1");
    }
}
