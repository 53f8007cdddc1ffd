package com.prinetro.grid.photo.editor.lab.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.prinetro.grid.photo.editor.lab.crop.CropCache;
import com.prinetro.grid.photo.editor.lab.crop.CropHolder;
import com.prinetro.grid.photo.editor.lab.storage.recycle.task.MultiBitmapCropCallbacks;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropCallback;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropTask;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.InstaTextView;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.SampleAsyncMultiBitmapCrop;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.AdjustBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.AdjustFilterLayout;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.BottomBarViewNew;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.FilterBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.SinglePicBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.IconListAdapter;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.CollageBackgroundBar;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame.FrameManager;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame.FrameViewNew;
import com.prinetro.grid.photo.editor.lab.background.newbgview.BgResType;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.widget.scale.ScaleLayout;
import com.prinetro.grid.photo.editor.lab.colorpicker.ColorPickerPopup;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.crop.CropListener;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageCheck;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutFactory;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutPuzzle;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.SampleLayoutBuilder;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.GPUFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.resource.LayoutPuzzleManage;
import com.prinetro.grid.photo.editor.lab.resource.PuzzleRes;
import com.prinetro.grid.photo.editor.lab.view.CollageOperationView;
import com.prinetro.grid.photo.editor.lab.view.DiySticker;
import com.prinetro.grid.photo.editor.lab.view.EditTextStickerInterface;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.socks.library.KLog;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CallageImageDrawActivity extends TemplateCallageFragmentActivityUtils implements
        CropListener, FragmentManager.OnBackStackChangedListener, IconListAdapter.OnSelectPosition, RecyInterface,
        EditTextStickerInterface, View.OnClickListener {

    public static String cachename = "fotocollagepic_adjust.jpg";

    private CollageBackgroundBar collageBackgroundBar;
    public static Bitmap cropbitmap;
    public static Bitmap brushBitmap;

    private ArrayList<LayoutPuzzle> puzzles;
    private BgResType bgtype = BgResType.DESSERT;

    private CollageOperationView collageOperationView;
    private IconListAdapter iconListAdapter;

    private BottomBarViewNew bottomBarView;
    private RelativeLayout bottomparent;
    private int sys_img_quality;
    private View cqImageView;
    private ArrayList<Uri> uriList;

    private GPUFilterType allSeletType = GPUFilterType.NOFILTER;
    private RelativeLayout adjustfiltermenu;
    private FilterBarView filterView;
    private AdjustBarView adjustBarView;
    private RecyclerView iconListView;
    private SinglePicBarView singlePicBarView;
    private DiySticker selectdiysticker;
    ScaleLayout scaleLayout;

    private int templateNumber;
    UnifiedBannerView bv;
    private FrameLayout nativeView;
    FrameViewNew framerlayout;
    ColorPickerPopup colorPickerPopup;
    private AdjustFilterLayout adjustFilterLayout;
    private RelativeLayout framercolorrl;
    FrameManager frameManager;
    private boolean frameFlag = false;
    private InstaTextView instaTextView;
    private String isMore, isFrame;
    private boolean isdiy = false, isonepic = false;
    private boolean listshow = false;
    boolean flip = false;
    boolean mirror = false;
    int scalepos = 0;

    // Reloads the cached adjusted picture and applies it (optionally through the selected GPU filter)
    // to the selected layout or sticker.
    private void changeselbit(boolean isgpufilter) {
        KLog.e(isgpufilter);
        // The base picture is always reloaded from the adjust cache, so repeated calls start from
        // the same source instead of stacking edits on the last result.
        Bitmap orignbit = BitmapIoCache.getBitmapFromRGB(cachename);
        if (isgpufilter) {
            BitmapIoCache.putRGB("onpic_cacheone", orignbit);
            // With flip or mirror active, the picture to filter is read back from
            // "onpic_cacheone2" after set_flip_mirror() has run; otherwise the unflipped picture
            // is stored under that key directly, so both paths leave "onpic_cacheone2" holding the
            // filter's base.
            if (mirror || flip) {
                set_flip_mirror();
                orignbit = CropCache.getoldcache(BitmapIoCache.getBitmapFromRGB("onpic_cacheone2"), getApplicationContext());
            } else {
                BitmapIoCache.putRGB("onpic_cacheone2", orignbit);
                orignbit = CropCache.getoldcache(orignbit, getApplicationContext());
            }
            // NOFILTER starts no async work and falls through to the direct path below with the
            // bitmap prepared above.
            if (allSeletType != GPUFilterType.NOFILTER) {
                showProcessDialog();
                GPUFilter.asyncFilterForType(this, orignbit, allSeletType,
                        new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap bitmap) {
                                if (isdiy || isonepic) {
                                    // The collage background is replaced only in one-picture mode
                                    // when scalepos is 0; in every other mode only the selected
                                    // sticker or layout changes.
                                    if (isonepic && scalepos == 0) {
                                        collageOperationView.setBackground(bitmap);
                                    }
                                    DiySticker diySticker = collageOperationView.getSelectdiysticker();
                                    if (diySticker == null) return;
                                    diySticker.setBitmap(bitmap);
                                    collageOperationView.getSurfaceView().invalidate();
                                    collageOperationView.changediybitmaps();
                                }
                                ImageLayout imageLayout = getselectlayout();
                                imageLayout.setImageBitmap(bitmap, imageLayout.getDisplayMatrix(), 1, 4);
                                dismissProcessDialog();
                            }
                        });
                // Returning here keeps the synchronous path below from applying the unfiltered
                // bitmap while the filter is still running.
                return;
            }
        }
        // Without a filter, diy and one-picture modes update only the selected sticker (if any),
        // and the layout mode updates only the selected image layout.
        if (isdiy || isonepic) {
            if (isonepic && scalepos == 0) {
                collageOperationView.setBackground(orignbit);
            }
            DiySticker diySticker = collageOperationView.getSelectdiysticker();
            if (diySticker != null) {
                diySticker.setBitmap(orignbit);
                collageOperationView.getSurfaceView().invalidate();
                collageOperationView.changediybitmaps();
            }
        } else {
            ImageLayout imageLayout = getselectlayout();
            imageLayout.setImageBitmap(orignbit, imageLayout.getDisplayMatrix(), 1, 4);
        }
    }


    public void hideframerlock() {
        try {
            // Clears the ad flag of the current frame key and refreshes the frame list. commit()
            // writes synchronously, and any exception, including a null frameManager or
            // framerlayout, is printed and ignored.
            SharedPreferences adsettings = getSharedPreferences(FrameManager.Framerspkey, MODE_PRIVATE);
            SharedPreferences.Editor editor = adsettings.edit();
            editor.putBoolean(frameManager.getADKey(), false);
            editor.commit();
            frameManager.setShowAd(false);
            framerlayout.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hidebglock() {
        // The ad flag is stored per background type, keyed by the current bgtype's name.
        SharedPreferences adsettings = getSharedPreferences("bgadshow", MODE_PRIVATE);
        SharedPreferences.Editor editor = adsettings.edit();
        editor.putBoolean(bgtype.getName(), false);
        editor.commit();
    }

    public void setHideAnimation(View view, int durationMillis) {
        if (null == view || durationMillis < 0) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(durationMillis);
        // fillAfter is false, so the view returns to full opacity when the fade ends, and its
        // visibility is never changed here.
        animation.setFillAfter(false);
        view.startAnimation(animation);
    }

    /**
     * Crop size for the template icons.
     *
     * @param screenWidth    base size to divide
     * @param imageListSizes The number of pictures
     * @return icon crop size
     */
    public int getIconCollageCropSize(int screenWidth, int imageListSizes) {
        // Integer division by the picture count, e.g. base 1080 with 4 pictures gives 1080 / 4 / 3
        // = 90, and with 2 pictures gives 1080 / 2 / 5 = 108. A count of 0 throws
        // ArithmeticException.
        int size;
        if (imageListSizes >= 4) {
            size = screenWidth / imageListSizes / 3;
        } else {
            size = screenWidth / imageListSizes / 5;
        }
        return size;
    }

    private void showSelectPhotoFragment() {
        Intent intent = new Intent(this, CallageSelectImageActivity.class);
        intent.putExtra("isMore", isMore);
        intent.putExtra("isFrame", isFrame);
        // The request code and the start_activity_key extra are both 3.
        intent.putExtra("start_activity_key", 3);
        startActivityForResult(intent, 3);

    }

    public void onHasSelected(final Uri uri) {
        BitmapCropTask bitmapCropTask = new BitmapCropTask();
        if (collageOperationView != null && collageOperationView.getSelectedLayout() != null && collageOperationView.getSelectedLayout().getSelectedImageLayout() != null) {
            final ImageLayout imageLayout = collageOperationView.getSelectedLayout()
                    .getSelectedImageLayout();

            // The URI list is updated only when the current template has exactly one slot per
            // picture. With several pictures, entries are matched to the layout's original URI by
            // reference, not by equals().
            if (puzzles.get(templateNumber).getImageLayouts().size() == uriList.size()) {
                if (uriList.size() == 1) {
                    uriList.set(0, uri);
                } else {
                    for (int i = 0; i < uriList.size(); i++) {
                        if (uriList.get(i) == imageLayout.getOriImageUri()) {
                            uriList.set(i, uri);
                        }
                    }
                }
                setimgs(false);
            }

            // The new picture is cropped to the selected layout's image size. A null or recycled
            // result is ignored, so the layout keeps its old image.
            if (uri != null && imageLayout != null) {
                bitmapCropTask.setData(CallageImageDrawActivity.this,
                        uri, imageLayout.getImageSize());
                bitmapCropTask
                        .setOnBitmapCropListener(new BitmapCropCallback() {
                            @Override
                            public void onBitmapCropFinish(Bitmap bitmap) {
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    collageOperationView.setSelectedLayoutImage(bitmap, uri);
                                }
                            }
                        });
                bitmapCropTask.execute();
            }
        }
    }

    private void setimgs(final boolean isSizechanged) {
        if (uriList == null || uriList.size() == 0) {
            return;
        }
        int sizeee = getIconCollageCropSize(sys_img_quality, uriList.size());
        // The crop runs on a copy of the list, so later changes to uriList do not alter the batch
        // being cropped.
        SampleAsyncMultiBitmapCrop.AsyncMutiBitmapCropExecute(this,
                (List<Uri>) uriList.clone(), sizeee, new MultiBitmapCropCallbacks.OnMultiBitmapCropListener() {

                    @Override
                    public void onMultiBitmapCropFail() {
                    }

                    @Override
                    public void onMultiBitmapCropSuccess(List<Bitmap> list) {
                        // A changed picture count rebuilds every template for the new count and
                        // refills the existing adapter. Otherwise the adapter is replaced, and the
                        // old one is destroyed first.
                        if (isSizechanged) {
                            List<PuzzleRes> puzzleRess = LayoutPuzzleManage.getSingletManager(getApplication()).getPuzzleRess(uriList.size());
                            if (puzzles != null) {
                                puzzles.clear();
                            }
                            puzzles = new ArrayList();

                            LayoutFactory factory = new LayoutFactory();
                            for (PuzzleRes res : puzzleRess) {
                                SampleLayoutBuilder sampleLayoutBuilder = new SampleLayoutBuilder(getApplication(), getResources().getDimensionPixelOffset(R.dimen.size60));
                                factory.buildLayouts(res.getJsonObject(), sampleLayoutBuilder);
                                puzzles.add(sampleLayoutBuilder.getResult());
                            }

                            if (iconListAdapter != null) {
                                iconListAdapter.setImages(list, uriList.size(), puzzles);
                                iconListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (iconListAdapter != null) {
                                iconListAdapter.onDestroy();
                                iconListAdapter = null;
                            }
                            iconListAdapter = new IconListAdapter(getApplicationContext(), puzzles, uriList.size());
                            iconListAdapter.setOnSelectPosition(CallageImageDrawActivity.this);
                            iconListAdapter.setSelected(templateNumber);
                            // The list view is created lazily here if the crop finishes before it
                            // exists.
                            if (iconListView == null) {
                                initrec();
                            }
                            iconListView.setAdapter(iconListAdapter);
                            iconListAdapter.setImages(list);
                            iconListAdapter.setSelected(templateNumber);
                        }

                    }

                    @Override
                    public void onMultiBitmapCropStart() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (bv != null) {
            bv.destroy();
        }
        if (nativeView != null) {
            nativeView.removeAllViews();
            nativeView.destroyDrawingCache();
        }
        if (scaleLayout != null) {
            scaleLayout = null;
        }
        cqImageView = null;
        if (collageOperationView != null) {
            collageOperationView.onDestroy();
            collageOperationView.destroyDrawingCache();
        }
        collageOperationView = null;
        if (iconListAdapter != null) {
            iconListAdapter.onDestroy();
        }
        if (bottomBarView != null) {
            bottomBarView.distorey();
            bottomBarView.destroyDrawingCache();
        }
        bottomBarView = null;
        iconListView = null;

        adjustBarView = null;

        if (filterView != null) {
            filterView.dispose();
            filterView.destroyDrawingCache();
            filterView = null;
        }

        if (framerlayout != null) {
            framerlayout.dispose();
            framerlayout.destroyDrawingCache();
            framerlayout = null;
        }
        if (collageBackgroundBar != null) {
            collageBackgroundBar = null;
        }
        if (instaTextView != null) {
            instaTextView.dispose();
            instaTextView.destroyDrawingCache();
            instaTextView = null;
        }
        // The static bitmaps outlive the activity, so they are cleared here to release them with
        // this screen.
        brushBitmap = null;
        cropbitmap = null;
        if (handler != null) {
            // Passing null removes every pending callback and message, so nothing posted earlier
            // runs after teardown.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        CropHolder.cropRect = null;
        // super.onDestroy() is called last, after all views and caches are released.
        super.onDestroy();
    }

    private void addSticker(StickerRes stickerPath) {
        Random random_x = new Random();
        float viewWidth = 0;
        float viewHeight = 0;
        float pad_Xsize, pad_Ysize;
        pad_Xsize = ScreenInfoUtil.screenWidth(this) - ScreenInfoUtil.dip2px(CallageImageDrawActivity.this, 200);
        // The x position is random in [80dp, screenWidth - 120dp). For example, 1080px at density
        // 3 gives 240 + nextInt(480), i.e. 240 to 719. nextInt needs a positive bound, so the
        // screen must be wider than 200dp.
        viewWidth = random_x.nextInt((int) (pad_Xsize)) + ScreenInfoUtil.dip2px(CallageImageDrawActivity.this, 80);
        // Small screens use a 150dp range starting at 86dp. Otherwise the range is 200dp, starting
        // at 135dp on screens wider than 590dp and at 95dp below that.
        if (WonderSysConfigUtils.isMinScreen()) {
            pad_Ysize = ScreenInfoUtil.dip2px(this, 150);
            viewHeight = random_x.nextInt((int) (pad_Ysize)) + ScreenInfoUtil.dip2px(CallageImageDrawActivity.this, 86);
        } else {
            if (ScreenInfoUtil.screenWidth(this) > ScreenInfoUtil.dip2px(CallageImageDrawActivity.this, 590)) {
                pad_Ysize = ScreenInfoUtil.dip2px(this, 200);
                viewHeight = random_x.nextInt((int) (pad_Ysize)) + ScreenInfoUtil.dip2px(CallageImageDrawActivity.this, 135);
            } else {
                pad_Ysize = ScreenInfoUtil.dip2px(this, 200);
                viewHeight = random_x.nextInt((int) (pad_Ysize)) + ScreenInfoUtil.dip2px(CallageImageDrawActivity.this, 95);
            }
        }
        addSticker(stickerPath, viewWidth, viewHeight);
    }

    private void addSticker(StickerRes stickerPath, float viewWidth, float viewHeight) {
        // Names containing "diy" are added with type 3 from the local bitmap. All others use type
        // 1, and online stickers are decoded from their file on every add.
        if (stickerPath.getName().contains("diy")) {
            collageOperationView
                    .addSticker(stickerPath.getLocalImageBitmap(),
                            viewWidth, viewHeight, false, 3);
        } else {
            if (stickerPath.isOnline()) {
                collageOperationView
                        .addSticker(
                                BitmapFactory.decodeFile(stickerPath.getImageFileName()),
                                viewWidth, viewHeight, false, 1);
            } else {
                collageOperationView
                        .addSticker(stickerPath.getLocalImageBitmap(),
                                viewWidth, viewHeight, false, 1);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes only the topmost open element, in this priority order. Only when
                // nothing is open does it reach dialogCancel().
                if (colorPickerPopup != null && colorPickerPopup.ishsow()) {
                    KLog.e();
                    colorPickerPopup.dismiss();
                    // super.onKeyDown is never reached for Back, so the default finish never
                    // happens; leaving is left to dialogCancel().
                    return false;
                }
                if (frameFlag) {
                    if (framerlayout != null)
                        framerlayout.setUpdate();
                } else if (listshow) {
                    hidelistmenu();
                } else if (singlePicBarView != null) {
                    hideSinglePicBar();
                } else if (adjustfiltermenu.getVisibility() == View.VISIBLE) {
                    hideadjustfilter();
                } else if (instaTextView != null) {
                    // When backKey() returns true the menu is hidden and the text view reference
                    // dropped; otherwise the picture chooser is started.
                    if (instaTextView.backKey()) {
                        hidelistmenu();
                        instaTextView = null;
                    } else
                        startchoosepic(true);
                } else if (adjustFilterLayout != null) {
                    removeAdjustLayout();
                } else if (collageBackgroundBar != null && bottomparent.getVisibility() == View.VISIBLE) {
                    hidebgview();
                } else if (framercolorrl.getVisibility() == View.VISIBLE) {
                    showframercolor();
                } else {
                    dialogCancel();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onClickPosition(View view, int position) {
        if (templateNumber != position) {
            // With scalepos 3, templates banned for this picture count are refused.
            // CollageCheck.isBan takes the 1-based template number.
            if (scalepos == 3 && CollageCheck.isBan(uriList.size(), position + 1)) {
                Toast.makeText(this, getText(R.string.no_size), Toast.LENGTH_SHORT).show();
                return;
            }
            if (position < 17 && uriList.size() == 1) {
                if (!isdiy && !isonepic) {
                    bottomBarView.setShadowShow(false);
                    collageOperationView.setShadow(false);
                }
            } else {
                if (!isdiy && !isonepic) {
                    bottomBarView.setShadowShow(false);
                    collageOperationView.setShadow(false);
                }
            }
            // isCanclick() is checked after the shadow reset, so a refused click still turns the
            // shadow off but keeps the current template.
            if (!isCanclick()) {
                return;
            }
            templateNumber = position;
            iconListAdapter.setSelected(templateNumber);
            iniPuzzle();
        }
    }
}
