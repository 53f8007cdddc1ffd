package com.prinetro.grid.photo.editor.lab.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import com.prinetro.grid.photo.editor.lab.crop.CropCache;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropCallback;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropUtil;
import com.prinetro.grid.photo.editor.lab.storage.recycle.AsyncBitmapCropper;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.AnimUtil;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.AdjustFilterLayout;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.FilterBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.SinglePicBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.SinglePicBarView_Diy;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.IconListAdapter;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.crop.CropListener;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.Bitwithuri;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.GPUFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterFactory;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilterGroup;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.resource.GPUFilterRes;
import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;
import com.prinetro.grid.photo.editor.lab.view.CollageOperationView;
import com.prinetro.grid.photo.editor.lab.view.DiySticker;
import com.prinetro.grid.photo.editor.lab.view.EditTextStickerInterface;
import com.socks.library.KLog;
import java.util.ArrayList;
import java.util.List;

public class CallageImageDrawActivity extends TemplateCallageFragmentActivityUtils implements CropListener, FragmentManager.OnBackStackChangedListener, IconListAdapter.OnSelectPosition, RecyInterface, EditTextStickerInterface, View.OnClickListener {

    private RelativeLayout bottommenu;   //底部menu栏目
    private RelativeLayout toorBar;     //调节toor bar
    private View square_top_bar;
    private LinearLayout singleparent;
    private CollageOperationView collageOperationView;
    public static Bitmap cropbitmap;
    private boolean isdiy = false;
    private boolean isonepic = false;
    private Uri bguri;
    private AdjustFilterLayout adjustFilterLayout;
    private GPUFilterRes gpuFilterRes;
    private boolean allFlag;
    private FilterBarView filterView;
    private SinglePicBarView singlePicBarView;
    private SinglePicBarView_Diy singlePicBarView_diy;
    private ArrayList<Uri> uriList;
    private int seladjustnum = 0;
    private DiySticker selectdiysticker;


    /**
     * Disposes the filter bar first. In diy or single-picture mode the bitmap is passed to
     * SingleFilterActivity through the static cropbitmap with request code 113. With nothing
     * selected, a toast is shown and the method returns before the activity starts and before the
     * delayed teardown.
     */
    private void singfilter() {
        if(filterView != null){
            filterView.dispose();
            filterView.destroyDrawingCache();
            filterView = null;
        }
        if (isdiy || isonepic) {

            Intent intent = new Intent(getApplicationContext(), SingleFilterActivity.class);

            if (isdiy) {
                if (collageOperationView.getSelectdiysticker() != null) {
                    cropbitmap = collageOperationView.getSelectdiysticker().getBitmap();
                } else if(selectdiysticker != null){
                    cropbitmap = selectdiysticker.getBitmap();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivityForResult(intent, 113);
            } else {
                ImageLayout imageLayout = null;
                if (collageOperationView.getSelectedLayout() != null) {
                    imageLayout = collageOperationView.getSelectedLayout().getSelectedImageLayout();
                }
                if (imageLayout != null && imageLayout.getOriImageUri() != null) {
                    cropbitmap = collageOperationView.getSelectedLayout().getSelectedImageLayout().getmBitmap();
                    // The layout's order is kept in seladjustnum so the matching layout can be
                    // found when the result comes back.
                    seladjustnum = collageOperationView.getSelectedLayout().getSelectedImageLayout().getOrder();
                    startActivityForResult(intent, 113);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            // The single-picture bar is torn down two seconds later, after the new activity has
            // been launched, and the collage returns to the bottom menu with no layout selected.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    singleparent.setVisibility(View.GONE);
                    if (singlePicBarView != null) {
                        singleparent.removeView(singlePicBarView);
                        singlePicBarView = null;
                    } else if (singlePicBarView_diy != null) {
                        singleparent.removeView(singlePicBarView_diy);
                        singlePicBarView_diy = null;
                    }
                    bottommenu.setVisibility(View.VISIBLE);

                    if (collageOperationView != null) {
                        collageOperationView.showStickerView();
                        collageOperationView.cancelSelectLayout();
                    }

                }
            }, 2000l);

        } else {

            KLog.e();
            showlistmenu(R.string.bottom_8filter, false);

            hideSinglePicBar();
            onClickOneFliter();
        }
    }


