/*
 * Shows one sticker pack as a grid and lets the user pick stickers from it. initData must run
 * before the fragment starts, because it sets the pack type and the preferences key. onStart then
 * chooses one of four states: a paid preview, an ad-gated preview, a download prompt for online
 * packs, or the sticker grid itself. Downloads go through ResourceDownloader, and when one
 * finishes, downloaded() fades the preview out and the grid in. Selections are kept in the static
 * lists of ImageStickerUtilis, so every fragment instance shares them.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.layout;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.DownloadListener;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.ImageStickerUtilis;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.NewCarouselActivity;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.ToloadUtilsActivity;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter.Sticker2Adapter;
import com.prinetro.grid.photo.editor.lab.newsticker.bill.StickerBuyHelp;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.type.BrushTypeEnum;
import com.prinetro.grid.photo.editor.lab.newsticker.type.StickerTypeEnum;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;
import com.socks.library.KLog;

import java.io.File;

/**
 * @类描述 贴纸列表
 */
public class StickerNewFragment extends Fragment {

    /**
     * Shown instead of the progress view when neither ResourceDownloader connection flag is set,
     * so the user sees an offline state rather than an endless spinner.
     */
    private View nonetwork_layout;

    /**
     * Cached preview bitmap, decoded once and reused by downStickerBg and its download callback.
     * It is cleared in onStop, in onDestroyView and at the end of the fade-in in downloaded(), so
     * the next preview decodes the file again.
     */
    private Bitmap showpic;

    /**
     * Static, so the screen width is read once per process by the first fragment to run init() and
     * then shared by every instance; -1 marks it as not yet measured.
     */
    public static int widthPixels = -1;

    /**
     * Set from typeEnum.name() in initData. It serves as both the SharedPreferences file name and
     * the boolean key inside it, so putlock and getlock fail if initData has not run first.
     */
    public String lockkey;
    /**
     * Mirrors the stored lock flag. It starts true, is refreshed by getlock() and is forced false
     * by hidelock().
     */
    public boolean adlocked = true;
    private View convertView;
    private RecyclerView sticker_rec;
    private Sticker2Adapter adapter;
    private Bitmap bitmap = null;
    private BrushTypeEnum brushEnum = BrushTypeEnum.ACCESS;
    private StickerTypeEnum typeEnum = StickerTypeEnum.EMOJI;
    private OnItemClickListener listener;
    private ClickByAd adlistener;
    private ImageView bcimg, sticker_img;
    private View load_layout, progress_layout;
    private View sticker_layout;
    private TextView sticker_title, sticker_number, sticker_size, sticker_name;
    private View sticker_next_layout;
    private View sticker_buy_layout, sticker_ad_layout;
    private View down_icon_layout, ad_icon_layout, sticker_details;
    private View sticker_new;

    public void setOpenPICK(StickerNewFragment.openPICK openPICK) {
        this.openPICK = openPICK;
    }

    private openPICK openPICK;

    /**
     * 设置页码
     */
    private int stickerIndex;

