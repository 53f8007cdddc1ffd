/*
 * Shows the sticker store: a single-column list of online sticker groups, filled in when the group
 * manager's network request succeeds, plus back and share controls. If the screen is started with
 * a sticker group in its "GROUP" extra, it immediately opens ListHotStickerActivity for that group
 * on top of itself. A progress bar stays visible until the request succeeds or fails, and the list
 * is redrawn each time the screen resumes.
 */
package com.prinetro.grid.photo.editor.lab.stickers.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetro.grid.photo.editor.lab.widget.PageIndicator;
import com.prinetro.grid.photo.editor.lab.storage.share.ShareUtil;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.home.BannerItem;
import com.prinetro.grid.photo.editor.lab.home.BannerAdapter;
import com.prinetro.grid.photo.editor.lab.stickers.StickerCallback;
import com.prinetro.grid.photo.editor.lab.stickers.adapter.StickerStoreAdapter;
import com.prinetro.grid.photo.editor.lab.stickers.manager.StarStickerGroupManager;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;
import com.leochuan.AutoPlayRecyclerView;
import com.leochuan.ScaleLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopListStickerActivity extends BaseFragmentActivity {

    private StickerStoreAdapter adapter;
    private StarStickerGroupManager groupManager;
    /**
     * The bound fields are not private because the binding class assigns them directly from the
     * same package.
     */
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressbar;
    /**
     * Banner item size in pixels, set by initSize and read by initBanner.
     */
    int itemWidth, itemHeight;

    @BindView(R.id.stickr_topbanner)
    AutoPlayRecyclerView stickr_topbanner;
    @BindView(R.id.stickr_indicator)
    PageIndicator stickr_indicator;

    @OnClick(R.id.rl_back)
    void backBtnClick() {
        finish();
    }

    @OnClick(R.id.btn_share)
    void shareBtnClick() {
        ShareUtil.shareApp(ShopListStickerActivity.this, "share with");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks the bound views up
        // inside it.
        setContentView(R.layout.cs_layout_sticker_store_activity);
        ButterKnife.bind(this);

        // With a single span, the grid acts as a vertical one-column list.
        GridLayoutManager manager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        groupManager = new StarStickerGroupManager(this);
        adapter = new StickerStoreAdapter(this,
                groupManager.getOnlineRes()
        );
        groupManager.getOnlineRes();
        recyclerView.setAdapter(adapter);
        // The instanceof test also rejects a missing extra, because getSerializableExtra returns
        // null in that case.
        Serializable group = getIntent().getSerializableExtra("GROUP");
        if (group instanceof StarStickerGroupRes) {
            StarStickerGroupRes item = (StarStickerGroupRes) group;
            Intent intent = new Intent(this, ListHotStickerActivity.class);
            intent.putExtra("GROUP", item);
            intent.putExtra("NAME", getIntent().getStringExtra("NAME"));
            // COUNT defaults to 0 when the launching intent has none.
            intent.putExtra("COUNT", getIntent().getIntExtra("COUNT", 0));
            startActivity(intent);
        }
        // Both outcomes hide the progress bar, but only success asks the adapter to redraw.
        groupManager.requestOnlineRes(new StickerCallback() {
            @Override
            public void success() {
                adapter.notifyDataSetChanged();
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void error(Error error) {
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void progress(int pencent) {
            }
        });
        setupRecyclerLayout();
    }

    private void initSize() {

        int width = ScreenInfoUtil.screenWidth(this);
        ScreenInfoUtil.screenHeight(this);
        // Leaves a 15dp margin on each side. For example, a 1080px-wide screen at a density where
        // 15dp is 45px gives itemWidth 990 and itemHeight 990 / 1.7368422 ≈ 570.
        itemWidth = width - ScreenInfoUtil.dip2px(this, 15) * 2;
        itemHeight = (int) (itemWidth / 1.7368422f);
    }

    private void initBanner() {
        // The sizes must be computed first, because the banner adapter receives itemWidth and
        // itemHeight below.
        initSize();
        List<BannerItem> bannerItems = new ArrayList<>();
        bannerItems.add(new BannerItem("collage", "home/banner1.png"));
        bannerItems.add(new BannerItem("sticker", "home/banner2.png"));
        bannerItems.add(new BannerItem("free", "home/banner3.png"));
        BannerAdapter bannerAdapter = new BannerAdapter(this, bannerItems);
        bannerAdapter.setHeight(itemHeight);
        bannerAdapter.setWidth(itemWidth);
        stickr_topbanner.setAdapter(bannerAdapter);
        // Shows at most three banners at a time, with items scaled down to no less than 95% of
        // full size.
        ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager.Builder(this, RecyclerView.HORIZONTAL)
                .setMinScale(0.95f)
                .setMaxVisibleItemCount(3)
                .build();
        stickr_topbanner.setLayoutManager(scaleLayoutManager);
        stickr_topbanner.start();

        stickr_indicator.setUnSelectLineColor(Color.parseColor("#D8D8D8"));
        stickr_indicator.setSelectLineColor(Color.parseColor("#F50f66"));
        // The indicator gets one page per banner, three here, which sets the range the scroll
        // listener accepts.
        stickr_indicator.setPageNum(bannerItems.size());
        stickr_indicator.setItemWidth(ScreenInfoUtil.dip2px(this, 3));
        stickr_indicator.setIntervalSize(ScreenInfoUtil.dip2px(this, 25));
        stickr_topbanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int cur = scaleLayoutManager.getCurrentPosition();
                // Positions outside 0 to pageNum - 1 are dropped, so the indicator only receives
                // pages it has; with three banners, only 0, 1 and 2 pass.
                if (cur < 0 || cur >= stickr_indicator.getPageNum()) return;
                stickr_indicator.onPageScrolled(cur, 0, dx);
            }
        });
    }


    private void setupRecyclerLayout() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the list whenever the screen returns to the foreground, for example after coming
        // back from ListHotStickerActivity.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
