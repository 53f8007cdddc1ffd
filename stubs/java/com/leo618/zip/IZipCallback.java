// Stand-in for leo618's zip library: progress of ZipManager.unzip, reported on the main thread.
package com.leo618.zip;

public interface IZipCallback {
    void onStart();

    void onProgress(int percentDone);

    void onFinish(boolean success);
}
