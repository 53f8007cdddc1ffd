/*
 * Builds a horizontal background picker with eleven icon slots: none, colour, blur, add-photo and
 * seven image groups. Each icon comes from a drawable or from an asset under bground/bgN/, and
 * taps are routed to an onBgBarItemClickListener. Colour and image-group taps hide function_area
 * and put a freshly built sub-panel into ly_background_sub. That panel's back callback calls
 * removeBgChild to restore the main row, and isBgChildAdded reads which of the two states is
 * showing from function_area's visibility. The bar owns its icon bitmaps, and dispose (also run
 * from onAnimationEnd) detaches and recycles them, so the icons are blank afterwards.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropUtil;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBColorRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.ui.bg.color.CollageBackgroundView_ColorView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.image.PPCollageBackgroundView_ImageView;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.WonderSysConfigUtils;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.cpu.normal.FastBlurFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * The view holds no selection state of its own. Every pick is reported straight to the listener,
 * and the only state the bar switches is whether the main row or a sub-panel is visible.
 */
public class BgSquareBar extends FrameLayout {
    /**
     * Handed as the height argument to every sub-panel it creates. It starts at 0, and this class
     * only reads it, so panels get whatever value it holds at tap time.
     */
    int mBarHeight = 0;
    private Context mContext;
    private ImageView img_background_add;
    private ImageView img_background_blur;
    private ImageView img_background_color;
    private ImageView img_background_image1;
    private ImageView img_background_image2;
    private ImageView img_background_image3;
    private ImageView img_background_image4;
    private ImageView img_background_image5;
    private ImageView img_background_image6;
    private ImageView img_background_image7;
    private ImageView img_background_none;
    private FrameLayout ly_background_sub;
    private View function_area;
    /**
     * Stays null until setOnBgBarItemClickListener is called. Every tap handler and sub-panel
     * callback checks for null first, so with no listener the taps still open and close panels but
     * report nothing.
     */
    private onBgBarItemClickListener onBgBarItemClickListener;
    /**
     * Read only in getIconBitmap, with key 0, to get the value passed to BitmapIoCache.getBitmap.
     * This class never puts entries into the map.
     */
    private Map<Integer, String> mMaps = new HashMap<>();
    /**
     * These icon bitmaps belong to this view. dispose and resetNonImage recycle them after
     * clearing them from their ImageView, so a recycled bitmap is never left on screen.
     */
    private Bitmap mIconAddBitmap;
    private Bitmap mIconBlurBitmap;
    private Bitmap mIconColorBitmap;
    private Bitmap mIconImageBitmap1;
    private Bitmap mIconImageBitmap2;
    private Bitmap mIconImageBitmap3;
    private Bitmap mIconImageBitmap4;
    private Bitmap mIconImageBitmap5;
    private Bitmap mIconImageBitmap6;
    private Bitmap mIconImageBitmap7;
    private Bitmap mIconNoneBitmap;

    /**
     * Looked up in initView; no other method of this class reads them.
     */
    private View view_line1;
    private View view_line2;
    private View view_line3;
    private View view_line4;
    private View view_line5;
    private View view_line6;
    private View view_line7;
    private View view_line8;
    private View view_line9;
    private View view_line10;
    private View view_line11;

    /**
     * Only cleared in dispose; nothing in this class sets or reads it otherwise.
     */
    private Fragment fragment;

    /**
     * All three constructors store the context before calling initView, because initView gets its
     * LayoutInflater from mContext and would fail on a null field.
     */
    public BgSquareBar(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public BgSquareBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        initView();
    }