    /**
     * Stores the pack type and page index and derives lockkey. A pack flagged as ad or buy has
     * that flag cleared and is marked online instead. Enum constants are singletons, so this
     * change is seen by every other user of the same constant for the rest of the process.
     */
    public void initData(StickerTypeEnum typeEnum, int stickerIndex) {
        this.typeEnum = typeEnum;
        this.stickerIndex = stickerIndex;
        lockkey = typeEnum.name();
        if (typeEnum.isIsad()) {
            typeEnum.setIsad(false);
            typeEnum.setOnline(true);
        }
        if (typeEnum.isIsbuy()) {
            typeEnum.setIsbuy(false);
            typeEnum.setOnline(true);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the attach flag has no effect; the unattached view is
        // returned and the Fragment machinery attaches it. init() must run here because onStart
        // dereferences every view it looks up.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.collage_fragimagement_new, null, true);
        init();

        return convertView;
    }

    private void init() {
        sticker_rec = convertView.findViewById(R.id.sticker_recycler);
        // rec设置
        bcimg = convertView.findViewById(R.id.bcimg);

        load_layout = convertView.findViewById(R.id.load_layout);
        progress_layout = convertView.findViewById(R.id.progress_layout);
        nonetwork_layout = convertView.findViewById(R.id.nonetwork_layout);

        sticker_layout = convertView.findViewById(R.id.sticker_layout);
        sticker_img = convertView.findViewById(R.id.sticker_img);

        sticker_title = convertView.findViewById(R.id.sticker_title);
        sticker_number = convertView.findViewById(R.id.sticker_number);
        sticker_size = convertView.findViewById(R.id.sticker_size);
        sticker_name = convertView.findViewById(R.id.sticker_buy_name);

        sticker_title.setTypeface(ImageStickerUtilis.TextFont);

        sticker_number.setTypeface(ImageStickerUtilis.TextFont);

        sticker_size.setTypeface(ImageStickerUtilis.TextFont);

        sticker_name.setTypeface(ImageStickerUtilis.TextFont);

        sticker_next_layout = convertView.findViewById(R.id.sticker_next);
        sticker_buy_layout = convertView.findViewById(R.id.rl_buy);
        sticker_ad_layout = convertView.findViewById(R.id.rl_ad);
        down_icon_layout = convertView.findViewById(R.id.rl_down_icon);
        ad_icon_layout = convertView.findViewById(R.id.rl_ad_icon);
        sticker_details = convertView.findViewById(R.id.sticker_details);
        sticker_new = convertView.findViewById(R.id.sticker_new);

        // Only the first instance in the process measures the display; later instances keep the
        // stored value.
        if (widthPixels == -1) {
            widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        }
    }


    private void initrec() {
        // The adapter is built again only when there is none, for example after dispose(), or when
        // the RecyclerView lost it. Calling initrec twice therefore keeps the current adapter and
        // its listener.
        if (adapter == null || sticker_rec.getAdapter() == null) {
            if (typeEnum.equals(StickerTypeEnum.CARTOON) || typeEnum.equals(StickerTypeEnum.STRANGE) || typeEnum.equals(StickerTypeEnum.QUEEN) || typeEnum.equals(StickerTypeEnum.EASTEREGG)) {
                // The CARTOON, STRANGE, QUEEN and EASTEREGG packs use three columns and all others
                // use four. The adapter gets the same count so its item sizing matches the grid.
                sticker_rec.setLayoutManager(new GridLayoutManager(ImageStickerUtilis.context, 3, LinearLayoutManager.VERTICAL, false));
                adapter = new Sticker2Adapter(getContext(), typeEnum, stickerIndex, 3);

            } else {
                sticker_rec.setLayoutManager(new GridLayoutManager(ImageStickerUtilis.context, 4, LinearLayoutManager.VERTICAL, false));
                adapter = new Sticker2Adapter(getContext(), typeEnum, stickerIndex, 4);

            }
            // Stable ids must be set before setAdapter, because RecyclerView rejects the change
            // once the adapter has registered observers.
            adapter.setHasStableIds(true);
            sticker_rec.setAdapter(adapter);
            // 初始化监听器
            adapter.setOnItemClickListener(new Sticker2Adapter.onItemClickListener() {

                @Override
                public void onClick(View view, int layoutPosition, int selectedPosition) {
                    if (adapter != null) {
                        // The tap is resolved by selectedPosition through the adapter's asset
                        // manager, not by layoutPosition, so the name looked up is the one the
                        // adapter considers selected.
                        StickerRes stickerRes = (StickerRes) (adapter.getStickerAssetsManager().getRes(selectedPosition));
                        // The shared name list acts as a toggle. If remove succeeds the sticker
                        // was already chosen and is now dropped, and setSelected is still called
                        // so the adapter updates that cell.
                        if (ImageStickerUtilis.nameList.remove(stickerRes.getName())) {
                            // A page index of -1 is passed to the adapter as page 0.
                            if (stickerIndex == -1) {
                                adapter.setSelected(0, selectedPosition, view);
                            } else {
                                adapter.setSelected(stickerIndex, selectedPosition, view);
                            }
                        } else {
                            // The selection is capped at 20 names shared across all packs. With 19
                            // chosen a new tap adds the 20th; with 20 chosen a new tap only shows
                            // the toast, while tapping a chosen one still removes it.
                            if (ImageStickerUtilis.nameList.size() < 20) {
                                if (stickerIndex == -1) {
                                    adapter.setSelected(0, selectedPosition, view);

                                } else {
                                    adapter.setSelected(stickerIndex, selectedPosition, view);
                                }
                                ImageStickerUtilis.nameList.add(stickerRes.getName());
                                // The resource is stored under its name so other code can go from
                                // a selected name back to its StickerRes.
                                ImageStickerUtilis.resMap.put(stickerRes.getName(), stickerRes);

                            } else {
                                Toast.makeText(getContext(), getResources().getString(R.string.sticker_dialog_choose), Toast.LENGTH_LONG).show();
                            }
                        }

                        // The outer listener fires after every tap, including one refused by the
                        // cap, so it must read the shared list rather than assume something was
                        // added.
                        if (listener != null) listener.OnClick();
                    }
                }
            });
        }
    }

    public void putlock() {
        // Writes false under lockkey in a private preferences file of the same name, so the ad
        // lock stays open across restarts. commit writes synchronously before returning.
        SharedPreferences editor = getContext().getSharedPreferences(lockkey, Activity.MODE_PRIVATE);
        SharedPreferences.Editor ele = editor.edit();
        ele.putBoolean(lockkey, false);
        ele.commit();
    }

    /**
     * 取出互动广告
     */
    public boolean getlock() {
        // A missing value defaults to true, so a pack counts as locked until putlock has stored
        // false. The result is also copied into adlocked.
        SharedPreferences editor = getContext().getSharedPreferences(lockkey, Activity.MODE_PRIVATE);
        adlocked = editor.getBoolean(lockkey, true);

        return adlocked;
    }


    @Override
    public void onStop() {
        super.onStop();
        showpic = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The grid starts hidden on every start, and only the local-pack branch below or
        // downloaded() makes it visible again.
        sticker_rec.setVisibility(View.INVISIBLE);
        if (typeEnum != null) {
            // The info array is read by position: title, count, size, then an optional background
            // colour string given to Color.parseColor, which throws on a string it cannot parse.
            String[] stickerinfo = typeEnum.getInfo();
            if (stickerinfo != null && stickerinfo.length > 0) {
                sticker_title.setText(stickerinfo[0]);
                sticker_number.setText(stickerinfo[1] + " " + getString(R.string.title));
                sticker_size.setText(stickerinfo[2]);
                if (stickerinfo.length > 3) {
                    sticker_rec.setBackgroundColor(Color.parseColor(stickerinfo[3]));
                }
            }
            // These five pack types get the "new" badge. It is never hidden again here, so a badge
            // once shown stays for the life of the view.
            if(typeEnum.equals(StickerTypeEnum.EASTER) || typeEnum.equals(StickerTypeEnum.EASTEREGG) || typeEnum.equals(StickerTypeEnum.THUG) || typeEnum.equals(StickerTypeEnum.FLOWERS) || typeEnum.equals(StickerTypeEnum.MOTHRESDAY)){
                sticker_new.setVisibility(View.VISIBLE);
            }
            //for detail
            if (typeEnum.isIsbuy()) {
                // The details entry is hidden for HALLOWEEN, XMASFONT and YUMMY. All other
                // purchasable packs get a button that opens the carousel with the lower-case enum
                // name as its extra.
                if (StickerTypeEnum.HALLOWEEN.getName().equals(typeEnum.getName()) || StickerTypeEnum.XMASFONT.getName().equals(typeEnum.getName()) || StickerTypeEnum.YUMMY.getName().equals(typeEnum.getName())) {
                    sticker_details.setVisibility(View.GONE);
                } else {
                    sticker_details.setVisibility(View.VISIBLE);
                }

                sticker_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), NewCarouselActivity.class);
                        intent.putExtra("typeEnum", typeEnum.name().toLowerCase());
                        startActivity(intent);
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
                ClickStyle.setClickSpringQuick(sticker_details, getContext());
            }
            //是否为购买类型并且没有购买
            if (typeEnum.isIsbuy() &&
                    StickerBuyHelp.getshow(getContext(), typeEnum.getBuykey())) {
                // The paid state shows the buy panel with the price and the downloaded preview.
                // Its button goes through payforad, whose exceptions are caught and printed so a
                // tap cannot crash the fragment.
                sticker_layout.setVisibility(View.VISIBLE);
                sticker_buy_layout.setVisibility(View.VISIBLE);
                sticker_ad_layout.setVisibility(View.GONE);
                sticker_name.setText(typeEnum.getPrice());
                downStickerBg(typeEnum.getLocalPath());
                sticker_next_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            payforad(typeEnum.getBuykey());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else if (typeEnum.isIsad() && getlock() && ImageStickerUtilis.isshowad) {
                sticker_layout.setVisibility(View.VISIBLE);
                sticker_buy_layout.setVisibility(View.GONE);
                sticker_ad_layout.setVisibility(View.VISIBLE);
                down_icon_layout.setVisibility(View.GONE);
                ad_icon_layout.setVisibility(View.VISIBLE);
                downStickerBg(typeEnum.getLocalPath());
                sticker_next_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a connection flag nothing starts and only a toast is shown.
                        // Otherwise the download begins before the ad activity opens, and lockkey
                        // is passed as stickerkey so that screen can identify the pack.
                        if (ResourceDownloader.connQiniuyun || ResourceDownloader.connGoogle) {
                            downloadSticker();
                            Intent intent = new Intent(getContext(), ToloadUtilsActivity.class);
                            intent.putExtra("stickerkey", lockkey);
                            KLog.e("ID " + lockkey);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), R.string.check_net, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // 标记为在线时显示下载入口
                if (typeEnum.isOnline()) {
                    sticker_buy_layout.setVisibility(View.GONE);
                    sticker_ad_layout.setVisibility(View.VISIBLE);
                    down_icon_layout.setVisibility(View.VISIBLE);
                    ad_icon_layout.setVisibility(View.GONE);
                    downStickerBg(typeEnum.getLocalPath());
                    ClickStyle.setClickStyleNull(sticker_next_layout);
                    sticker_next_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (sticker_layout != null) {
                                sticker_layout.setVisibility(View.VISIBLE);
                                load_layout.setVisibility(View.VISIBLE);
                                nonetwork_layout.setVisibility(View.GONE);
                                progress_layout.setVisibility(View.VISIBLE);
                                downloadSticker();
                            }
                        }
                    });
                } else {
                    // A local pack shows the grid at once, and the preview image is released
                    // because it will not be displayed.
                    initrec();
                    if (load_layout != null) {
                        load_layout.setVisibility(View.GONE);
                    }
                    if (sticker_rec != null) {
                        sticker_rec.setVisibility(View.VISIBLE);
                    }
                    if (sticker_layout != null) {
                        sticker_layout.setVisibility(View.GONE);
                    }
                    ImageUtils.RecycleImageView(sticker_img);
                }
            }
        }
    }

    /**
     * 显示贴纸预览图，本地不存在时先下载
     *
     * @param filePath
     */
    private void downStickerBg(String filePath) {
        // The path is joined directly to the external storage root, so filePath must begin with a
        // separator. Every caller passes typeEnum.getLocalPath(), which matches the path getBitmap
        // decodes.
        sticker_layout.setVisibility(View.VISIBLE);
        load_layout.setVisibility(View.GONE);
        try {
            String strPath = Environment.getExternalStorageDirectory().getPath();
            File file = new File(strPath + filePath);
            if (file.exists()) {
                if (showpic == null) {
                    showpic = getBitmap(typeEnum.getLocalPath());
                }
                sticker_img.setImageBitmap(showpic);
            } else {
                // If the preview is missing, the loading panel replaces the preview while the
                // banner image downloads to that same file, unless no connection flag is set, in
                // which case the offline view is shown.
                sticker_layout.setVisibility(View.GONE);
                load_layout.setVisibility(View.VISIBLE);
                if (ResourceDownloader.connGoogle || ResourceDownloader.connQiniuyun) {
                    nonetwork_layout.setVisibility(View.GONE);
                    progress_layout.setVisibility(View.VISIBLE);
                    ResourceDownloader downloader = ResourceDownloader.init(getContext());

                    downloader.onDwonload(new DownloadListener() {

                        @Override
                        public void onDownloadProgress(int percent,int downloaded) {

                        }

                        @Override
                        public void onDownloadFailure() {
                        }

                        @Override
                        public void onDownloadError() {
                        }

                        @Override
                        public void onDownloaded() {
                            if(showpic == null) {
                                showpic = getBitmap(typeEnum.getLocalPath());
                            }
                            sticker_img.setImageBitmap(showpic);
                            load_layout.setVisibility(View.GONE);
                            sticker_layout.setVisibility(View.VISIBLE);
                        }
                    }).startDownloadBanner(typeEnum.getOnlinePath(), null, file);
                } else {
                    nonetwork_layout.setVisibility(View.VISIBLE);
                    progress_layout.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回一个图片对象。 压缩以防止内存溢出
     */
    private Bitmap getBitmap(String icon1Path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving memory for the
        // preview.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        // The sample size is chosen from ImageStickerUtilis.memory: below 94 it is 3, from 94 to
        // below 192 it is 2, and otherwise it is left unset, so the image decodes at full size.
        if (ImageStickerUtilis.memory < 94) {
            opts.inSampleSize = 3;

        } else if (ImageStickerUtilis.memory < 192) {
            opts.inSampleSize = 2;

        }

        Bitmap filterbitmap = null;
        try {
            filterbitmap =  BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + icon1Path, opts);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            System.runFinalization();

            if (opts.inSampleSize >= 2) {
                opts.inSampleSize = opts.inSampleSize + 1;

            } else {
                opts.inSampleSize = 2;
            }
            try {
                filterbitmap =
                        BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath()
                                + icon1Path,
                                opts);
            } catch (Exception | OutOfMemoryError ee) {
                ee.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterbitmap;
    }

    /**
     * 调用看广告的接口
     */
    private void payforad(String key) {
        // Without a registered listener the buy tap does nothing; the listener receives both the
        // buy key and the pack type.
        if (adlistener != null) {
            adlistener.ClickByAd(key, typeEnum);
        }
    }

    /**
     * 提供给看广告的回调接口
     */
    public void hidelock() {
        // The flag is updated in memory and written to preferences before the view changes, so a
        // later getlock() in downloadSticker's callback already reads false.
        adlocked = false;
        putlock();
        hideshow();
    }

    /**
     * 在线资源先下载，否则直接显示列表
     */
    private void hideshow() {
        KLog.e("sticker - hideshow " + typeEnum.isOnline());
        // Online packs still need their content, so the loading panel shows while downloadSticker
        // runs; local packs go straight to the grid.
        if (typeEnum.isOnline()) {
            sticker_layout.setVisibility(View.VISIBLE);
            load_layout.setVisibility(View.VISIBLE);
            downloadSticker();
        } else {
            downloaded();
        }
    }

    public void hidelife() {
        hideshow();
    }

    public void setAdlistener(ClickByAd adlistener) {
        this.adlistener = adlistener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        // View-bound references are dropped before the view is torn down, so the fragment does not
        // keep them while it waits on the back stack.
        bitmap = null;
        showpic = null;
        openPICK = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 手动回收化内存使用，降低OOM的机率
     */
    public void dispose() {
        // Releases the adapter and the grid reference. A later initrec builds a new adapter
        // because adapter is null.
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
        }
        sticker_rec = null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void downloadSticker() {
        // Without either connection flag the load panel is hidden and the user gets a toast.
        // ResourceDownloader.toFabric is also called before returning.
        if (!ResourceDownloader.connGoogle && !ResourceDownloader.connQiniuyun) {
            load_layout.setVisibility(View.GONE);
            ResourceDownloader.toFabric();
            Toast.makeText(getContext(), R.string.check_net, Toast.LENGTH_SHORT).show();
            return;
        }
        if (sticker_layout != null) sticker_layout.setVisibility(View.VISIBLE);
        ResourceDownloader dw = ResourceDownloader.init(ImageStickerUtilis.context);
        ResourceDownloader result = dw.onDwonload(new DownloadListener() {

            @Override
            public void onDownloadProgress(int percent,int downloaded) {

            }

            @Override
            public void onDownloadFailure() {
            }

            @Override
            public void onDownloadError() {
                Toast.makeText(ImageStickerUtilis.context, R.string.check_net, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloaded() {
                // Paid or gated status is checked again after the download. The pack is marked
                // local in either case, but the grid only appears when neither gate is still
                // closed, so a locked pack stays on its preview.
                Integer isbuy = null;
                if (typeEnum.isIsbuy() && StickerBuyHelp.getshow(getContext(), typeEnum.getBuykey())) isbuy = 1;
                Integer isad = null;
                if (typeEnum.isIsad() && getlock() && ImageStickerUtilis.isshowad) isad = 1;
                typeEnum.setOnline(false);
                if (isbuy == null && isad == null)
                    downloaded();
            }
        });
        // The download is keyed by the pack name, unlike the banner download, which uses the
        // online path and a target file.
        result.startDownloadSticker(typeEnum.getName());
    }

    private void downloaded() {
        load_layout.setVisibility(View.GONE);
        // sticker_layout may already be null here because the end of an earlier fade-in sets it to
        // null, so it is looked up again from the root view.
        if (sticker_layout == null) {
            sticker_layout = convertView.findViewById(R.id.sticker_layout);
        }
        sticker_layout.setVisibility(View.GONE);
        // The alpha animation only fades views that are already GONE. Because fillAfter is false,
        // nothing is left drawn once the 500 ms fade ends.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(false);
        sticker_layout.startAnimation(animation);
        load_layout.startAnimation(animation);
        ImageUtils.RecycleImageView(sticker_img);

        // The grid is built or reused before it is shown. The 1000 ms fade-in then runs, and the
        // adapter is refreshed so it picks up the files just downloaded.
        initrec();
        sticker_rec.setVisibility(View.VISIBLE);
        Animation animationo = new AlphaAnimation(0.0f, 1.0f);
        animationo.setDuration(1000);
        animationo.setFillAfter(false);
        animationo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the fade-in ends, the preview's cached drawing and bitmap are released and
                // sticker_layout is set to null, which is why other methods check it for null.
                sticker_layout.destroyDrawingCache();
                showpic = null;
                sticker_layout = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        sticker_rec.startAnimation(animationo);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called after every tap on a grid cell has been handled.
     */
    public interface OnItemClickListener {
        void OnClick();
    }

    /**
     * Receives the pack's buy key and type when the buy button is tapped.
     */
    public interface ClickByAd {
        void ClickByAd(String key, StickerTypeEnum pos);
    }

    /**
     * Stored through setOpenPICK and cleared in onDestroyView.
     */
    public interface openPICK {
        void onClick();
    }
}
