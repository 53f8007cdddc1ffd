/*
 * Crop screen for one collage image. It shows the bitmap shared through a static field of
 * CallageImageDrawActivity and lets the user pick a crop ratio or shape from two option panels.
 * Only one panel is visible at a time. On confirm, it stores the cropped bitmap in BitmapIoCache
 * under that activity's cachename and finishes with RESULT_OK. The result intent is empty, so the
 * caller must read the crop back from the cache under the same name. The back button finishes
 * without setting a result.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.crop.CropItem;
import com.prinetro.grid.photo.editor.lab.crop.ShapeCropImageView;
import com.prinetro.grid.photo.editor.lab.crop.CropOptionsView;
import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.listeners.ResourceClickListener;
import com.prinetro.grid.photo.editor.lab.R;

public class SelectImageCallageActivity extends TemplateCallageFragmentActivityUtils {
    public static final String picname = "picname";
    /**
     * Set up in onCreate and nulled in onDestroy after its image is recycled, so no callback may
     * use it after destruction.
     */
    private ShapeCropImageView mCropView;
    private RelativeLayout recparent;
    private ImageView shapeiv;
    private ImageView scaleiv;
    /**
     * Two option panels share one parent; changerec keeps exactly one of them visible.
     */
    private CropOptionsView cropRecscale;
    private CropOptionsView cropRecshape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__image_cropforonepic);
        mCropView = (ShapeCropImageView) findViewById(R.id.cropImageView);
        mCropView.setTouchPaddingInDp(10);
        mCropView.setInitialFrameScale(1);
        // FREE is also the mode that option items with a zero width or height fall back to.
        mCropView.setCropMode(ShapeCropImageView.CropMode.FREE);
        mCropView.setGuideShowMode(ShapeCropImageView.ShowMode.SHOW_ON_TOUCH);

        // The image is taken from another activity's static field, so that field must hold a
        // bitmap before this screen starts.
        mCropView.setImageBitmap(CallageImageDrawActivity.cropbitmap);



        findViewById(R.id.btn_crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_crop_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog();
                // The crop is written to the cache right away, before the delay, so it is already
                // stored when RESULT_OK reaches the caller.
                BitmapIoCache.putRGB(CallageImageDrawActivity.cachename, mCropView.getCroppedBitmap());
                // Dismissing the dialog and finishing are posted on the crop view 500 ms later, so
                // the progress dialog stays up for that time.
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
        recparent = (RelativeLayout) findViewById(R.id.recparent);
        shapeiv = (ImageView) findViewById(R.id.shapeiv);
        scaleiv = (ImageView) findViewById(R.id.scaleiv);

        shapeiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showrec(true);
            }
        });
        scaleiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showrec(false);

            }
        });
        cropRecscale = new CropOptionsView(this, false);
        // The two panels differ only in the flag passed here; both get the same item-handling
        // rules below.
        cropRecshape = new CropOptionsView(this, true);
        cropRecscale.setSettingItem(new ResourceClickListener() {
            @Override
            public void OnItemClick(CropItem item) {
                // A zero x or y selects FREE mode. Otherwise croptype -1 sets a CUSTOM ratio, for
                // example x=4, y=3 gives a 4:3 frame, and 1 selects CIRCLE. Any other croptype
                // sets the item's path first and then switches to DIY with x and y.
                if (item.getX() != 0 && item.getY() != 0) {

                    if (item.getCroptype() == -1) {
                        mCropView.setCropMode(ShapeCropImageView.CropMode.CUSTOM);
                        mCropView.setCustomRatio(item.getX(), item.getY());
                    } else if (item.getCroptype() == 1) {
                        mCropView.setCropMode(ShapeCropImageView.CropMode.CIRCLE);
                    } else {
                        mCropView.setpathname(item.getPath());
                        mCropView.setCropMode(ShapeCropImageView.CropMode.DIY, item.getX(), item.getY());
                    }


                } else {
                    mCropView.setCropMode(ShapeCropImageView.CropMode.FREE);
                }
            }
        });
        cropRecshape.setSettingItem(new ResourceClickListener() {
            @Override
            public void OnItemClick(CropItem item) {
                // Same mapping as the scale panel's handler; a change to one should be mirrored in
                // the other.
                if (item.getX() != 0 && item.getY() != 0) {

                    if (item.getCroptype() == -1) {
                        mCropView.setCropMode(ShapeCropImageView.CropMode.CUSTOM);
                        mCropView.setCustomRatio(item.getX(), item.getY());
                    } else if (item.getCroptype() == 1) {
                        mCropView.setCropMode(ShapeCropImageView.CropMode.CIRCLE);
                    } else {
                        mCropView.setpathname(item.getPath());
                        mCropView.setCropMode(ShapeCropImageView.CropMode.DIY, item.getX(), item.getY());
                    }


                } else {
                    mCropView.setCropMode(ShapeCropImageView.CropMode.FREE);
                }
            }
        });
        // Hidden before being added so only the scale panel shows at first; the showrec call below
        // sets the matching button state.
        cropRecshape.setVisibility(View.GONE);
        recparent.addView(cropRecscale);
        recparent.addView(cropRecshape);
        showrec(false);

    }

    /**
     * true selects the shape panel. Both icons are reloaded through Glide on every call, then the
     * active button is drawn at full opacity and the other at 0.3.
     */
    private void showrec(boolean isshow) {
        Glide.with(this).load(R.drawable.collage_bt_crop_selected).into(scaleiv);
        Glide.with(this).load(R.drawable.btn_shape_selected).into(shapeiv);
        if (isshow) {
            scaleiv.setAlpha(0.3f);
            shapeiv.setAlpha(1f);
        } else {
            scaleiv.setAlpha(1f);
            shapeiv.setAlpha(0.3f);
        }
        changerec(isshow);

    }

    /**
     * Hides one panel before showing the other, so the two are never visible together.
     */
    private void changerec(boolean isshow) {
        if (isshow) {
            cropRecscale.setVisibility(View.GONE);
            cropRecshape.setVisibility(View.VISIBLE);
        } else {
            cropRecshape.setVisibility(View.GONE);
            cropRecscale.setVisibility(View.VISIBLE);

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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the crop view's image when the screen is destroyed; the null that follows makes
        // any later use fail rather than touch a recycled bitmap.
        ImageUtils.RecycleImageView(mCropView);
        mCropView=null;

    }
}
