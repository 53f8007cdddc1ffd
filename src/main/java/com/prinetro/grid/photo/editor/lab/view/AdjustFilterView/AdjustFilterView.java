/*
 * Builds an Android panel that loads a photo from a Uri, lets the user pick a GPU filter from a
 * filter bar and fine-tune it with per-image adjustment sliders, and hands every rendered result
 * to a ProcessDialog. setDialog must come before any filter or slider action, because those paths
 * call the dialog directly; setSrcBitmap then crops the image asynchronously and builds both the
 * filter bar and the adjustment bar. Picking a filter renders from the unfiltered copy kept in
 * BitmapIoCache and stores the result in srcBitmap. The slider callbacks edit a shared list of
 * Bean_Myadjust entries, and FilterTask re-renders from srcBitmap with the current list and filter
 * strength. At most one bottom slider bar (adjustBarLayout) exists at a time; it slides in, and
 * hidefor200 slides it out and discards it.
 */
package com.prinetro.grid.photo.editor.lab.view.AdjustFilterView;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropCallback;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropTask;
import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.AnimUtil;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.FilterBarView;
import com.prinetro.grid.photo.editor.lab.GBFREHJKJRE.adjust.AdjustBarLayoutFor200;
import com.prinetro.grid.photo.editor.lab.GBFREHJKJRE.adjust.Adjustview;
import com.prinetro.grid.photo.editor.lab.GBFREHJKJRE.adjust.MyadjustAdapter;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.CallageImageDrawActivity;
import com.prinetro.grid.photo.editor.lab.activity.ImageEditActivity;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.base_libs.Bean_Myadjust;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.GPUFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterFactory;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilterGroup;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.resource.GPUFilterRes;
import com.prinetro.grid.photo.editor.lab.view.SeekBarView;

import java.util.ArrayList;
import java.util.List;

public class AdjustFilterView extends RelativeLayout {
    private FilterBarView filterView;
    private Context context;
    private Bitmap srcBitmap;
    private GPUFilterRes gpuFilterRes;
    /**
     * Position of the last selected filter, compared in OnFilterListener to tell a new pick from a
     * repeated tap on the same filter.
     */
    private int filterPos;
    private ProcessDialog dialog;
    /**
     * Key under which the unfiltered cropped source is stored in BitmapIoCache. Every filter pass
     * reads from this key, so changing filters never stacks one filter on another.
     */
    private String cachename;
    private Handler handler;
    /**
     * Strength of the current filter as set by the strength slider. It is reset to 100 whenever a
     * new filter is picked and is passed to FilterTask and to the dialog.
     */
    private int filterProgress;
    /**
     * showtype holds the tab currently shown, either showtype_filter (0) or showtype_adjust (1);
     * it starts on the filter tab.
     */
    private int showtype = 0;
    private int showtype_adjust = 1;
    private int showtype_filter = 0;
    private View filter, adjust, btn_sure;
    private Adjustview adjustbar;
    private View toorBar;
    private View btn_surecolor;
    private View choosecolor;
    private GPUFilterType ftype;
    private RelativeLayout menuparent, recparent;
    private AdjustBarLayoutFor200 adjustBarLayout;
    private ArrayList<Bean_Myadjust> list;

    /**
     * Last bitmap produced by a filter pass, the same object stored into srcBitmap.
     */
    private Bitmap restltbit;

    public AdjustFilterView(Context context, Handler handler) {
        super(context);
        this.handler = handler;
        init();
    }

    public AdjustFilterView(Context context, AttributeSet attrs,
                            int defStyle, Handler handler) {
        super(context, attrs, defStyle);
        this.handler = handler;
        init();
    }

    public AdjustFilterView(Context context, AttributeSet attrs, Handler handler) {
        super(context, attrs);
        this.handler = handler;
        init();
    }

