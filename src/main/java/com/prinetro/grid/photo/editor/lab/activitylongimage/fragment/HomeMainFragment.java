/*
 * Home screen that wires five menu buttons, a camera button and an auto-playing banner to the
 * app's photo screens. Clicks arrive through onClick or the banner listener; each route first
 * checks permission, then starts CallageSelectImageActivity with extras that pick the mode
 * (start_activity_key 1, 12 or 13, isMore, isFrame, the isdiy flag). The camera route inserts an
 * empty MediaStore row into tempUri and hands it to the camera app under request code 6.
 * onActivityResult then either passes that Uri to addimg or deletes the row on cancel. tempUri
 * survives recreation through onSaveInstanceState and onCreateView.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage.fragment;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.widget.PageIndicator;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.CallageImageDrawActivity;
import com.prinetro.grid.photo.editor.lab.activity.CallageSelectImageActivity;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.home.BannerItem;
import com.prinetro.grid.photo.editor.lab.home.BannerAdapter;
import com.prinetro.grid.photo.editor.lab.stickers.activity.ListHotStickerActivity;
import com.prinetro.grid.photo.editor.lab.stickers.activity.ShopListStickerActivity;
import com.leochuan.AutoPlayRecyclerView;
import com.leochuan.ScaleLayoutManager;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeMainFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private String mStickerGroupName;
    /**
     * Used as an intent extra key, not as a flag: opencollage puts false under it and
     * opencollagefordiy puts true.
     */
    public static String isdiy = "isdiy?";

    /**
     * Static, so shared by every instance; addimg clears it and adds the captured Uri, leaving
     * exactly one entry after a capture.
     */
    public static ArrayList<Uri> uriList = new ArrayList<>();
    private String mCameraImagePath;

    private AutoPlayRecyclerView home_topbanner;
    private PageIndicator indicator;

    /**
     * Banner entries; initHomeBanner refills this list each time the view is built.
     */
    private List<BannerItem> list = new ArrayList<>();
    /**
     * Pixel sizes set by initSize, which must run before they are handed to the BannerAdapter.
     */
    int itemWidth;
    int itemHeight;
    /**
     * On API 29 and above, openCamera asks MediaStore for a row instead of creating a file.
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= 29;
    private Uri mCameraUri;
    /**
     * Code 21 is used by openCamera and 17 by the Matisse picker; onActivityResult here only acts
     * on code 6.
     */
    private int REQUEST_CODE_CHOOSE_PAIZHAO = 21;
    private int REQUEST_CODE_CHOOSE = 17;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_main, container, false);
        // Restores the row Uri so a camera result delivered after the fragment is recreated still
        // reaches the row the camera wrote into.
        if (savedInstanceState != null) {
            tempUri = savedInstanceState.getParcelable("tempUri");
        }
        // initView calls view.findViewById, so view must be assigned before it runs.
        initData();
        initView();
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        home_topbanner = view.findViewById(R.id.home_topbanner);
        view.findViewById(R.id.ll_home_bt1).setOnClickListener(this);
        view.findViewById(R.id.ll_home_bt2).setOnClickListener(this);
        view.findViewById(R.id.ll_home_bt3).setOnClickListener(this);
        view.findViewById(R.id.ll_home_bt4).setOnClickListener(this);
        view.findViewById(R.id.ll_home_bt5).setOnClickListener(this);
        view.findViewById(R.id.rl_xiangji).setOnClickListener(this);

        initHomeBanner();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home_bt1:
                // Clears any group left from the banner's sticker item (which sets "emoji") so a
                // plain collage carries no sticker_group_name.
                mStickerGroupName = null;
                opencollage();
                break;
            case R.id.ll_home_bt2:
                opencollagefordiy();
                break;
            case R.id.ll_home_bt3:
                openFrame();
                break;
            case R.id.ll_home_bt4:
                openEdit();
                break;
            case R.id.ll_home_bt5:
                if (requestPermission()) {
                    // Static value set before the shop screen starts; the other sticker screens
                    // read it to know which entry point was used.
                    ListHotStickerActivity.isFromWhichActivty = 3;
                    Intent intent = new Intent(getActivity(), ShopListStickerActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_xiangji:
                // Goes ahead only when the permission is already granted; otherwise a request with
                // code 10 is sent and the user has to tap again.
                if (requestPermission(Manifest.permission.CAMERA)) {
                    takePicture();
                }
                break;
        }
    }

    /**
     * Content Uri of the MediaStore row the camera writes into; null after a failed insert.
     */
    private Uri tempUri;

    private void takePicture() {

        // When the system reports that a rationale should be shown, the permission is requested
        // again and no camera is opened on this tap.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 10);
        } else {

            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

            try {
                // The row is created before the camera starts, so the photo lands in it through
                // EXTRA_OUTPUT; the grant flags let the camera app read and write that Uri.
                tempUri = getContext().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If the insert returned null, the camera still starts without an output Uri; on
                // return addimg(null) shows the error toast.
                if (tempUri != null) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    cameraIntent.putExtra(
                            MediaStore.EXTRA_VIDEO_QUALITY,
                            1);
                }

                try {
                    // Request code 6 is the one onActivityResult matches for both success and
                    // cancel.
                    startActivityForResult(cameraIntent, 6);

                } catch (Exception e) {
                    // Reached when no activity can take the intent; the inserted row stays in
                    // tempUri.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.nocamera, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Cleared so a later result cannot act on a Uri from a failed attempt.
                tempUri = null;
                e.printStackTrace();
                Toast.makeText(getActivity(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
            }


        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6:

                    Log.e("====path222==", "==" + tempUri + "=====");

                    addimg(tempUri);
                    break;
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 6:
                    // Removes the empty row so a cancelled shot leaves no blank image entry
                    // behind.
                    deleteTemp();
                    break;
            }
        }
    }

    /**
     * Deletes the row but leaves tempUri set.
     */
    public void deleteTemp() {
        if (tempUri != null) {
            getActivity().getContentResolver().delete(tempUri, null, null);
        }
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有相机
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            Uri photoUri = null;
            if (isAndroidQ) {
                photoUri = createImageUri();
            } else {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    mCameraImagePath = photoFile.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                }
            }
            mCameraUri = photoUri;
            if (photoUri != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePictureIntent, REQUEST_CODE_CHOOSE_PAIZHAO);
            }
        }

    }

    /**
     * Inserts into external storage when it is mounted, otherwise into internal storage.
     */
    private Uri createImageUri() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getActivity().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    /**
     * Returns a File named after the current time in yyyyMMdd_HHmmss form, with no extension, but
     * does not create it on disk. Returns null when storage is not mounted.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // 保存的文件目录
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) //判断文件是否存在
            storageDir.mkdir(); //创建文件夹

        File tempFile = new File(storageDir, timeStamp);
        String state = EnvironmentCompat.getStorageState(tempFile);
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }
        return tempFile;
    }


    /**
     * Sends one captured photo to CallageImageDrawActivity in camera mode. Both static lists end
     * up holding only this Uri; the Uri list is turned into strings for the intent.
     */
    private void addimg(Uri imageUri) {
        if (imageUri == null) {
            Toast.makeText(getActivity(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
            return;
        }
        uriList.clear();
        uriList.add(imageUri);

        try {
            CallageSelectImageActivity.uriList.clear();
            CallageSelectImageActivity.uriList.add(imageUri);
            // Final because the Runnable below reads it; it is filled on the calling thread before
            // that thread starts.
            final ArrayList<String> uris = new ArrayList<String>();

            for (Uri uri : HomeMainFragment.uriList) {
                // A null Uri is turned away above, so toString() does not throw here.
                uris.add(uri.toString());
            }

            // The intent is built and started inside a separately started thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), CallageImageDrawActivity.class);
                    intent.putExtra("isMore", "No");
                    intent.putExtra("isFrame", "No");
                    intent.putExtra("isCamera", "Yes");
                    intent.putStringArrayListExtra("uris", uris);
                    // Always 1 here, since uriList was just cleared and given a single Uri.
                    intent.putExtra("image_Number", uris.size());
                    // Uses BaseApplication's key, not this class's isdiy field.
                    intent.putExtra(BaseApplication.isdiy, false);
                    startActivity(intent);
                }
            }).start();


        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Returns true only when CAMERA is granted, whatever permission is passed in. Otherwise it
     * requests the passed permission with code 10 on both branches and returns false.
     */
    public boolean requestPermission(String permission) {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, 10);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, 10);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty result array (an interrupted dialog) or a denial closes the host activity.
        if (requestCode == 10) {
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                getActivity().finish();
            }
        }
    }


    /**
     * Opens multi-image collage selection (start key 1) after the base permission check, with the
     * sticker group attached only when one is set.
     */
    private void opencollage() {
        if (requestPermission()) {
            Intent selectImageIntent = new Intent(getActivity(), CallageSelectImageActivity.class);
            selectImageIntent.putExtra("start_activity_key",
                    1);
            selectImageIntent.putExtra("isMore", "Yes");
            selectImageIntent.putExtra("isFrame", "No");
            selectImageIntent.putExtra(isdiy, false);
            Log.e("====tiezhi111==", mStickerGroupName + "=====");
            if (mStickerGroupName != null)
                selectImageIntent.putExtra("sticker_group_name", mStickerGroupName);
            startActivity(selectImageIntent);
        }
    }

    /**
     * DIY collage selection; the picker limit is one less than BaseApplication.diynum, so a diynum
     * of 5 allows 4 pictures.
     */
    private void opencollagefordiy() {
        if (requestPermission()) {
            Intent selectImageIntent = new Intent(getActivity(), CallageSelectImageActivity.class);
            selectImageIntent.putExtra("isMore", "Yes");
            selectImageIntent.putExtra("isFrame", "No");
            selectImageIntent.putExtra("start_activity_key",
                    1);
            selectImageIntent.putExtra("max_select_pic_key",
                    (BaseApplication.diynum - 1));
            selectImageIntent.putExtra(isdiy, true);
            startActivity(selectImageIntent);
        }
    }

    /**
     * Single-image frame mode, marked by start key 13 and isFrame "Yes".
     */
    private void openFrame() {
        if (requestPermission()) {
            Intent intent = new Intent(getActivity(),
                    CallageSelectImageActivity.class);
            intent.putExtra("start_activity_key", 13);
            intent.putExtra("isMore", "No");
            intent.putExtra("isFrame", "Yes");
            startActivity(intent);
        }
    }

    /**
     * Single-image edit mode, marked by start key 12 with isMore and isFrame both "No".
     */
    private void openEdit() {
        if (requestPermission()) {
            Intent intent = new Intent(getActivity(),
                    CallageSelectImageActivity.class);
            intent.putExtra("start_activity_key", 12);
            intent.putExtra("isMore", "No");
            intent.putExtra("isFrame", "No");
            startActivity(intent);
        }
    }

    /**
     * Banner item width is the screen width minus twice dip2px(15). For example, a 1080 px screen
     * where dip2px(15) gives 45 yields 990; the height is a fixed dip2px(165).
     */
    private void initSize() {
        int width = ScreenInfoUtil.screenWidth(getActivity());
        int height = ScreenInfoUtil.screenHeight(getActivity());
        itemWidth = width - (ScreenInfoUtil.dip2px(getActivity(), 15) * 2);
        itemHeight = ScreenInfoUtil.dip2px(getActivity(), 165) ;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pairs with the restore in onCreateView so the camera row is not lost if the fragment is
     * destroyed while the camera app is open.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("tempUri", tempUri);
    }

    /**
     * When the intent's new_intent extra is "collage", takes its sticker group and opens collage
     * selection.
     */
    private void jumpByIntent(Intent intent) {
        String newIntent = intent.getStringExtra("new_intent");
        if ("collage".equals(newIntent)) {
            mStickerGroupName = intent.getStringExtra("sticker_group_name");
            opencollage();
        }
    }

    private void initHomeBanner() {
        // Sizes must exist before the adapter gets them below.
        initSize();
        // The list is an instance field that outlives the view, so clearing it stops items piling
        // up each time the view is rebuilt.
        list.clear();
        list.add(new BannerItem("collage", "home/banner1.png"));
        list.add(new BannerItem("longimage", "home/banner2.png"));
        list.add(new BannerItem("sticker", "home/banner3.png"));

        final List<BannerItem> _list = list;

        final BannerAdapter adapter = new BannerAdapter(getActivity(), _list);
        adapter.setHeight(itemHeight);
        adapter.setWidth(itemWidth);
        home_topbanner.setAdapter(adapter);

        // Neighbouring cards shrink to 95% of full size, with at most three laid out at once.
        final ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager.Builder(getActivity(), RecyclerView.HORIZONTAL)
                .setMinScale(0.95f).setMaxVisibleItemCount(3).build();
        home_topbanner.setLayoutManager(scaleLayoutManager);

        // Dispatches on the item's action string; an action matching none of the three does
        // nothing.
        adapter.setOnRecyclerViewItemClikListener(new BannerAdapter.onRecyclerViewItemClikListener() {
            @Override
            public void onClick(int pos, BannerItem item) {
                String action = item.getAction();
                if(action.equals("collage")) {
                    mStickerGroupName = null;
                    opencollage();
                    return;
                }

                if(action.equals("longimage")) {
                    if (requestPermission()) {
                        // Opens the Matisse picker for up to 9 images with request code 17,
                        // started from the host activity.
                        Matisse.from(getActivity())
                                .choose(MimeType.ofImage())
                                .theme(R.style.Matisse_Dracula)
                                .countable(true)
                                .maxSelectable(9)
                                .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(new PicassoEngine())
                                .forResult(REQUEST_CODE_CHOOSE);
                    }
                    return;
                }

                if(action.equals("sticker")) {
                    // The sticker banner reuses the collage route, passing "emoji" as
                    // sticker_group_name.
                    mStickerGroupName = "emoji";
                    opencollage();
                    return;
                }

            }
        });


        // Auto-play starts only after the adapter and the layout manager are both attached.
        home_topbanner.start();

        indicator = view.findViewById(R.id.indicator);
        indicator.setUnSelectLineColor(Color.parseColor("#D8D8D8"));
        indicator.setSelectLineColor(Color.parseColor("#4CCB72"));
        // Three pages, one per banner entry added above.
        indicator.setPageNum(list.size());
        indicator.setItemWidth(ScreenInfoUtil.dip2px(getActivity(), 3));
        indicator.setIntervalSize(ScreenInfoUtil.dip2px(getActivity(), 25));
        home_topbanner.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The position is forwarded only when it falls inside the indicator's page range.
                int pos = scaleLayoutManager.getCurrentPosition();
                if(pos >= 0 && pos < indicator.getPageNum())
                    indicator.onPageScrolled(pos, 0, dx);
            }

        });
    }


}
