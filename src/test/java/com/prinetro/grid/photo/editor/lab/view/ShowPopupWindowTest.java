/*
 * Opens both loading dialogs from ShowPopupWindow on a started activity and checks that both are
 * showing at once.
 */
package com.prinetro.grid.photo.editor.lab.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The loading dialogs open (their content view is the layout's own root).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowPopupWindowTest {

    @Test
    public void loadingDialogsOpen() {
        // A started activity gives the dialogs a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog a = ShowPopupWindow.unCancleableDialog(activity);
        a.show();
        Dialog b = ShowPopupWindow.mainCancleableDialog(activity);
        b.show();
        assertTrue(a.isShowing() && b.isShowing());
    }
}
