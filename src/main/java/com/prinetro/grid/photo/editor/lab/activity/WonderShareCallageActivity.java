/*
 * Presents the finished picture and saves or shares it. onCreate takes the bitmap from the swap
 * holder, sizes the preview and builds a two-entry share list whose positions pick the target.
 * clickSave runs three checks in order: an earlier saved path, a save in progress, then the write
 * permission. When the permission is missing it asks for it, and onRequestPermissionsResult calls
 * clickSave again once it is granted. savedPath and saving are shared between clickSave and the
 * saver callbacks, and both callbacks clear the spinner.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.CDSVDT.WRETYFUYJG.share.InstagramShare;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.CDSVDT.WRETYFUYJG.share.ShareDispatcher;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.ShareAdapter;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.ShareBean;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.storage.recycle.file.saver.AppPaths;
import com.prinetro.grid.photo.editor.lab.storage.recycle.file.saver.ImageSaver;
import com.prinetro.grid.photo.editor.lab.storage.recycle.file.saver.SaveCallback;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;

import java.util.ArrayList;

/**
 * Save / share screen of the collage, reflection and long-picture editors. They hand the finished
 * picture over in the static SwapBitmap.swapIn (no extras); CallageImageDrawActivity.ispng picks
 * PNG over JPEG, and WonderMoreCallageDrawActivity.islongpic marks a picture taller than 4000 px,
 * shown at full width to scroll through. Save writes it into the app folder once; the share list
 * sends it to Instagram or through the system chooser. Back closes the screen.
 */
public class WonderShareCallageActivity extends TemplateCallageFragmentActivityUtils {
    /**
     * Matched in onRequestPermissionsResult so that only the answer to this request restarts the
     * save.
     */
    private static final int REQUEST_WRITE = 101;
    private Bitmap shareBitmap;
    /**
     * Null until a save succeeds; after that, a tap only shows this path again.
     */
    private String savedPath;
    /**
     * True while ImageSaver is working, so repeated taps do not start a second save.
     */
    private boolean saving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_share_callage);
        shareBitmap = SwapBitmap.swapIn;
        // Without a usable picture the screen closes at once, before any button is wired.
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            Toast.makeText(this, getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSave();
            }
        });
        ImageView preview = (ImageView) findViewById(R.id.share_preview);
        // A long picture fills the width and scrolls; any other one fits in a square of the
        // screen width.
        if (!WonderMoreCallageDrawActivity.islongpic) {
            // Caps the height at the screen width in pixels, e.g. 1080 on a screen 1080 px wide,
            // so a normal picture stays within a square.
            preview.setMaxHeight(getResources().getDisplayMetrics().widthPixels);
        }
        preview.setImageBitmap(shareBitmap);

        // Order matters: the click handler below maps position 0 to Instagram and 1 to the system
        // chooser, so adding or moving an entry needs the same change there.
        ArrayList<ShareBean> list = new ArrayList<ShareBean>();
        list.add(new ShareBean(R.drawable.sharescreen_instagram, getResources().getString(R.string.sharescreen_instagram)));
        list.add(new ShareBean(R.drawable.sharescreen_more, getResources().getString(R.string.sharescreen_more)));
        RecyclerView shareList = (RecyclerView) findViewById(R.id.share_list);
        shareList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ShareAdapter adapter = new ShareAdapter(this, list);
        adapter.setOnItemClick(new ShareAdapter.OnItemClick() {
            @Override
            public void onClick(int pos) {
                if (pos == 0) {
                    InstagramShare.shareImage(WonderShareCallageActivity.this, shareBitmap, true);
                } else if (pos == 1) {
                    ShareDispatcher.shareImage(WonderShareCallageActivity.this, shareBitmap);
                }
            }
        });
        shareList.setAdapter(adapter);
    }

    /** Saves once; a second tap only tells where the picture already is. */
    private void clickSave() {
        if (savedPath != null) {
            Toast.makeText(this, getResources().getString(R.string.sharescreen_saved, savedPath), Toast.LENGTH_LONG).show();
            return;
        }
        if (saving) {
            return;
        }
        // Without the permission, this tap ends after the request. A denial leaves savedPath null
        // and shows nothing, so the next tap requests the permission again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE);
            return;
        }
        // Set before the asynchronous save; each callback resets it, so a failed save can be
        // retried.
        saving = true;
        showProcessDialog();
        // Read at save time, so the format follows the editor's flag as it stands when Save is
        // tapped.
        Bitmap.CompressFormat format = CallageImageDrawActivity.ispng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        ImageSaver.saveImage(this, shareBitmap, AppPaths.APPDIR, format, new SaveCallback() {
            @Override
            public void onSaveDone(String absolutePath, Uri uri) {
                saving = false;
                // Recording the path turns every later tap into a reminder instead of a new file.
                savedPath = absolutePath;
                dismissProcessDialog();
                Toast.makeText(WonderShareCallageActivity.this, getResources().getString(R.string.sharescreen_saved, absolutePath), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSavingException(Exception e) {
                saving = false;
                dismissProcessDialog();
                // savedPath stays null here, so the next tap runs the whole save again.
                Toast.makeText(WonderShareCallageActivity.this, getResources().getString(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty if the request was interrupted. Only the first entry is read
        // because just one permission was asked for.
        if (requestCode == REQUEST_WRITE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            clickSave();
        }
    }
}
