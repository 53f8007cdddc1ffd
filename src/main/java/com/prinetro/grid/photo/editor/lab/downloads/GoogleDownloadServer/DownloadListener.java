package com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer;

/**
 * Told how a ResourceDownloader download goes: progress in bytes, done (and unpacked), failed
 * (the download failed) or error (the download of a pack broke off).
 */
public interface DownloadListener {
    void onDownloadProgress(int soFarBytes, int totalBytes);

    void onDownloaded();

    void onDownloadFailure();

    void onDownloadError();
}
