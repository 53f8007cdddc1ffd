package com.prinetro.grid.photo.editor.lab.activitylongimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.SampleBitmapCrop;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.crop.CropView;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;

import java.io.File;

/**
 * Crop screen of the long-image and poster editors. Started with the picture's Uri (file:// or
 * content://) as the Intent data; shows it in a free crop frame. OK writes the cut as a JPEG into
 * the app's pictures folder and returns RESULT_OK with that file's Uri as the result data; Cancel
 * or Back returns RESULT_CANCELED.
 */
public class ClipImageActivity extends AppCompatActivity {

    public static final int REQUEST_CROP_PHOTO = 50;

    private CropView cv_clip;
    private Bitmap bitmap;

    public static void goToClipActivity(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        cv_clip = findViewById(R.id.cv_clip);
        cv_clip.setCropMode(CropView.CropMode.FREE);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        bitmap = SampleBitmapCrop.CropItemImage(this, getIntent().getData(), Math.max(dm.widthPixels, dm.heightPixels));
        if (bitmap == null) {
            Toast.makeText(this, R.string.imgload_faile, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cv_clip.setImageBitmap(bitmap);

        findViewById(R.id.rl_clip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.rl_clip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = saveJpeg(cv_clip.getCroppedBitmap(), "clip");
                if (file == null) {
                    Toast.makeText(ClipImageActivity.this, R.string.warning_failed_save, Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                finish();
            }
        });
    }

    /**
     * Writes a JPEG as name_<time>.jpg into the app's bitmap cache (BitmapIoCache.putJPG). Null
     * when it cannot be written. The doodle screen saves this way too.
     */
    static File saveJpeg(Bitmap bitmap, String name) {
        String path = BitmapIoCache.putJPG(name + "_" + System.currentTimeMillis() + ".jpg", bitmap);
        return path == null ? null : new File(path);
    }
}
