package com.prinetro.grid.photo.editor.lab.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropCallback;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropTask;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.TextDrawer;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.sticker.core.SmallTextSticker;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.InstaTextView;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.AnimUtil;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.SampleBitmapCrop;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.AdjustBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.FilterBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.SinglePicBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.SinglePicBarView_Diy;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.IconListAdapter;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.widget.scale.ScaleLayout;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.crop.CropListener;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageView;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.GPUFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;
import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;
import com.prinetro.grid.photo.editor.lab.view.CollageOperationView;
import com.prinetro.grid.photo.editor.lab.view.DiySticker;
import com.prinetro.grid.photo.editor.lab.view.EditTextStickerInterface;
import java.util.ArrayList;

public class CallageImageDrawActivity extends TemplateCallageFragmentActivityUtils implements
        CropListener, FragmentManager.OnBackStackChangedListener,
        IconListAdapter.OnSelectPosition, RecyInterface, EditTextStickerInterface, View.OnClickListener {

    private CollageOperationView collageOperationView;
    private RelativeLayout bottommenu;
    private RelativeLayout toorBar;
    private LinearLayout singleparent;
    private RelativeLayout secondaryMenu;
    private RelativeLayout filtermenu;
    private View square_top_bar;
    private AdjustBarView adjustBarView;
    private FilterBarView filterView;
    private InstaTextView instaTextView;
    private FrameLayout rootLayout; //放入贴图文字
    private SinglePicBarView singlePicBarView;
    private SinglePicBarView_Diy singlePicBarView_diy;
    /**
     * Holds the bitmap for the crop screen. Every crop path in croppic sets it just before
     * startcrop, so it always reflects the latest crop request.
     */
    public static Bitmap cropbitmap;

    private boolean isonepic = false; //是否满足单独编辑一张图片的条件

    OnFilterListener filterListener; //应用滤镜
    OnFilterAllListener filterAllListener; //滤镜选择
    private GPUFilterType allSeletType = GPUFilterType.NOFILTER;
    boolean flip = false;
    boolean mirror = false;
    private RelativeLayout framercolorrl;
    private DiySticker selectdiysticker;
    private boolean isdiy = false;
    ScaleLayout scaleLayout;
    private ArrayList<Uri> uriList;
    private boolean listshow = false;
    int scalepos = 0;
    private int sticker;



    /**
     * Filter bar for the whole picture. The bar is built once and reused by onClickOneFliter, so
     * only the listener differs between the two entry points.
     */
    private void onClickAllFliter() {
        if (filterView == null) {
            hideAllBar();
            Bitmap btm;
            // The single-picture preview thumbnail comes from the last Uri in the list. Otherwise
            // a bundled asset image is used as the sample.
            if (isonepic && uriList != null && uriList.size() > 0) {
                btm = SampleBitmapCrop.CropItemImage(this, uriList.get(uriList.size() - 1), 400);

            } else {
                btm = ImageUtils.getImageFromAssetsFile(getResources(), "filter/wongderfilter.png");
            }

            filterView = new FilterBarView(this, btm);
            filtermenu.addView(filterView);
        }
        if (filterAllListener == null) {
            filterAllListener = new OnFilterAllListener();
        }
        filterView.setmListener(filterAllListener);
        toorBar.setVisibility(View.GONE);
        filterView.setVisibility(View.VISIBLE);
        // Both entry points preselect allSeletType, so the bar always opens on the last
        // whole-picture filter choice.
        filterView.selectFilter(allSeletType);
        AnimUtil.viewshowanim(filterView, handler);
    }

    /**
     * Same shared bar as onClickAllFliter, but with the per-image listener attached.
     */
    private void onClickOneFliter()
    {
        if (filterView == null) {
            hideAllBar();
            Bitmap btm;
            if (isonepic && uriList != null && uriList.size() > 0) {
                btm = SampleBitmapCrop.CropItemImage(this, uriList.get(uriList.size() - 1), 400);

            } else {
                btm = ImageUtils.getImageFromAssetsFile(getResources(), "filter/wongderfilter.png");
            }

            filterView = new FilterBarView(this, btm);
            filtermenu.addView(filterView);
        }
        if (filterListener == null) {
            filterListener = new OnFilterListener();
        }
        filterView.setmListener(filterListener);
        toorBar.setVisibility(View.GONE);
        filterView.setVisibility(View.VISIBLE);
        filterView.selectFilter(allSeletType);
        AnimUtil.viewshowanim(filterView, handler);
    }


    /**
     * The adjust bar is dropped and nulled so it is rebuilt next time. The scale layout is only
     * detached and keeps its reference for reuse.
     */
    private void hideAllBar() {
        if (adjustBarView != null) {
            secondaryMenu.removeView(adjustBarView);
            adjustBarView = null;
        }
        if (scaleLayout != null) {
            secondaryMenu.removeView(scaleLayout);
        }
    }

    private void showSinglePicBar(boolean isdiy) {

        // Returns early if the bar of the requested kind already exists and its parent is visible,
        // so repeated taps do not rebuild it.
        if (isdiy) {
            if (singlePicBarView_diy != null && singleparent.getVisibility() == View.VISIBLE) {
                return;
            }
        } else {
            if (singlePicBarView != null && singleparent.getVisibility() == View.VISIBLE) {
                return;
            }
        }


        // Both bars are removed before one is created, so singleparent never holds more than one
        // of them.
        if (singlePicBarView != null) {
            singleparent.removeView(singlePicBarView);
            singlePicBarView = null;
        }
        if (singlePicBarView_diy != null) {
            singleparent.removeView(singlePicBarView_diy);
            singlePicBarView_diy = null;
        }
        if (listshow) {
            hidelistmenu();
            hideadjustfilter();
        }
        if (framercolorrl.getVisibility() == View.VISIBLE) {
            showframercolor();
        }
        singleparent.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the bottom menu keeps its layout space while hidden.
        bottommenu.setVisibility(View.INVISIBLE);


        if (isdiy) {
            createSinglePicBardiy();
            singleparent.addView(singlePicBarView_diy);
        } else {
            createSinglePicBar();
            if (collageOperationView != null) {
                collageOperationView.hideStickerView();
            }
            singleparent.addView(singlePicBarView);
        }

        AnimUtil.viewshowanim(singleparent, handler);


    }

    private void createSinglePicBardiy() {
        singlePicBarView_diy = new SinglePicBarView_Diy(this);
        singlePicBarView_diy.setFlipSelected(flip);
        singlePicBarView_diy.setMirrorSelected(mirror);
        singlePicBarView_diy.setSinglePicListener(new SinglePicBarView.SinglePicListener() {
            @Override
            public void onClick(SinglePicBarView.SinglePicBtns btn) {
                switch (btn) {
                    case BREAK:
                        collageOperationView.cancelSelectLayout();
                        hideSinglePicBar();
                        break;
                    case FLIP:
                        // Here FLIP and MIRROR toggle their flags, so each flag tracks whether the
                        // image is currently reflected.
                        flip = !flip;
                        selectstickerchange(false);


                        if (singlePicBarView_diy != null)
                            singlePicBarView_diy.setFlipSelected(flip);
                        break;
                    case MIRROR:  //镜像
                        mirror = !mirror;
                        selectstickerchange(true);


                        if (singlePicBarView_diy != null)
                            singlePicBarView_diy.setMirrorSelected(mirror);


                        break;
                    case CROP:

                        croppic();

                        // Crop and filter close the bar 1.5 s later instead of at once.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSinglePicBar();
                            }
                        }, 1500);
                        break;


                    case FILTER:
                        singfilter();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSinglePicBar();
                            }
                        }, 1500);
                        break;

                }
            }
        });
    }

    /**
     * Reflects either a sticker or the background. The flags passed in choose vertical (false) or
     * horizontal (true).
     */
    private void selectstickerchange(boolean ismiror) {

        // A sticker is the target in collage mode, and also in single-picture mode when scalepos
        // is not 0.
        if (!isonepic || scalepos != 0) {
            DiySticker tempdiy = collageOperationView.getSelectdiysticker();
            // In collage mode with no selected sticker there is nothing to reflect.
            if (tempdiy == null && !isonepic) {
                return;
            }
            // In single-picture mode with no selection, the first diy sticker is used.
            if (tempdiy == null) {
                tempdiy = ((DiySticker) ((StickerRenderable) collageOperationView.getSurfaceView().getDiyStickers().get(0)).getSticker());
            }
            // setScale resets the matrix, so only the pure reflection reaches changebitmap.
            Matrix matrix = tempdiy.getTransform();
            if (ismiror) {
                matrix.setScale(-1, 1);
            } else {
                matrix.setScale(1, -1);
            }
            tempdiy.changebitmap(matrix);
            collageOperationView.getSurfaceView().invalidate();
        } else {
            // The background is replaced by a reflected copy of itself; the bitmap from
            // getBackgroundBitmap is left unchanged.
            Matrix matrix = new Matrix();
            if (ismiror) {
                matrix.setScale(-1, 1);
            } else {
                matrix.setScale(1, -1);
            }
            Bitmap bit = collageOperationView.getBackgroundBitmap();
            bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);


            collageOperationView.setBackground(bit, true);
        }

        // Keeps the oriented cache in step after every flip or mirror in single-picture mode.
        if (isonepic) {
            set_flip_mirror();
        }
    }

    /**
     * Rebuilds "onpic_cacheone2" from the unmodified "onpic_cacheone" using the current flip and
     * mirror flags. Because it always starts from the original, it never stacks reflections. With
     * both flags set the result is scale(-1, -1), a 180° turn. If the source cache is missing,
     * nothing is written.
     */
    private void set_flip_mirror() {

        Bitmap bitmap = BitmapIoCache.getBitmapFromRGB("onpic_cacheone");
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        if (flip) {
            matrix.postScale(1f, -1f);
        }
        if (mirror) {
            matrix.postScale(-1f, 1f);
        }
        final Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, width, height, matrix, true);

        BitmapIoCache.putRGB("onpic_cacheone2", resizedBitmap);

    }

    private void createSinglePicBar() {

        singlePicBarView = new SinglePicBarView(this);
        singlePicBarView.setFlipSelected(flip);
        singlePicBarView.setMirrorSelected(mirror);
        singlePicBarView.setSinglePicListener(new SinglePicBarView.SinglePicListener() {
            @Override
            public void onClick(SinglePicBarView.SinglePicBtns btn) {
                switch (btn) {
                    case BREAK:
                        collageOperationView.cancelSelectLayout();
                        hideSinglePicBar();
                        break;
                    case ROTATE:
                        collageOperationView.rotationSelectLayout();
                        break;
                    case FLIP:
                        collageOperationView.flipVertical();
                        // This bar only ever sets flip to true; it never clears it.
                        if (!flip) {
                            flip = true;
                        }
                        if (singlePicBarView != null)
                            singlePicBarView.setFlipSelected(flip);
                        break;
                    case MIRROR:  //镜像
                        if (!mirror) {
                            mirror = true;
                        }
                        collageOperationView.flipHorizontal();
                        singlePicBarView.setMirrorSelected(mirror);

                        break;
                    case CIRCULAR:
                        collageOperationView.changeShapeSelectLayout();
                        break;
                    case CROP:

                        croppic();


                        break;
                    case ZOOM_OUT:
                        collageOperationView.imageZoomOut();
                        break;
                    case ZOOM_IN:
                        collageOperationView.imageZoomIn();
                        break;
                    case LEFT:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.LEFT);
                        break;
                    case TOP:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.TOP);
                        break;
                    case RIGHT:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.RIGHT);
                        break;
                    case BOTTOM:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.BOTTOM);
                        break;
                    case REPLACE:
                        showSelectPhotoFragment();

                        break;
                    case FILTER:

                        addadjustFilterView();
                        break;
                }
            }
        });
    }

    /**
     * Picks the crop source by mode: diy sticker, oriented single-picture cache, or the original
     * image of the selected collage cell.
     */
    private void croppic() {
        if (isdiy) {
            // The sticker selected in the view wins over the remembered selectdiysticker. With
            // neither, a toast is shown and no crop starts.
            if (collageOperationView.getSelectdiysticker() != null) {
                cropbitmap = collageOperationView.getSelectdiysticker().getBitmap();
            } else if (selectdiysticker != null) {
                cropbitmap = selectdiysticker.getBitmap();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                return;
            }
            startcrop();
        } else if (isonepic) {

            // When a filter is chosen, it is applied to the oriented cache before cropping, so the
            // crop screen shows the same look as the preview. The dialog stays up until the
            // filtered bitmap arrives.
            if (allSeletType != GPUFilterType.NOFILTER) {
                showProcessDialog();
                GPUFilter.asyncFilterForType(this, BitmapIoCache.getBitmapFromRGB("onpic_cacheone2"), allSeletType, new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap bit) {
                        cropbitmap = bit;
                        startcrop();
                        dismissProcessDialog();
                    }
                });

            } else {
                cropbitmap = BitmapIoCache.getBitmapFromRGB("onpic_cacheone2");
                startcrop();
            }


        } else {
            // With no selected layout, nothing happens. Otherwise the original Uri is decoded at
            // the cell's image size in the background, and the crop screen opens when that task
            // finishes.
            if (collageOperationView.getSelectedLayout() != null) {
                Log.e("======debug3--", "点击了: ");
                Uri uri = collageOperationView.getSelectedLayout().getSelectedImageLayout().getOriImageUri();
                BitmapCropTask bitmappd = new BitmapCropTask();
                bitmappd.setData(getApplicationContext(), uri, collageOperationView.getSelectedLayout().getSelectedImageLayout().getImageSize());
                bitmappd.setOnBitmapCropListener(new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        cropbitmap = bitmap;
                        startcrop();
                    }
                });
                bitmappd.execute();
            }
        }

    }

    /**
     * Single-picture and collage modes open different crop screens. Results come back under
     * request code 114.
     */
    private void startcrop() {
        Intent intent;
        if (isonepic) {
            intent = new Intent(getApplicationContext(), SelectImageCallageActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), WonderTailorbuteActivity.class);
        }
        startActivityForResult(intent, 114);
    }


    @Override
    public void editTextSticker(final TextDrawer textDrawer) {
        // Posted rather than run inline, so the editor is built after the current event completes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                instaTextView = new InstaTextView(getApplicationContext());


                instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                    @Override
                    public void startEditing() {
                    }

                    @Override
                    public void findshEditing() {
                        // On finish, the editor is removed, the top bar is restored and the
                        // reference is cleared.
                        rootLayout.removeView(instaTextView);
                        square_top_bar.setVisibility(View.VISIBLE);
                        collageOperationView.updateWatermarkSticker();
                        instaTextView = null;
                        SmallTextSticker sticker = collageOperationView.getselectsticker();
                        if (sticker != null) {
                            // A text sticker left with empty text is deleted, so blank stickers do
                            // not stay on the canvas.
                            if (TextUtils.isEmpty(sticker.getTextDrawer().getText())) {
                                collageOperationView.getSurfaceView().removeCurSelectedSticker();
                            }
                        }

                    }
                });
                rootLayout.addView(instaTextView);
                instaTextView.editText(textDrawer);
                instaTextView.getShowTextView().setStickerCanvasView(collageOperationView.getSurfaceView());
                // The sticker canvas is hidden while the text editor covers it.
                collageOperationView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });

    }

}
