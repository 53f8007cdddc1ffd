/*
 * Runs the sticker picker screen, in which a ViewPager of sticker pages and a horizontal
 * RecyclerView tab strip follow each other through pagerpos, isclick and the strip adapter's
 * chosen index. Page click callbacks read the static nameList and resMap selection to update the
 * badge, and openActivity copies that selection into StickerSwap before clearing it and finishing.
 * Because pagerpos is static, the page survives into the next instance, and it moves forward one
 * page after a selection when there is no history. An image picked from the gallery goes on to
 * ConstructNewSticActivity, and a one-time guide popup is gated by a SharedPreferences flag.
 * create_datesticker separately draws a date badge bitmap.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.TemplateCallageFragmentActivityUtils;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter.StickerNewAdapter;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter.StickerNewPagerAdapter;
import com.prinetro.grid.photo.editor.lab.newsticker.layout.StickerNewFragment;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.setorder.OrderList;
import com.prinetro.grid.photo.editor.lab.newsticker.type.StickerTypeEnum;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerHistory;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerSwap;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贴图界面
 */


public class ImageStickerUtilis extends TemplateCallageFragmentActivityUtils implements StickerNewFragment.ClickByAd {

    /**
     * Middle visible index of the tab strip; myrecscroll recomputes it before each read, so the
     * initial 1 is never used.
     */
    int ItemPosition = 1;

    private View img_order;

    private ViewPager mypager;

    private RecyclerView myrec;
    private ImageView pagerbcimg;

    /**
     * Static, so it outlives this activity: onCreate restores it with setCurrentItem, resetorder
     * sets it to 0, and openActivity and onActivityResult can advance it by one.
     */
    private static int pagerpos ;//pager的位置  页数的顺序


    /**
     * Shared selection state; its size drives the selected-button background and the count text,
     * and clearlist empties it together with resMap.
     */
    public static List<String> nameList = new ArrayList<String>();
    public static Map<String, StickerRes> resMap = new ArrayMap<>();
    /**
     * Built lazily by getClickFlag; clearlist sets it to null so the next call rebuilds it from
     * the current order list.
     */
    private static ArrayList<boolean[]> clickFlag;


    StickerNewAdapter adapter;
    LinearLayoutManager manager;


    private StickerNewPagerAdapter pagerAdapter;


    public static final int STICKER_RESULT = 4098;




    private LinearLayout btnSelected;


    private Bitmap bcBitmap;

    public static Context context;
    public static Bitmap DateBitmap;
    public static Typeface StickerFont;
    public static String whitchday;
    public static String DOWNLOADING = "";
    public static int memory;
    public static float dpsize;
    public static Typeface TextFont;


    private TextView showchoosetv;

    public static boolean isshowad = true;

    /**
     * True while a tab tap is driving the pager, so onPageSelected leaves the strip scroll to the
     * tap handler; myrecscroll resets it.
     */
    private boolean isclick = false;

    /**
     * Only resetorder sets this to false, so the finishing instance's onDestroy does not wipe the
     * static selection lists that the restarted instance will use.
     */
    private boolean shoulddestory = true;

    /**
     * Tab icons in default order from OrderList; reimgs is the order actually shown, possibly with
     * the history banner in front.
     */
    private List<Integer> imgs;
    private List<Integer> reimgs;

    private List<Integer> selectimgs;

    /**
     * Counts a null history list the same as an empty one.
     */
    private boolean hashistory() {
        List<StickerRes> stickerResHistory = StickerHistory.getInstance(this).getStickerResHistory();
        return stickerResHistory != null && stickerResHistory.size() > 0;
    }

    /**
     * Holds one flag array per ordered list entry plus one extra. The first five arrays get 200
     * flags and the rest get 50, so a list of 7 yields 8 arrays: five of 200 and three of 50. The
     * static context must already be set when this is first called.
     */
    public static ArrayList<boolean[]> getClickFlag() {
        if (clickFlag == null) {
            clickFlag = new ArrayList<boolean[]>(OrderList.getReList(context).size() + 1);
            KLog.e(clickFlag.size());
            for (int i = 0; i < OrderList.getReList(context).size() + 1; i++) {
                if (i < 5) {
                    clickFlag.add(i, new boolean[200]);
                } else {
                    clickFlag.add(i, new boolean[50]);
                }
            }
        }
        return clickFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_activity_sticker_new);
        // Sets the static context the pages use and marks the downloaded packs (once per process).
        StickerRes.setKeymap(getApplicationContext());
        init();
        mypager = findViewById(R.id.mypager);

