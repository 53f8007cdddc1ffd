/*
 * One page of the sticker picker, showing a single sticker group either as a four-column grid of
 * stickers or as a banner inviting download. loadData picks the grid when the group is local, or
 * online and both downloaded and unzipped, and the banner otherwise. Grid setup is posted to the
 * view's message queue and hides the banner. update repeats the same check after a store event, so
 * a page can switch from banner to grid but never back. Tapping the banner or the download button
 * opens ListHotStickerActivity for the group.
 */
package com.prinetro.grid.photo.editor.lab.stickers;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.stickers.activity.ListHotStickerActivity;
import com.prinetro.grid.photo.editor.lab.stickers.adapter.CollageBarStickerViewItemAdapter;
import com.prinetro.grid.photo.editor.lab.stickers.manager.StarStickerManager;
import com.prinetro.grid.photo.editor.lab.stickers.manager.StickerResDownloadManager;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;

class CollageStickerViewItem extends BaseView {

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    @BindView(R.id.banner_root)
    View banner_root;

    @BindView(R.id.banner)
    ImageView banner;

    @BindView(R.id.name)
    TextView name;

    @OnClick(R.id.download)
    void download(){
        downloadClick();
    }

    /**
     * Passes the group object plus its name and count as extras. A null groupRes, as with the
     * constructors that take no group, would fail here.
     */
    @OnClick(R.id.banner_root)
    void downloadClick(){
        Intent intent = new Intent(getContext(), ListHotStickerActivity.class);
        intent.putExtra("GROUP", groupRes);
        intent.putExtra("NAME", groupRes.getName());
        intent.putExtra("COUNT", groupRes.getCount());
        getContext().startActivity(intent);
    }

    private StarStickerGroupRes groupRes;

    private CollageBarStickerViewItemAdapter.onABarViewItemClickListener listener;

    /**
     * groupRes is assigned only after super returns, so it is still null when BaseView runs
     * initView and initData.
     */
    public CollageStickerViewItem(Context context, StarStickerGroupRes res) {
        super(context);
        this.groupRes = res;
    }

    public CollageStickerViewItem(Context context) {
        super(context);
    }

    public CollageStickerViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageStickerViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the BaseView constructor. The bound fields have no initializers, so the
     * references ButterKnife sets here survive the rest of construction.
     */
    @Override
    protected void initView(){
        super.initView();
        inflate(getContext(), R.layout.collage_sticker_view_item,this);
        ButterKnife.bind(this);
        GridLayoutManager manager = new GridLayoutManager(getContext(),4);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    public void setGroupRes(StarStickerGroupRes groupRes){
        this.groupRes =groupRes;
    }

    public void setListener(CollageBarStickerViewItemAdapter.onABarViewItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void loadData(){
        super.loadData();
        if(recyclerView == null){
            return;
        }
        if(groupRes == null){
            return;
        }


        // Groups whose manager is not a StarStickerManager show neither a grid nor a banner.
        if(!(groupRes.getManager() instanceof StarStickerManager)){
            return;
        }

        // Equivalent to "not online, or downloaded and unzipped". An online group missing either
        // step gets the banner with its name instead of the grid.
        if(!groupRes.isOnline() ||
                (groupRes.isOnline() && StickerResDownloadManager.isDownloaded(groupRes) && StickerResDownloadManager.isZiped(groupRes))
        ) {
            setAdapter();
        }else{
            banner_root.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(groupRes.getBanner()).apply(new RequestOptions().placeholder(R.drawable.collage_img_sticker_group).diskCacheStrategy(DiskCacheStrategy.ALL)).centerCrop().into(banner);
            name.setText(groupRes.getName());

        }
    }

    private void setAdapter() {
        // Posting defers adapter creation to the UI thread's queue, so it runs after the current
        // layout work; the grid reads the manager's resource list at that later moment.
        post(new Runnable() {
            @Override
            public void run() {
                CollageBarStickerViewItemAdapter adapter = new CollageBarStickerViewItemAdapter(getContext(),groupRes.getManager().getResList());
                adapter.setOnBarViewItemClickListener(listener);
                recyclerView.setAdapter(adapter);
                banner_root.setVisibility(GONE);
            }
        });

    }

    /**
     * Unlike loadData, this skips the recyclerView and manager-type checks and only ever switches
     * to the grid.
     */
    public void update() {
        if(groupRes == null){
            return;
        }
        if(!groupRes.isOnline() ||
                (groupRes.isOnline() && StickerResDownloadManager.isDownloaded(groupRes) && StickerResDownloadManager.isZiped(groupRes))
        ) {
            setAdapter();
        }
    }
}
