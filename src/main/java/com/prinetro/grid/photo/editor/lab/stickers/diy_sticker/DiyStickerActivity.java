/*
 * Shows the saved DIY stickers in a three-column grid and returns the chosen sticker paths to the
 * caller. Tile 0 opens the gallery; the picked image is first loaded with Glide, and only if that
 * succeeds is it sent to DiyConstructStickerActivity. Either that activity's returned path or a
 * tapped existing sticker is appended to returndatas and sent back as the "data" list. Long press
 * toggles delete mode, which makes taps on sticker tiles do nothing. The static Close_recycleView
 * flag decides whether a scroll gesture closes the screen, and the scroll listener turns it off
 * and back on.
 */
package com.prinetro.grid.photo.editor.lab.stickers.diy_sticker;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.TemplateCallageFragmentActivityUtils;
import com.prinetro.grid.photo.editor.lab.base_libs.Utils.UtilsShared;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.adapter.DiyStickerRecyAdapter;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.res.Diy_StickerRes;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.res.OnVerticalScrollListener;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.res.RecyclerItemClickListener;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiyStickerActivity extends TemplateCallageFragmentActivityUtils {
    /**
     * Static, so every instance shares it; while true, a scroll gesture reported by
     * RecyclerItemClickListener closes the activity.
     */
    public static boolean Close_recycleView = true;

    private FrameLayout contentPanel;
    private ImageView diysticker_init;
    private RecyclerView diysicker_grid;
    private ImageView diysicker_topline;
    private RelativeLayout rootview;
    private DiyStickerRecyAdapter adapter;
    /**
     * Folder suffixes that DiyConstructStickerActivity adds under the app-name folder for
     * full-size and thumbnail copies.
     */
    public static String NEW_SAVE_LOCATION = "/.diysticker";
    public static String NEW_SMALL_SAVE_LOCATION = "/.diysticker_small";

    /**
     * Request code for the gallery pick; REQUESTDIYSTICKER is the result code for a selection and
     * also has the value 0.
     */
    public static final int GETPICTURE = 0;
    /**
     * Result code for closing without a selection.
     */
    public static final int DIY_CLOSE = 1044;

    public static final int REQUESTDIYSTICKER = 0;

    /**
     * Paths collected for the caller and returned as the "data" string list.
     */
    private ArrayList<String> returndatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_activity_image_sicker);
        // Clears the ISSHOWDIY setting each time the screen is created.
        UtilsShared.setBoolean(this, UtilsShared.SettingField.ISSHOWDIY, false);
        initview();
        initdata();
        initRcySlide();
    }

    private void initdata() {
        adapter = new DiyStickerRecyAdapter(this);
        diysicker_grid.setLayoutManager(new GridLayoutManager(this, 3));
        diysicker_grid.setAdapter(adapter);
        adapter.setOnItemMessageListener(new DiyStickerRecyAdapter.OnItemMessageListener() {
            @Override
            public void onItemMessageClick(int position) {
                // The empty-state image is shown only when the adapter reports position 1.
                if (position != 1) {
                    diysticker_init.setVisibility(View.INVISIBLE);
                } else {
                    diysticker_init.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter.setOnItemClickListener(new DiyStickerRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tile 0 is the gallery picker; tile n maps to resource n-1, so position 3 reads
                // index 2. Removing "_small" maps a name under /.diysticker_small to the same name
                // under /.diysticker.
                if (position == 0) {
                    try {
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, GETPICTURE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // In delete mode taps are ignored; an index past the list still returns the
                    // paths collected so far.
                    if (!adapter.isShowDelete()) {
                        if (position - 1 < adapter.getResList().size()) {
                            returndatas.add(((Diy_StickerRes) adapter.getResList().get(position - 1))
                                    .getImageFileName().replace("_small", ""));
                        }
                        setDataResult();
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new DiyStickerRecyAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                // Each long press toggles delete mode.
                adapter.setShowDelete(!adapter.isShowDelete());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, so the hint appears whenever the list is empty.
        if (adapter.getResList().size() == 0) {
            diysticker_init.setVisibility(View.VISIBLE);
        } else {
            diysticker_init.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked URI is loaded into a view as a check; only onResourceReady launches the
        // cutout screen. Both callbacks return false, so Glide still handles the target itself.
        if (data != null && requestCode == GETPICTURE) {
            Uri uri = data.getData();
            Glide.with(getApplicationContext()).load(uri).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // The failure toast appears only when the exception and its message are both
                    // present.
                    if (e != null)
                        if (e.getMessage() != null) {
                            Toast.makeText(getApplicationContext(), getText(R.string.imgload_faile), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Intent intent = new Intent(getApplicationContext(), DiyConstructStickerActivity.class);
                    intent.putExtra("uri", uri.toString());
                    startActivityForResult(intent, DiyConstructStickerActivity.REQUESETIMG);
                    return false;
                }
            }).into((ImageView) findViewById(R.id.nullimg_test));
        } else if (data != null && requestCode == DiyConstructStickerActivity.REQUESETIMG) {
            returndatas.add(data.getStringExtra("data"));
            setDataResult();
        }
    }

    /**
     * Returns every collected path and closes with an exit animation.
     */
    public void setDataResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("data", returndatas);
        setResult(REQUESTDIYSTICKER, intent);
        finish();
        overridePendingTransition(0, R.anim.hythtr_gbfbgf);
    }

    @Override
    public void onBackPressed() {
        // Back returns DIY_CLOSE with no data, so the caller gets no paths.
        setResult(DIY_CLOSE);
        finish();
        overridePendingTransition(0, R.anim.hythtr_gbfbgf);
    }

    private void initview() {
        contentPanel = (FrameLayout) findViewById(R.id.contentPanel);
        diysicker_topline = (ImageView) findViewById(R.id.diysicker_topline);
        diysicker_grid = (RecyclerView) findViewById(R.id.diysicker_grid);
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        diysticker_init = (ImageView) findViewById(R.id.diysticker_init);
        Glide.with(getBaseContext()).load(R.drawable.img_yingtao)
                .into(diysticker_init);
        diysicker_topline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(DIY_CLOSE);
                finish();
                overridePendingTransition(0, R.anim.hythtr_gbfbgf);
            }
        });
    }

    /**
     * Closes the screen on a reported scroll gesture, but only while Close_recycleView is true.
     */
    private void initRcySlide() {
        /**
         * RecyclerView添加自定义触摸和滑动监听
         */
        diysicker_grid.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onScroll(View view, int scrollState) {
                        if (Close_recycleView) {
                            DiyStickerActivity.this.finish();
                            overridePendingTransition(0,
                                    R.anim.hythtr_gbfbgf);
                        }
                    }

                    @Override
                    public void onItemClick(View view, int position) {
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
        diysicker_grid.addOnScrollListener(new OnVerticalScrollListener() {
            // A single Runnable instance, so removeCallbacks can cancel a pending re-enable.
            private final Runnable allowClose = new Runnable() {
                @Override
                public void run() {
                    Close_recycleView = true;
                }
            };

            @Override
            public void onScrolledUp() {
                // Scrolling up, scrolling down or reaching the bottom cancels any pending
                // re-enable and blocks closing.
                super.onScrolledUp();
                KLog.e(1);
                diysicker_grid.removeCallbacks(allowClose);
                Close_recycleView = false;
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                KLog.e(2);
                diysicker_grid.removeCallbacks(allowClose);
                Close_recycleView = false;
            }

            @Override
            public void onScrolledToTop() {
                // Closing is allowed again only 100 ms after the list reaches the top, unless
                // another scroll event cancels that first.
                super.onScrolledToTop();
                // Re-allow closing shortly after reaching the top
                diysicker_grid.removeCallbacks(allowClose);
                diysicker_grid.postDelayed(allowClose, 100);
                KLog.e(3);
            }

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                KLog.e(4);
                diysicker_grid.removeCallbacks(allowClose);
                Close_recycleView = false;
            }
        });
    }

    protected void openActivity(List<String> pathList,
                                Map<String, Diy_StickerRes> resMap) {
    }
}
