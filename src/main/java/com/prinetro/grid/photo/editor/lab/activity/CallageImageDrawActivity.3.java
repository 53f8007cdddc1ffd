package com.prinetro.grid.photo.editor.lab.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.ExecutorServiceUtil;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.AdjustFilterLayout;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.BottomBarViewNew;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.IconListAdapter;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.BgImageRes;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.crop.CropListener;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageConfig;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageView;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;
import com.prinetro.grid.photo.editor.lab.stickers.CollageStickerView;
import com.prinetro.grid.photo.editor.lab.stickers.StickerCallback;
import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;
import com.prinetro.grid.photo.editor.lab.stickers.manager.StarStickerGroupManager;
import com.prinetro.grid.photo.editor.lab.stickers.util.ImageTransformPanel;
import com.prinetro.grid.photo.editor.lab.view.CollageOperationView;
import com.prinetro.grid.photo.editor.lab.view.EditTextStickerInterface;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.socks.library.KLog;
import java.util.ArrayList;
import java.util.List;

/**
 * Collage editing screen. It wires the toolbar and bottom menus, resizes the canvas to the
 * picture's aspect ratio, and passes the finished bitmap to the share screen through SwapBitmap.
 */
public class CallageImageDrawActivity extends TemplateCallageFragmentActivityUtils implements CropListener, FragmentManager.OnBackStackChangedListener, IconListAdapter.OnSelectPosition, RecyInterface, EditTextStickerInterface, View.OnClickListener {
    /**
     * Static, so it outlives this activity. It is set on each share in clickShareBtn.
     */
    public static boolean ispng;
    private TextView scalebottom_bl;
    private AdListener adListener;
    private BannerView hw_banner_view;
    private LinearLayout shadow_lin;
    LinearLayout filter_cancel;
    private TextView filterTv;
    private View filterbottombt;
    private RelativeLayout filtermenu;
    private FrameLayout filterparent;
    private UnifiedInterstitialAD iad;
    private boolean isGDT_CP;
    private InterstitialAd interstitialAd;
    private boolean isInteracShow;
    private String isFrame;
    private String isMore;
    private boolean isdiy = false;
    private boolean isonepic = false;
    BgImageRes oldbgres;
    private float oldCollagew, oldCollageh;
    private RecyclerView iconListView;
    private View bottombt;
    private View adjustbottombt;
    private View scalebottombt;
    private BottomBarViewNew bottomBarView;
    private RelativeLayout secondaryMenu;
    private LinearLayout menuparent;
    private ImageView layoutTv;
    private ImageView ratioTv;
    private ImageView borderTv;
    private RelativeLayout bottommenu;
    private RelativeLayout scalemenu;
    private FrameLayout stickermenu;

    private ArrayList<Uri> uriList;

    /**
     * Both start at 0. changesize reads MaxShowWidth, so it must be set before any resize or the
     * canvas sides become 0.
     */
    private int MaxShowHeight = 0, MaxShowWidth = 0;
    private RelativeLayout toorBar;
    private RelativeLayout bottomparent;


    private LinearLayout stickerparent;
    private LinearLayout adjustparent;
    private LinearLayout singleparent,scaleparent;
    private RelativeLayout frameparent;

    private boolean canclick = true;

    private boolean isShowShadow = true;
    private LinearLayout bottomtitle;


    private RecyclerView colorrec;



    private RelativeLayout framercolorrl;


    private LinearLayout sticker_bottombt;
    private View bottomshow1, bottomshow2,bottomshow3;
    private View framercolorbt;
    private TTNativeExpressAd mTTAd;
    private RelativeLayout adjustfiltermenu;

    private AdjustFilterLayout adjustFilterLayout;
    private boolean allFlag;

    /**
     * Scale menu position. 0 is the only value that enables the background image view and PNG
     * output in single-picture mode.
     */
    int scalepos = 0;
    CollageStickerView collageStickerView;
    private View zhanwei1, zhanwei2;
    private FrameLayout collage_ad;
    StarStickerGroupManager stickerGroupManager;
    private LinearLayout ll_bottom_three;

