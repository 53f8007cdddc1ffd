package com.prinetro.grid.photo.editor.lab.activity;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.prinetro.grid.photo.editor.lab.crop.CropCache;
import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropCallback;
import com.prinetro.grid.photo.editor.lab.storage.recycle.AsyncBitmapCropper;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.storage.otherapp.OtherApp;
import com.prinetro.grid.photo.editor.lab.storage.rate.dialog.ExitDialog;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.PreferencesUtil;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.AnimUtil;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.AdjustFilterLayout;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.FilterBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.IconListAdapter;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.CollageBackgroundBar;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.crop.CropListener;
import com.prinetro.grid.photo.editor.lab.media.MediaItem;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.GPUFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.resource.GPUFilterRes;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.util.SetTextTypeface;
import com.prinetro.grid.photo.editor.lab.stickers.CollageStickerView;
import com.prinetro.grid.photo.editor.lab.stickers.adapter.CollageBarStickerViewItemAdapter;
import com.prinetro.grid.photo.editor.lab.stickers.core.Sticker;
import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;
import com.prinetro.grid.photo.editor.lab.stickers.manager.StarStickerGroupManager;
import com.prinetro.grid.photo.editor.lab.view.CollageOperationView;
import com.prinetro.grid.photo.editor.lab.view.EditTextStickerInterface;
import com.socks.library.KLog;
import java.util.ArrayList;
import java.util.List;

public class CallageImageDrawActivity extends TemplateCallageFragmentActivityUtils implements CropListener, FragmentManager.OnBackStackChangedListener, IconListAdapter.OnSelectPosition, RecyInterface, EditTextStickerInterface, View.OnClickListener {
    /**
     * Used as the request code when picking a background photo.
     */
    public static int SIZE_PICK_IMAGE = 6;
    private AdjustFilterLayout adjustFilterLayout;
    private RelativeLayout bottomparent;
    private FrameLayout stickermenu;
    private  CollageBackgroundBar collageBackgroundBar;
    private View cqImageView;
    private FrameLayout nativeView;
    private GPUFilterRes gpuFilterRes;
    private CollageOperationView collageOperationView;
    private ArrayList<Uri> uriList;
    private GPUFilterType allSeletType = GPUFilterType.NOFILTER;
    private boolean isdiy = false;
    private boolean isonepic = false;
    private String localvalue = "usepicnum";
    StarStickerGroupManager stickerGroupManager;
    CollageStickerView collageStickerView;
    private int templateNumber;
    private String isMore;
    private String isFrame;
    int scalepos = 0;
    private int sticker;


