/*
 * Shows the detail screen for one sticker or brush pack and lets the user download it, either
 * directly or after an unlock step. onCreate resolves a BannerBean, either from the intent or from
 * the pack list parsed from a bundled JSON asset. initView maps the bean's icon to a
 * StickerTypeEnum or BrushTypeEnum, reads that enum's purchase, ad, price and name values, picks
 * which button to show, and loads the banner image. initButton wires the download button to
 * ResourceDownloader and the unlock button to ToloadUtilsActivity, whose result comes back through
 * onActivityResult. Leaving the screen always goes through overthis, which reports the position
 * and a refresh flag back to the caller.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.DownloadListener;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.TemplateCallageFragmentActivityUtils;
import com.prinetro.grid.photo.editor.lab.base_libs.Utils.UtilsShared;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter.BannerAdapter;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter.BannerBean;
import com.prinetro.grid.photo.editor.lab.newsticker.bill.StickerBuyHelp;
import com.prinetro.grid.photo.editor.lab.newsticker.type.BrushTypeEnum;
import com.prinetro.grid.photo.editor.lab.newsticker.type.StickerTypeEnum;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;
import com.prinetro.grid.photo.editor.lab.newsticker.view.ButtonProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The pack's enum fields (buykey, name, typeName, price, isbuy, isad) are set in initView.
 * initButton and onActivityResult read them, so initView must run before any click can arrive.
 */
public class NewCarouselActivity extends TemplateCallageFragmentActivityUtils {
    private BannerBean bean;
    private RecyclerView myrec;
    private BannerAdapter adapter;
    private ImageView image;
    private TextView tvFree;
    private ImageView ivFree, ivComplete;
    private RelativeLayout rl_progress;
    private View progress, nonetwork;
    private RelativeLayout btDown;
    /**
     * Static, so each new instance of this screen overwrites the button that ClickByAdResult and
     * the other code reach through this field.
     */
    public static RelativeLayout btFree;
    private LinearLayout llDown;
    private ButtonProgressBar buttonProgressbar;
    /**
     * Lazily filled by initSticker and shared by every instance and by getBanners. It stays null
     * if the asset could not be read.
     */
    public static ArrayList<BannerBean> banners;
    private StickerTypeEnum stickerTypeEnum;
    /**
     * Banner images are stored at this external storage root joined with the bean's save path.
     */
    public static String PATH = Environment.getExternalStorageDirectory().getPath();
    private int position;
    public static String stickertext = "";
    public boolean refresh;
    private String typeEnum;
    private BrushTypeEnum brushTypeEnum;
    /**
     * Set only when the pack's zip already exists on disk at setup. It makes the unlock button
     * show a "downloaded" toast instead of starting anything.
     */
    private Boolean isDown = false;
    private String name;
    private String typeName;
    /**
     * Scale factor for the banner's fixed 320 by 128 target size in initView.
     */
    float size = ImageStickerUtilis.dpsize;
    private String price;
    private boolean isbuy;
    private RequestOptions options;
    private String buykey;
    private boolean isad;
    /**
     * Held so the banner download callback can check whether this activity has been destroyed
     * before it loads the image.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initView, initRcy and initButton look up their views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_banner);
        context = this;
        Intent intent = getIntent();
        bean = (BannerBean) intent.getSerializableExtra("list");
        position = intent.getIntExtra("position", 0);
        typeEnum = intent.getStringExtra("typeEnum");
        // If no bean was passed, the pack is found by comparing each parsed banner's icon to the
        // typeEnum extra. That comparison is exact and case-sensitive, unlike the upper-cased enum
        // lookup in initView.
        if (bean == null) {
            if (banners == null) {
                initSticker();
            }
            if (banners != null) {
                for (BannerBean banner : banners) {
                    if (typeEnum.equals(banner.getIcon())) {
                        bean = banner;
                        break;
                    }
                }
            }
        }
        // Without a bean there is nothing to show, so the screen closes before any view setup
        // runs.
        if (bean == null) {
            finish();
            return;
        }
        initView();
        initRcy();
        initButton();
    }

    /**
     * Returns the shared pack list, parsing the asset on first use. The result can be null if
     * reading the asset failed.
     */
    public static ArrayList<BannerBean> getBanners() {
        if (banners == null) {
            initSticker();
        }
        return banners;
    }

