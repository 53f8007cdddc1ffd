/*
 * Shows one brush pack in one of four states, chosen in onStart from the pack's enum: buy panel,
 * ad-unlock panel, download panel or brush grid. The panel states show a preview read from
 * external storage or downloaded there. The download button fetches the pack through
 * ResourceDownloader, whose completion switches to the grid only once no buy or ad lock remains.
 * The ad lock is a boolean in a preferences file named after the pack: getlock reads it and
 * hidelock clears it through putlock. initData is expected before onStart, since it also sets
 * lockkey.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.DownloadListener;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.ImageStickerUtilis;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.ToloadUtilsActivity;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter.Brush2Adapter;
import com.prinetro.grid.photo.editor.lab.newsticker.bill.StickerBuyHelp;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.type.BrushTypeEnum;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;
import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;

import java.io.File;

/**
 * One page of the brush-sticker picker (StickerImageBrush), the brush twin of StickerNewFragment:
 * a pack on the device shows its grid (Brush2Adapter); a pack to download shows its preview with
 * a download button; a pack to buy or to unlock by an ad shows the buy or ad button instead
 * (StickerBuyHelp, and the lock kept in the preferences named after the pack). A tap on a brush
 * picks it into ImageStickerUtilis.nameList / resMap and tells the screen, which hands it back.
 */
public class BrushNewFragment extends Fragment {

    /**
     * The default pack until initData replaces it.
     */
    private BrushTypeEnum typeEnum = BrushTypeEnum.MUSCLE1;
    private int stickerIndex;
    /**
     * The name of both the preferences file and the boolean key that hold the ad lock, set from
     * the enum constant's name.
     */
    public String lockkey;
    /**
     * Holds the last value getlock read or hidelock set; true means the pack is still ad-locked.
     */
    public boolean adlocked = true;

    private OnItemClickListener listener;
    private openPICK openPICK;
    private CloseActivity closeActivity;
    private ClickByAd adlistener;

    private View convertView;
    private RecyclerView sticker_rec;
    private Brush2Adapter adapter;
    /**
     * The preview bitmap is decoded once and reused by showPanel; it is dropped on stop, when the
     * view is destroyed and when the grid appears.
     */
    private Bitmap showpic;
    private ImageView sticker_img;
    private View load_layout, progress_layout, nonetwork_layout, sticker_layout;
    private TextView sticker_title, sticker_number, sticker_size, sticker_name;
    private View sticker_next_layout, sticker_buy_layout, sticker_ad_layout;
    private View down_icon_layout, ad_icon_layout;