    /**
     * The int is passed on to FrameLayout's three-argument constructor as the default style
     * attribute; the bar itself ignores it.
     */
    public BgSquareBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mContext = context;
        initView();
    }

    /**
     * With this view as root and attachToRoot true, the layout's children are added under this
     * FrameLayout and inflate returns this view. That is why lookups through inflate and through
     * findViewById below find the same views.
     */
    private void initView() {
        View inflate = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pp_view_bar_bg_forsquare_pro, this, true);

        // These ids must all exist in the inflated layout. A missing one leaves its field null,
        // and the setImageBitmap or setOnClickListener call further down then throws.
        this.img_background_none = (ImageView) inflate.findViewById(R.id.img_background_none);
        this.img_background_color = (ImageView) inflate.findViewById(R.id.img_background_color);
        this.img_background_blur = (ImageView) inflate.findViewById(R.id.img_background_blur);
        this.img_background_image1 = (ImageView) inflate.findViewById(R.id.img_background_image1);
        this.img_background_image2 = (ImageView) inflate.findViewById(R.id.img_background_image2);
        this.img_background_image3 = (ImageView) inflate.findViewById(R.id.img_background_image3);
        this.img_background_image4 = (ImageView) inflate.findViewById(R.id.img_background_image4);
        this.img_background_image5 = (ImageView) inflate.findViewById(R.id.img_background_image5);
        this.img_background_image6 = (ImageView) inflate.findViewById(R.id.img_background_image6);
        this.img_background_image7 = (ImageView) inflate.findViewById(R.id.img_background_image7);
        this.img_background_add = (ImageView) inflate.findViewById(R.id.img_background_add);

        view_line1 = (View) inflate.findViewById(R.id.view_line1);
        view_line2 = (View) inflate.findViewById(R.id.view_line2);
        view_line3 = (View) inflate.findViewById(R.id.view_line3);
        view_line4 = (View) inflate.findViewById(R.id.view_line4);
        view_line5 = (View) inflate.findViewById(R.id.view_line5);
        view_line6 = (View) inflate.findViewById(R.id.view_line6);
        view_line7 = (View) inflate.findViewById(R.id.view_line7);
        view_line8 = (View) inflate.findViewById(R.id.view_line8);
        view_line9 = (View) inflate.findViewById(R.id.view_line9);
        view_line10 = (View) inflate.findViewById(R.id.view_line10);
        view_line11 = (View) inflate.findViewById(R.id.view_line11);

        // The four fixed icons come from drawables, while the seven group icons are read from
        // assets. Group N's icon lives at bground/bgN/bg_group_icon.jpg, and N matches the group
        // number that tap passes to its sub-panel.
        this.mIconNoneBitmap = ImageUtils.getImageFromResourceFile(getResources(), R.drawable.bg_none);

        this.mIconBlurBitmap = ImageUtils.getImageFromResourceFile(getResources(), R.drawable.bg_blur);

        this.mIconAddBitmap = ImageUtils.getImageFromResourceFile(getResources(), R.drawable.bg_add);

        this.mIconColorBitmap = ImageUtils.getImageFromResourceFile(getResources(), R.drawable.bg_color);

        this.mIconImageBitmap1 = ImageUtils.getImageFromAssetsFile(getResources(), "bground/bg1/bg_group_icon.jpg");

        this.mIconImageBitmap2 = ImageUtils.getImageFromAssetsFile(getResources(), "bground/bg2/bg_group_icon.jpg");

        this.mIconImageBitmap3 = ImageUtils.getImageFromAssetsFile(getResources(), "bground/bg3/bg_group_icon.jpg");

        this.mIconImageBitmap4 = ImageUtils.getImageFromAssetsFile(getResources(), "bground/bg4/bg_group_icon.jpg");

        this.mIconImageBitmap5 = ImageUtils.getImageFromAssetsFile(getResources(), "bground/bg5/bg_group_icon.jpg");

        this.mIconImageBitmap6 = ImageUtils.getImageFromAssetsFile(getResources(), "bground/bg6/bg_group_icon.jpg");

        this.mIconImageBitmap7 = ImageUtils.getImageFromAssetsFile(getResources(), "bground/bg7/bg_group_icon.jpg");


        // Each decoded bitmap is shown directly, not copied. That is why dispose must clear every
        // ImageView before recycling the bitmap it showed.
        this.img_background_add.setImageBitmap(this.mIconAddBitmap);

        this.img_background_none.setImageBitmap(this.mIconNoneBitmap);

        this.img_background_blur.setImageBitmap(this.mIconBlurBitmap);

        this.img_background_color.setImageBitmap(this.mIconColorBitmap);

        this.img_background_image1.setImageBitmap(this.mIconImageBitmap1);

        this.img_background_image2.setImageBitmap(this.mIconImageBitmap2);

        this.img_background_image3.setImageBitmap(this.mIconImageBitmap3);

        this.img_background_image4.setImageBitmap(this.mIconImageBitmap4);

        this.img_background_image5.setImageBitmap(this.mIconImageBitmap5);

        this.img_background_image6.setImageBitmap(this.mIconImageBitmap6);

        this.img_background_image7.setImageBitmap(this.mIconImageBitmap7);


        ((TextView) findViewById(R.id.txt_background_add)).setText(this.mContext.getResources().getString(R.string.Photo_fgh));

        ((TextView) findViewById(R.id.txt_background_none)).setText(this.mContext.getResources().getString(R.string.None_fghj));

        ((TextView) findViewById(R.id.txt_background_blur)).setText(this.mContext.getResources().getString(R.string.Blur_fgh));

        ((TextView) findViewById(R.id.txt_background_color)).setText(this.mContext.getResources().getString(R.string.Color_fghj));

        ((TextView) findViewById(R.id.txt_background_image1)).setText("Gradient");

        ((TextView) findViewById(R.id.txt_background_image2)).setText("Watercolor");

        ((TextView) findViewById(R.id.txt_background_image3)).setText("Food");

        ((TextView) findViewById(R.id.txt_background_image4)).setText("Wood");

        ((TextView) findViewById(R.id.txt_background_image5)).setText("Fresh");

        ((TextView) findViewById(R.id.txt_background_image6)).setText("Shape");

        ((TextView) findViewById(R.id.txt_background_image7)).setText("Animal");

        // function_area is the main icon row and ly_background_sub is the slot for one sub-panel.
        // The click handlers below switch between them.
        this.ly_background_sub = (FrameLayout) inflate.findViewById(R.id.ly_background_sub);
        this.function_area = inflate.findViewById(R.id.function_area);

        // "None" needs no sub-panel. It sends a colour resource with an empty name and colour
        // value -1 through the same callback as a real colour pick, so the listener can tell it
        // apart only by those values.
        this.img_background_none.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WBColorRes wBColorRes = new WBColorRes();
                wBColorRes.setName("");
                wBColorRes.setColorValue(-1);
                if (BgSquareBar.this.onBgBarItemClickListener != null) {
                    BgSquareBar.this.onBgBarItemClickListener.onBgColorItemClicked(wBColorRes);
                }
            }

        });
        // Each tap builds a new colour panel. removeAllViews runs before addView, so
        // ly_background_sub never holds more than one panel even after repeated taps.
        this.img_background_color.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CollageBackgroundView_ColorView pPCollageBackgroundView_ColorView = new CollageBackgroundView_ColorView(BgSquareBar.this.getContext(), null, BgSquareBar.this.mBarHeight);
                pPCollageBackgroundView_ColorView.setOnPPCollageBackgroundColorChooseListener(new CollageBackgroundView_ColorView.OnPPCollageBackgroundColorChooseListener() {
                    // Back from the panel empties the sub slot and shows the main row again.
                    public void onBack() {
                        BgSquareBar.this.removeBgChild();
                    }

                    // A colour pick is forwarded but the panel stays open; only onBack, or an
                    // outside call to removeBgChild, closes it.
                    public void onPPCollageSelectedColor(WBColorRes wBColorRes) {
                        if (BgSquareBar.this.onBgBarItemClickListener != null) {
                            BgSquareBar.this.onBgBarItemClickListener.onBgColorItemClicked(wBColorRes);
                        }
                    }
                });
                // INVISIBLE rather than GONE is required, since isBgChildAdded reports true only
                // for exactly INVISIBLE. The main row also keeps its space in the layout.
                BgSquareBar.this.function_area.setVisibility(View.INVISIBLE);
                BgSquareBar.this.ly_background_sub.removeAllViews();
                BgSquareBar.this.ly_background_sub.addView(pPCollageBackgroundView_ColorView);
            }
        });
        // Blur and add-photo only notify the listener. They open no panel and leave the visible
        // state unchanged.
        this.img_background_blur.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (BgSquareBar.this.onBgBarItemClickListener != null) {
                    BgSquareBar.this.onBgBarItemClickListener.onBlurClicked();
                }
            }
        });
        this.img_background_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (BgSquareBar.this.onBgBarItemClickListener != null) {
                    BgSquareBar.this.onBgBarItemClickListener.onPhotoSelectClicked();
                }
            }
        });
        // Group 1 passes group number 1 and bgCounts[0]. Every group passes its number and the
        // array entry one lower, so image3 gives 3 and bgCounts[2], and bgCounts needs at least
        // seven entries for the image7 tap to work.
        this.img_background_image1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PPCollageBackgroundView_ImageView pPCollageBackgroundView_ImageView = new PPCollageBackgroundView_ImageView(BgSquareBar.this.getContext(), null, BgSquareBar.this.mBarHeight, 1, WonderSysConfigUtils.bgCounts[0]);
                // The listener is attached before the panel is added, so a pick or back press made
                // as soon as the panel appears is not missed.
                pPCollageBackgroundView_ImageView.setOnCommonCollageBackgroundImageChooseListener(new PPCollageBackgroundView_ImageView.OnPPCollageBackgroundImageChooseListener() {
                    public void onBack() {
                        BgSquareBar.this.removeBgChild();
                    }

                    // An image pick is forwarded as-is, and the panel stays open just as in the
                    // colour case.
                    public void onPPCollageSelectedImage(WBImageRes wBImageRes) {
                        if (BgSquareBar.this.onBgBarItemClickListener != null) {
                            BgSquareBar.this.onBgBarItemClickListener.onBgImageItemClicked(wBImageRes);
                        }
                    }
                });
                // The same swap as the colour handler: hide the main row, clear the slot, then add
                // the new panel.
                BgSquareBar.this.function_area.setVisibility(View.INVISIBLE);
                BgSquareBar.this.ly_background_sub.removeAllViews();
                BgSquareBar.this.ly_background_sub.addView(pPCollageBackgroundView_ImageView);
            }
        });
        // Group 2 passes number 2 and bgCounts[1]; the rest of the handler matches group 1.
        this.img_background_image2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PPCollageBackgroundView_ImageView pPCollageBackgroundView_ImageView = new PPCollageBackgroundView_ImageView(BgSquareBar.this.getContext(), null, BgSquareBar.this.mBarHeight, 2, WonderSysConfigUtils.bgCounts[1]);
                pPCollageBackgroundView_ImageView.setOnCommonCollageBackgroundImageChooseListener(new PPCollageBackgroundView_ImageView.OnPPCollageBackgroundImageChooseListener() {
                    public void onBack() {
                        BgSquareBar.this.removeBgChild();
                    }

                    public void onPPCollageSelectedImage(WBImageRes wBImageRes) {
                        if (BgSquareBar.this.onBgBarItemClickListener != null) {
                            BgSquareBar.this.onBgBarItemClickListener.onBgImageItemClicked(wBImageRes);
                        }
                    }
                });
                BgSquareBar.this.function_area.setVisibility(View.INVISIBLE);
                BgSquareBar.this.ly_background_sub.removeAllViews();
                BgSquareBar.this.ly_background_sub.addView(pPCollageBackgroundView_ImageView);
            }
        });
        // Group 3 passes number 3 and bgCounts[2].
        this.img_background_image3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PPCollageBackgroundView_ImageView pPCollageBackgroundView_ImageView = new PPCollageBackgroundView_ImageView(BgSquareBar.this.getContext(), null, BgSquareBar.this.mBarHeight, 3, WonderSysConfigUtils.bgCounts[2]);
                pPCollageBackgroundView_ImageView.setOnCommonCollageBackgroundImageChooseListener(new PPCollageBackgroundView_ImageView.OnPPCollageBackgroundImageChooseListener() {
                    public void onBack() {
                        BgSquareBar.this.removeBgChild();
                    }

                    public void onPPCollageSelectedImage(WBImageRes wBImageRes) {
                        if (BgSquareBar.this.onBgBarItemClickListener != null) {
                            BgSquareBar.this.onBgBarItemClickListener.onBgImageItemClicked(wBImageRes);
                        }
                    }
                });
                BgSquareBar.this.function_area.setVisibility(View.INVISIBLE);
                BgSquareBar.this.ly_background_sub.removeAllViews();
                BgSquareBar.this.ly_background_sub.addView(pPCollageBackgroundView_ImageView);
            }
        });
        // Group 4 passes number 4 and bgCounts[3].
        this.img_background_image4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PPCollageBackgroundView_ImageView pPCollageBackgroundView_ImageView = new PPCollageBackgroundView_ImageView(BgSquareBar.this.getContext(), null, BgSquareBar.this.mBarHeight, 4, WonderSysConfigUtils.bgCounts[3]);
                pPCollageBackgroundView_ImageView.setOnCommonCollageBackgroundImageChooseListener(new PPCollageBackgroundView_ImageView.OnPPCollageBackgroundImageChooseListener() {
                    public void onBack() {
                        BgSquareBar.this.removeBgChild();
                    }

                    public void onPPCollageSelectedImage(WBImageRes wBImageRes) {
                        if (BgSquareBar.this.onBgBarItemClickListener != null) {
                            BgSquareBar.this.onBgBarItemClickListener.onBgImageItemClicked(wBImageRes);
                        }
                    }
                });
                BgSquareBar.this.function_area.setVisibility(View.INVISIBLE);
                BgSquareBar.this.ly_background_sub.removeAllViews();
                BgSquareBar.this.ly_background_sub.addView(pPCollageBackgroundView_ImageView);
            }
        });

        // Group 5 passes number 5 and bgCounts[4].
        this.img_background_image5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PPCollageBackgroundView_ImageView pPCollageBackgroundView_ImageView = new PPCollageBackgroundView_ImageView(BgSquareBar.this.getContext(), null, BgSquareBar.this.mBarHeight, 5, WonderSysConfigUtils.bgCounts[4]);
                pPCollageBackgroundView_ImageView.setOnCommonCollageBackgroundImageChooseListener(new PPCollageBackgroundView_ImageView.OnPPCollageBackgroundImageChooseListener() {
                    public void onBack() {
                        BgSquareBar.this.removeBgChild();
                    }

                    public void onPPCollageSelectedImage(WBImageRes wBImageRes) {
                        if (BgSquareBar.this.onBgBarItemClickListener != null) {
                            BgSquareBar.this.onBgBarItemClickListener.onBgImageItemClicked(wBImageRes);
                        }
                    }
                });
                BgSquareBar.this.function_area.setVisibility(View.INVISIBLE);
                BgSquareBar.this.ly_background_sub.removeAllViews();
                BgSquareBar.this.ly_background_sub.addView(pPCollageBackgroundView_ImageView);
            }
        });


        // Group 6 passes number 6 and bgCounts[5].
        this.img_background_image6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PPCollageBackgroundView_ImageView pPCollageBackgroundView_ImageView = new PPCollageBackgroundView_ImageView(BgSquareBar.this.getContext(), null, BgSquareBar.this.mBarHeight, 6, WonderSysConfigUtils.bgCounts[5]);
                pPCollageBackgroundView_ImageView.setOnCommonCollageBackgroundImageChooseListener(new PPCollageBackgroundView_ImageView.OnPPCollageBackgroundImageChooseListener() {
                    public void onBack() {
                        BgSquareBar.this.removeBgChild();
                    }

                    public void onPPCollageSelectedImage(WBImageRes wBImageRes) {
                        if (BgSquareBar.this.onBgBarItemClickListener != null) {
                            BgSquareBar.this.onBgBarItemClickListener.onBgImageItemClicked(wBImageRes);
                        }
                    }
                });
                BgSquareBar.this.function_area.setVisibility(View.INVISIBLE);
                BgSquareBar.this.ly_background_sub.removeAllViews();
                BgSquareBar.this.ly_background_sub.addView(pPCollageBackgroundView_ImageView);
            }
        });


        // Group 7 passes number 7 and bgCounts[6], the highest index any handler reads.
        this.img_background_image7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PPCollageBackgroundView_ImageView pPCollageBackgroundView_ImageView = new PPCollageBackgroundView_ImageView(BgSquareBar.this.getContext(), null, BgSquareBar.this.mBarHeight, 7, WonderSysConfigUtils.bgCounts[6]);
                pPCollageBackgroundView_ImageView.setOnCommonCollageBackgroundImageChooseListener(new PPCollageBackgroundView_ImageView.OnPPCollageBackgroundImageChooseListener() {
                    public void onBack() {
                        BgSquareBar.this.removeBgChild();
                    }

                    public void onPPCollageSelectedImage(WBImageRes wBImageRes) {
                        if (BgSquareBar.this.onBgBarItemClickListener != null) {
                            BgSquareBar.this.onBgBarItemClickListener.onBgImageItemClicked(wBImageRes);
                        }
                    }
                });
                BgSquareBar.this.function_area.setVisibility(View.INVISIBLE);
                BgSquareBar.this.ly_background_sub.removeAllViews();
                BgSquareBar.this.ly_background_sub.addView(pPCollageBackgroundView_ImageView);
            }
        });



    }

    /**
     * Reverses a panel swap by emptying the sub slot and making the main row visible. Called with
     * no panel open, it removes nothing and only sets VISIBLE again.
     */
    public void removeBgChild() {
        this.ly_background_sub.removeAllViews();
        this.function_area.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when function_area exists and is exactly INVISIBLE, which is the state the
     * panel-opening handlers leave it in. VISIBLE or GONE both give false.
     */
    public boolean isBgChildAdded() {
        if (this.function_area == null || this.function_area.getVisibility() != View.INVISIBLE) {
            return false;
        }
        return true;
    }

    // Copies the cached bitmap (or a plain colour square) and draws the blur drop icon centred on it.
    public Bitmap getIconBitmap() {
        // The cache lookup uses the value stored under key 0 in mMaps. When nothing comes back, or
        // the bitmap has already been recycled, the plain-square branch is taken.
        Bitmap bitmapFromDisk = BitmapIoCache.getBitmap(this.mMaps.get(Integer.valueOf(0)));
        Bitmap createBitmap;
        if (bitmapFromDisk == null || bitmapFromDisk.isRecycled()) {
            // The fallback is a fixed 100x100 RGB_565 square filled with the main colour. The icon
            // is drawn at its natural size with offsets (100 - size) / 2, so a 40x40 icon lands at
            // (30, 30). An icon larger than 100 gets a negative offset and is clipped.
            createBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(createBitmap);
            canvas.drawColor(getResources().getColor(R.color.common_collage_main_color));
            Bitmap imageFromResourceFile = ImageUtils.getImageFromResourceFile(getResources(), R.drawable.collage_blur_shuidi);
            if (imageFromResourceFile != null && !imageFromResourceFile.isRecycled()) {
                canvas.drawBitmap(imageFromResourceFile, (float) ((int) (((float) (createBitmap.getWidth() - imageFromResourceFile.getWidth())) / 2.0f)), (float) ((int) (((float) (createBitmap.getHeight() - imageFromResourceFile.getHeight())) / 2.0f)), (Paint) null);
                // Drawing copies the icon's pixels into createBitmap, so the decoded icon can be
                // recycled straight away without affecting the result.
                if (imageFromResourceFile != null && !imageFromResourceFile.isRecycled()) {
                    imageFromResourceFile.recycle();
                }
            }
        } else {
            // The copy has the cached bitmap's exact size, but RGB_565 drops any alpha channel, so
            // transparent areas come out opaque.
            createBitmap = Bitmap.createBitmap(bitmapFromDisk.getWidth(), bitmapFromDisk.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas2 = new Canvas(createBitmap);
            // A null source rect means the whole bitmap, and the destination rect is the same
            // size, so this is a one-to-one copy.
            canvas2.drawBitmap(bitmapFromDisk, (Rect) null, new Rect(0, 0, bitmapFromDisk.getWidth(), bitmapFromDisk.getHeight()), (Paint) null);
            // The cached source bitmap is recycled once copied, so the returned bitmap does not
            // depend on it.
            if (!(bitmapFromDisk == null || bitmapFromDisk.isRecycled())) {
                bitmapFromDisk.recycle();
            }
            Bitmap imageFromResourceFile2 = ImageUtils.getImageFromResourceFile(getResources(), R.drawable.collage_blur_shuidi);
            if (!(imageFromResourceFile2 == null || imageFromResourceFile2.isRecycled())) {
                // Here the icon is drawn at 80% of its size and centred. For a 300x300 base and a
                // 50x50 icon the scaled icon is 40x40, left = (300 - 40) / 2 = 130, and the rect
                // runs from 130 to 170 on each axis.
                int width = (int) ((((double) createBitmap.getWidth()) - (((double) imageFromResourceFile2.getWidth()) * 0.8d)) / 2.0d);
                int height = (int) ((((double) createBitmap.getHeight()) - (((double) imageFromResourceFile2.getHeight()) * 0.8d)) / 2.0d);
                Rect rect = new Rect(width, height, (int) ((((double) width) + (((double) imageFromResourceFile2.getWidth()) * 0.8d))), (int) ((((double) height) + (((double) imageFromResourceFile2.getHeight()) * 0.8d))));
                // Filtering and anti-aliasing smooth the icon, because it is drawn scaled down
                // rather than pixel for pixel.
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                canvas2.drawBitmap(imageFromResourceFile2, (Rect) null, rect, paint);
                if (!(imageFromResourceFile2 == null || imageFromResourceFile2.isRecycled())) {
                    imageFromResourceFile2.recycle();
                }
            }
        }
        // Each call returns a new bitmap that the caller owns and must recycle itself.
        return createBitmap;
    }


    /**
     * GONE hides the whole blur container and frees its space in the row. The click listener on
     * img_background_blur stays attached.
     */
    public void hideBlurBtn() {
        findViewById(R.id.ly_background_blur).setVisibility(View.GONE);
    }

    /**
     * Replaces the "none" icon with a different drawable. The old bitmap is cleared from the
     * ImageView before it is recycled, so the view never draws a recycled bitmap.
     */
    public void resetNonImage() {
        this.img_background_none.setImageBitmap((Bitmap) null);
        if (this.mIconNoneBitmap != null) {
            if (!this.mIconNoneBitmap.isRecycled()) {
                this.mIconNoneBitmap.recycle();
            }
            this.mIconNoneBitmap = null;
        }
        // The new icon is loaded whether or not an old one existed, so this also works after
        // dispose has nulled the field.
        this.mIconNoneBitmap = ImageUtils.getImageFromResourceFile(getResources(), R.drawable.collage_quxiao_none);
        this.img_background_none.setImageBitmap(this.mIconNoneBitmap);
    }

    /**
     * Each slot follows the same order: clear the ImageView, recycle the bitmap if it is not
     * already recycled, then null the field. The null checks make a second call do nothing more.
     * Afterwards every icon is blank, and nothing here reloads them.
     */
    public void dispose() {
        this.img_background_none.setImageBitmap((Bitmap) null);
        if (this.mIconNoneBitmap != null) {
            if (!this.mIconNoneBitmap.isRecycled()) {
                this.mIconNoneBitmap.recycle();
            }
            this.mIconNoneBitmap = null;
        }
        this.img_background_color.setImageBitmap((Bitmap) null);
        if (this.mIconColorBitmap != null) {
            if (!this.mIconColorBitmap.isRecycled()) {
                this.mIconColorBitmap.recycle();
            }
            this.mIconColorBitmap = null;
        }
        this.img_background_blur.setImageBitmap((Bitmap) null);
        if (this.mIconBlurBitmap != null) {
            if (!this.mIconBlurBitmap.isRecycled()) {
                this.mIconBlurBitmap.recycle();
            }
            this.mIconBlurBitmap = null;
        }
        this.img_background_image1.setImageBitmap((Bitmap) null);
        if (this.mIconImageBitmap1 != null) {
            if (!this.mIconImageBitmap1.isRecycled()) {
                this.mIconImageBitmap1.recycle();
            }
            this.mIconImageBitmap1 = null;
        }
        this.img_background_image2.setImageBitmap((Bitmap) null);
        if (this.mIconImageBitmap2 != null) {
            if (!this.mIconImageBitmap2.isRecycled()) {
                this.mIconImageBitmap2.recycle();
            }
            this.mIconImageBitmap2 = null;
        }
        this.img_background_image3.setImageBitmap((Bitmap) null);
        if (this.mIconImageBitmap3 != null) {
            if (!this.mIconImageBitmap3.isRecycled()) {
                this.mIconImageBitmap3.recycle();
            }
            this.mIconImageBitmap3 = null;
        }
        this.img_background_image4.setImageBitmap((Bitmap) null);
        if (this.mIconImageBitmap4 != null) {
            if (!this.mIconImageBitmap4.isRecycled()) {
                this.mIconImageBitmap4.recycle();
            }
            this.mIconImageBitmap4 = null;
        }
        this.img_background_image5.setImageBitmap(null);
        if (this.mIconImageBitmap5 != null) {
            if (!this.mIconImageBitmap5.isRecycled()) {
                this.mIconImageBitmap5.recycle();
            }
            this.mIconImageBitmap5 = null;
        }
        this.img_background_image6.setImageBitmap(null);
        if (this.mIconImageBitmap6 != null) {
            if (!this.mIconImageBitmap6.isRecycled()) {
                this.mIconImageBitmap6.recycle();
            }
            this.mIconImageBitmap6 = null;
        }
        this.img_background_image7.setImageBitmap(null);
        if (this.mIconImageBitmap7 != null) {
            if (!this.mIconImageBitmap7.isRecycled()) {
                this.mIconImageBitmap7.recycle();
            }
            this.mIconImageBitmap7 = null;
        }
        this.img_background_add.setImageBitmap((Bitmap) null);
        if (this.mIconAddBitmap != null) {
            if (!this.mIconAddBitmap.isRecycled()) {
                this.mIconAddBitmap.recycle();
            }
            this.mIconAddBitmap = null;
        }
        // Only the reference is dropped; no fragment method is called.
        this.fragment = null;
    }

    /**
     * Center-crops the input to 100x100, then blurs it with 11 as the blur argument. If the input
     * is null or recycled, or the blur result is null or recycled, it returns a 100x100 square
     * filled with the main colour instead.
     */
    private Bitmap getIconBlurBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap blurBitmap = FastBlurFilter.blur(BitmapCropUtil.cropCenterScaleBitmap(bitmap, 100, 100), 11, true);
            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                return blurBitmap;
            }
            // This fallback matches the one for bad input below, so callers always get a 100x100
            // bitmap back.
            Bitmap fallbackBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
            new Canvas(fallbackBitmap).drawColor(getResources().getColor(R.color.common_collage_main_color));
            return fallbackBitmap;
        }
        Bitmap createBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
        new Canvas(createBitmap).drawColor(getResources().getColor(R.color.common_collage_main_color));
        return createBitmap;
    }

    /**
     * Ignores the animator and disposes every icon bitmap, so the bar shows blank icons once this
     * has run.
     */
    public void onAnimationEnd(Animator animator) {
        dispose();
    }

    /**
     * Replaces any earlier listener. Passing null turns off forwarding, while panel opening and
     * closing still work.
     */
    public void setOnBgBarItemClickListener(onBgBarItemClickListener onbgbaritemclicklistener) {
        this.onBgBarItemClickListener = onbgbaritemclicklistener;
    }

    /**
     * Four callbacks cover all taps. Colour picks, including "none", arrive through
     * onBgColorItemClicked, group image picks through onBgImageItemClicked, and blur and add-photo
     * taps carry no data.
     */
    public interface onBgBarItemClickListener {
        /**
         * Called from both the "none" icon and the colour sub-panel.
         */
        void onBgColorItemClicked(WBColorRes wBColorRes);

        /**
         * Called from any of the seven image-group sub-panels with the resource the user picked.
         */
        void onBgImageItemClicked(WBImageRes wBImageRes);

        /**
         * Called on each blur tap; the bar itself takes no other action.
         */
        void onBlurClicked();

        /**
         * Called on each add-photo tap; the bar itself takes no other action.
         */
        void onPhotoSelectClicked();
    }
}