    /**
     * Inflates the panel layout into this view and wires the tab and confirm buttons. The context
     * field is set to BaseApplication.context instead of the view's own context, so every child
     * view created later is built with the application context.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_adjustnewfilterview, this, true);
        this.context = BaseApplication.context;
        filter = findViewById(R.id.filter);
        adjust = findViewById(R.id.adjust);
        btn_sure = findViewById(R.id.btn_sure);
        toorBar = findViewById(R.id.toorBar);
        menuparent = (RelativeLayout) findViewById(R.id.menuparent);
        btn_surecolor = findViewById(R.id.btn_surecolor);
        recparent = (RelativeLayout) findViewById(R.id.recparent);
        // The cache key is read once, here, from a static field on CallageImageDrawActivity, so it
        // must already be set when this view is constructed.
        cachename = CallageImageDrawActivity.cachename;
        btn_surecolor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidecolor();
            }
        });
        filter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setshowtype(showtype_filter);
            }
        });
        adjust.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setshowtype(showtype_adjust);
            }
        });
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
            }
        });
    }

    private boolean isAnimation = false;

    /**
     * Switches between the filter tab and the adjustment tab by dimming the inactive button to 0.2
     * alpha and animating the adjustment bar in or out. Before the crop callback has created
     * adjustbar, a tap does nothing and showtype keeps its old value, so the first real switch
     * still takes effect later.
     */
    private void setshowtype(int type) {
        if (type != showtype && adjustbar != null) {
            if (type == showtype_filter) {
                filter.setAlpha(1f);
                adjust.setAlpha(0.2f);
                AnimUtil.viewhideanim(adjustbar, handler);
            } else {
                filter.setAlpha(0.2f);
                adjust.setAlpha(1f);
                // The bar is made visible before the show animation starts, because setSrcBitmap
                // leaves it GONE.
                adjustbar.setVisibility(VISIBLE);
                AnimUtil.viewshowanim(adjustbar, handler);
            }
            showtype = type;
        }
    }

    /**
     * Hides the color toolbar and the red/green/blue chooser that AdjustClick shows for entry 4.
     */
    public void hidecolor() {
        AnimUtil.viewhideanim(toorBar, handler);
        AnimUtil.viewhideanim(choosecolor, handler);
    }

