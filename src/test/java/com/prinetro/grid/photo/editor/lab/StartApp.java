/*
 * Starts one app activity under Robolectric for inspection rather than for assertions. It grants
 * every permission the manifest requests and starts a local file server on the port taken from
 * photoeditor.server. It binds FileDownloader's two service classes in this process and builds the
 * chosen activity with optional typed extras. Finally it renders the window to a PNG and prints
 * the visible texts.
 */
package com.prinetro.grid.photo.editor.lab;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import storeserver.StoreServer;

/**
 * The start: runs the app in Robolectric, its host here. Not part of the plain test run.
 *
 *   mvn -q test -Dtest=StartApp [-Dactivity=activity.WonderTailorbuteActivity] [-Dextras=s:key=value,i:n=1,b:flag=true]
 *
 * Grants the manifest's permissions (a user tapping Allow), starts the stand-in file server
 * (stubs/serverdata) and binds FileDownloader's download service in this process, starts the
 * manifest's launcher activity or the one named (relative to the app package, or a full class
 * name), idles the main looper, saves a PNG of the window to target/start-<Activity>.png and
 * prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions, which stays null when the manifest requests
        // none; hence the check below.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        // The port is the text after the first colon, so the default gives 8642. A value without a
        // colon makes the whole string the port, and parseInt then throws a NumberFormatException,
        // which the catch below does not handle.
        String host = System.getProperty("photoeditor.server", "localhost:8642");
        try {
            // Serves files from stubs/serverdata relative to the working directory. An
            // IOException, such as a port already in use, is only reported, and the start goes on.
            new StoreServer(new File("stubs/serverdata"), Integer.parseInt(host.substring(host.indexOf(':') + 1))).start();
        } catch (java.io.IOException e) {
            System.out.println("file server not started (" + e + "); downloads go to " + host);
        }
        // For each class, a service instance is created by Robolectric and its binder registered
        // for that intent. An app bindService call for either class then connects to that binder.
        for (Class<? extends Service> service : java.util.Arrays.<Class<? extends Service>>asList(
                FileDownloadService.SharedMainProcessService.class, FileDownloadService.SeparateProcessService.class)) {
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                    new ComponentName(app, service), Robolectric.buildService(service).create().get().onBind(new Intent()));
        }
        String name = System.getProperty("activity", "");
        Intent intent;
        // With no name given, the launcher activity is resolved from the manifest. If none exists,
        // resolveActivity returns null and the next line throws.
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
            name = ri.activityInfo.name;
        } else if (!name.contains(".") || !name.startsWith("com.") && !name.startsWith("org.")) {
            name = app.getPackageName() + "." + name;
        }
        intent = new Intent();
        intent.setClassName(app, name);
        // Reads a comma-separated list; blank entries are skipped, and no value can contain a
        // comma.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.trim().isEmpty()) continue;
            String type = "s";
            String kv = extra.trim();
            // A one-letter prefix and a colon pick the type. So "i:n=1" puts the int 1 and
            // "b:flag=true" puts a boolean; anything else, including "s:", puts a string.
            if (kv.length() > 2 && kv.charAt(1) == ':') {
                type = kv.substring(0, 1);
                kv = kv.substring(2);
            }
            // Splits at the first '=', so a value may itself contain '='. An entry with no '='
            // throws StringIndexOutOfBoundsException.
            String key = kv.substring(0, kv.indexOf('='));
            String value = kv.substring(kv.indexOf('=') + 1);
            if (type.equals("i")) intent.putExtra(key, Integer.parseInt(value));
            else if (type.equals("b")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup takes the activity through create, start and resume; idling the looper afterwards
        // runs the work those steps posted.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        // Measures, lays out and draws at a fixed 1080x1920, so the picture matches the bitmap's
        // size. Real pixels come from the native graphics mode set on the class.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The PNG is written under target/ relative to the working directory and named after the
        // activity's simple class name.
        File png = new File("target/start-" + cls.getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Started " + name + "; window saved to " + png.getPath());
        printTexts(root);
    }

    /**
     * Walks the tree depth first, skipping any view that is not VISIBLE together with all of its
     * children. It prints the non-empty text of every TextView, buttons included since they are
     * TextView subclasses.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("text: " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