    public void initData(BrushTypeEnum typeEnum, int stickerIndex) {
        this.typeEnum = typeEnum;
        this.stickerIndex = stickerIndex;
        lockkey = typeEnum.name();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOpenPICK(openPICK openPICK) {
        this.openPICK = openPICK;
    }

    public void setCloseActivity(CloseActivity closeActivity) {
        this.closeActivity = closeActivity;
    }

    public void setAdlistener(ClickByAd adlistener) {
        this.adlistener = adlistener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.collage_fragimagement_new, container, false);
        sticker_rec = convertView.findViewById(R.id.sticker_recycler);
        load_layout = convertView.findViewById(R.id.load_layout);
        progress_layout = convertView.findViewById(R.id.progress_layout);
        nonetwork_layout = convertView.findViewById(R.id.nonetwork_layout);
        sticker_layout = convertView.findViewById(R.id.sticker_layout);
        sticker_img = convertView.findViewById(R.id.sticker_img);
        sticker_title = convertView.findViewById(R.id.sticker_title);
        sticker_number = convertView.findViewById(R.id.sticker_number);
        sticker_size = convertView.findViewById(R.id.sticker_size);
        sticker_name = convertView.findViewById(R.id.sticker_buy_name);
        sticker_next_layout = convertView.findViewById(R.id.sticker_next);
        sticker_buy_layout = convertView.findViewById(R.id.rl_buy);
        sticker_ad_layout = convertView.findViewById(R.id.rl_ad);
        down_icon_layout = convertView.findViewById(R.id.rl_down_icon);
        ad_icon_layout = convertView.findViewById(R.id.rl_ad_icon);
        return convertView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The grid stays hidden until downloaded() shows it, so a locked or online pack does not
        // show its grid first.
        sticker_rec.setVisibility(View.INVISIBLE);
        String[] info = typeEnum.getInfo();
        // info is read as title, count and size; with fewer than three entries the texts keep
        // their inflated values.
        if (info != null && info.length > 2) {
            sticker_title.setText(info[0]);
            sticker_number.setText(info[1] + " " + getString(R.string.title));
            sticker_size.setText(info[2]);
        }
        // The order of tests matters: an unbought pack for sale shows the buy panel even if it is
        // also ad-locked or online, then the ad lock is tested, then online, and only a pack with
        // none of these gets the grid at once.
        if (typeEnum.isIsbuy() && StickerBuyHelp.getshow(getContext(), typeEnum.getBuykey())) {
            // To buy: the button goes to the screen's purchase handler.
            showPanel(true, false);
            sticker_name.setText(typeEnum.getPrice());
            sticker_next_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adlistener != null) {
                        // The buy key and the pack go to the screen's listener; with no listener
                        // set the tap does nothing.
                        adlistener.ClickByAd(typeEnum.getBuykey(), typeEnum);
                    }
                }
            });
        } else if (typeEnum.isIsad() && getlock() && ImageStickerUtilis.isshowad) {
            // Unlocked by an ad: the pack is fetched meanwhile, the ad screen comes back with
            // "type" (StickerImageBrush.onNewIntent -> hidelock).
            showPanel(false, true);
            sticker_next_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pack download starts before the ad screen opens, so it may already be on
                    // the device when hidelock runs.
                    if (ResourceDownloader.connQiniuyun || ResourceDownloader.connGoogle) {
                        downloadSticker();
                        Intent intent = new Intent(getContext(), ToloadUtilsActivity.class);
                        intent.putExtra(ToloadUtilsActivity.brush_stickerkey, lockkey);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), R.string.check_net, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (typeEnum.isOnline()) {
            showPanel(false, false);
            sticker_next_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner is shown and any no-network view hidden before the download
                    // starts.
                    load_layout.setVisibility(View.VISIBLE);
                    nonetwork_layout.setVisibility(View.GONE);
                    progress_layout.setVisibility(View.VISIBLE);
                    downloadSticker();
                }
            });
        } else {
            downloaded();
        }
        ClickStyle.setClickStyleNull(sticker_next_layout);
    }

    /**
     * The preview panel with the buy button, the ad button or the download button.
     */
    private void showPanel(boolean buy, boolean ad) {
        sticker_layout.setVisibility(View.VISIBLE);
        load_layout.setVisibility(View.GONE);
        // The buy flag picks the buy row or the ad row, and the ad flag picks the ad icon or the
        // download icon; showPanel(false, false) shows the ad row with the download icon.
        sticker_buy_layout.setVisibility(buy ? View.VISIBLE : View.GONE);
        sticker_ad_layout.setVisibility(buy ? View.GONE : View.VISIBLE);
        down_icon_layout.setVisibility(ad ? View.GONE : View.VISIBLE);
        ad_icon_layout.setVisibility(ad ? View.VISIBLE : View.GONE);
        // The preview path is the external storage root plus the pack's local path; an existing
        // file is decoded, otherwise it is downloaded to that same path when a connection flag is
        // set and decoded once done.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + typeEnum.getLocalPath());
        if (file.exists()) {
            // Decoded only when no preview is held yet.
            if (showpic == null) {
                showpic = BitmapFactory.decodeFile(file.getPath());
            }
            sticker_img.setImageBitmap(showpic);
        } else if (ResourceDownloader.connGoogle || ResourceDownloader.connQiniuyun) {
            final File preview = file;
            ResourceDownloader.init(getContext()).onDwonload(new DownloadListener() {
                @Override
                public void onDownloadProgress(int percent, int downloaded) {
                }

                @Override
                public void onDownloadFailure() {
                }

                @Override
                public void onDownloadError() {
                }

                @Override
                public void onDownloaded() {
                    // The download may finish after the fragment has left its screen; isAdded
                    // keeps the stale view from being updated.
                    if (sticker_img != null && isAdded()) {
                        showpic = BitmapFactory.decodeFile(preview.getPath());
                        sticker_img.setImageBitmap(showpic);
                    }
                }
            }).startDownloadBanner(typeEnum.getOnlinePath(), null, file);
        }
    }

    public void downloadSticker() {
        // With neither connection flag set, the spinner is hidden and a toast shown instead of
        // starting a download.
        if (!ResourceDownloader.connGoogle && !ResourceDownloader.connQiniuyun) {
            load_layout.setVisibility(View.GONE);
            Toast.makeText(getContext(), R.string.check_net, Toast.LENGTH_SHORT).show();
            return;
        }
        ResourceDownloader.init(getContext()).onDwonload(new DownloadListener() {
            @Override
            public void onDownloadProgress(int percent, int downloaded) {
            }

            @Override
            public void onDownloadFailure() {
                showNoNetwork();
            }

            @Override
            public void onDownloadError() {
                showNoNetwork();
            }

            @Override
            public void onDownloaded() {
                // The enum constant is shared, so marking it as local makes onStart and hidelock
                // take their non-online branches for every later page of this pack.
                typeEnum.setOnline(false);
                // The grid shows only once no buy lock or ad lock is left on the pack.
                if (!isAdded() || convertView == null) {
                    return;
                }
                // The same lock tests as in onStart, read again now because a purchase or an ad
                // may have happened during the download.
                boolean buyLocked = typeEnum.isIsbuy() && StickerBuyHelp.getshow(getContext(), typeEnum.getBuykey());
                boolean adLocked = typeEnum.isIsad() && getlock() && ImageStickerUtilis.isshowad;
                if (!buyLocked && !adLocked) {
                    downloaded();
                }
            }
        }).startDownloadSticker(typeEnum.getName());
    }

    /**
     * Swaps the spinner for the no-network view; skipped once the view is gone.
     */
    private void showNoNetwork() {
        if (isAdded() && convertView != null) {
            progress_layout.setVisibility(View.GONE);
            nonetwork_layout.setVisibility(View.VISIBLE);
            Toast.makeText(getContext(), R.string.check_net, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The pack is on the device: the grid replaces the panels.
     */
    private void downloaded() {
        load_layout.setVisibility(View.GONE);
        sticker_layout.setVisibility(View.GONE);
        ImageUtils.RecycleImageView(sticker_img);
        // Cleared so that a later showPanel decodes a fresh preview.
        showpic = null;
        initrec();
        sticker_rec.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void initrec() {
        // Built once per view: a second call to downloaded() reuses the adapter and only refreshes
        // it.
        if (adapter != null && sticker_rec.getAdapter() != null) {
            return;
        }
        // Four columns; the same 4 is passed to the adapter.
        sticker_rec.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));
        adapter = new Brush2Adapter(getContext(), typeEnum, stickerIndex, 4);
        adapter.setHasStableIds(true);
        sticker_rec.setAdapter(adapter);
        adapter.setOnItemClickListener(new Brush2Adapter.onItemClickListener() {
            @Override
            public void onClick(View selected, int isSelected, int position) {
                // The tapped position indexes the adapter's asset manager, and the result is cast
                // to StickerRes.
                StickerRes res = (StickerRes) adapter.getStickerAssetsManager().getRes(position);
                // One brush per visit: the screen hands the pick back at once.
                if (!ImageStickerUtilis.nameList.contains(res.getName())) {
                    // The name is the key in both nameList and resMap, so a second tap on the same
                    // brush adds and selects nothing, while the listener below is still called.
                    ImageStickerUtilis.nameList.add(res.getName());
                    ImageStickerUtilis.resMap.put(res.getName(), res);
                    adapter.setSelected(stickerIndex, position, selected);
                }
                if (listener != null) {
                    listener.OnClick();
                }
            }
        });
    }

    public void putlock() {
        // commit writes synchronously, so the cleared lock is stored before hidelock goes on.
        getContext().getSharedPreferences(lockkey, Activity.MODE_PRIVATE).edit().putBoolean(lockkey, false).commit();
    }

    public boolean getlock() {
        // A value that is not stored reads as true, so a pack is ad-locked until putlock stores
        // false.
        adlocked = getContext().getSharedPreferences(lockkey, Activity.MODE_PRIVATE).getBoolean(lockkey, true);
        return adlocked;
    }

    /**
     * Called by the screen when the ad screen comes back for this pack: the lock is lifted and
     * kept, then the pack is fetched or shown.
     */
    public void hidelock() {
        adlocked = false;
        // Stored before downloading, because the download's completion reads getlock again and
        // would keep the grid hidden if the lock were still set.
        putlock();
        if (typeEnum.isOnline()) {
            // The panel and the spinner stay visible while the pack downloads.
            sticker_layout.setVisibility(View.VISIBLE);
            load_layout.setVisibility(View.VISIBLE);
            downloadSticker();
        } else {
            downloaded();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        showpic = null;
    }

    @Override
    public void onDestroyView() {
        showpic = null;
        // Cleared so that download callbacks arriving later see null and skip their view updates.
        convertView = null;
        super.onDestroyView();
    }

    public interface OnItemClickListener {
        void OnClick();
    }

    public interface openPICK {
        void onClick();
    }

    public interface CloseActivity {
        void CloseActivity();
    }

    /**
     * Called from the buy button with the pack's buy key and its enum constant.
     */
    public interface ClickByAd {
        void ClickByAd(String key, BrushTypeEnum type);
    }
}
