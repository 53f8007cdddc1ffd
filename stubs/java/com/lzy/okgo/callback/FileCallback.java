// Stand-in for OkGo (com.lzy.okgo): a callback that saves the answer as destFileDir/destFileName, reporting progress.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {

    private String destFileDir;
    private String destFileName;
    private Handler handler = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot make " + dir);
        }
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long done = 0;
        long lastPost = System.currentTimeMillis();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (System.currentTimeMillis() - lastPost >= 300) {
                    lastPost = System.currentTimeMillis();
                    postProgress(done, total);
                }
            }
        } catch (IOException e) {
            out.close();
            file.delete();
            throw e;
        } finally {
            in.close();
            out.close();
        }
        postProgress(done, total > 0 ? total : done);
        return file;
    }

    private void postProgress(long done, long total) {
        // Only currentSize and fraction are filled here; OkGo's own Progress also carries the
        // total size and speed.
        final Progress progress = new Progress();
        progress.currentSize = done;
        progress.fraction = total > 0 ? (float) done / total : 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