    /**
     * Download button flow: check connectivity, lock the button, start the sticker download by the
     * enum's name, and unlock it again on error or failure.
     */
    private void initButton() {
        btDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either downloader flag being true counts as online. Only when both are false
                // does the user get a toast and the download stay unstarted.
                if (!ResourceDownloader.connGoogle&&!ResourceDownloader.connQiniuyun){
                    Toast.makeText(NewCarouselActivity.this,R.string.check_net,Toast.LENGTH_SHORT).show();
                    return;
                }
                // Resets the progress bar to its starting state. The click is disabled so a second
                // tap cannot start a parallel download.
                buttonProgressbar.setMAX(1);
                buttonProgressbar.setMIX(1);
                buttonProgressbar.setProgress(0);
                btDown.setClickable(false);
                ClickStyle.setClickStyleNull(btDown);
                llDown.setVisibility(View.GONE);
                ResourceDownloader.init(ImageStickerUtilis.context).onDwonload(new DownloadListener() {
                    @Override
                    public void onDownloaded() {
                        // Each value is 1 only when the pack still needs that unlock, and null
                        // otherwise. A paid lock needs both the enum's isbuy flag and
                        // StickerBuyHelp.getshow for the buy key. An ad lock needs the enum's isad
                        // flag, the per-type preference read by isShowAd, and the global isshowad
                        // switch.
                        Integer isBuy = NewCarouselActivity.this.isbuy && StickerBuyHelp.getshow(NewCarouselActivity.this, buykey) ? 1 : null;
                        Integer isAd = NewCarouselActivity.this.isad && isShowAd(typeName) && ImageStickerUtilis.isshowad ? 1 : null;
                        // The download button is hidden and the pack marked offline only when
                        // neither lock applies. Otherwise it stays disabled, since nothing here
                        // re-enables it after success.
                        if (isBuy == null && isAd == null) {
                            btDown.setVisibility(View.GONE);
                            Animation alphaAnimation = new AlphaAnimation(1f, 0f);//透明度动画
                            alphaAnimation.setDuration(500);
                            alphaAnimation.setFillAfter(false);
                            btDown.startAnimation(alphaAnimation);
                            // Marks offline both the enum named by the intent extra and the enum
                            // resolved in initView. The latter is the sticker enum if one was set,
                            // otherwise the brush enum.
                            if (!TextUtils.isEmpty(typeEnum)) {
                                StickerTypeEnum.valueOf((typeEnum.toUpperCase())).setOnline(false);
                            }
                            if (stickerTypeEnum !=  null){
                                stickerTypeEnum.setOnline(false);
                            }else {
                                brushTypeEnum.setOnline(false);
                            }
                            // Tells the caller through overthis that the pack state changed.
                            refresh = true;
                        }
                    }

                    @Override
                    public void onDownloadProgress(int now, int high) {
                        // Both values are shifted by 100000. For example, now 250 of high 500 is
                        // passed as 100250 of a maximum of 100500.
                        buttonProgressbar.setMAX(high + 100000);
                        buttonProgressbar.setProgress(now + 100000);
                    }

                    @Override
                    public void onDownloadError() {
                        Toast.makeText(ImageStickerUtilis.context, R.string.check_net, Toast.LENGTH_SHORT).show();
                        btDown.setClickable(true);
                        ClickStyle.setClickSpring(btDown, NewCarouselActivity.this);
                        llDown.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDownloadFailure() {
                        btDown.setClickable(true);
                        ClickStyle.setClickSpring(btDown, NewCarouselActivity.this);
                        llDown.setVisibility(View.VISIBLE);
                    }
                }).startDownloadSticker(name);
            }
        });

        // The unlock button starts from three cases: already downloaded, a paid pack still locked,
        // or anything else, which goes to the unlock screen.
        btFree.setOnClickListener(v -> {
            if (isDown) {
                Toast.makeText(NewCarouselActivity.this, R.string.downloaded, Toast.LENGTH_SHORT).show();
                return;
            }
            // For a paid pack that is still locked, the tap only posts a log after 200 ms and then
            // returns, so no download and no unlock screen follow.
            if (bean.isBuy()) {
                if (StickerBuyHelp.getshow(NewCarouselActivity.this, buykey)) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            KLog.e("购买广告------");
                        }

                    }, 200);
                    return;
                }
            }
            // After a 200 ms delay the connectivity check runs again. Then it starts the download
            // through the download button's own listener and opens ToloadUtilsActivity with the
            // type name, expecting request code 1001.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!ResourceDownloader.connQiniuyun&&!ResourceDownloader.connGoogle){
                        Toast.makeText(NewCarouselActivity.this,R.string.check_net,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    btDown.performClick();
                    Intent intent2 = new Intent(NewCarouselActivity.this, ToloadUtilsActivity.class);
                    intent2.putExtra("shop", typeName);
                    startActivityForResult(intent2, 1001);
                }

            }, 200);
        });
    }

    /**
     * Back is consumed here so the result intent from overthis is always set before finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                overthis();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1002 from the unlock screen, request 1001, unlocks the pack. Because
        // putlock always returns false, the block runs whenever those codes match.
        if (requestCode == 1001 && resultCode == 1002) {
            if (!putlock()) {
                refresh = true;
                // Hides the unlock button with a 500 ms fade. setFillAfter(false) leaves the view
                // in its GONE state once the animation ends.
                btFree.setVisibility(View.GONE);
                Animation alphaAnimation = new AlphaAnimation(1f, 0f);//透明度动画
                alphaAnimation.setDuration(500);
                alphaAnimation.setFillAfter(false);
                btFree.startAnimation(alphaAnimation);
                // The resolved enum is marked offline. The nested check below repeats the same
                // call when a typeEnum extra is present.
                if (stickerTypeEnum != null) {
                    stickerTypeEnum.setOnline(false);
                }else {
                    brushTypeEnum.setOnline(false);
                }
                if (!TextUtils.isEmpty(typeEnum)) {
                    if (stickerTypeEnum != null) {
                        stickerTypeEnum.setOnline(false);
                    }else {
                        brushTypeEnum.setOnline(false);
                    }
                }
            }
        }
    }

    /**
     * The list cannot scroll on its own because canScrollVertically returns false and nested
     * scrolling is off, so the items lay out at full height inside the page.
     */
    private void initRcy() {
        myrec = (RecyclerView) this.findViewById(R.id.rcy);
        myrec.setHasFixedSize(true);
        myrec.setNestedScrollingEnabled(false);
        myrec.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new BannerAdapter(this, bean.getList());
        adapter.setOnItemDownload(new BannerAdapter.onItemClickListener() {
            @Override
            public void onItemDownload(int nowPosition, int position) {

                if (nowPosition == position) {
                    AnimationSet animationSet = new AnimationSet(true);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(1000);
                    animationSet.addAnimation(alphaAnimation);
                    rl_progress.startAnimation(animationSet);
                    rl_progress.setVisibility(View.GONE);
                } else {
                    if (rl_progress.getVisibility() != View.VISIBLE && (position
                            != nowPosition)) {
                        rl_progress.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        myrec.setAdapter(adapter);

    }

    /**
     * Must run before initRcy and initButton, because it finds the views and resolves the pack
     * enum those methods rely on.
     */
    private void initView() {
        ((TextView) findViewById(R.id.title_name)).setTypeface(ImageStickerUtilis.TextFont);
        ((TextView) findViewById(R.id.freedownload_tv)).setTypeface(ImageStickerUtilis.TextFont);
        ((TextView) findViewById(R.id.tv_free)).setTypeface(ImageStickerUtilis.TextFont);
        View viewById = findViewById(R.id.banner_back);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overthis();
            }
        });
        // The back arrow view is passed as the second argument to give it the click styling.
        ClickStyle.setClickStyle(viewById, findViewById(R.id.btn_banner_back));
        image = (ImageView) this.findViewById(R.id.showimg);

        String title = getResources().getString(R.string.title);
        ((TextView) this.findViewById(R.id.number)).setText(bean.getNumber() + " " + title);
        ((TextView) this.findViewById(R.id.size)).setText(bean.getSize());
        ((TextView) this.findViewById(R.id.title_name)).setText(bean.getName());
        buttonProgressbar = (ButtonProgressBar) findViewById(R.id.button_progressbar);
        llDown = (LinearLayout) findViewById(R.id.ll_down);
        btDown = (RelativeLayout) findViewById(R.id.bt_down);
        btFree = (RelativeLayout) findViewById(R.id.bt_free);
        ivComplete = (ImageView) findViewById(R.id.iv_complete);
        ClickStyle.setClickSpring(btDown, this);
        ClickStyle.setClickSpring(btFree, this);
        ivFree = (ImageView) findViewById(R.id.iv_free);
        ivFree.setImageResource(R.drawable.btn_collage_pic_unlock);
        tvFree = (TextView) findViewById(R.id.tv_free);
        // Any pack whose group is not "sticker" is treated as a brush pack. The icon is
        // upper-cased to match the enum constant.
        if (bean.getGroup().equals("sticker")) {
            try {

                stickerTypeEnum = StickerTypeEnum.valueOf(bean.getIcon().toUpperCase());
                buykey = stickerTypeEnum.getBuykey();
                name = stickerTypeEnum.getName();
                typeName = stickerTypeEnum.name();
                price = stickerTypeEnum.getPrice();
                isbuy = stickerTypeEnum.isIsbuy();
                isad = stickerTypeEnum.isIsad();
            } catch (Exception e) {
                stickerTypeEnum = StickerTypeEnum.CARTOON;
                buykey = stickerTypeEnum.getBuykey();
                name = stickerTypeEnum.getName();
                typeName = stickerTypeEnum.name();
                price = stickerTypeEnum.getPrice();
                isbuy = stickerTypeEnum.isIsbuy();
                isad = stickerTypeEnum.isIsad();
            }
        } else {
            try {
                brushTypeEnum = BrushTypeEnum.valueOf(bean.getIcon().toUpperCase());
                buykey = brushTypeEnum.getBuykey();
                name = brushTypeEnum.getName();
                typeName = brushTypeEnum.name();
                price = brushTypeEnum.getPrice();
                isbuy = brushTypeEnum.isIsbuy();
                isad = brushTypeEnum.isIsad();
            } catch (Exception e) {
                e.printStackTrace();
                brushTypeEnum = BrushTypeEnum.TATOO;
                buykey = brushTypeEnum.getBuykey();
                name = brushTypeEnum.getName();
                typeName = brushTypeEnum.name();
                price = brushTypeEnum.getPrice();
                isbuy = brushTypeEnum.isIsbuy();
                isad = brushTypeEnum.isIsad();
            }
        }

        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        progress = findViewById(R.id.progress);
        nonetwork = findViewById(R.id.nonetwork);

        // Chooses one of four button states in order. A locked paid pack shows the price. A locked
        // ad pack shows the ad label and icon, unless ads were bought. An already saved zip shows
        // "downloaded". Otherwise only the download button shows.
        if (bean.isBuy() && StickerBuyHelp.getshow(this, buykey)) {
            btDown.setVisibility(View.GONE);
            btFree.setVisibility(View.VISIBLE);
            ivFree.setVisibility(View.GONE);
            try {
                ivFree.setVisibility(View.GONE);
                // The try falls back to a fixed price label if setting the text throws.
                tvFree.setText(price);
            } catch (Exception e) {
                e.printStackTrace();
                tvFree.setText("$0.99");
            }
        } else if (bean.isAd() && isShowAd(typeName) && !UtilsShared.getBoolean(this, UtilsShared.SettingField.ISBUY_AD, false)) {
            btDown.setVisibility(View.GONE);
            btFree.setVisibility(View.VISIBLE);
            ivFree.setVisibility(View.VISIBLE);
            tvFree.setText(getResources().getText(R.string.ad_messenge_top));
        } else {
            if (new File(ResourceDownloader.getStickerSaveZip(bean.getIcon())).exists()) {
                btDown.setVisibility(View.GONE);
                btFree.setVisibility(View.VISIBLE);
                ivFree.setVisibility(View.GONE);
                ivComplete.setVisibility(View.VISIBLE);
                isDown = true;
                tvFree.setText(getResources().getString(R.string.downloaded));
            } else {
                btDown.setVisibility(View.VISIBLE);
                btFree.setVisibility(View.GONE);
            }
        }
        // The rounded-corner options are built once and reused for both image loads below.
        if (options == null) {
            options = RequestOptions.bitmapTransform(new RoundedCorners((int) getResources().getDimension(R.dimen.size4)));
        }
        // A banner already on disk is loaded directly. Disk caching is off and it is sized to 320
        // by 128 times the scale factor.
        if (new File(PATH + bean.getSave()).exists()) {
            Glide.with(context)
                    .load(PATH + bean.getSave()).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override((int) (320 * size), (int) (128 * size))
                    .apply(options)
                    .into(image);
        } else {
            // Otherwise the banner is fetched into the same path first. The load after it is
            // skipped if the screen closed while it was downloading.
            ResourceDownloader.init(context).onDwonload(new DownloadListener() {
                @Override
                public void onDownloaded() {
                    if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                        return;
                    }
                    Glide.with(context)
                            .load(PATH + bean.getSave()).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .override((int) (320 * size), (int) (128 * size))
                            .apply(options)
                            .into(image);
                }

                @Override
                public void onDownloadProgress(int now, int high) {

                }

                @Override
                public void onDownloadError() {

                }

                @Override
                public void onDownloadFailure() {

                }
            }).startDownloadBanner(bean.getOnline(), bean.getLink(), new File(PATH + bean.getSave()));

        }
    }


    /**
     * Returns result code 1004 with the original list position and whether the pack's state
     * changed, then finishes with a fade transition.
     */
    public void overthis() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("refresh", refresh);
        setResult(1004, intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Writes false under the type name in a preference file of the same name. That is the key
     * isShowAd reads, so the ad lock no longer applies to that type. The write is synchronous
     * through commit, and the method always returns false.
     */
    private boolean putlock() {
        SharedPreferences.Editor editor = getSharedPreferences(typeName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(typeName, false);
        editor.commit();
        return false;
    }

    /**
     * Reads the per-type ad flag written by putlock. It defaults to true, so a type that was never
     * unlocked still counts as needing an ad.
     */
    private boolean isShowAd(String tsshow) {
        SharedPreferences sharedPreferences = getSharedPreferences(tsshow, 0);
        return sharedPreferences.getBoolean(tsshow, true);
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter and detaches it from the list so the views it holds are not kept
        // after the screen is gone.
        super.onDestroy();
        if (adapter != null) {
            adapter.ondestory();
        }
        if (myrec != null)
            myrec.setAdapter(null);
        adapter = null;
        myrec = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the no-network view in place of the progress view when neither downloader
        // connection flag is set. It is checked on every start, so it updates after returning to
        // the screen.
        if (!ResourceDownloader.connQiniuyun&&!ResourceDownloader.connGoogle){
            nonetwork.setVisibility(View.VISIBLE);
            progress.setVisibility(View.INVISIBLE);
        }else {
            nonetwork.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlocks after an ad. It hides the unlock button, which stays INVISIBLE and so keeps its
     * space, then starts the download and marks the intent's sticker enum offline.
     */
    public void ClickByAdResult() {
        refresh = true;
        KLog.e("回调成功");
        btFree.setVisibility(View.INVISIBLE);
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);//透明度动画
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(false);
        btFree.startAnimation(alphaAnimation);
        btDown.performClick();
        if (!TextUtils.isEmpty(typeEnum))
            StickerTypeEnum.valueOf(typeEnum.toUpperCase()).setOnline(false);
    }

    /**
     * Reads the bundled shop JSON line by line into one string without line breaks, then parses it
     * into the shared banner list.
     */
    public static void initSticker() {
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager assetManager = ImageStickerUtilis.context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("json/shop/shop_sticker.json")))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    builder.append(line);
                }
            }
            String json = builder.toString();
            try {
                // A parse failure leaves an empty list rather than null. A read failure is caught
                // by the outer handler and leaves banners unchanged.
                banners = new Gson().fromJson(json, new TypeToken<List<BannerBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                banners = new ArrayList<>();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
