/*
 * Runs the home screen, which routes taps to the image-picking flows. The buttons, the banner
 * items and a "collage" intent extra all go to opener methods. Each opener first checks storage
 * permission through requestPermission() and only then starts CallageSelectImageActivity, with a
 * "start_activity_key" and flag extras. Without permission it only asks for it, so the user must
 * tap again. The camera path runs from ll_camera through takePicture and the request-6 result to
 * addimg, which opens CallageImageDrawActivity. mStickerGroupName must be set before opencollage
 * reads it. The EventBus registration made in onCreate is released in onDestroy.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinetro.grid.photo.editor.lab.widget.PageIndicator;
import com.prinetro.grid.photo.editor.lab.storage.share.ShareUtil;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.ItemDecoration;
import com.prinetro.grid.photo.editor.lab.GREFERE.ServerBean;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.home.BannerItem;
import com.prinetro.grid.photo.editor.lab.home.BannerAdapter;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.stickers.EventBus;
import com.prinetro.grid.photo.editor.lab.stickers.activity.ListHotStickerActivity;
import com.prinetro.grid.photo.editor.lab.stickers.activity.ShopListStickerActivity;
import com.prinetro.grid.photo.editor.lab.stickers.manager.StarStickerGroupManager;
import com.prinetro.grid.photo.editor.lab.stickers.manager.StickerResDownloadManager;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;
import com.leochuan.AutoPlayRecyclerView;
import com.leochuan.ScaleLayoutManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeWonderCollageActivity extends TemplateCallageFragmentActivityUtils implements View.OnClickListener, EventBus.OnMessageEvent {

    private static final String TAG = "===Crashlytics---";
    /**
     * Key for the boolean extra that tells the picker whether the DIY flow started it: opencollage
     * sends false and opencollagefordiy sends true.
     */
    public static String isdiy = "isdiy?";

    /**
     * Action of the launching intent; ACTION_VIEW makes iniActivity open the collage picker at
     * once when storage permission is already held.
     */
    private  String        intentFlag;
    private  ImageView   iv_image_newgif;

    private ImageView collageiv, freestyleiv, materialiv, mirroriv, shareiv;
    private ImageView editiv;

    private Handler handler = new Handler();

    /**
     * MediaStore row created by takePicture for the camera to write into; onActivityResult either
     * hands it to addimg (OK) or deletes the row (cancel).
     */
    private Uri tempUri;
    /**
     * Static, so it outlives this instance; addimg replaces its contents with the single captured
     * URI.
     */
    public static ArrayList<Uri> uriList = new ArrayList<>();

    /**
     * Sent to the picker as "sticker_group_name"; null means the extra is left out. Callers assign
     * it just before opencollage, which reads it.
     */
    private String mStickerGroupName;
    /**
     * Back-press counter used by onKeyDown; it is never reset.
     */
    private int sum = 0;
    List<BannerItem> list=new ArrayList<>();
    AutoPlayRecyclerView home_topbanner;
    PageIndicator indicator;
    RecyclerView home_cell;
    View flow_title;
    HomeCellAdapter mHomeCellAdapter;

    /**
     * Banner item size in pixels, set by initSize: screen width minus 15dp on each side, and a
     * fixed 240dp height.
     */
    int itemWidth;
    int itemHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_image_collage);

        // Messages from the default bus arrive in onMessageEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        intentFlag = getIntent().getAction();
        // intentFlag must be read before this call, because iniActivity tests it.
        iniActivity();
    }

    StarStickerGroupManager stickerGroupManager = null;



    /**
     * Binds the home buttons to onClick and starts the animated new-frame GIF. For an ACTION_VIEW
     * launch it then opens the multi-select picker if storage permission is held; otherwise only
     * the permission dialog appears.
     */
    private void iniActivity() {
        collageiv = (ImageView) findViewById(R.id.collageiv);
        freestyleiv = (ImageView) findViewById(R.id.freestyleiv);
        iv_image_newgif = (ImageView) findViewById(R.id.iv_image_newgif);
        // skipMemoryCache keeps the decoded GIF out of Glide's memory cache, so it is decoded
        // again from the drawable each time.
        Glide.with(this)
                .asGif()
                .apply(new RequestOptions().skipMemoryCache(true))
                .load(R.drawable.image_new_frame)
                .into(iv_image_newgif);

        materialiv = (ImageView) findViewById(R.id.materialiv);
        mirroriv = (ImageView) findViewById(R.id.mirroriv);
        findViewById(R.id.ll_camera).setOnClickListener(this);

        editiv = (ImageView) findViewById(R.id.editiv);
        editiv.setOnClickListener(this);

        shareiv = (ImageView) findViewById(R.id.shareiv);

        collageiv.setOnClickListener(this);
        freestyleiv.setOnClickListener(this);
        materialiv.setOnClickListener(this);
        mirroriv.setOnClickListener(this);
        shareiv.setOnClickListener(this);
        findViewById(R.id.iv_frame).setOnClickListener(this);
        findViewById(R.id.btn_home_setting).setOnClickListener(this);



        // requestPermission runs first, so the permission dialog can appear even for launches that
        // are not ACTION_VIEW.
        if (requestPermission() && Intent.ACTION_VIEW.equals(intentFlag)) {
            Intent intent = new Intent(HomeWonderCollageActivity.this, CallageSelectImageActivity.class);
            intent.putExtra("start_activity_key", 1);
            intent.putExtra("isMore", "Yes");
            intent.putExtra("isFrame", "No");
            startActivity(intent);
        }

    }

    /**
     * Example: with a 1080px-wide screen and dip2px(15) returning 45, itemWidth = 1080 - 90 = 990.
     */
    private void initSize(){
        int screenWidth = ScreenInfoUtil.screenWidth(this);
        // The returned height is discarded.
        ScreenInfoUtil.screenHeight(this);
        itemWidth = screenWidth - ScreenInfoUtil.dip2px(this, 15) * 2;
        itemHeight = ScreenInfoUtil.dip2px(this, 240);
    }

    /**
     * Reads a static int field by name through reflection. getInt ignores its object argument for
     * static fields; an instance field, a missing name or a non-int type throws, and the method
     * then prints the trace and returns -1.
     */
    public static int getResId(String variableName, Class<?> c) {

        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Builds the auto-playing top banner and calls initSize first, because the adapter needs
     * itemWidth and itemHeight. A click dispatches on the item's action: "collage" clears the
     * sticker group, "sticker" opens the DIY picker, and "free" preselects "emoji" before opening
     * the picker.
     */
    private void initHomeBanner(){
        initSize();
        home_topbanner = (AutoPlayRecyclerView) findViewById(R.id.home_topbanner);

        // list is a field, so each call appends three more items. The indicator's page count is
        // taken from list.size() below.
        list.add(new BannerItem("collage","home/banner1.png"));
        list.add(new BannerItem("sticker","home/banner2.png"));
        list.add(new BannerItem("free","home/banner3.png"));

        BannerAdapter bannerAdapter = new BannerAdapter(this,list);
        bannerAdapter.setHeight(itemHeight);
        bannerAdapter.setWidth(itemWidth);
        home_topbanner.setAdapter(bannerAdapter);

        // Side items shrink to 95% and at most 3 items are laid out at once.
        final ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager.Builder(this, ScaleLayoutManager.HORIZONTAL)
                .setMinScale(0.95f)
                .setMaxVisibleItemCount(3)
                .build();

        home_topbanner.setLayoutManager(scaleLayoutManager);
        bannerAdapter.setOnRecyclerViewItemClikListener(new BannerAdapter.onRecyclerViewItemClikListener() {
            @Override
            public void onClick(int position, BannerItem item) {

                String mAction=item.getAction();
                if(mAction.equals("collage")){
                    mStickerGroupName = null;
                    opencollage();
                }else if(mAction.equals("sticker")){
                    opencollagefordiy();
                }else if(mAction.equals("free")){
                    mStickerGroupName = "emoji";
                    opencollage();
                }


            }
        });

        home_topbanner.start();

        indicator=(PageIndicator) findViewById(R.id.indicator);
        indicator.setUnSelectLineColor(Color.parseColor("#D8D8D8"));
        indicator.setSelectLineColor(Color.parseColor("#F50f66"));
        indicator.setPageNum(list.size());
        indicator.setItemWidth(ScreenInfoUtil.dip2px(this,3));
        indicator.setIntervalSize(ScreenInfoUtil.dip2px(this,25));

        // On every scroll the layout manager's current position is pushed to the indicator.
        // Positions outside 0..pageNum-1 are dropped; with 3 pages only 0, 1 and 2 get through.
        home_topbanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final int currentPosition = scaleLayoutManager.getCurrentPosition();
                if(currentPosition>=0 && currentPosition<indicator.getPageNum()){
                    indicator.onPageScrolled(currentPosition,0,dx);
                }

            }
        });

    }



    /**
     * Returns the installed versionName, or an empty string if the package lookup throws
     * NameNotFoundException.
     */
    private String getVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }



    /**
     * Opens the multi-image collage picker with key 1 and isdiy false, adding mStickerGroupName
     * only when it is non-null. Without storage permission it only triggers the request.
     */
    private void opencollage() {

        if (requestPermission()) {
            Intent intent = new Intent(HomeWonderCollageActivity.this, CallageSelectImageActivity.class);
            intent.putExtra("start_activity_key", 1);
            intent.putExtra("isMore", "Yes");
            intent.putExtra("isFrame", "No");
            intent.putExtra(isdiy, false);

            if (mStickerGroupName != null)
                intent.putExtra("sticker_group_name", mStickerGroupName);

            startActivity(intent);
        }
    }


    /**
     * Uses the same key 1 as opencollage, but sets isdiy true and caps selection at
     * BaseApplication.diynum - 1 (diynum 10 allows 9 pictures). No sticker group is attached.
     */
    private void opencollagefordiy() {

        if (requestPermission()) {
            Intent intent = new Intent(HomeWonderCollageActivity.this, CallageSelectImageActivity.class);
            intent.putExtra("isMore", "Yes");
            intent.putExtra("isFrame", "No");
            intent.putExtra("start_activity_key", 1);
            intent.putExtra("max_select_pic_key", BaseApplication.diynum - 1);
            intent.putExtra(isdiy, true);
            startActivity(intent);
        }
    }

    /**
     * Mirror picker, key 11. Unlike the other openers it also finishes this screen, so home is no
     * longer on the back stack.
     */
    private void openMirror() {
        if (requestPermission()) {
            Intent intent = new Intent(HomeWonderCollageActivity.this, CallageSelectImageActivity.class);
            intent.putExtra("start_activity_key", 11);

            startActivity(intent);
            finish();
        }
    }


    /**
     * Single-image edit picker: key 12 with isMore "No".
     */
    private void openEdit() {
        if (requestPermission()) {
            Intent intent = new Intent(HomeWonderCollageActivity.this, CallageSelectImageActivity.class);
            intent.putExtra("start_activity_key", 12);
            intent.putExtra("isMore", "No");
            intent.putExtra("isFrame", "No");
            startActivity(intent);
        }
    }

    /**
     * Frame picker: key 13, single image, isFrame "Yes".
     */
    private void openFrame() {

        if (requestPermission()) {
            Intent intent = new Intent(HomeWonderCollageActivity.this, CallageSelectImageActivity.class);
            intent.putExtra("start_activity_key", 13);
            intent.putExtra("isMore", "No");
            intent.putExtra("isFrame", "Yes");
            startActivity(intent);
        }

    }





    @Override
    protected void onStart() {
        super.onStart();
        // Empties the picker's shared static selection each time home becomes visible, so every
        // flow starts with no images chosen.
        CallageSelectImageActivity.uriList.clear();
        // Rebuilds the sticker key map off the UI thread, using the application context rather
        // than this activity.
        new Thread() {
            @Override
            public void run() {
                super.run();
                StickerRes.setKeymap(BaseApplication.context);
            }
        }.start();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both calls are only hints to the VM, made when the user returns from another screen.
        System.gc();
        System.runFinalization();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume with the launch intent, which is why jumpByIntent removes its
        // trigger extra.
        jumpByIntent(getIntent());
    }




    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 获取读写SD卡权限
     *
     * @return true等于已有权限，false为无读写SD卡权限
     */
    public boolean requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Both branches send the same request with code 10, so the rationale check does not
            // change what happens; the answer arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }

            return false;
        }
    }

    /**
     * Returns true at once when the storage check passes; otherwise it requests the given
     * permission under code 10 and returns false, so the caller acts only on a later tap.
     */
    public boolean requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 10);
            } else {
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{permission}, 10);
            }
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                // An empty result (dialog dismissed) or a denial of the first permission, unless
                // it is the camera, closes this screen. A grant does nothing further here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //PackageManager.PERMISSION_GRANTED = 0
                } else if (permissions.length == 0 || !Manifest.permission.CAMERA.equals(permissions[0])) {
                    finish();
                }
                break;
            default:
                break;
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued callbacks and messages so that none run after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
        // Also leaves the "StickerStoreServer" bus that initHomeCell joins.
        EventBus.build("StickerStoreServer").unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press only shows a toast, and any later press finishes; since sum never
        // resets, a second press much later still exits. super is skipped for Back, so the default
        // handling never runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                sum++;
                if (sum == 1) {
                    Toast.makeText(this, R.string.home_back_first, Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.collageiv:
                // Clears any group left by the banner or an intent, so the plain collage opens
                // with no stickers preselected.
                mStickerGroupName = null;
                opencollage();
                break;

            case R.id.freestyleiv:
                opencollagefordiy();

                break;
            case R.id.editiv:

                openEdit();
                break;

            case R.id.iv_frame:

                openFrame();
                break;
            case R.id.materialiv:
                // Sets the static origin marker to 3 before opening the sticker shop.
                ListHotStickerActivity.isFromWhichActivty = 3;
                startActivity(new Intent(this, ShopListStickerActivity.class));
                break;
            case R.id.mirroriv:
                openMirror();
                break;
            case R.id.shareiv:
                ShareUtil.shareApp(this,"share with");
                break;
            case R.id.btn_home_setting:
                Intent intent = new Intent(HomeWonderCollageActivity.this, WonderMainSetingActivity.class);

                startActivity(intent);
                break;


            case R.id.ll_camera:
                // The camera starts only when this check passes; otherwise the user must tap again
                // after granting.
                if (requestPermission(Manifest.permission.CAMERA)) {
                    takePicture();
                }
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 6 is the capture started by takePicture.
        if (resultCode == Activity.RESULT_OK) {    //-1
            switch (requestCode) {
                case 6:
                    addimg(tempUri);
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {  //0
            switch (requestCode) {
                case 6:
                    // A cancelled capture leaves an empty MediaStore row, which is removed here.
                    deleteTemp();
                    break;
            }
        }
    }

    private void deleteTemp() {
        if (tempUri != null)
            getContentResolver().delete(tempUri, null, null);
    }

    /**
     * Puts the single URI into both this class's and the picker's static lists, then opens the
     * draw screen for one camera image. A null URI, such as one from a failed insert, only shows
     * an error toast.
     */
    private void addimg(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
            return;
        }
        uriList.clear();
        uriList.add(uri);
        try {
            CallageSelectImageActivity.uriList.clear();
            CallageSelectImageActivity.uriList.add(uri);
            final ArrayList<String> stringlist = new ArrayList<>();
            for (Uri u : uriList) {
                stringlist.add(u.toString());
            }
            // The intent is built and started from a new thread rather than the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(HomeWonderCollageActivity.this, CallageImageDrawActivity.class);
                    intent.putExtra("isMore", "No");
                    intent.putExtra("isFrame", "No");
                    intent.putExtra("isCamera", "Yes");
                    intent.putStringArrayListExtra("uris", stringlist);
                    intent.putExtra("image_Number", stringlist.size());
                    intent.putExtra(BaseApplication.isdiy, false);
                    startActivity(intent);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If a rationale should be shown, it only re-requests CAMERA under code 10. Otherwise it
     * inserts an image row first, so the camera app writes the full-size photo to it through
     * EXTRA_OUTPUT. The read/write grant flags give the camera app access to that URI.
     */
    private void takePicture() {
        String cameraPermission = Manifest.permission.CAMERA;
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, cameraPermission)) {
            ActivityCompat.requestPermissions(this, new String[]{cameraPermission}, 10);
        } else {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
            try {
                tempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // If insert returned null, the capture still starts without EXTRA_OUTPUT, and
                // addimg later shows the error toast for the null URI.
                if (tempUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                }
                // This inner catch handles devices with no app for ACTION_IMAGE_CAPTURE; tempUri
                // stays set to the inserted row.
                try {
                    startActivityForResult(intent, 6);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.nocamera, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Cleared so that a failed insert leaves no stale URI for onActivityResult.
                tempUri = null;
                Toast.makeText(this, getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent is not called, so getIntent() and the onResume path still see the original
        // launch intent.
        jumpByIntent(intent);
    }

    /**
     * Only an intent whose "new_intent" extra is "collage" acts. Its "sticker_group_name" replaces
     * the stored one, and null clears it. The extra is removed once acted on, so a later return
     * home (onResume reads the launch intent again) does not reopen the picker.
     */
    private void jumpByIntent(Intent intent) {
        // Only a "new_intent" extra of "collage" acts. Its "sticker_group_name" replaces the
        // stored group, and a missing one sets it to null. Removing the extra stops later resumes
        // from reopening the picker.
        if ("collage".equals(intent.getStringExtra("new_intent"))) {
            intent.removeExtra("new_intent");

            String stickerName = intent.getStringExtra("sticker_group_name");
            mStickerGroupName = stickerName;

            opencollage();
        }
    }


    /**
     * Sets up the one-column sticker-store list with 15dp item spacing and hides its title. It
     * also joins the "StickerStoreServer" bus, which onDestroy leaves, and creates the sticker
     * group manager. No adapter is attached here.
     */
    void initHomeCell() {
        home_cell = (RecyclerView) findViewById(R.id.home_cell);
        flow_title = (View) findViewById(R.id.flow_title);
        flow_title.setVisibility(View.GONE);

        home_cell.setHasFixedSize(true);
        home_cell.setNestedScrollingEnabled(false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        home_cell.setLayoutManager(gridLayoutManager);
        home_cell.addItemDecoration(new ItemDecoration(ScreenInfoUtil.dip2px(this, 15)) {});

        EventBus.build("StickerStoreServer").register(this);
        stickerGroupManager = new StarStickerGroupManager(this);

    }

    @Override
    public void onMessageEvent(Object object) {

        // Only ServerBean messages are inspected. Each is logged, with an early return when its
        // server is null or its type is "Home".
        if (object instanceof ServerBean) {
            ServerBean event = (ServerBean) object;

            Log.e("====fireBaseSetvet----"+((ServerBean) object).getTypeServer(),((ServerBean) object).getServer()+"---");
            if (event.getServer() == null || event.getTypeServer().equals("Home")) {
                return;
            }
        }
    }


    /**
     * Caches the banner image and the download button of one store row.
     */
    static class  HomeCellViewHolder extends RecyclerView.ViewHolder  {

        ImageView banner;
        Button download;

        public HomeCellViewHolder(View itemView) {
            super(itemView);
            banner = (ImageView)itemView.findViewById(R.id.banner);
            download = (Button)itemView.findViewById(R.id.download);
        }


    }

    /**
     * Shows one row per sticker group and keeps the list reference it is given. The
     * CopyOnWriteArrayList lets other threads change the list while rows are bound, without a
     * ConcurrentModificationException.
     */
    static class HomeCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private Context context;
        private CopyOnWriteArrayList<StarStickerGroupRes> adapterData;

        public HomeCellAdapter(Context context,CopyOnWriteArrayList<StarStickerGroupRes> stickerGroups ){
            this.context = context;
            this.adapterData = stickerGroups;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cs_layout_sticker_store_item, parent,false);

            return new HomeCellViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HomeCellViewHolder holder_ = (HomeCellViewHolder) holder;
            // A null entry is skipped, so a recycled row keeps the content and click listener of
            // its previous group.
            final StarStickerGroupRes starStickerGroupRes = adapterData.get(position);
            if (starStickerGroupRes != null) {

                Glide.with(context).load(starStickerGroupRes.getBanner())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.collage_img_sticker)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)//默认图片
                                .centerCrop())
                        .into(holder_.banner);


                // The button reflects download status at bind time: "Apply" in the accent colour
                // once downloaded, otherwise "Download" in white.
                if (StickerResDownloadManager.isDownloaded(starStickerGroupRes)) {

                    holder_.download.setText("Apply");
                    holder_.download.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    holder_.download.setBackgroundResource(R.drawable.btn_downloaded);
                }else{
                    holder_.download.setText("Download");
                    holder_.download.setTextColor(context.getResources().getColor(android.R.color.white));
                    holder_.download.setBackgroundResource(R.drawable.btn_download);
                }


                // Opens the sticker list for this group, passing the group object with its name
                // and count, after setting the origin marker to 3.
                holder_.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ListHotStickerActivity.isFromWhichActivty = 3;
                        Intent intent = new Intent(context, ListHotStickerActivity.class);
                        intent.putExtra("GROUP", starStickerGroupRes);
                        intent.putExtra("NAME", starStickerGroupRes.getName());
                        intent.putExtra("COUNT", starStickerGroupRes.getCount());
                        context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return adapterData.size();
        }
    }


}