        // The blurred background is decoded from assets only if this instance has none yet.
        if (bcBitmap == null) bcBitmap = ImageUtils.getImageFromAssetsFile(getResources(), "bg/blur3.jpg", 2);

        ((ImageView) findViewById(R.id.viewpage_bc)).setImageBitmap(bcBitmap);

        initpager();
        initrec();
        // Goes back to the page left by the previous instance, or to the advanced page after a
        // selection.
        mypager.setCurrentItem(pagerpos);
    }

    private void clearlist() {
        nameList.clear();
        resMap.clear();
        clickFlag = null;
    }

    /**
     * Wires the header buttons. The on-screen back clears the static selection before finishing,
     * while the guide popup is only scheduled here.
     */
    private void init() {
        showchoosetv = (TextView) findViewById(R.id.showchoosetv);
        View btn_back = findViewById(R.id.btn_back_sticker);
        ClickStyle.setClickSpring(btn_back, getApplicationContext());
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearlist();
                finish();
            }
        });
        btnSelected = findViewById(R.id.btn_selected);
        ClickStyle.setClickSpring(btnSelected, getApplicationContext());
        btnSelected.setBackgroundResource(R.drawable.stickernonum);
        btnSelected.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // openActivity, which copies, clears and finishes, runs 300 ms after the tap.
                btnSelected.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openActivity();
                    }
                }, 300);
            }
        });
        img_order = findViewById(R.id.img_order);
        ClickStyle.setClickStyle(img_order);
        pagerbcimg = (ImageView) findViewById(R.id.pagerbcimg);
        // showAtLocation needs the activity window to be attached, so the guide is deferred by 500
        // ms and any failure is only logged.
        pagerbcimg.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showpop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }


    /**
     * A missing or empty "type" extra restarts the screen so the tab order is rebuilt. Any other
     * value hides the lock on the current page, and the value itself is not used.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            resetorder();
        } else {
            hidelock(intent.getStringExtra("type"));
        }
    }

    /**
     * Exceptions, for example when there is no current fragment, are caught and logged.
     */
    private void hidelock(String type) {
        try {
            pagerAdapter.getCurrentFragment().hidelock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ImageUtils.RecycleImageView(pagerbcimg);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Restarts with the same intent from page 0, so resetimgs rebuilds the strip from the saved
     * order.
     */
    private void resetorder() {
        pagerpos=0;
        shoulddestory = false;
        finish();
        startActivity(getIntent());
    }


    private void initpager() {

        pagerAdapter = new StickerNewPagerAdapter(getSupportFragmentManager(), this);
        // After each page click the badge switches between its empty and numbered backgrounds, and
        // the text shows how many stickers are selected.
        pagerAdapter.setOnItemClickListener(new StickerNewFragment.OnItemClickListener() {
            @Override
            public void OnClick() {
                if (nameList.size() > 0) {
                    btnSelected.setBackgroundResource(R.drawable.stickernumbc);
                } else {
                    btnSelected.setBackgroundResource(R.drawable.stickernonum);
                }
                showchoosetv.setText(String.valueOf(nameList.size()));
            }
        });
        pagerAdapter.setClickByAd(new StickerNewFragment.ClickByAd() {
            @Override
            public void ClickByAd(String s, StickerTypeEnum ste) {
                payforad(s, ste);
            }
        });

        pagerAdapter.setOpenPICK(new StickerNewFragment.openPICK() {
            @Override
            public void onClick() {
                openpick();
            }
        });
        mypager.setAdapter(pagerAdapter);
        mypager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pageposition) {
                // Highlights the matching tab and stores the page. On a swipe, where isclick is
                // false, the strip scrolls using pagerpos through the -1 argument.
                adapter.setChoosenum(pageposition);
                pagerpos = pageposition;
                if (!isclick) {
                    myrecscroll(-1);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void initrec() {


        myrec = (RecyclerView) findViewById(R.id.myrec);
        manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        myrec.setLayoutManager(manager);

        setimgs();


        adapter = new StickerNewAdapter(this, reimgs);
        adapter.setOnItemClick(new StickerNewAdapter.OnItemClick() {
            @Override
            public void onClick(int pos) {
                // A tap on the already chosen tab does nothing. Otherwise isclick is set before
                // setCurrentItem, which fires onPageSelected at once, so the strip scrolls only
                // once, here.
                if (pos != adapter.getChoosenum()) {
                    isclick = true;
                    mypager.setCurrentItem(pos);
                    myrecscroll(pos);
                }
            }
        });

        // Makes the strip settle on the nearest item after a fling.
        new LinearSnapHelper().attachToRecyclerView(myrec);

        myrec.setAdapter(adapter);

    }

    private void setimgs() {
        imgs = OrderList.getImgs(context);
        resetimgs();
    }

    /**
     * Puts the history banner first when history exists, then either all of imgs in default order
     * or the entries picked by the comma-separated saved indices. With history and the order
     * "2,0,1" the result is [banner, imgs[2], imgs[0], imgs[1]]. Each saved item must parse as an
     * int index within imgs.
     */
    private void resetimgs() {
        reimgs = null;
        reimgs = new ArrayList<Integer>();
        if (hashistory()) {
            KLog.e();
            reimgs.add(R.drawable.collage_banner_history);
        }
        String allorder = OrderList.getOrder(this);
        if (TextUtils.isEmpty(allorder)) {
            reimgs.addAll(imgs);
        } else {
            String[] items = allorder.split(",");
            for (String item : items) {
                reimgs.add(imgs.get(Integer.valueOf(item)));
            }
        }

    }

    /**
     * Scrolls the tab strip one item past the target in the direction of travel, so the
     * neighbouring tab stays visible. An argument of -1 means "use pagerpos". For example, if
     * items 3..7 are visible the middle is 5: target 6 scrolls to 7, and target 4 scrolls to 3. At
     * 0 or reimgs.size() - 1 it scrolls to the exact position, because there is nothing past the end
     * to reveal.
     */
    private void myrecscroll(int position) {
        if (position == -1) {
            position = pagerpos;
        }
        if (position == 0 || position == reimgs.size() - 1) {
            myrec.smoothScrollToPosition(position);
        } else {
            ItemPosition = (manager.findLastVisibleItemPosition() + manager.findFirstVisibleItemPosition()) / 2;
            if (position > ItemPosition) {
                myrec.smoothScrollToPosition(position + 1);
            } else {
                myrec.smoothScrollToPosition(position - 1);
            }
        }
        // Resetting here lets the next swipe scroll the strip again.
        isclick = false;
    }

    /**
     * Opens the gallery for any image type; the chosen Uri comes back through onActivityResult
     * under PICK_IMAGE.
     */
    private void openpick() {
        try {
            Intent intent2 = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent2.setType("image/*");
            startActivityForResult(intent2, PICK_IMAGE);

        } catch (Exception e1) {

            e1.printStackTrace();
        }
    }

    public final static int PICK_IMAGE = 9;

    /**
     * New collections are copied into StickerSwap because clearlist next empties the shared ones;
     * passing the originals would leave StickerSwap empty.
     */
    public void openActivity() {
        StickerSwap.stringList = new ArrayList<String>(nameList);
        StickerSwap.resMap = new HashMap<String, StickerRes>(resMap);
        // The saved page moves forward one only when something was selected and there is no
        // history.
        if (nameList != null && nameList.size() > 0) {
            if (!hashistory()) {
                pagerpos++;
            }
        }
        clearlist();
        finish();
    }

    /**
     * Only logs the id.
     */
    private void payforad(String id, final StickerTypeEnum ste) {
        KLog.e(id);

    }


    /**
     * RESULT_OK covers only the gallery pick, which forwards the Uri string to
     * ConstructNewSticActivity, or shows a toast if the Uri is null. A STICKER_RESULT return is
     * handled only in the other branch and only with non-null data: it passes STICKER_RESULT up as
     * this screen's result code and finishes, advancing pagerpos when there is no history.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_IMAGE: {
                    Uri uri = data.getData();
                    if (uri != null) {
                        Intent intent = new Intent(ImageStickerUtilis.this, ConstructNewSticActivity.class);
                        intent.putExtra("uri", uri.toString());
                        startActivityForResult(intent, STICKER_RESULT);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.imgnotexist, Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }
        } else {
            if (data == null) return;
            if (requestCode == STICKER_RESULT) {
                setResult(STICKER_RESULT, new Intent());
                if (!hashistory()) {
                    pagerpos++;
                }
                finish();
            }
        }
    }


    private void showdelete() {
        pagerAdapter.showdelete();
    }


    /**
     * Cleanup is skipped during a resetorder restart. Otherwise it clears the static selection and
     * drops the adapters, bitmap and popup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shoulddestory) {
            clearlist();
            pagerAdapter.clear();
            adapter = null;
            pagerAdapter = null;
            bcBitmap = null;
            myrec = null;
            if (popupWindow != null) {
                popupWindow.dismiss();
                if (contentView2 != null)
                    contentView2.destroyDrawingCache();
                contentView2 = null;
                popupWindow = null;
            }
        }

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.e(TAG, "ImageStickerUtilis========finalize: ");
    }

    private static final String TAG = "ImageStickerUtilis";

    PopupWindow popupWindow;
    View contentView2;

    /**
     * Shown only while the "firstinstsicker" preference is true, and true is the default. The
     * popup is built once and reused. Tapping its content dismisses it, stores false with a
     * synchronous commit and recycles the guide image.
     */
    public void showpop() {
        if (isfirstin()) {
                if (popupWindow == null) {
                    contentView2 = LayoutInflater.from(this).inflate(R.layout.collage_picnewguide, null);
                    popupWindow = new PopupWindow(contentView2);
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    // A background drawable is set so that outside touches can dismiss the popup;
                    // a colour of 0 keeps it fully transparent.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x0));
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchable(true);
                    final ImageView imageView = (ImageView) contentView2.findViewById(R.id.popimg);
                    Glide.with(this).load(R.drawable.collage_pic_guidesticker).into(imageView);
                    contentView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SharedPreferences sp = getSharedPreferences(OrderList.ListOrder, Activity.MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putBoolean("firstinstsicker", false);
                            edit.commit();
                            ImageUtils.RecycleImageView(imageView);
                        }
                    });
                }
                popupWindow.showAtLocation(contentView2, Gravity.CENTER, 0, 0);
            }
    }

    private boolean isfirstin() {
        SharedPreferences sp = getSharedPreferences(OrderList.ListOrder, Activity.MODE_PRIVATE);
        return sp.getBoolean("firstinstsicker", true);
    }


    /**
     * With a scale of 2, draws onto a 222×293 bitmap a white rounded rectangle with 40 px corners,
     * then the day of the month in pink 120 px text centred at (111, 149), then the weekday in
     * black 52 px text at y = 250. If StickerFont has not been set, Paint falls back to the
     * default typeface.
     */
    public static void create_datesticker() {
        float tempsize = 2;
        DateBitmap = Bitmap.createBitmap((int) (111 * tempsize), (int) (146.5f * tempsize), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(DateBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, 111 * tempsize, 146.5f * tempsize), 20 * tempsize, 20 * tempsize, paint);
        paint.reset();

        Calendar calendar = Calendar.getInstance(); //取得当前日期对象
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayText;
        // Pads to two digits: day 7 gives "07" and day 12 gives "12".
        if (day > 9) {
            dayText = String.valueOf(day);
        } else {
            dayText = "0" + String.valueOf(day);
        }
        String weekday;
        int k = calendar.get(Calendar.DAY_OF_WEEK);
        switch (k) {
            case Calendar.MONDAY:
                weekday = "MON";
                break;
            case Calendar.TUESDAY:
                weekday = "TUES";
                break;
            case Calendar.WEDNESDAY:
                weekday = "WED";
                break;
            case Calendar.THURSDAY:
                weekday = "THUR";
                break;
            case Calendar.FRIDAY:
                weekday = "FRI";
                break;
            case Calendar.SATURDAY:
                weekday = "SAT";
                break;
            default:
                weekday = "SUN";
                break;
        }
        // DAY_OF_WEEK is 1 for Sunday, so Sunday maps to "stickers/week/00.png" and Saturday to
        // "06.png".
        whitchday = "stickers/week/0" + (k - 1) + ".png";
        paint.setTypeface(StickerFont);
        paint.setColor(Color.parseColor("#fff22d5b"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(60f * tempsize);
        paint.setAntiAlias(true);
        canvas.drawText(dayText, 111 * tempsize / 2, 149 * tempsize / 2, paint);
        paint.setTextSize(26f * tempsize);
        paint.setColor(Color.parseColor("#ff000000"));
        canvas.drawText(weekday, 111 * tempsize / 2, 125 * 2f, paint);
    }

    /**
     * Back closes the guide popup if it is showing and otherwise finishes. Unlike the on-screen
     * back button, it does not clear the static selection.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    finish();
                }
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Interface entry point; it does the same as the callback set on the pager adapter.
     */
    @Override
    public void ClickByAd(String s, StickerTypeEnum ste) {
        payforad(s, ste);
    }
}
