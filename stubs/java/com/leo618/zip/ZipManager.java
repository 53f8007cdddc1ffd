// Stand-in for leo618's zip library: unzips with java.util.zip on a worker thread; callbacks on the main thread.
package com.leo618.zip;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipManager {

    public static void unzip(final String zipPath, final String targetDir, final IZipCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread() {
            @Override
            public void run() {
                boolean ok;
                try {
                    unzipFile(new File(zipPath), new File(targetDir));
                    ok = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    ok = false;
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // Only one progress step, 100 after success, is reported here, where
                            // the library reports the percentage as it unpacks.
                            callback.onProgress(100);
                        }
                        callback.onFinish(success);
                    }
                });
            }
        }.start();
    }

    private static void unzipFile(File zip, File target) throws IOException {
        String root = target.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        int entries = 0;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                entries++;
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
        if (entries == 0) {
            // Not a zip (or an empty one): nothing was unpacked.
            throw new IOException("no entries in " + zip);
        }
    }
}
