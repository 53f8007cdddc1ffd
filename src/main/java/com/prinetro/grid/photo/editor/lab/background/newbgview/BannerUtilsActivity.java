/*
 * Shows the detail page for one shop banner entry, a downloadable background pack. The entry comes
 * either from a serialized extra or from a lookup in the background catalog read from asset JSON.
 * initView maps the entry's icon to a BgResType and picks one of four button states: price, ad
 * unlock, downloaded or download. It also shows the preview image, fetching it first when it is
 * not on disk. Download, ad and purchase outcomes flip BgResType flags and set refresh. overthis
 * hands refresh and position back to the caller. The static banners list and btFree are shared
 * across instances.
 */
package com.prinetro.grid.photo.editor.lab.background.newbgview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.prinetro.grid.photo.editor.lab.newsticker.activity.ImageStickerUtilis;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.ToloadUtilsActivity;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter.BannerAdapter;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter.BannerBean;
import com.prinetro.grid.photo.editor.lab.newsticker.bill.StickerBuyHelp;
import com.prinetro.grid.photo.editor.lab.newsticker.type.BrushTypeEnum;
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
 * 轮播工具类
 */
public class BannerUtilsActivity extends TemplateCallageFragmentActivityUtils {
    /**
     * Set after a download, ad unlock or ad-result callback completes; overthis returns it in the
     * result Intent.
     */
    public boolean refresh;
    /**
     * Static, so onDestroy clears it only when it still belongs to the instance being destroyed.
     */
    public static RelativeLayout btFree;
    private String name;
    /**
     * Concatenated directly with bean.getSave() with no separator added, both for the existence
     * check and for the Glide load path.
     */
    public static String PATH = Environment.getExternalStorageDirectory().getPath();
    public static String stickertext = "";
    private BannerBean bean;
    private ImageView image;
    private RequestOptions options;
    private RelativeLayout btDown;
    private BannerAdapter adapter;
    private RecyclerView myrec;
    private ButtonProgressBar buttonProgressbar;
    private Context context;
    private String buykey;
    private String typeName;
    private boolean isbuy;
    private boolean isad;
    private String price;
    private ImageView ivFree;
    private Boolean isDown = false;
    private ImageView ivComplete;
    private TextView tvFree;
    private LinearLayout llDown;
    /**
     * Result code sent by overthis. Inside onActivityResult the parameter of the same name shadows
     * this field.
     */
    public static int resultCode = 1005;
    private RelativeLayout rl_progress;
    private View progress;
    private View nonetwork;
    private BrushTypeEnum brushTypeEnum;
    private String typeEnum;
    private int position;
    private boolean isBg;
    private BgResType bgResType;

    /**
     * Shared catalog parsed from asset JSON. initSticker and initBg both assign it, so it holds
     * whichever catalog was loaded last.
     */
    public static ArrayList<BannerBean> banners;

    /**
     * Lazily loads the sticker catalog on first access. If the asset cannot be opened, banners
     * stays null and null is returned; if parsing fails, it is an empty list.
     */
    public static ArrayList<BannerBean> getBanners() {
        if (banners == null) {
            initSticker();
        }
        return banners;
    }