    private void loadImageDownloaderAD() {
        try {
            // cqImageView is shared with loadSquareQuickAd. Whichever method runs first inflates
            // it, and later calls here add nothing.
            if (cqImageView == null) {
                nativeView.setVisibility(View.VISIBLE);
                cqImageView = View.inflate(BaseApplication.context, R.layout.collage_imagenewdownload, null);
                cqImageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        OtherApp.openInMarket(BaseApplication.context, "image.download.repost.imagedownloaderforinstagram");
                    }
                });
                nativeView.addView(cqImageView, new FrameLayout.LayoutParams(-1, -1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSquareQuickAd() {
        try {
            if (cqImageView == null) {
                nativeView.setVisibility(View.VISIBLE);
                cqImageView = View.inflate(BaseApplication.context, R.layout.collage_squareera, null);
                ((TextView) cqImageView.findViewById(R.id.ad_squarequick_install)).setTypeface(BaseApplication.TextFont);
                ((TextView) cqImageView.findViewById(R.id.ad_squarequick_name)).setTypeface(BaseApplication.TextFont);
                cqImageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        OtherApp.openInMarket(BaseApplication.context, "nocrop.photoeditor.squarequick");
                    }
                });
            }
            nativeView.addView(cqImageView, new FrameLayout.LayoutParams(-1, -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addFirst(String num) {
        PreferencesUtil.save(CallageImageDrawActivity.this, "menu", num, "1");
    }

    /**
     * Checking also marks the key as seen, so this returns true only the first time for each key
     * and false on every later call with that key.
     */
    private boolean isFirst(String num) {
        if ("1".equals(PreferencesUtil.get(CallageImageDrawActivity.this, "menu", num)))
            return false;
        else {
            addFirst(num);
            return true;
        }
    }

    private void first() {
        PreferencesUtil.save(getApplicationContext(), "numguidefirst", "numguidefirst", "1");
    }

    /**
     * This is the same one-shot flag under a fixed key, stored through the application context.
     */
    private boolean isFirst() {
        if ("1".equals(PreferencesUtil.get(getApplicationContext(), "numguidefirst", "numguidefirst"))) {
            return false;
        } else {
            first();
            return true;
        }
    }

    private void createStickerBottomView() {
        collageStickerView = new CollageStickerView(this);
        collageStickerView.setAdapterData(stickerGroupManager.getResList());
        collageStickerView.setOnStickerItemClickListener(new CollageStickerView.onStickerItemClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanclick()) {
                    AddSticker();
                        try {
                            hideDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }
        });
        try {
            collageStickerView.setOnBarViewItemClickListener(new CollageBarStickerViewItemAdapter.onABarViewItemClickListener() {
                @Override
                public void onClick(final WBImageRes res) {
                    // At most 20 stickers are allowed. The same 20 is formatted into the warning
                    // text below, so change both together.
                    if (collageOperationView.getSurfaceView().getStickersCount() < 20) {
                        Sticker addSticker;
                        addSticker = new Sticker(collageOperationView.getWidth());
                        Matrix matrix = new Matrix();
                        if (res instanceof StickerRes) {
                            if (((StickerRes) res).isOnline()) {
                                Bitmap b = BitmapFactory.decodeFile(res.getImageFileName());
                                addSticker.setBitmap(b);
                            } else {
                                addSticker.setBitmap(ImageUtils.getImageFromAssetsFile(
                                        getResources(), res.getImageFileName()));
                            }
                            matrix.postTranslate(collageOperationView.getWidth() / 2.0f
                                    - 150, collageOperationView.getHeight() / 2.0f - 150);
                            // Adding the sticker and redrawing happen on the UI thread because the
                            // view hierarchy is changed.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    addSticker((StickerRes) res);
                                    collageOperationView.invalidate();
                                }
                            });
                        } else
                            return;
                    } else {
                        String message = String.format(getResources().getString(R.string.max_selected_sticker_cnt), 20);
                        Toast toast = Toast.makeText(CallageImageDrawActivity.this, message, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        collageStickerView.loadData();
    }


    //添加布局
    void addStickerLayout() {
        if (collageStickerView != null) {
            // A view can have only one parent, so it is detached from any earlier container before
            // being added to the sticker menu. This lets the method be called repeatedly.
            if (collageStickerView.getParent() != null) {
                ((ViewGroup) collageStickerView.getParent()).removeView(collageStickerView);
            }
            stickermenu.addView(collageStickerView);
        }

    }

    protected void dialogCancel() {
        ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.show();
        exitDialog.setExitTitle(R.string.back_dialog_title, BaseApplication.TextFont);
        exitDialog.setBtnOkListener(R.string.dialog_ok, BaseApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startchoosepic(true) saves the current template for this image count before the
                // picker is relaunched.
                setResult(RESULT_CANCELED);

                startchoosepic(true);
                exitDialog.dismiss();
                finish();
            }
        });
        exitDialog.setBtnCancelListener(R.string.dialog_cancel, BaseApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
    }

    /**
     * The template is saved only in plain collage mode, keyed by the image count as a string. For
     * example, 4 images with template 9 save "4" -> 9. commit writes synchronously, so the value
     * is stored before the activity finishes.
     */
    private void setlocalvalue() {
        if (!isdiy && !isonepic) {
            SharedPreferences sharedPreferences = getSharedPreferences(localvalue, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(String.valueOf(uriList.size()), templateNumber);
            editor.commit();
        }
    }

    private int getlocalvalue() {
        return 0;
    }

    /**
     * Each image count maps to a default template index. Counts not listed, such as 1, 5 or 7,
     * fall back to 0. For example, 3 or 4 images give 9.
     */
    private int getdefultnum() {
        int size = uriList.size();
        switch (size) {
            case 2: {
                return 8;
            }
            case 3:
            case 4: {
                return 9;
            }
            case 6:
            case 8: {
                return 5;
            }
            case 11: {
                return 6;
            }
            case 17: {
                return 7;
            }
            case 19: {
                return 4;
            }
            case 9:
            case 18: {
                return 1;
            }


        }


        return 0;

    }

    private void onBackgroundClick() {
        try {
            // The background bar is built and added only once; later calls just replay the show
            // animation on the same bar.
            if (collageBackgroundBar == null) {
                collageBackgroundBar = new CollageBackgroundBar(this);
                collageBackgroundBar.setCollageView(collageOperationView);
                // The blur source is the first picked image, so uriList must hold at least one
                // entry.
                collageBackgroundBar.setblurUri(uriList.get(0));
                collageBackgroundBar.setCollageBgBarClickListener(new CollageBackgroundBar.CollageBgBarClickListener() {
                    @Override
                    public void onPhotoSelectClicked() {
                        try {
                            if (adjustFilterLayout != null) {
                                // The adjust panel is hidden before the gallery picker opens; the
                                // picked image comes back under request code SIZE_PICK_IMAGE.
                                adjustFilterLayout.setVisibility(View.GONE);
                            }
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, SIZE_PICK_IMAGE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBgCancel() {
                        hidebgview();
                    }

                    @Override
                    public void onBgOk() {
                        hidebgview();
                    }

                    @Override
                    public void onBgItemClicked(WBRes res) {
                        if (res != null) {
                            collageOperationView.setBackGroundRes(res);
                        }
                    }
                });
                bottomparent.addView(collageBackgroundBar);
            }
            AnimUtil.viewshowanim(bottomparent, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackStackChanged() {

    }

    @Override
    public void onItemLongClick(View item, int position) {

    }

    @Override
    public void onSuccess(MediaItem mediaItem) {

    }

    public void setTextFont(TextView view) {
        SetTextTypeface.settypeface(view);
    }

    private void startchoosepic(boolean back) {
        if (back) {
            setlocalvalue();
        }
        Intent intent = new Intent(this, CallageSelectImageActivity.class);
        intent.putExtra("isMore", isMore);
        intent.putExtra("isFrame", isFrame);
        // When the launching intent carries no "backType", 102 is passed on.
        intent.putExtra("start_activity_key", getIntent().getIntExtra("backType", 102));
        intent.putExtra(BaseApplication.isdiy, isdiy);
        // In the PhotoEditor build, one-picture mode reopens the picker as a multi-select of up to
        // 20 images. Other builds keep one-picture mode with a limit of 1.
        if (BaseApplication.getIsWhichApp().equals("PhotoEditor") && isonepic){
            intent.putExtra(BaseApplication.isOnepic, false);
        } else {
            intent.putExtra(BaseApplication.isOnepic, isonepic);
        }
        // DIY mode allows one image fewer than BaseApplication.diynum.
        if (isdiy)
            intent.putExtra("max_select_pic_key", BaseApplication.diynum - 1);
        else if (!isonepic) {
            intent.putExtra("max_select_pic_key", 20);
        } else {
            if (BaseApplication.getIsWhichApp().equals("PhotoEditor")) {
                intent.putExtra("max_select_pic_key", 20);
            } else {
                intent.putExtra("max_select_pic_key", 1);
            }
        }
        // finish follows so this screen is not left on the back stack under the picker.
        startActivity(intent);
        finish();
    }

    private void payforad(String debugMessage) {
        KLog.e(debugMessage);
    }

    /**
     * Maps a 0..100 progress linearly onto min..max without clamping. For example, progress 25
     * with min 0 and max 2 gives 0.5, and progress 150 would give 3.
     */
    protected float range(int progress, float min, float max) {
        float srcRange = 100 - 0;// 原始范围：进度值0~100
        float dstRange = max - min;
        return (float) (((1.0f * progress - 0.0f) * dstRange) / srcRange) + min;// 0是最小值
    }

    private int filterPos;
    private int filterProgress;

    /**
     * 选中图片滤镜条的回调
     */
    protected class OnFilterListener implements FilterBarView.OnFilterBarViewListener {
        @Override
        public void onFilterBarDisappear() {

        }

        @Override
        public void resourceFilterChanged(WBRes res, String srcPath, int total, int curPosition) {
            // Choosing position 0 always closes an open adjust panel.
            if (curPosition == 0) {
                if (adjustFilterLayout != null) {
                    removeAdjustLayout();
                }
            }
            final GPUFilterRes filterRes = (GPUFilterRes) res;
            gpuFilterRes = filterRes;

            int oldFilterPos = filterPos;
            filterPos = curPosition;
            // A new filter is rendered only when position 0 is picked or the position changes;
            // tapping the already selected position again opens the adjust panel instead of
            // filtering.
            if (curPosition == 0 || filterPos != oldFilterPos) {
                // The intensity is reset to full whenever a new filter is rendered, matching the
                // 100 passed to changefilterblurbc afterwards.
                filterProgress = 100;
                removeAdjustLayout();
                ImageLayout imageLayout = collageOperationView.getSelectedLayout().getSelectedImageLayout();
                if (null != imageLayout) {
                    int outputImageSize = imageLayout.getBitwithuri().getBitsize();
                    showProcessDialog();
                    final ImageLayout finalImageLayout = imageLayout;
                    // Filtering starts from the original image URI, cropped to the stored output
                    // size, and not from the bitmap now shown, so switching filters never applies
                    // one filter on top of another.
                    AsyncBitmapCropper.asyncBitmapCrop(getApplicationContext(),
                            imageLayout.getOriImageUri(),
                            outputImageSize,
                            new BitmapCropCallback() {
                                public void onBitmapCropFinish(Bitmap inputBitmap) {
                                    GPUFilter.asyncFilterForType(getApplicationContext(),
                                            inputBitmap,
                                            filterRes.getFilterType(),
                                            new OnPostFilteredListener() {
                                                public void postFiltered(Bitmap outputBitmap) {
                                                    KLog.e();
                                                    finalImageLayout.getmBitmap();
                                                    finalImageLayout.setImageBitmap(null);
                                                    if (finalImageLayout.getBitwithuri().getRectF() != null)
                                                        outputBitmap = CropCache.getoldcache(outputBitmap,
                                                                getApplicationContext(), finalImageLayout.getBitwithuri().getRectF());
                                                    finalImageLayout.setImageBitmapfilter(
                                                            outputBitmap,
                                                            finalImageLayout.getDisplayMatrix());
                                                    // The filter type is recorded on the layout only
                                                    // after the filtered bitmap has replaced the old
                                                    // one.
                                                    finalImageLayout.setGpuFilterType(filterRes.getFilterType());
                                                    changefilterblurbc(false, filterRes.getFilterType(), 100);
                                                }
                                            }
                                    );

                                }
                            }
                    );
                }
            } else {
                if (adjustFilterLayout == null) {
                    addAdjustLayout();
                }
            }
        }
    }

    private int allFilterPos;

    private class OnFilterAllListener implements FilterBarView.OnFilterBarViewListener {
        @Override
        public void resourceFilterChanged(WBRes res, String srcPath, int total, int curPosition) {
            if (curPosition == 0) {
                if (adjustFilterLayout != null) {
                    removeAdjustLayout();
                }
            }
            // When res is null, allSeletType keeps its previous value, while gpuFilterRes below is
            // overwritten with null.
            if (res != null)
            allSeletType = ((GPUFilterRes)(res)).getFilterType();

            gpuFilterRes = (GPUFilterRes) res;

            int oldFilterPos = allFilterPos;
            allFilterPos = curPosition;
            // This follows the same rule as the single-image bar but is tracked in allFilterPos,
            // so the two bars keep separate last selections.
            if (curPosition == 0 || allFilterPos != oldFilterPos) {
                filterProgress = 100;
                removeAdjustLayout();
                // The target depends on the mode. One-picture mode at scalepos 0 filters the
                // background. DIY mode filters every DIY sticker from index 0. One-picture mode at
                // any other scalepos filters the cached bitmap into the first DIY sticker. A plain
                // collage filters every image layout from index 0.
                if (isdiy || isonepic) {
                    if (isonepic && 0 == scalepos) {
                        recursionFilter_bg(gpuFilterRes);
                    } else if (isdiy) {
                        List<StickerRenderable> stickers = collageOperationView.getSurfaceView().getDiyStickers();
                        // The progress dialog is shown only when there is both a sticker list and
                        // a resource, so nothing starts for a null selection.
                        if (stickers != null && res != null) {
                            showProcessDialog();
                            recursionFilter_diy(stickers, 0, gpuFilterRes);
                        }
                    } else {
                        try {
                            showProcessDialog();
                            Bitmap bitmap = BitmapIoCache.getBitmapFromRGB("onpic_cacheone2");
                            final GPUFilterType filterType = ((GPUFilterRes) res).getFilterType();
                            GPUFilter.asyncFilterForType(getApplicationContext(), CropCache.getoldcache
                                            (bitmap, getApplicationContext())
                                    , ((GPUFilterRes) res).getFilterType(),
                                    new OnPostFilteredListener() {
                                        public void postFiltered(Bitmap outputBitmap) {


                                            // The result goes only to the sticker at index 0, so
                                            // at least one DIY sticker must exist when the filter
                                            // finishes.
                                            collageOperationView.getSurfaceView().getDiyStickers().get(0).getSticker().setBitmap(outputBitmap);
                                            collageOperationView.getSurfaceView().invalidate();
                                             changefilterblurbc(true, filterType, 100);
                                        }
                                    }

                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    List<ImageLayout> imageLayouts = collageOperationView.getPuzzle().getImageLayouts();
                    if (imageLayouts != null && res != null) {
                        showProcessDialog();
                        recursionFilter(imageLayouts, 0, gpuFilterRes);
                    }
                }
            } else {
                if (adjustFilterLayout == null) {
                    // Resources whose name contains "S" never open the adjust panel on a repeated
                    // tap.
                    if (!res.getName().contains("S")) {
                        KLog.e();
                        addAdjustLayout();
                    }
                }
            }
        }

        @Override
        public void onFilterBarDisappear() {
        }
    }


}