    public void setDialog(ProcessDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Starts loading the image and, once it is ready, builds the filter bar and the adjustment
     * bar. A null list means there are no saved adjustments, so the default eleven entries are
     * built. The filterPos parameter shadows the field and goes only to the crop task.
     */
    public void setSrcBitmap(Uri uri, final GPUFilterType ftyp, final int filterPos, ArrayList<Bean_Myadjust> list) {
        this.list = list;
        if (this.list == null) {
            initadjustlist();
        }
        ftype = ftyp;
        BitmapCropTask task = new BitmapCropTask();
        task.setData(context, uri, filterPos);
        task.setOnBitmapCropListener(new BitmapCropCallback() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                // A null or recycled result is ignored, so no bars are built and the tabs stay
                // inert.
                if (bitmap != null && !bitmap.isRecycled()) {
                    srcBitmap = bitmap;
                    // Keeps the unfiltered crop in the cache. Every later filter pass starts from
                    // this copy, not from srcBitmap.
                    BitmapIoCache.putRGB(cachename, srcBitmap);
                    Bitmap iconBit = ImageUtils.getImageFromAssetsFile(getResources(), "filter/wongderfilter.png");
                    filterView = new FilterBarView(context, iconBit);
                    filterView.setmListener(new OnFilterListener());
                    filterView.selectFilter(ftyp);
                    filterView
                            .setLayoutParams(new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT));
                    recparent.addView(filterView);
                    // The adjustment bar is created once and reused on later loads; only its list
                    // is swapped.
                    if (adjustbar == null) {
                        adjustbar = new Adjustview(context);
                        adjustbar.setAdapterOnClick(new MyAdapterClick(), AdjustFilterView.this.list);
                    } else {
                        adjustbar.setList(AdjustFilterView.this.list);
                    }

                    adjustbar.setChoosecolor(new Adjustview.ChooseColor() {
                        @Override
                        public void choosered() {
                            // The chooser callbacks map red, green and blue to list entries 8, 9
                            // and 10, which initadjustlist appends in that order.
                            int type = 8;
                            AdjustClick(type, AdjustFilterView.this.list.get(type));
                        }

                        @Override
                        public void choosegreen() {
                            int type = 9;
                            AdjustClick(type, AdjustFilterView.this.list.get(type));
                        }

                        @Override
                        public void chooseblue() {
                            int type = 10;
                            AdjustClick(type, AdjustFilterView.this.list.get(type));
                        }
                    });
                    adjustbar
                            .setLayoutParams(new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT));
                    adjustbar.setVisibility(GONE);
                    choosecolor = adjustbar.getChoosecolorview();
                    // Removing before adding detaches a reused adjustbar from recparent so it can
                    // be added again without the already-has-a-parent error. Adding it last also
                    // places it above filterView.
                    recparent.removeView(adjustbar);
                    recparent.addView(adjustbar);
                }
            }
        });
        task.execute();
    }

    /**
     * Handles a tap on an adjustment entry. Type 4, the color entry, opens the color toolbar and
     * the red/green/blue chooser instead of a slider. Every other type opens a slider for that
     * entry, but only when no slider bar is already showing; while a bar is open, further taps are
     * ignored.
     */
    public void AdjustClick(final int type, final Bean_Myadjust bean_myadjust) {
        if (type == 4) {
            AnimUtil.viewshowanim(toorBar, handler);
            AnimUtil.viewshowanim(choosecolor, handler);
        } else {
            {
                if (adjustBarLayout == null) {
                    adjustBarLayout = new AdjustBarLayoutFor200(context);
                    // The bar is added invisible and revealed 10 ms later, after layout, so
                    // getHeight has a measured value to slide up from.
                    adjustBarLayout.setVisibility(INVISIBLE);
                    menuparent.addView(adjustBarLayout);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The null check covers a bar that hidefor200 removed during the 10 ms
                            // delay.
                            if (adjustBarLayout != null) {
                                adjustBarLayout.setVisibility(VISIBLE);
                                adjustBarLayout.clearAnimation();
                                Animation animation = new TranslateAnimation(0, 0, adjustBarLayout.getHeight(), 0);
                                animation.setDuration(300);
                                adjustBarLayout.startAnimation(animation);
                            }
                        }
                    }, 10);
                    if (bean_myadjust.getMaxprogress() == 200) {
                        adjustBarLayout.setRightdian(true);
                    } else {
                        adjustBarLayout.setRightdian(false);
                    }
                    // A progress of -1 means the entry was never set, so the slider starts at
                    // getChushi while the label shows 0.
                    if (bean_myadjust.getProgress() == -1) {
                        adjustBarLayout.setProgress(bean_myadjust.getChushi());
                        adjustBarLayout.initTextProgress(0);
                    } else {
                        if (bean_myadjust.getMaxprogress() == 200) {
                            adjustBarLayout.initTextProgress(bean_myadjust.getProgress());
                            adjustBarLayout.setProgress(bean_myadjust.getProgress());
                        } else {
                            adjustBarLayout.initTextProgress(bean_myadjust.getProgress());
                            adjustBarLayout.setProgress(bean_myadjust.getProgress());
                        }
                    }
                    adjustBarLayout.setCentertv(bean_myadjust.getName());
                    // Each slider move updates the entry's progress and change flag in place, and
                    // the image is re-rendered only when the drag finishes.
                    adjustBarLayout.setAdjust_seek_bar(new SeekBarView.OnSeekBarChangeListener() {

                        @Override
                        public void onFinished(int progress) {
                            setFilter();
                        }

                        @Override
                        public void onProgress(int progress) {
                            if (bean_myadjust.getMaxprogress() == 200) {
                                // snap to zero near the middle of a two-sided bar
                                if (-3 < progress && progress < 3) {
                                    adjustBarLayout.setProgress(0);
                                    progress = 0;
                                }
                                adjustBarLayout.initTextProgress(progress);
                            } else {
                                adjustBarLayout.initTextProgress(progress);
                            }
                            // An entry counts as changed when its progress differs from getChushi.
                            // A red, green or blue change also flags entry 4, so the parent color
                            // item shows as changed.
                            if (progress != bean_myadjust.getChushi()) {
                                bean_myadjust.setHaschange(true);
                                if (type == 8 || type == 9 || type == 10) {
                                    list.get(4).setHaschange(true);
                                }
                            } else {
                                bean_myadjust.setHaschange(false);
                            }
                            bean_myadjust.setProgress(progress);
                        }

                    });
                    // Confirm copies progress into oldprogress, so a later cancel returns to this
                    // value. The change flags are then recomputed and the adapter is refreshed.
                    adjustBarLayout.setBtn_adjust_enter(new OnClickListener() {
                        public void onClick(View v) {

                            //执行动画的时候无效
                            if (!isAnimation) {

                                if (type == 8 || type == 9 || type == 10) {
                                    adjustbar.changecolor();
                                }
                                bean_myadjust.setOldprogress(bean_myadjust.getProgress());
                                if (bean_myadjust.getProgress() == bean_myadjust.getChushi()) {
                                    bean_myadjust.setHaschange(false);
                                    // The color parent (entry 4) is cleared only when red, green
                                    // and blue are all back at their starting value.
                                    if (!list.get(8).isHaschange() && !list.get(10).isHaschange() && !list.get(9).isHaschange()) {
                                        list.get(4).setHaschange(false);
                                    }
                                    // A failing adapter refresh is only logged, so the bar still
                                    // closes.
                                    try {
                                        adjustbar.datachange();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (bean_myadjust.getProgress() != -1) {
                                    bean_myadjust.setHaschange(true);
                                    if (type == 8 || type == 9 || type == 10) {
                                        list.get(4).setHaschange(true);
                                    }
                                    try {
                                        adjustbar.datachange();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                hidefor200();
                            }
                        }
                    });
                    // Cancel is also ignored while the bar is sliding out. It rebuilds the change
                    // flags from oldprogress, the last confirmed value, and restores that
                    // progress.
                    adjustBarLayout.setBtn_adjust_cancel(new OnClickListener() {
                        public void onClick(View v) {
                            if (!isAnimation) {
                                if (type == 8 || type == 9 || type == 10) {
                                    adjustbar.changecolor();
                                }
                                if (bean_myadjust.getOldprogress() == bean_myadjust.getChushi()) {
                                    list.get(type).setHaschange(false);
                                    if (!list.get(8).isHaschange() && !list.get(10).isHaschange() && !list.get(9).isHaschange()) {
                                        list.get(4).setHaschange(false);
                                    }
                                    try {
                                        adjustbar.datachange();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (bean_myadjust.getOldprogress() != -1) {
                                    list.get(type).setHaschange(true);
                                    if (type == 8 || type == 9 || type == 10) {
                                        list.get(4).setHaschange(true);
                                    }
                                    try {
                                        adjustbar.datachange();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The image is re-rendered only if the slider actually moved away
                                // from the confirmed value. Otherwise only the stored progress is
                                // reset.
                                if (bean_myadjust.getProgress() != bean_myadjust.getOldprogress()) {
                                    list.get(type).setProgress(bean_myadjust.getOldprogress());
                                    setFilter();
                                } else {
                                    list.get(type).setProgress(bean_myadjust.getOldprogress());
                                }
                                hidefor200();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the default adjustment entries when there is no list: eleven of them, in a fixed
     * order that other code indexes by number (4 is color, and 8, 9 and 10 are its red, green and
     * blue channels). The fourth constructor argument is 200 for brightness, contrast, warmth,
     * saturation and highlights and 100 for the rest, and AdjustClick compares it with
     * getMaxprogress to pick the two-sided slider behaviour. When a list already exists, it
     * instead re-renders the image with it.
     */
    private List<Bean_Myadjust> initadjustlist() {
        if (list == null) {
            list = new ArrayList<Bean_Myadjust>();
            list.add(new Bean_Myadjust(false,
                    R.drawable.btn_brightness_pressed,
                    context.getString(R.string.adjust_brightness), 200, 0, -1, R.drawable.btn_brightness));
            list.add(new Bean_Myadjust(false,
                    R.drawable.btn_collage_pic_pd,
                    context.getString(R.string.adjust_contrast), 200, 0, -1, R.drawable.btn_collage_pic_cont));
            list.add(new Bean_Myadjust(false,
                    R.drawable.btn_warmth_pressed,
                    context.getString(R.string.adjust_warmth), 200, 0, -1, R.drawable.btn_warmth));
            list.add(new Bean_Myadjust(false,
                    R.drawable.btn_saturation_pressed,
                    context.getString(R.string.adjust_saturation), 200, 0, -1, R.drawable.btn_shuidi_tion));
            list.add(new Bean_Myadjust(false,
                    R.drawable.btn_ad_color_selected,
                    context.getString(R.string.adjust_color), 100, 0, -1, R.drawable.btn_ad_color));
            list.add(new Bean_Myadjust(false,
                    R.drawable.btn_collage_pic_pressed,
                    context.getString(R.string.adjust_highlights), 200, 0, -1, R.drawable.btn_collage_pichlights));
            list.add(new Bean_Myadjust(false,
                    R.drawable.btn_sharpen_pd,
                    context.getString(R.string.adjust_sharpen), 100, 0, -1, R.drawable.btn_sharpen));
            list.add(new Bean_Myadjust(false,
                    R.drawable.btn_collage_pic_newpressed,
                    context.getString(R.string.adjust_vignette), 100, 0, -1, R.drawable.btn_new_kuang));
            //加上red green blue
            list.add(new Bean_Myadjust(false,
                    R.drawable.collage_ad_red,
                    context.getString(R.string.adjust_color), 100, 0, -1, R.drawable.collage_ad_redchange));
            list.add(new Bean_Myadjust(false,
                    R.drawable.collage_adjust_green,
                    context.getString(R.string.adjust_color), 100, 0, -1, R.drawable.collage_ad_greenchange));
            list.add(new Bean_Myadjust(false,
                    R.drawable.collage_adjust_blue,
                    context.getString(R.string.adjust_color), 100, 0, -1, R.drawable.collage_adjust_bluechange));
        } else {
            setFilter();
        }
        return list;
    }

    /**
     * Opens a slider for the current filter's strength, using the same slide-in steps as
     * AdjustClick and seeded from filterProgress. Moving the slider updates only the field and the
     * label, and releasing it runs adjustAllFilter. Both buttons only slide the bar away, leaving
     * filterProgress and the image as they are.
     */
    private void addAdjustLayout() {
        if (adjustBarLayout == null) {
            adjustBarLayout = new AdjustBarLayoutFor200(context);
            adjustBarLayout.setVisibility(INVISIBLE);
            menuparent.addView(adjustBarLayout);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adjustBarLayout != null) {
                        adjustBarLayout.setVisibility(VISIBLE);
                        adjustBarLayout.clearAnimation();
                        Animation animation = new TranslateAnimation(0, 0, adjustBarLayout.getHeight(), 0);
                        animation.setDuration(300);
                        adjustBarLayout.startAnimation(animation);
                    }
                }
            }, 10);
            adjustBarLayout.initTextProgress(filterProgress);
            adjustBarLayout.setProgress(filterProgress);
            adjustBarLayout.setCentertv(getResources().getString(R.string.bottom_8filter));
            adjustBarLayout.setAdjust_seek_bar(new SeekBarView.OnSeekBarChangeListener() {
                @Override
                public void onFinished(int progress) {
                    adjustAllFilter(filterProgress);
                }

                @Override
                public void onProgress(int progress) {
                    filterProgress = progress;
                    adjustBarLayout.initTextProgress(progress);
                }
            });
            adjustBarLayout.setBtn_adjust_cancel(new OnClickListener() {
                public void onClick(View v) {
                    hidefor200();
                }
            });
            adjustBarLayout.setBtn_adjust_enter(new OnClickListener() {
                public void onClick(View v) {
                    hidefor200();
                }
            });
        }
    }

    /**
     * Re-renders the current filter at a given strength. It builds a fresh filter group for the
     * selected type and gives every sub-filter the same mix value, which ImageEditActivity.range
     * derives from progress. The group is applied to the cached unfiltered source, so repeated
     * strength changes replace the previous result instead of compounding it.
     */
    private void adjustAllFilter(final int progress) {
        dialog.show();


        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        GPUFilterType type = gpuFilterRes.getFilterType();

        // The factory result is cast to a filter group, so only filter types whose factory output
        // is a GPUImageFilterGroup can reach this method.
        GPUImageFilterGroup group = (GPUImageFilterGroup) GPUFilterFactory.createFilterForType(context, type);
        List<GPUImageFilter> filters = group.getFilters();
        for (GPUImageFilter filter : filters) {
            float per = ImageEditActivity.range(progress, 0.0f, 1.0f);
            filter.setMix(per);
            filterGroup.addFilter(filter);
        }

        GPUFilter.asyncFilterForFilter(BitmapIoCache.getBitmapFromRGB(cachename), filterGroup,
                new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap bitmap) {
                        // After destory has cleared the dialog, a result that arrives late is
                        // dropped.
                        if (dialog == null) {
                            return;
                        }
                        dialog.changebit(bitmap,
                                gpuFilterRes.getFilterType(), progress, list);
                        // The filtered image becomes srcBitmap, which setFilter uses as the base
                        // for the slider adjustments.
                        srcBitmap = bitmap;
                        dialog.hide();
                        restltbit = srcBitmap;

                    }
                });
    }

    /**
     * Slides the open slider bar down by its own height over 300 ms, then removes it and clears
     * the field, so the next slider request builds a new bar. isAnimation is true for the length
     * of the slide, which blocks the bar's confirm and cancel handlers. If starting the animation
     * throws, the bar is removed at once instead.
     */
    public void hidefor200() {
        if (adjustBarLayout != null) {
            try {
                Animation animation = new TranslateAnimation(0, 0, 0,
                        adjustBarLayout.getHeight());
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimation = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimation = false;
                        adjustBarLayout.setVisibility(GONE);

                        menuparent.removeView(adjustBarLayout);
                        adjustBarLayout = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                adjustBarLayout.startAnimation(animation);
            } catch (Exception ex) {
                ex.printStackTrace();
                isAnimation = false;
                if (adjustBarLayout != null) {
                    adjustBarLayout.setVisibility(GONE);
                    menuparent.removeView(adjustBarLayout);
                    adjustBarLayout = null;
                }
            }
        }
    }

    /**
     * Re-renders the adjustments by running a FilterTask on srcBitmap with the current filter
     * type, entry list and strength. With no list it does nothing, and dialog.show is called
     * first, so setDialog must have been called.
     */
    private void setFilter() {
        if (list != null) {
            dialog.show();
            FilterTask task = new FilterTask(ftype, list, context, handler, srcBitmap, dialog,
                    filterProgress);
            task.execute();
        }
    }

    /**
     * Releases the dialog and handler and disposes the filter bar. The async filter callbacks
     * check the dialog for null, so those that finish afterwards skip their update.
     */
    public void destory() {
        dialog = null;
        handler = null;
        if (filterView != null) {
            filterView.dispose();
        }
        filterView = null;
    }

    /**
     * Receives filter-bar selections. Picking a different position, or position 0 at any time,
     * resets every adjustment to its defaults and the strength to 100, then renders the new filter
     * from the cached source. Tapping the already selected filter again (for example 3 then 3)
     * opens the strength slider instead, except for resources whose name contains "S".
     */
    protected class OnFilterListener implements FilterBarView.OnFilterBarViewListener {

        @Override
        public void resourceFilterChanged(WBRes resItem, String path, int resPos, int curPos) {
            GPUFilterRes res = (GPUFilterRes) resItem;
            gpuFilterRes = res;
            int oldfilterpos = filterPos;
            filterPos = curPos;
            if (curPos == 0 || filterPos != oldfilterpos) {
                // The list is nulled first because initadjustlist only rebuilds when it is null;
                // otherwise it would re-render with the old adjustments.
                list = null;
                initadjustlist();
                // Reaching here assumes adjustbar exists, which setSrcBitmap's crop callback
                // ensures before the filter bar can report a selection.
                adjustbar.setList(list);
                filterProgress = 100;
                ftype = res.getFilterType();
                dialog.show();
                dialog.setGputype(res.getFilterType());
                GPUFilter.asyncFilterForType(context,
                        BitmapIoCache.getBitmapFromRGB(cachename),
                        res.getFilterType(), new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap bitmap) {
                                if (dialog == null) {
                                    return;
                                }
                                dialog.changebit(bitmap,
                                        gpuFilterRes.getFilterType(), 100, list);
                                srcBitmap = bitmap;
                                dialog.hide();
                                restltbit = srcBitmap;
                            }
                        });
            } else {
                // same filter tapped again: open its strength bar
                if (!res.getName().contains("S")) {
                    addAdjustLayout();
                }
            }
        }

        @Override
        public void onFilterBarDisappear() {
        }
    }

    /**
     * Forwards adapter taps on adjustment entries to AdjustClick with the entry's index and bean.
     */
    private class MyAdapterClick implements MyadjustAdapter.MyOnClickListener {
        @Override
        public void onClick(int type, Bean_Myadjust bean_myadjust) {
            AdjustClick(type, bean_myadjust);
        }
    }
}