    /**
     * Scale factor read once at construction; the preview is decoded at 320×128 times this value.
     */
    float size = ImageStickerUtilis.dpsize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_banner);
        context = this;
        Intent intent = getIntent();
        // Preferred source is a BannerBean serialized under "list". The catalog lookup below runs
        // only when that extra is absent.
        bean = (BannerBean) intent.getSerializableExtra("list");
        position = intent.getIntExtra("position", 0);
        typeEnum = intent.getStringExtra("typeEnum");
        isBg = intent.getBooleanExtra("isBg", false);
        if (bean == null) {
            // Reloads the background catalog each time no bean was passed, replacing any sticker
            // catalog held in banners.
            initBg();
            KLog.e("list:"+banners);
            if (banners != null) {
                for (BannerBean bannerBean : banners) {
                    KLog.e("icon:"+bannerBean.getIcon());
                    KLog.e("type:"+typeEnum);
                    // Exact, case-sensitive match of typeEnum against each icon, so typeEnum must
                    // be non-null whenever the catalog has entries; the first match wins.
                    if (typeEnum.equals(bannerBean.getIcon())) {
                        bean = bannerBean;
                        break;
                    }
                }
            }
        }
        // Neither the extra nor the lookup yielded an entry; the activity closes before initView
        // or initRcy can dereference bean.
        if (bean == null) {
            finish();
            return;
        }

        // Order matters: initView binds btDown, btFree and rl_progress and fills buykey, name and
        // typeName, which initButton's listeners and the adapter callback rely on.
        initView();
        initRcy();
        initButton();
    }

    private void initButton() {
        btDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both static reachability flags false means neither download host is usable, so
                // nothing starts.
                if (!ResourceDownloader.connGoogle && !ResourceDownloader.connQiniuyun) {
                    Toast.makeText(BannerUtilsActivity.this, R.string.check_net, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Resets the bar to an empty state before each attempt.
                buttonProgressbar.setMAX(1);
                buttonProgressbar.setMIX(1);
                buttonProgressbar.setProgress(0);
                // Disabled while the download runs, so a second tap cannot start a parallel
                // download. It is re-enabled only if the download fails.
                btDown.setClickable(false);
                ClickStyle.setClickStyleNull(btDown);
                llDown.setVisibility(View.GONE);
                // Downloads the pack identified by name, which initView took from the BgResType;
                // the callbacks drive this button's state.
                ResourceDownloader.init(ImageStickerUtilis.context).onDwonload(new DownloadListener() {
                    public void onDownloaded() {
                        // A non-null marker means the pack is still locked by purchase or by ad.
                        // Only when both stay null is the button hidden and the type's online flag
                        // cleared.
                        Integer notbought = null;
                        Integer notad = null;
                        if (isbuy && StickerBuyHelp.getshow(BannerUtilsActivity.this, buykey))
                            notbought = 1;
                        if (isad && isShowAd(typeName) && ImageStickerUtilis.isshowad)
                            notad = 1;
                        if (notbought == null && notad == null) {
                            btDown.setVisibility(View.GONE);
                            Animation animation = new AlphaAnimation(1.0f, 0.0f);
                            animation.setDuration(500);
                            animation.setFillAfter(false);
                            btDown.startAnimation(animation);
                            // typeEnum is empty when the bean came from the "list" extra, so this
                            // step is skipped then. When present, valueOf throws if the uppercased
                            // text names no constant.
                            if (!TextUtils.isEmpty(typeEnum)) {
                                BgResType.valueOf(typeEnum.toUpperCase()).setOnline(false);
                            }
                            refresh = true;
                        }

                    }

                    public void onDownloadProgress(int current, int max) {
                        // Both values are offset by 100000. For example, current 250 of max 1000
                        // is shown as 100250 of 101000.
                        buttonProgressbar.setMAX(max + 100 * 1000);
                        buttonProgressbar.setProgress(current + 100 * 1000);
                    }

                    // Failure and error both make the button tappable again and restore its spring
                    // style and label; error also shows the network toast.
                    public void onDownloadFailure() {
                        btDown.setClickable(true);
                        ClickStyle.setClickSpring(btDown, BannerUtilsActivity.this);
                        llDown.setVisibility(View.VISIBLE);
                    }

                    public void onDownloadError() {
                        Toast.makeText(ImageStickerUtilis.context, R.string.check_net, Toast.LENGTH_SHORT).show();
                        btDown.setClickable(true);
                        ClickStyle.setClickSpring(btDown, BannerUtilsActivity.this);
                        llDown.setVisibility(View.VISIBLE);
                    }
                }).startDownloadBackgroud(name);
            }
        });
        btFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases. If already downloaded, only a toast. If the entry is paid and the
                // purchase still shows, payforad runs after 200 ms. Otherwise, after 200 ms and a
                // network check, the download starts and the ad screen opens.
                if (isDown) {
                    Toast.makeText(BannerUtilsActivity.this, R.string.downloaded, Toast.LENGTH_SHORT).show();
                } else if (bean.isBuy()
                        && StickerBuyHelp.getshow(BannerUtilsActivity.this, buykey)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KLog.e("购买广告");
                            payforad(buykey);

                        }
                    }, 200);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!ResourceDownloader.connQiniuyun && !ResourceDownloader.connGoogle) {
                                Toast.makeText(BannerUtilsActivity.this, R.string.check_net, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // performClick runs btDown's listener synchronously even though btDown
                            // is hidden, so the download starts alongside the ad screen.
                            btDown.performClick();
                            Intent intent = new Intent(BannerUtilsActivity.this, ToloadUtilsActivity.class);
                            intent.putExtra("shop", typeName);
                            // Request code 1001 is matched in onActivityResult.
                            startActivityForResult(intent, 1001);
                        }
                    }, 200);
                }
            }
        });
    }

    //监听返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through overthis so the result Intent is set; returning true
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overthis();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 paired with result code 1002 unlocks the entry.
        if (requestCode == 1001 && resultCode == 1002) {
            // putlock writes false under typeName, so later isShowAd calls for this type return
            // false. It returns false, so execution always continues.
            if (putlock())
                return;
            refresh = true;
            btFree.setVisibility(View.GONE);
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setFillAfter(false);
            btFree.startAnimation(animation);
            // bgResType is assigned in initView, falling back to DESSERT on any mapping failure.
            if (bgResType != null) {
                bgResType.setOnline(false);
            } else
                brushTypeEnum.setOnline(false);
            if (!TextUtils.isEmpty(typeEnum)) {
                if (bgResType != null) {
                    bgResType.setOnline(false);
                } else
                    brushTypeEnum.setOnline(false);

            }
        }
    }

    private void initRcy() {
        myrec = (RecyclerView) findViewById(R.id.rcy);
        myrec.setHasFixedSize(true);
        myrec.setNestedScrollingEnabled(false);
        // The layout manager refuses vertical scrolling and nested scrolling is off, so the list
        // never scrolls itself.
        myrec.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new BannerAdapter(this, bean.getList());
        adapter.setOnItemDownload(new BannerAdapter.onItemClickListener() {
            @Override
            public void onItemDownload(int num, int numall) {
                // When num reaches numall, the overlay fades out over 1000 ms and is hidden.
                // Otherwise it is made visible if not already.
                if (num == numall) {
                    AnimationSet animationSet = new AnimationSet(true);
                    Animation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(1000);
                    animationSet.addAnimation(alphaAnimation);
                    rl_progress.startAnimation(animationSet);
                    rl_progress.setVisibility(View.GONE);
                } else if (rl_progress.getVisibility() != View.VISIBLE && numall != num) {
                    rl_progress.setVisibility(View.VISIBLE);
                }
            }


        });
        myrec.setAdapter(adapter);

    }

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
        View back = findViewById(R.id.btn_banner_back);
        // Ties the tap area's click style to the separate back icon view.
        ClickStyle.setClickStyle(viewById, back);

        image = (ImageView) findViewById(R.id.showimg);
        String text = getResources().getString(R.string.bottom_4background);
        ((TextView) findViewById(R.id.number)).setText(bean.getNumber() + " " + text);
        ((TextView) findViewById(R.id.size)).setText(bean.getSize());
        ((TextView) findViewById(R.id.title_name)).setText(bean.getName());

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


        try {

            // Uppercases the icon to find a BgResType constant. Any exception, such as a null icon
            // or an unknown name, falls back to DESSERT, so all these fields come from some
            // constant.
            bgResType = BgResType.valueOf(bean.getIcon().toUpperCase());
            buykey = bgResType.getBuyKey();
            name = bgResType.getName();
            typeName = bgResType.name();
            price = bgResType.getPrice();
            isbuy = bgResType.isBuy();
            isad = bgResType.isIsad();
        } catch (Exception e) {
            bgResType = BgResType.DESSERT;
            buykey = bgResType.getBuyKey();
            name = bgResType.getName();
            typeName = bgResType.name();
            price = bgResType.getPrice();
            isbuy = bgResType.isBuy();
            isad = bgResType.isIsad();
        }

        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        progress = findViewById(R.id.progress);
        nonetwork = findViewById(R.id.nonetwork);
        // Priority order: paid and unbought shows the price; ad-locked without ad removal shows
        // the ad label; an existing zip shows downloaded; otherwise the download button shows.
        if (bean.isBuy()
                && StickerBuyHelp.getshow(this, buykey)) {
            btDown.setVisibility(View.GONE);
            btFree.setVisibility(View.VISIBLE);
            ivFree.setVisibility(View.GONE);
            // If setting the price text throws, a fixed price label is shown instead.
            try {
                ivFree.setVisibility(View.GONE);
                tvFree.setText(price);
            } catch (Exception e) {
                e.printStackTrace();
                tvFree.setText("$0.99");
            }
        } else if (bean.isAd() && isShowAd(typeName)
                && !UtilsShared.getBoolean(this, UtilsShared.SettingField.ISBUY_AD, false)) {
            btDown.setVisibility(View.GONE);
            btFree.setVisibility(View.VISIBLE);
            ivFree.setVisibility(View.VISIBLE);
            tvFree.setText(getResources().getText(R.string.ad_messenge_top));
            //下载了
        } else if (new File(ResourceDownloader.getStickerSaveZip(bean.getIcon())).exists()) {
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
        // Created once and reused by both load paths; the corner radius comes from the size4
        // dimension.
        if (options == null) {
            options = RequestOptions.bitmapTransform(new RoundedCorners((int) getResources().getDimension(R.dimen.size4)));
        }
        // A preview already on disk loads immediately with Glide's disk cache off; otherwise the
        // banner image is downloaded to that path first.
        if (new File(PATH + bean.getSave()).exists()) {
            Glide.with(context).load(PATH + bean.getSave()).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override((int) (320 * size), (int) (128 * size)).apply(options).into(image);
        } else {
            ResourceDownloader.init(context).onDwonload(new DownloadListener() {
                @Override
                public void onDownloaded() {
                    // The callback can arrive after the activity closed. Glide.with throws for a
                    // destroyed activity, hence the guard.
                    if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                        Glide.with(context).load(PATH + bean.getSave()).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override((int) (320 * size), (int) (128 * size)).apply(options).into(image);
                    }
                }

                @Override
                public void onDownloadProgress(int current, int max) {
                }

                @Override
                public void onDownloadFailure() {
                }

                @Override
                public void onDownloadError() {
                }
            }).startDownloadBanner(bean.getOnline(), bean.getLink(), new File(PATH + bean.getSave()));
        }
    }
    /**
     * Returns position and refresh under resultCode, then finishes with a fade transition.
     */
    public void overthis() {
        Intent attendIntent = new Intent();
        attendIntent.putExtra("position", position);
        attendIntent.putExtra("refresh", refresh);
        setResult(resultCode, attendIntent);
        finish();
        this.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
    /**
     * Writes false under key typeName in a preferences file also named typeName; commit writes
     * synchronously. Always returns false.
     */
    private boolean putlock() {
        SharedPreferences.Editor sp =
                getSharedPreferences(typeName, Context.MODE_PRIVATE).edit();
        sp.putBoolean(typeName, false);
        sp.commit();
        return false;
    }

    /**
     * Reads the key putlock writes; a missing key defaults to true, meaning the ad lock applies.
     */
    private boolean isShowAd(String tag) {
        boolean putlock = getSharedPreferences(tag, Context.MODE_PRIVATE).getBoolean(tag, true);
        return putlock;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The context check keeps a newer instance's static btFree from being cleared by an older
        // instance's destruction.
        if (btFree != null && btFree.getContext() == this)
            btFree = null;
        if (adapter != null)
            adapter.ondestory();
        if (myrec != null)
            myrec.setAdapter(null);
        adapter = null;
        myrec = null;
    }

    /**
     * Re-checks reachability each time the activity becomes visible, toggling between the
     * no-network view and the progress view.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!ResourceDownloader.connQiniuyun && !ResourceDownloader.connGoogle) {
            nonetwork.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            return;
        }
        nonetwork.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    private void payforad(String key) {
        KLog.e(key);
    }

    /**
     * Ad-result callback: sets refresh, fades out btFree and clears the buy flag of the BgResType
     * named by typeEnum; valueOf throws if no constant matches.
     */
    public void ClickByAdResult() {
        refresh = true;
        KLog.e("回调成功");
        btFree.setVisibility(View.GONE);
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(false);
        btFree.startAnimation(animation);
        if (!TextUtils.isEmpty(typeEnum)) {
            BgResType.valueOf(typeEnum.toUpperCase()).setBuy(false);
        }
    }

    //初始化表情shop
    public static void initSticker() {
        // Lines are appended without newlines before parsing. A Gson failure leaves an empty list,
        // while failing to open or read the asset leaves banners unchanged.
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ImageStickerUtilis.context.getAssets().open("json/shop/shop_sticker.json")))) {
            String s = "";
            while ((s = reader.readLine()) != null) {
                sb.append(s);
            }
            String jsonString = sb.toString();
            try {
                banners = new Gson().fromJson(jsonString, new TypeToken<List<BannerBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                banners = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化背景shop
    public static void initBg() {
        // Same steps as initSticker but with the background catalog, replacing whatever banners
        // held.
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ImageStickerUtilis.context.getAssets().open("json/shop/shop_bg.json")))) {
            String s = "";
            while ((s = reader.readLine()) != null) {
                sb.append(s);
            }
            String jsonString = sb.toString();
            try {
                banners = new Gson().fromJson(jsonString, new TypeToken<List<BannerBean>>() {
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