    private FrameLayout rootLayout;
    private CollageOperationView collageOperationView;
    private View hideBottom;
    private View hideTop;
    private FrameLayout nativeView;
    private View square_top_bar;

    private void iniView() {
        hw_banner_view = findViewById(R.id.hw_banner_view);
        hw_banner_view.setAdListener(adListener);
        // Banner reloads every 30 of the HMS refresh units. The ad listener must be set before
        // loadAd so the first load is reported.
        hw_banner_view.setBannerRefresh(30);
        AdParam adParam = new AdParam.Builder().build();
        hw_banner_view.loadAd(adParam);
        ll_bottom_three = findViewById(R.id.ll_bottom_three);




        scalebottom_bl=findViewById(R.id.scalebottom_bl);
        stickerparent = (LinearLayout) findViewById(R.id.sticker_parent);
        stickermenu = (FrameLayout) findViewById(R.id.sticker_menu);

        rootLayout=findViewById(R.id.root_layout);



        collage_ad=findViewById(R.id.collage_ad);

        shadow_lin=findViewById(R.id.shadow_lin);

        square_top_bar=findViewById(R.id.square_top_bar);


        bottomparent =(RelativeLayout) findViewById(R.id.bottomparents);
        scalemenu=(RelativeLayout)findViewById(R.id.scalemenu);
        filtermenu=(RelativeLayout)findViewById(R.id.filtermenu);
        adjustfiltermenu=findViewById(R.id.adjustfiltermenu);
        menuparent=(LinearLayout)findViewById(R.id.menuparent);

        layoutTv = ((ImageView) findViewById(R.id.layouttv));
        ratioTv = (ImageView) findViewById(R.id.ratiotv);
        borderTv = (ImageView) findViewById(R.id.bordertv);

        filterTv = (TextView) findViewById(R.id.filterbottomtv);


        colorrec=(RecyclerView)findViewById(R.id.colorrec);

        framercolorrl=(RelativeLayout)findViewById(R.id.framercolorrl);



        framercolorbt=findViewById(R.id.framercolorbt);
        ClickStyle.setClickNothing(framercolorrl);
        framercolorbt.setOnClickListener(new View.OnClickListener()     {
            @Override
            public void onClick(View v) {

                showframercolor();


            }
        });


        TextView scalebottompp = (TextView) findViewById(R.id.scalebottomtv);

        setTextFont(filterTv);

        setTextFont(scalebottompp);

        bottomshow1=(View) findViewById(R.id.bottomshow1);
        bottomshow2=(View) findViewById(R.id.bottomshow2);
        bottomshow3=(View) findViewById(R.id.bottomshow3);


        TextView collageType = (TextView) this.findViewById(R.id.app_logo_txt);
        // The title is set only for isMore "Yes" or "No". Any other value, including null, leaves
        // the layout's default text.
        if (isMore != null && isMore.equals("Yes")) {
            if (isdiy) {
                collageType.setText(R.string.xt_FreeStyle);
            } else {
                collageType.setText(R.string.xt_collage);
            }
        } else if (isMore != null && isMore.equals("No")) {
            if (isFrame != null && isFrame.equals("Yes")) {
                collageType.setText(R.string.xt_Frame);
            } else {
                collageType.setText(R.string.xt_Single);
            }
        }
        layoutTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KLog.e("1");

                showlistmenu(R.string.bottom_1temple, true);

                hideAllBar();
                iconListView.setVisibility(View.VISIBLE);


                // Each bottom tab shows exactly one of the three indicators, bottomshow1 to
                // bottomshow3, and hides the other two.
                bottomshow1.setVisibility(View.VISIBLE);
                bottomshow2.setVisibility(View.INVISIBLE);
                bottomshow3.setVisibility(View.INVISIBLE);


            }
        });

        ratioTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("2");

                showlistmenu(R.string.bottom_12scale, true);

                addScaleLayout();
                iconListView.setVisibility(View.GONE);


                bottomshow2.setVisibility(View.VISIBLE);
                bottomshow1.setVisibility(View.INVISIBLE);
                bottomshow3.setVisibility(View.INVISIBLE);

            }
        });
        borderTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                KLog.e("3");
                iconListView.setVisibility(View.GONE);

                showlistmenu(R.string.bottom_2border, true);
                clickAdjustBar();

                bottomshow3.setVisibility(View.VISIBLE);
                bottomshow2.setVisibility(View.INVISIBLE);
                bottomshow1.setVisibility(View.INVISIBLE);

            }
        });



        collageOperationView = (CollageOperationView) this
                .findViewById(R.id.collage_operation);
        collageOperationView.setTextStickerInterface(this);
        collageOperationView.setSelectedEditListener(new CollageView.SelectedEditListener() {
            @Override
            public void onSelectEdit(boolean isOneSelected) {
                // This shares the 500 ms debounce with sharing, so a selection change blocks a
                // share tap for the next 500 ms, and vice versa.
                if (!isCanclick())
                    return;
                if (isOneSelected) {
                    allFlag = false;
                    hidebgview();
                    showSinglePicBar(false);
                    Log.e("====多张or单---", "====" + isMore);
                    if (adjustFilterLayout != null) {
                        removeAdjustLayout();
                    }
                } else {
                    hideSinglePicBar();
                }
            }
        });

        collageOperationView.setCollageLoadingListener(new CollageOperationView.CollageLoadingListener() {

            @Override
            public void startLoading() {

            }

            @Override
            public void endLoading() {

            }
        });

        toorBar = (RelativeLayout) findViewById(R.id.filter_tool_layout);
        bottommenu = (RelativeLayout) findViewById(R.id.bottommenu);
        secondaryMenu = (RelativeLayout) findViewById(R.id.secondary_menu);
        bottomBarView = new BottomBarViewNew(this, this, isdiy, isonepic, isMore, isFrame);
        // In DIY mode the bar is marked full when the picture count is one less than
        // BaseApplication.diynum.
        if (uriList != null && isdiy) {
            if (uriList.size() == BaseApplication.diynum - 1) {
                bottomBarView.setisfull(true);
            }
        }
        // The try also covers a null uriList: uriList.size() then throws, the exception is only
        // printed, and no shadow settings are applied.
        try {
            // The shadow is configured only when getlocalvalue() is below 17 and exactly one uri
            // was passed. DIY and one-picture modes never touch it here.
            if (getlocalvalue() < 17 && uriList.size() == 1) {
                if (!isdiy) {
                    if (!isonepic) {
                        collageOperationView.setShadow(isShowShadow);
                        bottomBarView.setShadowImage(isShowShadow);
                        if (isMore != null && isMore.equals("Yes")) {
                            bottomBarView.setShadowShow(false);
                        } else {
                            bottomBarView.setShadowImage(true);
                        }
                    }
                }
            } else {
                if (!isdiy) {
                    if (!isonepic) {
                        collageOperationView.setShadow(false);
                        bottomBarView.setShadowShow(false);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Added only after the shadow and full-state setup above, so the bar is attached already
        // configured.
        bottommenu.addView(bottomBarView);


        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogCancel();
            }
        });

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Show an interstitial ad first if one is ready, otherwise go straight to sharing
                if (isInteracShow) {
                    mTTAd.showInteractionExpressAd(CallageImageDrawActivity.this);
                } else {
                    if (iad != null && isGDT_CP) {
                        iad.show();
                    } else {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            clickShareBtn();
                        }
                    }
                }


            }
        });

        ClickStyle.setClickSpring(findViewById(R.id.btn_share), this);


        bottomtitle = (LinearLayout) findViewById(R.id.bottomlayout);
        ClickStyle.setClickNothing(bottomtitle);
        ClickStyle.setClickNothing(findViewById(R.id.adjustbottomtv));
        ClickStyle.setClickNothing(findViewById(R.id.scalebottomtv));
        ClickStyle.setClickNothing(findViewById(R.id.filterbottomtv));

        bottombt = findViewById(R.id.bottombt);
        adjustbottombt = findViewById(R.id.adjustbottombt);
        scalebottombt = findViewById(R.id.scalebottombt);
        sticker_bottombt = (LinearLayout) findViewById(R.id.sticker_bottombt);

        filterbottombt = findViewById(R.id.filterbottombt);

        zhanwei1 = findViewById(R.id.zhanwei1);
        zhanwei2 = findViewById(R.id.zhanwei2);
        nativeView = (FrameLayout) findViewById(R.id.admob_ad);

        hideTop = findViewById(R.id.hide_top);
        hideBottom = findViewById(R.id.hide_bottom);
        singleparent = (LinearLayout) findViewById(R.id.singleparent);


        adjustparent = (LinearLayout) findViewById(R.id.adjustparent);
        scaleparent=(LinearLayout) findViewById(R.id.scaleparent);

        frameparent =(RelativeLayout) findViewById(R.id.framerparent);

        filterparent =(FrameLayout)findViewById(R.id.filterparent);

        bottombt.setOnClickListener(CallageImageDrawActivity.this);
        adjustbottombt.setOnClickListener(CallageImageDrawActivity.this);

        scalebottombt.setOnClickListener(CallageImageDrawActivity.this);
        filterbottombt.setOnClickListener(CallageImageDrawActivity.this);

        filter_cancel =findViewById(R.id.filter_cancel);
        filter_cancel .setOnClickListener(CallageImageDrawActivity.this);

        sticker_bottombt.setOnClickListener(CallageImageDrawActivity.this);

        findViewById(R.id.scale_cancel).setOnClickListener(this);
        findViewById(R.id.adjust_cancel).setOnClickListener(this);
        findViewById(R.id.sticker_cancel).setOnClickListener(this);
        findViewById(R.id.framercolor_cancel).setOnClickListener(this);
        findViewById(R.id.bottombt_cancel).setOnClickListener(this);

        // Frame mode opens the sticker and frame menus on its own, after a 1000 ms delay on a
        // Handler.
        if (isFrame != null && isFrame.equals("Yes")) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AddSticker();
                    showlistmenu(R.string.bottom_3frame, false);
                    addFramerLayout();
                }
            }, 1000);

        }




    }

    void initStickerView() {

        stickerGroupManager = new StarStickerGroupManager(this);
        createStickerBottomView();

        // The online sticker request runs on the shared executor. loadData is posted back to the
        // sticker view's thread, while setAdapterData is called directly from the callback.
        ExecutorServiceUtil.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                stickerGroupManager.requestOnlineRes(new StickerCallback() {
                    @Override
                    public void success() {
                        // If the sticker view does not exist when the request succeeds, the result
                        // is dropped and nothing retries it here.
                        if (collageStickerView == null)
                            return;
                        collageStickerView.setAdapterData(stickerGroupManager.getResList());
                        collageStickerView.post(new Runnable() {

                            @Override
                            public void run() {
                                collageStickerView.loadData();
                            }
                        });
                    }

                    @Override
                    public void progress(int progress) {
                    }

                    @Override
                    public void error(Error error) {
                        // Failures are only logged, and the sticker list stays as it was.
                        Log.e("CollageActivity", "error: ", error);
                    }
                });
            }
        });
    }

    private void changesize(float oldsizew, float oldsizeh) {
        // Both sizes zero is the reset request. It saves the current canvas size and background,
        // then recurses with the first DIY sticker bitmap's size. That inner call runs one of the
        // aspect branches below, so everything after the if/else runs twice on this path.
        if (oldsizew == oldsizeh && oldsizew == 0) {
            // Save these before the recursive call, because that call re-initialises CollageConfig
            // and overwrites MaxShowWidth/MaxShowHeight.
            oldCollagew = CollageConfig.MaxShowWidth;
            oldCollageh = CollageConfig.MaxShowHeight;
            oldbgres = collageOperationView.getBackgroundRes();

            List<StickerRenderable> reses = null;
            Bitmap disbitmap = null;
            try {
                reses = collageOperationView.getSurfaceView().getDiyStickers();
                if (reses != null && reses.size() > 0) {
                    StickerRenderable element = reses.get(0);
                    if (element != null && element.getSticker() != null) {
                        disbitmap = element.getSticker().getBitmap();
                    }
                }
                if (disbitmap != null) {
                    changesize(disbitmap.getWidth(), disbitmap.getHeight());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // DIY editing is switched off even when no sticker bitmap was found. The background is
            // replaced only when a live bitmap exists.
            collageOperationView.setIsdiyeditor(false);
            if (disbitmap != null && !disbitmap.isRecycled()) {
                collageOperationView.setBackground(disbitmap, false);
            }
        } else if (oldsizew == oldsizeh) {
            // Square picture: both sides take MaxShowWidth, so the canvas is width x width.
            CollageConfig.InitMaxShowSize(MaxShowWidth, MaxShowWidth);
            CollageConfig.CreateSingleton(this.getApplication());
        } else if (oldsizew < oldsizeh) {
            // Portrait: the height budget is the screen height minus 100dp of bars and the ad
            // height. Only this branch refreshes MaxShowHeight.
            MaxShowHeight = ScreenInfoUtil.screenHeight(this) - ScreenInfoUtil.dip2px(this, 100) -(int)getResources().getDimension(R.dimen.ad_height);
            // Fit by height unless the resulting width would overflow MaxShowWidth. Example with
            // width 1080 and height 1600: a 900x1200 picture gives 1600*900/1200 = 1200 > 1080, so
            // the canvas is 1080x1440. A 600x1200 picture gives 800 <= 1080, so the canvas is
            // 800x1600.
            if (MaxShowHeight * oldsizew / oldsizeh > MaxShowWidth) {
                CollageConfig.InitMaxShowSize(MaxShowWidth, (int) (MaxShowWidth * oldsizeh / oldsizew));
            } else {
                CollageConfig.InitMaxShowSize((int) (MaxShowHeight * oldsizew / oldsizeh), (int) (MaxShowHeight));
            }
            CollageConfig.CreateSingleton(this.getApplication());
        } else {
            // Landscape: width stays fixed and height follows the aspect. Example: width 1080 with
            // a 1200x900 picture gives height 810.
            CollageConfig.InitMaxShowSize(MaxShowWidth, (int) (MaxShowWidth * oldsizeh / oldsizew));
            CollageConfig.CreateSingleton(this.getApplication());
        }
        // These statics are read from the freshly initialised CollageConfig, so they must stay
        // after the InitMaxShowSize/CreateSingleton calls above.
        CollageOperationView.changesize = (float) Math.sqrt((CollageConfig.MaxShowWidth * CollageConfig.MaxShowHeight) / (CollageConfig.MaxShowWidth * CollageConfig.MaxShowWidth));
        ImageTransformPanel.centerx = (int) (CollageConfig.MaxShowWidth / 2f);
        ImageTransformPanel.centery = (int) (CollageConfig.MaxShowHeight / 2f);
        // The background image view is usable only in single-picture mode at scale position 0. The
        // same condition sets ispng when sharing.
        if (collageOperationView != null && collageOperationView.getBgImageView() != null) {
            if (isonepic) {
                if (scalepos == 0) {
                    collageOperationView.getBgImageView().setIsuse(true);
                } else {
                    collageOperationView.getBgImageView().setIsuse(false);
                }
            } else {
                collageOperationView.getBgImageView().setIsuse(false);
            }
        }
    }

    // Debounces clicks: after one accepted click, further clicks are ignored for 500 ms
    private boolean isCanclick() {
        if (!canclick) {
            return false;
        }
        canclick = false;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canclick = true;
                }
            }, 500);
        }
        return true;
    }

    private void clickShareBtn() {
        if (isCanclick()) {
            Intent intent = new Intent(CallageImageDrawActivity.this, WonderShareCallageActivity.class);
            // swapIn is a static handoff slot read by the share screen. The old reference is
            // dropped before the new result bitmap is stored.
            if (SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled()) {
                SwapBitmap.swapIn = null;
            }
            SwapBitmap.swapIn = collageOperationView.getResultBitmap();
            // PNG output only for one picture at scale position 0, matching the case where the
            // background image view is enabled.
            ispng = isonepic && scalepos == 0;
            startActivity(intent);
            // Runs after startActivity, so the stored value changes only once a share has actually
            // been launched.
            setlocalvalue();
        }
    }
}