    /**
     * The bottom menu is shown after 300 ms only if it is currently hidden. The bar is removed
     * after the same delay so the hide animation on singleparent can run first, and both bar
     * references are cleared whichever one was attached.
     */
    private void hideSinglePicBar() {
        if (bottommenu.getVisibility() != View.VISIBLE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottommenu.setVisibility(View.VISIBLE);
                }
            }, 300l);
        }
        if (singlePicBarView != null || singlePicBarView_diy != null) {
            AnimUtil.viewhideanim(singleparent, handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (singlePicBarView != null) {
                        singleparent.removeView(singlePicBarView);
                    } else {
                        singleparent.removeView(singlePicBarView_diy);
                    }
                    square_top_bar.setVisibility(View.VISIBLE);

                    singlePicBarView = null;
                    singlePicBarView_diy = null;

                }
            }, 300l);

        }

        // Outside diy mode the sticker view is shown again after the single-picture bar closes.
        if (!isdiy) {
            if (collageOperationView != null) {
                collageOperationView.showStickerView();
            }
        }

    }




    /**
     * Filters the layouts one at a time. The next index is scheduled only after the current layout
     * has its filtered bitmap, so at most one crop and filter is in flight. Once i passes the end,
     * or layouts is null, the blurred background is refreshed at full strength (100).
     */
    private void recursionFilter(final List<ImageLayout> layouts, final int i, final GPUFilterRes gpuFilterRes) {

        if (layouts != null && i < layouts.size()) {
            final ImageLayout imageLayout = layouts.get(i);
            imageLayout.isAutoChange = false;

            if (imageLayout != null) {


                try {
                    // Reloads from the original URI at the stored size instead of using the
                    // current bitmap, so each filter starts from unfiltered pixels rather than
                    // stacking on an earlier result.
                    AsyncBitmapCropper.asyncBitmapCrop(CallageImageDrawActivity.this, imageLayout.getOriImageUri(), imageLayout.getBitwithuri().getBitsize(),
                            new BitmapCropCallback() {
                                @Override
                                public void onBitmapCropFinish(Bitmap bitmap2) {
                                    GPUFilter.asyncFilterForType(getApplicationContext(), bitmap2, gpuFilterRes.getFilterType(), new OnPostFilteredListener() {
                                        @Override
                                        public void postFiltered(Bitmap bitmap) {
                                            imageLayout.getmBitmap();
                                            imageLayout.setImageBitmap(null);

                                            // A layout that was cropped keeps its RectF, and the
                                            // same crop is applied again to the filtered bitmap so
                                            // the visible region does not change.
                                            if (imageLayout.getBitwithuri().getRectF() != null) {
                                                Bitmap oldcache = CropCache.getoldcache(bitmap, getApplicationContext(), imageLayout.getBitwithuri().getRectF());
                                                imageLayout.setImageBitmapfilter(oldcache, imageLayout.getDisplayMatrix());

                                            } else {
                                                imageLayout.setImageBitmapfilter(bitmap, imageLayout.getDisplayMatrix());

                                            }
                                            imageLayout.setGpuFilterType(gpuFilterRes.getFilterType());
                                            // Resumes through the handler, so the next layout
                                            // starts from a fresh message instead of nesting
                                            // inside this callback. isAutoChange comes back on
                                            // only after the next step has been started.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    recursionFilter(layouts, i + 1, gpuFilterRes);
                                                    imageLayout.isAutoChange = true;
                                                }
                                            }, 4);
                                        }
                                    });


                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        } else {
            changefilterblurbc(true, gpuFilterRes.getFilterType(), 100);
        }
    }

    /**
     * Unlike the layout chain, this filters each sticker's current bitmap in place. Every sticker
     * in the list must be a DiySticker, or the cast throws. The end of the list dismisses the
     * dialog and redraws the surface.
     */
    private void recursionFilter_diy(final List<StickerRenderable> stickers, final int i, final GPUFilterRes gpuFilterRes) {
        if (stickers != null && i < stickers.size()) {
            final DiySticker diySticker = (DiySticker) stickers.get(i).getSticker();
            if (diySticker != null) {

                GPUFilter.asyncFilterForType(CallageImageDrawActivity.this, diySticker.getBitmap(), gpuFilterRes.getFilterType(), new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap bitmap) {
                        diySticker.getBitmap();

                        diySticker.setBitmap(bitmap);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recursionFilter_diy(stickers, i + 1, gpuFilterRes);
                            }
                        }, 4);
                    }
                });


            }
        } else {

            dismissProcessDialog();
            collageOperationView.getSurfaceView().invalidate();
        }

    }

    /**
     * Filters the cached background image. In single-picture mode the result goes through
     * getoldcache before it is set as the collage background.
     */
    private void recursionFilter_bg(final GPUFilterRes gpuFilterRes) {

        Bitmap cropbitmap = null;
        Bitmap bitmapFromRGB = BitmapIoCache.getBitmapFromRGB("onpic_cacheone2");
        cropbitmap = bitmapFromRGB;
        GPUFilter.asyncFilterForType(CallageImageDrawActivity.this, cropbitmap, gpuFilterRes.getFilterType(), new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                if (isonepic) {
                    bitmap = CropCache.getoldcache(bitmap, BaseApplication.context);
                }
                collageOperationView.setBackground(bitmap);
                dismissProcessDialog();
            }
        });


    }

    /**
     * Last seek bar value. It is used as the filter mix strength for the adjust passes.
     */
    private int filterProgress;


    /**
     * The adjust layout is created only once. While adjustFilterLayout is non-null, later calls
     * only make the toolbar visible.
     */
    private void addAdjustLayout() {
        toorBar.setVisibility(View.VISIBLE);
        if (adjustFilterLayout == null) {
            adjustFilterLayout = new AdjustFilterLayout(this, filterProgress);
            adjustFilterLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            adjustFilterLayout.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    filterProgress = progress;


                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                // Filtering runs once when the drag ends instead of on every progress change,
                // because each pass re-crops and re-filters the images.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (isonepic) {
                        adjustFilteronpic();
                    } else {
                        adjustAllFilter(filterProgress, allFlag);
                    }

                }
            });

            adjustFilterLayout.btnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isCanclick()) {
                        removeAdjustLayout();

                    }

                }
            });
            toorBar.addView(adjustFilterLayout, lp);
            AnimUtil.viewshowanim(toorBar, handler);
        }


    }

    /**
     * adjustFilterLayout is cleared only inside the delayed runnable, so addAdjustLayout called
     * within those 300 ms sees it as still present and builds nothing.
     */
    private void removeAdjustLayout() {
        if (adjustFilterLayout != null) {
            AnimUtil.viewhideanim(toorBar, handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adjustFilterLayout != null) {
                            adjustFilterLayout.setVisibility(View.GONE);
                        }
                        toorBar.removeView(adjustFilterLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adjustFilterLayout = null;
                }
            }, 300);
        }

    }


    /**
     * Shows the progress dialog. changefilterblurbc dismisses it when the recursive pass reaches
     * its end.
     */
    private void adjustAllFilter(int i, boolean flag) {
        showProcessDialog();
        adjustAllFilter(i, collageOperationView.getPuzzle().getImageLayouts(), 0, flag, gpuFilterRes.getFilterType());


    }

    /**
     * Rebuilds the blurred background only when the background URI belongs to the image that was
     * just filtered: any image in uriList when flag is true, otherwise the selected sticker or
     * layout. Every exit path dismisses the progress dialog, so this is the final step of each
     * filter chain.
     */
    private void changefilterblurbc(boolean flag, GPUFilterType gpuFilterType, int i) {
        bguri = collageOperationView.getBguri();
        if (bguri == null) {
            dismissProcessDialog();
            return;
        }
        if (flag) {
            boolean b = uriList.contains(bguri);
            if (!b) {
                dismissProcessDialog();
                return;
            }
        } else {          //单独滤镜
            if (isonepic) {
                if (collageOperationView.getSelectdiysticker().getUri() != bguri) {
                    dismissProcessDialog();
                    return;
                }
            } else {
                // Compares Uri objects by identity, not equals(), so an equal Uri held as a
                // different instance counts as a different image and the blur is skipped. The
                // branch at 369 uses contains(), which compares with equals().
                if (collageOperationView.getSelectedLayout().getSelectedImageLayout().getOriImageUri() != bguri) {
                    dismissProcessDialog();
                    return;
                }
            }

        }

        Bitmap cropbitmap = null;
        // In diy mode without isonepic no source bitmap is chosen, so cropbitmap stays null and
        // the method returns at 413 without a blur.
        if (isonepic) {

            cropbitmap = collageOperationView.getSelectdiysticker().getBitmap();
        } else if (!isdiy) {        //图片
            if (flag) {
                ArrayList<Bitwithuri> bitmaps = collageOperationView.getBitmaps();

                for (int j = 0; j < bitmaps.size(); j++) {

                    Bitwithuri bitwithuri = bitmaps.get(j);
                    if (bitwithuri.getUri() == bguri) {
                        cropbitmap = bitwithuri.getBitmap();
                        break;
                    }

                }
            } else {
                ImageLayout selectedImageLayout = getselectlayout();
                cropbitmap = selectedImageLayout.getmBitmap();

            }
        }

        if (cropbitmap == null) {
            dismissProcessDialog();
            return;
        }

        try {
            // The crop runs on a mutable copy, so the bitmap shown in the layout is never the one
            // handed to realCropFromBitmap.
            Bitmap copy = cropbitmap.copy(cropbitmap.getConfig(), true);
            Bitmap bitmap = BitmapCropUtil.realCropFromBitmap(copy, -1, 200);
            collageOperationView.setBlurBackground(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dismissProcessDialog();

    }

    private void adjustFilteronpic() {
        showProcessDialog();
        // Starts from the cached single-picture bitmap, not the sticker's current bitmap, so
        // moving the slider back weakens the effect instead of compounding it.
        Bitmap bt = CropCache.getoldcache(BitmapIoCache.getBitmapFromRGB("onpic_cacheone2"), getApplicationContext());
        // The factory result must be a GPUImageFilterGroup for this filter type, or the cast
        // throws. Its filters are moved into a new group after their mix is set from
        // filterProgress through range with bounds 0.0 and 1.0.
        GPUImageFilterGroup gpuType = (GPUImageFilterGroup) GPUFilterFactory.createFilterForType(this, gpuFilterRes.getFilterType());
        GPUImageFilterGroup gPUImageFilterGroup = new GPUImageFilterGroup();
        List<GPUImageFilter> filters = gpuType.getFilters();
        for (GPUImageFilter gPUImageFilter : filters) {
            gPUImageFilter.setMix(range(filterProgress, 0.0f, 1.0f));
            gPUImageFilterGroup.addFilter(gPUImageFilter);
        }
        GPUFilter.asyncFilterForFilter(bt, gPUImageFilterGroup, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bt) {
                ((StickerRenderable) collageOperationView.getSurfaceView().getDiyStickers().get(0)).getSticker().setBitmap(bt);
                collageOperationView.getSurfaceView().invalidate();
                changefilterblurbc(true, gpuFilterRes.getFilterType(), filterProgress);
            }
        });

    }

    /**
     * 递归调整filter
     */
    private void adjustAllFilter(final int finalI, final List<ImageLayout> layouts, final int i, final boolean flag, final GPUFilterType filterType) {
        GPUImageFilterGroup gpuType = (GPUImageFilterGroup) GPUFilterFactory.createFilterForType(this, filterType);
        final GPUImageFilterGroup gPUImageFilterGroup = new GPUImageFilterGroup();
        List<GPUImageFilter> filters = gpuType.getFilters();
        for (GPUImageFilter gPUImageFilter : filters) {
            gPUImageFilter.setMix(range(finalI, 0.0f, 1.0f));
            gPUImageFilterGroup.addFilter(gPUImageFilter);

        }
        if (flag) {

            if (layouts != null && i < layouts.size()) {
                final ImageLayout selectedImageLayout = layouts.get(i);

                if (selectedImageLayout != null) {
                    AsyncBitmapCropper.asyncBitmapCrop(CallageImageDrawActivity.this, selectedImageLayout.getOriImageUri(),
                            selectedImageLayout.getBitwithuri().getBitsize(),
                            new BitmapCropCallback() {
                                @Override
                                public void onBitmapCropFinish(Bitmap bitmap2) {
                                    GPUFilter.asyncFilterForFilter(bitmap2, gPUImageFilterGroup, new OnPostFilteredListener() {
                                        @Override
                                        public void postFiltered(Bitmap bitmap) {
                                            selectedImageLayout.getmBitmap();
                                            selectedImageLayout.setImageBitmap(null);

                                            if (selectedImageLayout.getBitwithuri().getRectF() != null) {
                                                Bitmap oldcache = CropCache.getoldcache(bitmap, getApplicationContext(), selectedImageLayout.getBitwithuri().getRectF());
                                                selectedImageLayout.setImageBitmapfilter(oldcache, selectedImageLayout.getDisplayMatrix());

                                            } else {
                                                selectedImageLayout.setImageBitmapfilter(bitmap, selectedImageLayout.getDisplayMatrix());
                                            }
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adjustAllFilter(finalI, layouts, i + 1, flag, filterType);
                                                }
                                            }, 4);


                                        }
                                    });


                                }
                            });

                }
            } else {
                changefilterblurbc(flag, gpuFilterRes.getFilterType(), finalI);

            }
        } else {
            ImageLayout selectedImageLayout = collageOperationView.getSelectedLayout().getSelectedImageLayout();
            if (selectedImageLayout != null) {

                final ImageLayout finalSelectedImageLayout = selectedImageLayout;
                AsyncBitmapCropper.asyncBitmapCrop(CallageImageDrawActivity.this, selectedImageLayout.getOriImageUri(), selectedImageLayout.getBitwithuri().getBitsize(), new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap2) {
                        GPUFilter.asyncFilterForFilter(bitmap2, gPUImageFilterGroup, new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap bitmap) {
                                finalSelectedImageLayout.getmBitmap();
                                finalSelectedImageLayout.setImageBitmap(null);

                                if (finalSelectedImageLayout.getBitwithuri().getRectF() != null) {
                                    Bitmap oldcache = CropCache.getoldcache(bitmap, getApplicationContext(), finalSelectedImageLayout.getBitwithuri().getRectF());
                                    finalSelectedImageLayout.setImageBitmapfilter(oldcache, finalSelectedImageLayout.getDisplayMatrix());

                                } else {
                                    finalSelectedImageLayout.setImageBitmapfilter(bitmap, finalSelectedImageLayout.getDisplayMatrix());
                                }

                                changefilterblurbc(flag, gpuFilterRes.getFilterType(), finalI);

                            }
                        });
                    }


                });

            }
        }


    }

}
