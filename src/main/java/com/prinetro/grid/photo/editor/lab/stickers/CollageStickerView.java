/*
 * Sticker picker panel that pairs a ViewPager holding one CollageStickerViewItem page per sticker
 * group with a TabLayout showing each group's icon. The caller supplies groups, listeners and an
 * optional selected position, then calls loadData, which builds pages and tabs on the main thread.
 * While attached, the view listens on two EventBus channels: on the named channel it jumps to the
 * group matching a received StarStickerGroupRes, and on the default channel it refreshes that
 * group's page. Detaching unregisters both.
 */
package com.prinetro.grid.photo.editor.lab.stickers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.CallageImageDrawActivity;
import com.prinetro.grid.photo.editor.lab.stickers.activity.ShopListStickerActivity;
import com.prinetro.grid.photo.editor.lab.stickers.adapter.CollageBarStickerViewItemAdapter;
import com.prinetro.grid.photo.editor.lab.stickers.adapter.StickerViewPagerAdapter;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollageStickerView extends FrameLayout implements EventBus.OnMessageEvent {

    public static final String ACTION = "FreeCollage";
    private CallageImageDrawActivity editImageDrawActivity;
    private List<StarStickerGroupRes> adapterData;
    private CollageBarStickerViewItemAdapter.onABarViewItemClickListener listener;
    private ArrayList<View> views;
    private int selectedPos;
    private EventBus.OnMessageEvent onMessageEvent;

    @BindView(R.id.stickerIcon)
    ViewPager stickerIcon;
    @BindView(R.id.stickerGroup)
    TabLayout stickerGroup;

    @BindView(R.id.rl_cancle)
    RelativeLayout rl_cancle;


    public CollageStickerView(Context context) {
        this(context,null);
    }

    public CollageStickerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CollageStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @OnClick(R.id.rl_store)
    void goToStore(){
        getContext().startActivity(new Intent(getContext(), ShopListStickerActivity.class));
    }

    /**
     * Unlike BaseView subclasses, this runs on attach rather than from the constructor, so
     * repeated attach and detach cycles register and unregister in pairs.
     */
    protected void initData(){
        Log.e("COllageStickerView","initData");
        EventBus.build("StickerStoreDetailActivityBack").register(this);
        // A separate listener object is needed because this view already receives the named
        // channel through its own onMessageEvent. Because views is filled in the same order as
        // adapterData, index i names the page for group i.
        onMessageEvent = new EventBus.OnMessageEvent() {
            @Override
            public void onMessageEvent(Object o) {
                if(o instanceof StarStickerGroupRes) {
                    StarStickerGroupRes selected = (StarStickerGroupRes) o;
                    for(int i=0;i<adapterData.size() ; i++) {
                        StarStickerGroupRes groupRes = adapterData.get(i);
                        if(selected.getName().equals(groupRes.getName())){
                            final CollageStickerViewItem item = (CollageStickerViewItem) views.get(i);
                            // update touches views, so it is posted to the main looper in case the
                            // event arrives on another thread.
                            new Handler(Looper.getMainLooper()).post(() -> item.update());
                        }

                    }

                }
            }
        };
        EventBus.getDefault().register(onMessageEvent);
    }

    protected void initView(){
        Log.e("COllageStickerView","initView");
        inflate(getContext(), R.layout.collage_sticker_view,this);
        ButterKnife.bind(this);
    }

    public String getTitle(){
        return getResources().getString(R.string.stickers);
    }

    /**
     * The list is copied into a CopyOnWriteArrayList, so later changes to the caller's list do not
     * affect this view and event handlers can iterate it while it is replaced.
     */
    public void setAdapterData(List<StarStickerGroupRes> data){
        adapterData = new CopyOnWriteArrayList<>(data);
    }

    public void setOnBarViewItemClickListener(CollageBarStickerViewItemAdapter.onABarViewItemClickListener listener){
        this.listener = listener;
    }

    private onStickerItemClickListener stickerItemClickListener;

    public interface onStickerItemClickListener{
        void onClick(View view);
    }

    public void setOnStickerItemClickListener(onStickerItemClickListener stickerItemClickListener){
        this.stickerItemClickListener = stickerItemClickListener;
    }

    public void setSelectedPos(int pos){
        this.selectedPos = pos;
    }

    public void loadData(){
        Log.e("COllageStickerView","loadData");
        // Page and tab building is posted to the main looper. Without bound views or group data it
        // does nothing, so setAdapterData must come before this call.
        new Handler(Looper.getMainLooper()).post(()->{
            if(stickerGroup == null || adapterData == null){
                return;
            }

            // Each call rebuilds every page from scratch and hands the listener set at that moment
            // to every item.
            views = new ArrayList<>();
            for(StarStickerGroupRes res: adapterData){
                CollageStickerViewItem item = new CollageStickerViewItem(getContext(),res);
                item.setListener(listener);
                item.loadData();
                views.add(item);
            }
            stickerIcon.setAdapter(new StickerViewPagerAdapter(views));

            // setupWithViewPager creates one tab per page, which is why getTabAt(i) lines up with
            // adapterData.get(i) in the loop below.
            stickerGroup.setupWithViewPager(stickerIcon);
            for(int i=0;i<views.size();i++) {
                setupTabView(i, adapterData.get(i), stickerGroup.getTabAt(i));
            }
        });



    }

    private void setupTabView(int position,StarStickerGroupRes res, TabLayout.Tab tab){
        if(tab!=null){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_stickergroup_item,null);
            ImageView icon = view.findViewById(R.id.stickergroup_icon);
            tab.setCustomView(view);
            if(res.isOnline()) {
                Glide.with(getContext().getApplicationContext()).load(res.getIcon()).apply(new RequestOptions().placeholder(R.drawable.collage_img_sticker_group)).into(icon);
            }else{
                Glide.with(getContext().getApplicationContext()).load(res.getIconBitmap()).into(icon);
            }
            // Only the position stored before loadData runs is selected here; later changes go
            // through setStickerGroupSelected.
            if(selectedPos==position)
            {
                tab.select();
            }
        }

        // The click handler reads stickerItemClickListener when clicked, so a listener set after
        // loadData still receives cancel clicks.
        rl_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(stickerItemClickListener != null){
                    stickerItemClickListener.onClick(v);
                }
            }
        });


    }

    @Override
    public void onMessageEvent(Object o) {
        Log.e("COllageStickerView","onMessageEvent");
        if(o instanceof StarStickerGroupRes) {
            StarStickerGroupRes selected = (StarStickerGroupRes) o;
            for(int i=0;i<adapterData.size() ; i++) {
                StarStickerGroupRes groupRes = adapterData.get(i);
                if(selected.getName().equals(groupRes.getName())){
                    final int position = i;
                    new Handler(Looper.getMainLooper()).post(()->{
                        stickerIcon.setCurrentItem(position);
                        TabLayout.Tab tab = stickerGroup.getTabAt(position);
                        if(tab!=null) {
                            tab.select();
                        }
                    });
                }

            }

        }
    }

    /**
     * Does nothing for null data or an empty name. The loop does not stop at a match, so with
     * duplicate names the last matching index becomes selectedPos. If tabs do not exist yet, the
     * stored position is applied when loadData builds them.
     */
    public void setStickerGroupSelected(String groupName){
        if(adapterData == null || TextUtils.isEmpty(groupName)){
            return;
        }
        new Handler(Looper.getMainLooper()).post(()->{
            for(int i=0;i<adapterData.size();i++) {
                if (groupName.equals(adapterData.get(i).getName())) {
                    setSelectedPos(i);
                    TabLayout.Tab tab = stickerGroup.getTabAt(i);
                    if(tab!=null) {
                        tab.select();
                    }
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens on attach so that detach can remove it.
        initData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both registrations are removed, so a detached view receives no events from either
        // channel.
        EventBus.build("StickerStoreDetailActivityBack").unregister(this);
        EventBus.getDefault().unregister(onMessageEvent);
    }

    /**
     * Both return false and change no state.
     */
    public boolean cancel() {
        return false;
    }

    public boolean ok() {
        return false;
    }
}
