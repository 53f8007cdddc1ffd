/*
 * Edits a vertical long picture stitched from images picked in the selector screen. It clones the
 * selector's URI list and hands it to LongPicView on the first start. A bottom grid menu then lets
 * the user reorder, delete or add images. Opening the menu (tapping centerll) builds the adapter
 * and drag helper once. Closing it (confirm) resets the view and refreshes the count. Share
 * renders the view into a bitmap, parks it in SwapBitmap.swapIn and opens the share screen, while
 * back returns to the selector and finishes. deleteitem and onActivityResult update uriList
 * together with the view and grid lists so counts and limits agree.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.AnimUtil;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.LongRecAdapter;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.base_libs.Utils.UtilsShared;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.Bitwithuri;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;
import com.prinetro.grid.photo.editor.lab.view.LongpicView.LongPicView;

import java.util.ArrayList;
import java.util.Collections;

public class WonderMoreCallageDrawActivity extends TemplateCallageFragmentActivityUtils {
    private LongPicView longpic;
    private TextView numtv;
    private View centerll;
    private View collage_ad;
    private TextView framertv;
    private View framerll;
    private View countsc;
    private View bottomrl;
    private TextView selecttv;
    private ImageView frameriv;
    private RecyclerView myrec;
    private ImageView topiv;
    private FrameLayout nativeView;
    /**
     * Working copy of the selected image URIs; its size drives the count label and the add limit,
     * and it is changed together with the view on add and delete.
     */
    private ArrayList<Uri> uriList;

    private LongRecAdapter adapter;
    private Handler handler = new Handler();
    /**
     * List last fetched from longpic.getBitmaps() when the menu opens; drag reorders and deletions
     * operate on it directly.
     */
    private ArrayList<Bitwithuri> bitwithuris;
    /**
     * Tracks the frame toggle only to pick the icon; it starts false, so the first tap shows
     * longpic_framer_n.
     */
    private boolean hasframer = false;
    private ItemTouchHelper helper;
    /**
     * Set by clickShareBtn to whether the exported bitmap is taller than 4000 pixels; being
     * static, it keeps the value from the last share after this activity is gone.
     */
    public static boolean islongpic;
    private View img_confirm, btn_share;
    /**
     * Request code for the gallery pick, matched again in onActivityResult.
     */
    private static int addLongpic = 1;
    private boolean isShowedAd = false;
    private boolean isbuy = false;
    /**
     * True until the first onStart, so the images are handed to longpic only once per activity
     * instance.
     */
    private boolean iscreate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__imagelognh);
        // Cloning the selector's static list means adding or deleting here leaves the selector's
        // list unchanged; ArrayList.clone is a shallow copy, so the Uri objects are shared.
        uriList = (ArrayList<Uri>) CallageSelectImageActivity.uriList.clone();
        // With no images the selector is reopened and this activity finished, but no return
        // follows, so the setup calls below still run.
        if (uriList == null || uriList.size() == 0) {
            Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
            startchoosepic();
        }
        setFirebase(uriList);
        init();
        initad();
    }

    // 初始化广告相关
    private void initad() {
        // Purchased users get the ad container GONE, freeing its space; others get INVISIBLE,
        // which keeps the space reserved until hidemenu makes it visible.
        boolean isBuyAd = UtilsShared.getBoolean(this, UtilsShared.SettingField.ISBUY_AD, false);
        if(isBuyAd){
            collage_ad.setVisibility(View.GONE);
        } else {
            collage_ad.setVisibility(View.INVISIBLE);
            // Any exception from ad loading is printed and swallowed, so the rest of onCreate
            // still completes.
            try{
                ADShow();
                // Only an API level equal to BaseApplication.LOLLIPOP takes the normal ad loader;
                // every other level takes the native ad loader.
                if (Build.VERSION.SDK_INT == BaseApplication.LOLLIPOP) {
                    loadAdmobNormalAd();
                } else {
                    loadNativeAdsAdvanced();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void init() {
        longpic = (LongPicView) findViewById(R.id.longpic);
        numtv = (TextView) findViewById(R.id.numtv);
        centerll = findViewById(R.id.centerll);
        collage_ad = findViewById(R.id.collage_ad);
        framertv = (TextView) findViewById(R.id.framertv);
        framerll = findViewById(R.id.framerll);
        countsc = findViewById(R.id.countsc);
        bottomrl = findViewById(R.id.bottomrl);
        selecttv = (TextView) findViewById(R.id.selecttv);
        frameriv = (ImageView) findViewById(R.id.frameriv);
        myrec = (RecyclerView) findViewById(R.id.myrec);
        topiv = (ImageView) findViewById(R.id.topiv);
        nativeView = ((FrameLayout) findViewById(R.id.admob_ad)); // admob广告显示view
        // 确认完成、确定按钮
        img_confirm = findViewById(R.id.img_confirm);
        btn_share = findViewById(R.id.btn_share);
        // 顶部分享按钮
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickShareBtn();
            }
        });
        // 顶部返回按钮-->重新选择图片
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startchoosepic();
            }
        });

        // 隐藏底部菜单栏
        img_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidemenu();
            }
        });
        ClickStyle.setClickSpringQuick(img_confirm, this);

        // 显示底部菜单栏
        centerll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showmenu();
            }
        });

        numtv.setTypeface(BaseApplication.TextFont);
        framertv.setTypeface(BaseApplication.TextFont);
        selecttv.setTypeface(BaseApplication.TextFont);
        // 切换单张图片的边框
        framerll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view keeps its own frame state; hasframer is flipped alongside it so the
                // icon follows each tap.
                longpic.setIsaddframer();
                hasframer = !hasframer;
                if (hasframer) {
                    frameriv.setImageResource(R.drawable.longpic_framer_n);
                } else {
                    frameriv.setImageResource(R.drawable.longpic_framer);
                }
            }
        });
        // Stored in a field so hidemenu and showmenu can skip ad visibility changes for purchased
        // users.
        isbuy = UtilsShared.getBoolean(this, UtilsShared.SettingField.ISBUY_AD, false);
        if (isbuy) {
            collage_ad.setVisibility(View.GONE);
        }
        // Dismisses the progress dialog shown in onStart once the view reports that loading is
        // over.
        longpic.setLoad(new LongPicView.onLoad() {
            @Override
            public void loadover() {
                dismissProcessDialog();
            }
        });
    }

    /**
     * 打开 图片分享界面Activity
     */
    private void clickShareBtn() {
        float width = longpic.getWidth();
        float height = longpic.getHeight();
        // 像素过多时按比例缩小导出的位图，但宽度不小于 800
        if (longpic.getWidth() * longpic.getHeight() * 2 > 20971520) {
            double area = longpic.getWidth() * longpic.getHeight();
            double scale = Math.max(Math.sqrt(20971520.0 / (area * 2.0)), 800.0 / longpic.getWidth());
            width = (float) (width * scale);
            height = (float) (height * scale);
        }
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The scale maps view coordinates onto the possibly smaller bitmap, and the translate
        // offsets by the current scroll position before the view draws itself.
        canvas.scale(width / longpic.getWidth(), height / longpic.getHeight());
        canvas.translate(-longpic.getScrollX(), -longpic.getScrollY());
        longpic.draw(canvas);
        // The bitmap reaches the share screen through this static field, not through the intent.
        SwapBitmap.swapIn = bitmap;
        /** ispng = false ：作用 此时 是在分享拼图图片出来 */
        CallageImageDrawActivity.ispng = false;
        Intent intent = new Intent(this, WonderShareCallageActivity.class);
        /** 检测分享的拼图高度是否大于 4000 */
        if (SwapBitmap.swapIn.getHeight() > 4000) {
            islongpic = true;
        } else {
            islongpic = false;
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first start loads images and shows the progress dialog that loadover later
        // dismisses; returning from share or the gallery skips reloading.
        if (iscreate) {
            showProcessDialog();
            longpic.setUriList(uriList);
            iscreate = false;
        }
        framertv.setText(R.string.bottom_2border);
        // Labels are refreshed on every start, with the count taken from uriList.
        numtv.setText(uriList.size() + " " + getString(R.string.longpic_pics));
        selecttv.setText(getString(R.string.longpic_selpic));
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 重新选择图片--》跳转到 选择图片Activity
     * <p>
     * 应用顶部 返回按钮
     */
    private void startchoosepic() {
        // Opens the selector with its start key, a limit of 20 selections and the long-picture
        // flag, then finishes this screen so it is not left underneath.
        Intent intent = new Intent(this, CallageSelectImageActivity.class);
        intent.putExtra("start_activity_key", 102);
        intent.putExtra("max_select_pic_key", 20);
        intent.putExtra(BaseApplication.isLongpic, true);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is redirected to the selector and returns true, so the default key handling does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startchoosepic();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏底部菜单栏
     */
    private void hidemenu() {
        // The guard makes repeated confirm taps do nothing while the menu is already hidden.
        if (bottomrl.getVisibility() != View.GONE) {
            if (!isbuy)
                collage_ad.setVisibility(View.VISIBLE);
            btn_share.setVisibility(View.VISIBLE);
            AnimUtil.viewhideanim(bottomrl, handler);
            longpic.reset();
            // The count comes from the view's bitmap list, so it reflects deletions and additions
            // made through the grid.
            numtv.setText(longpic.getBitmaps().size() + " " + getString(R.string.longpic_pics));
            topiv.setImageResource(R.drawable.longpic_top2);
        }
    }

    /**
     * 显示底部菜单栏栏
     */
    private void showmenu() {
        // Runs only when the menu is not already visible; the adapter and drag helper are built on
        // the first opening and reused on later ones.
        if (bottomrl.getVisibility() != View.VISIBLE) {
            if (!isbuy)
                collage_ad.setVisibility(View.GONE);
            bitwithuris = longpic.getBitmaps();
            if (adapter == null) {
                adapter = new LongRecAdapter(bitwithuris, this);
                adapter.setLongPicinterface(new LongRecAdapter.LongPicinterface() {
                    @Override
                    public void delete(Bitwithuri bitwithuri) {
                        deleteitem(bitwithuri);
                    }

                    @Override
                    public void add() {
                        addimg();
                    }
                });
                // Four-column grid scrolling vertically.
                myrec.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));

                myrec.setAdapter(adapter);

            }
            if (helper == null) {
                helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // The last adapter position gets no drag or swipe flags, so it stays
                        // pinned at the end of the grid.
                        if (viewHolder.getLayoutPosition() == adapter.getItemCount() - 1) {
                            return makeMovementFlags(0, 0);
                        } else {
                            final int dragFlags;

                            // Grids allow dragging in all four directions and linear lists only
                            // vertically; swipe flags are 0 in every branch.
                            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                            } else {
                                dragFlags = 0;
                            }
                            return makeMovementFlags(dragFlags, 0);
                        }
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // Drops onto or from the last position are refused, which keeps that cell
                        // at the end.
                        if (target.getLayoutPosition() == adapter.getItemCount() - 1
                                || viewHolder.getLayoutPosition() == adapter.getItemCount() - 1) {
                            return false;
                        }
                        int fromPosition = viewHolder.getAdapterPosition();
                        int toPosition = target.getAdapterPosition();
                        // Moving by adjacent swaps shifts the items in between by one. Example:
                        // [A,B,C] moving 0 to 2 swaps (0,1) then (1,2), giving [B,C,A].
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(bitwithuris, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(bitwithuris, i, i - 1);
                            }
                        }
                        adapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    }

                    @Override
                    public boolean isItemViewSwipeEnabled() {

                        return super.isItemViewSwipeEnabled();
                    }

                    @Override
                    public boolean isLongPressDragEnabled() {
                        // A long press on any other cell starts a drag without a separate handle.
                        return true;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    }

                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        // Highlights the cell while it is being dragged; clearView restores the
                        // plain background.
                        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                            viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.crop_4f));
                        }
                        super.onSelectedChanged(viewHolder, actionState);
                    }

                    @Override
                    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        super.clearView(recyclerView, viewHolder);
                        viewHolder.itemView.setBackgroundColor(0);
                        // A full refresh after the drop rebinds every cell to the reordered list.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                });
                helper.attachToRecyclerView(myrec);
            }
            AnimUtil.viewshowanim(bottomrl, handler);
            btn_share.setVisibility(View.GONE);
            topiv.setImageResource(R.drawable.longpic_top1);
        }
    }

    /**
     * 从系统相册，添加图片1
     */
    private void addimg() {
        // Refuses once the limit is reached; the literal "15" in the message string is replaced by
        // the actual limit, BaseApplication.longpicnum.
        if (uriList.size() >= BaseApplication.longpicnum) {
            Toast.makeText(this, getString(R.string.cannotaddimg).replace("15", String.valueOf(BaseApplication.longpicnum)),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Closing the menu first also resets the view and refreshes the count before the gallery
        // opens.
        hidemenu();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, addLongpic);
    }

    private void deleteitem(Bitwithuri ss) {
        // The index is taken before removal so the adapter can be told which position went away.
        // remove(Object) drops the first equal entry, and the URI also leaves uriList so the count
        // and add limit stay consistent.
        int i = bitwithuris.indexOf(ss);
        bitwithuris.remove(ss);
        adapter.removeData(i);
        uriList.remove(ss.getUri());
    }

    /**
     * 从系统相册，添加图片2
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled pick or a null intent is ignored.
        if (data != null && resultCode == -1) {
            if (requestCode == addLongpic) {
                // The picked image goes into the view and into uriList, the grid is refreshed, and
                // the count label is updated from uriList.
                longpic.addUri(data.getData());
                adapter.notifyDataSetChanged();
                uriList.add(data.getData());
                numtv.setText(uriList.size() + " " + getString(R.string.longpic_pics));
                setFirebase(uriList);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the long-picture view when the activity is destroyed.
        longpic.clear();
    }

    /**
     * 构建统计参数
     **/
    private void setFirebase(ArrayList<Uri> uriList) {
        try {
            // Puts the image count, as a string under "longpic", into a local Bundle; it returns
            // early on a null or empty list, and exceptions are printed rather than thrown.
            if (uriList == null || uriList.size() == 0) return;
            int size = uriList.size();
            Bundle bun = new Bundle();
            bun.putString("longpic", String.valueOf(size));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void ADShow() {

    }

    /**
     * Protected and empty here; initad calls either this or loadNativeAdsAdvanced, depending on
     * the API level.
     */
    protected void loadAdmobNormalAd() {
    }

    protected void loadNativeAdsAdvanced() {
    }
}
