package com.prinetro.grid.photo.editor.lab.activitylongimage.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.CallageSelectImageActivity;
import com.prinetro.grid.photo.editor.lab.activitylongimage.MainActivity;
import com.prinetro.grid.photo.editor.lab.activitylongimage.MainActivityTest;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home tab: collage, free collage and frame open the photo picker in their modes; a camera photo opens the collage editor. */
@RunWith(RobolectricTestRunner.class)
public class HomeMainFragmentTest {

    @Test
    public void toolsOpenThePickerInTheirModes() {
        MainActivity activity = MainActivityTest.start();

        activity.findViewById(R.id.ll_home_bt1).performClick();
        Intent collage = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallageSelectImageActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals(1, collage.getIntExtra("start_activity_key", -1));
        assertEquals("Yes", collage.getStringExtra("isMore"));
        assertEquals("No", collage.getStringExtra("isFrame"));
        assertFalse(collage.getBooleanExtra(BaseApplication.isdiy, true));
        assertFalse(collage.hasExtra("sticker_group_name"));

        activity.findViewById(R.id.ll_home_bt2).performClick();
        Intent diy = shadowOf(activity).getNextStartedActivity();
        assertTrue(diy.getBooleanExtra(BaseApplication.isdiy, false));
        assertEquals(BaseApplication.diynum - 1, diy.getIntExtra("max_select_pic_key", -1));

        activity.findViewById(R.id.ll_home_bt3).performClick();
        Intent frame = shadowOf(activity).getNextStartedActivity();
        assertEquals(13, frame.getIntExtra("start_activity_key", -1));
        assertEquals("Yes", frame.getStringExtra("isFrame"));
        assertEquals("No", frame.getStringExtra("isMore"));
    }

    @Test
    public void cameraPhotoOpensTheCollageEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = MainActivityTest.start();
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMainFragment) page = f.getView();
        }
        Intent editor = MainActivityTest.takePhoto(activity, page.findViewById(R.id.rl_xiangji));
        assertEquals(1, editor.getIntExtra("image_Number", 0));
        assertFalse(editor.getBooleanExtra(BaseApplication.isdiy, true));
    }
}
