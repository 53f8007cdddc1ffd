/*
 * Lets the user lay brush stickers over the shared crop bitmap held by CallageImageDrawActivity,
 * tune them, and save the composed picture back under that activity's cache name. onCreate calls
 * init, which calls inset. The first onResume opens the StickerImageBrush picker. The following
 * onResume reads the picks from the static StickerSwap list and map, adds them to the
 * StickerImageView, and then clears both fields. The bottom tabs switch between picture mode (size
 * and opacity bars, add button) and brush mode. The seek bars always act on whichever sticker the
 * view reports as selected. The go/back buttons are enabled only when the view's BtShow callback
 * says a step is available.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.CircleView;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.StickerImageBrush;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerSwap;
import com.prinetro.grid.photo.editor.lab.stickers.core.BrushSticker;
import com.prinetro.grid.photo.editor.lab.view.StickerImage.StickerImageView;
import com.prinetro.grid.photo.editor.lab.view.TouchLinearLayout;
import com.socks.library.KLog;

import java.util.List;

public class WonderStickerActivity extends
        TemplateCallageFragmentActivityUtils {
    public static int BrushStickekr = 234;
    /**
     * Stays true until the first onResume has opened the picker. Because it is reset only after
     * that opensticker call, the first opening takes the delayed path with the progress dialog.
     */
    private boolean isfirst = true;
    /**
     * Set when the picker is launched, so that the next onResume imports the picks instead of
     * opening the picker again.
     */
    private boolean isopensticker = false;

    private View addiv;
    private StickerImageView myimg;
    private String tongji = "Brushsticker";

    private View picll;

    private SeekBar picsizebar;
    private TextView picsizebarpos;
    private SeekBar sizebar;
    private CircleView sizebarshow;
    private SeekBar alpharlpicbar, alphabar;
    private ImageView btn_alpha, btn_clear, btn_brush;
    private TouchLinearLayout bottomll;
    private TextView alphabartv, alpharlpicpos, tv_alpha, tv_clear, tv_brush;
    /**
     * Parallel to tvs and indexed by tab id: 0 is alpha, 1 is clear, 2 is brush. bottomclick dims
     * every entry except the chosen one.
     */
    private ImageView[] imgs;
    private TextView[] tvs;
    private View brushll;
    private View brushgo, brushback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addimage_sticker);
        init();
    }

    private void init() {
        myimg = (StickerImageView) findViewById(R.id.myimg);
        addiv = findViewById(R.id.addiv);
        picll = findViewById(R.id.picll);
        sizebarshow = (CircleView) findViewById(R.id.sizebarshow);
        brushll = findViewById(R.id.brushll);
        btn_alpha = (ImageView) findViewById(R.id.btn_alpha);
        btn_clear = (ImageView) findViewById(R.id.btn_clear);
        btn_brush = (ImageView) findViewById(R.id.btn_brush);
        tv_alpha = (TextView) findViewById(R.id.tv_alpha);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        tv_brush = (TextView) findViewById(R.id.tv_brush);
        tv_alpha.setTypeface(BaseApplication.TextFont);
        tv_brush.setTypeface(BaseApplication.TextFont);
        tv_clear.setTypeface(BaseApplication.TextFont);
        bottomll = (TouchLinearLayout) findViewById(R.id.bottomll);
        picsizebarpos = (TextView) findViewById(R.id.picsizebarpos);
        sizebar = (SeekBar) findViewById(R.id.sizebar);

        alpharlpicbar = (SeekBar) findViewById(R.id.alpharlpicbar);
        alphabar = (SeekBar) findViewById(R.id.alphabar);

        alphabartv = (TextView) findViewById(R.id.alphabarpos);
        alpharlpicpos = (TextView) findViewById(R.id.alpharlpicpos);
        picsizebar = (SeekBar) findViewById(R.id.picsizebar);
        // These initial values are set before any listener is attached in inset, so they only
        // position the bars and never reach a sticker.
        sizebar.setProgress(50);
        alphabar.setProgress(0);
        alpharlpicbar.setProgress(100);

        addiv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                opensticker();
            }
        });
        findViewById(R.id.btn_addfinish).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_addok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addok();
            }
        });

        brushgo = findViewById(R.id.btn_go);
        brushback = findViewById(R.id.btn_back);
        brushgo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KLog.e("go");
                // Steps the selected sticker's path history forward. The surface must be
                // invalidated or the change stays off screen.
                myimg.getSeletedSticker().pathgo();
                myimg.getSurfaceView().invalidate();
            }
        });
        brushback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KLog.e("back");
                myimg.getSeletedSticker().pathback();
                myimg.getSurfaceView().invalidate();
            }
        });
        // Both start disabled; the BtShow callback registered in inset turns them on once a
        // history step exists.
        brushgo.setClickable(false);
        brushback.setClickable(false);
        inset();

    }

    private void inset() {
        // The bitmap is a static field shared with CallageImageDrawActivity. If it is absent or
        // recycled, the activity closes before any listener, icon or tab setup below runs.
        if (CallageImageDrawActivity.cropbitmap == null
                || CallageImageDrawActivity.cropbitmap.isRecycled()) {
            finish();
            return;
        }
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // 160 dp of height is kept for the toolbars. For example, with dpsize 3 on a 1080x1920
        // screen the image area is 1080x1440.
        myimg.setbackImage(CallageImageDrawActivity.cropbitmap,
                dm.widthPixels,
                dm.heightPixels - (int) (BaseApplication.dpsize * 160));
        // goalpha governs the go button and backalpha the back button. Each one is either enabled
        // at full opacity or disabled and dimmed to 0.2.
        myimg.setBtShow(new BrushSticker.BtShow() {

            @Override
            public void btshow(final boolean goalpha,
                               final boolean backalpha) {
                if (goalpha) {
                    brushgo.setClickable(true);
                    brushgo.setAlpha(1f);
                } else {
                    brushgo.setClickable(false);
                    brushgo.setAlpha(0.2f);
                }
                if (backalpha) {
                    brushback.setClickable(true);
                    brushback.setAlpha(1f);
                } else {
                    brushback.setClickable(false);
                    brushback.setAlpha(0.2f);
                }
            }
        });

        // The icons are decoded at 26 dp square, which is 78 px when dpsize is 3.
        final int bottomsize = (int) (26 * BaseApplication.dpsize);
        Glide.with(this).load(R.drawable.btn_new_new)
                .override(bottomsize, bottomsize).into(btn_alpha);
        Glide.with(this).load(R.drawable.collage_clear)
                .override(bottomsize, bottomsize).into(btn_clear);
        Glide.with(this).load(R.drawable.collage_btn_addbrushsticker)
                .override(bottomsize, bottomsize).into(btn_brush);
        btn_alpha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomclick(0);
            }
        });
        btn_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomclick(1);
            }
        });
        btn_brush.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomclick(2);
            }
        });
        imgs = new ImageView[]{btn_alpha, btn_clear, btn_brush};
        tvs = new TextView[]{tv_alpha, tv_clear, tv_brush};

        // When nothing is selected the bottom bar is hidden. On selection it is shown and the
        // three bars are loaded from the sticker's stored values. Their listeners then write those
        // values back to that sticker.
        myimg.setOnstickerchange(new StickerImageView.Onstickerchange() {

            @Override
            public void nosel() {
                bottomll.setVisibility(View.INVISIBLE);
            }

            @Override
            public void issel() {
                bottomll.setVisibility(View.VISIBLE);
                final BrushSticker mysticker = myimg.getSeletedSticker();
                alphabar.setProgress(mysticker.getAddpaintpos());
                alpharlpicbar.setProgress(mysticker.getPaintpos());
                sizebar.setProgress(mysticker.getBrushwidth());
            }
        });
        // This is the starting state until a sticker is selected and reports its history through
        // BtShow.
        bottomll.setVisibility(View.INVISIBLE);
        brushgo.setAlpha(0.2F);
        brushback.setAlpha(0.2F);
        brushgo.setClickable(false);
        brushback.setClickable(false);
        alphabar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress,
                                          final boolean fromUser) {
                alphabartv.setText(String.valueOf(progress));
                // Neither this listener nor the sizebar listener invalidates the surface; only the
                // picture-opacity listener does.
                myimg.getSeletedSticker().setAlpha_paint(progress);
            }
        });
        sizebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress,
                                          final boolean fromUser) {
                // The brush width is passed with dpsize so that it scales with density. The
                // preview circle is progress*dpsize/10, so progress 50 at dpsize 3 gives 15.
                myimg.getSeletedSticker().setClearwidth(progress,
                        BaseApplication.dpsize);
                sizebarshow.setSize(progress * BaseApplication.dpsize / 10);
            }
        });
        alpharlpicbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress,
                                          final boolean fromUser) {
                alpharlpicpos.setText(String.valueOf(progress));
                myimg.getSeletedSticker().setAlpha_pic(progress);
                myimg.getSurfaceView().invalidate();
            }
        });
        picsizebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress,
                                          final boolean fromUser) {
                // Maps progress to a scale factor of 1 + progress/50: progress 0 gives 1.0, 25
                // gives 1.5, and 50 gives 2.0.
                final float getsize = (progress * 2 + 100) / 100f;
                picsizebarpos.setText(String.valueOf(getsize));
                myimg.setsize(getsize);
            }
        });
        // The bottom bar asks this callback whether it may take touches, and the answer follows
        // whether a sticker is selected.
        bottomll.setTouchable(new TouchLinearLayout.Touchable() {

            @Override
            public boolean cantouch() {
                return myimg.isStickersel();
            }
        });
        // Starts on the picture tab. Tab 0 does not touch the selected sticker, so it runs even
        // when none exists yet.
        bottomclick(0);

    }

    /**
     * Deselects the current sticker before the picker opens. Only the first opening waits 500 ms
     * behind a progress dialog. Either way, isopensticker makes the next onResume import the
     * results.
     */
    private void opensticker() {
        myimg.noStickerSelected();
        final Intent it = new Intent(WonderStickerActivity.this, StickerImageBrush.class);
        if (isfirst) {
            showProcessDialog();
            myimg.postDelayed(new Runnable() {

                @Override
                public void run() {
                    startActivity(it);
                    overridePendingTransition(R.anim.up_show_anim_quick,
                            R.anim.up_show_anim_quick);
                    dismissProcessDialog();
                }
            }, 500);
        } else {
            startActivity(it);
            overridePendingTransition(R.anim.up_show_anim_quick,
                    R.anim.up_show_anim_quick);
        }
        isopensticker = true;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The labels are set on every onStart rather than once in init.
        tv_clear.setText(R.string.brushsticker_clear);
        tv_brush.setText(R.string.brushsticker_brush);
        tv_alpha.setText(R.string.brushsticker_alpha);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A return from the picker is handled before the first-run check. This is why the
        // automatic first opening happens only once.
        if (isopensticker) {
            addsticker();
        } else {
            if (isfirst) {
                opensticker();
                isfirst = false;
            }


        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Clears the flag first, then adds one sticker per name in the static list, looking each one
     * up in the static resource map. Both static fields are cleared at the end even when the list
     * was null or empty, so the same picks are never added twice.
     */
    private void addsticker() {
        isopensticker = false;
        final List<String> mystrlist = StickerSwap.stringList;
        if (mystrlist != null && mystrlist.size() > 0) {
            for (final String string : mystrlist) {
                try {
                    KLog.e("name:" + string);
                    final Bundle bundle = new Bundle();
                    // Takes the text from the last "brush_" up to the last underscore; for example
                    // "a/brush_12_3" gives "brush_12". A name without "brush_" makes the start
                    // index -1, and the resulting exception is caught so the sticker is still
                    // added.
                    final String mybuy = string.substring(
                            string.lastIndexOf("brush_"),
                            string.lastIndexOf("_"));
                    KLog.e(mybuy);
                    bundle.putString("onepic", mybuy);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                addSticker(StickerSwap.resMap.get(string));
            }
        }
        StickerSwap.stringList = null;
        StickerSwap.resMap = null;
    }

    private void addSticker(final StickerRes res) {
        // A name with no entry in the map adds nothing.
        if (res == null) {
            return;
        }
        myimg.addsticker(res.getLocalImageBitmap());
    }

    private void addok() {

        // With no stickers, the result is RESULT_CANCELED and nothing is written to the cache.
        if (myimg.getSurfaceView().getStickers() == null
                || myimg.getSurfaceView().getStickers().size() == 0) {
            this.setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        showProcessDialog();
        // Writes the composed bitmap synchronously under the shared cache name. The 500 ms delay
        // only keeps the dialog visible before RESULT_OK is returned.
        BitmapIoCache.putRGB(CallageImageDrawActivity.cachename,
                myimg.getreslutbitmap());
        myimg.postDelayed(new Runnable() {

            @Override
            public void run() {
                dismissProcessDialog();
                WonderStickerActivity.this.setResult(RESULT_OK, new Intent());
                finish();
            }
        }, 500);

    }

    /**
     * Highlights the chosen tab and dims the others. Tab 0 shows the picture controls and the add
     * button and turns brush mode off. Tabs 1 and 2 turn brush mode on and set the selected
     * sticker's paint alpha to 0 (clear) or 100 (brush).
     */
    private void bottomclick(int clickid) {
        for (int i = 0; i < imgs.length; i++) {
            if (i == clickid) {
                imgs[i].setAlpha(1f);
                tvs[i].setAlpha(1f);
            } else {
                imgs[i].setAlpha(0.2f);
                tvs[i].setAlpha(0.2f);
            }
        }
        if (clickid == 0) {
            brushll.setVisibility(View.GONE);
            picll.setVisibility(View.VISIBLE);
            addiv.setVisibility(View.VISIBLE);
            myimg.setisbrush(false);
        } else {
            brushll.setVisibility(View.VISIBLE);
            picll.setVisibility(View.GONE);
            addiv.setVisibility(View.GONE);
            myimg.setisbrush(true);
            if (clickid == 1) {
                myimg.getSeletedSticker().setAlpha_paint(0);
            } else {
                myimg.getSeletedSticker().setAlpha_paint(100);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the sticker view's resources before the base class tears down the activity.
        myimg.destory();
        super.onDestroy();
    }

}
