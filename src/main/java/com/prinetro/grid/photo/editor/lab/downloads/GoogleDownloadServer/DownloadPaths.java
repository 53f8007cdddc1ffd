package com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer;

/**
 * Where downloaded frame packs are kept on the storage: the same paths ResourceDownloader
 * downloads to.
 */
public class DownloadPaths {

    /**
     * A file below the download root (/photocollage/ on the external storage).
     */
    public static String getFramerSavePath(String filename) {
        return ResourceDownloader.getFramerSavePath(filename);
    }

    /**
     * The JSON of the frame pack with this id, inside the unpacked pack folder.
     */
    public static String getFramerJsonSavePath(String id) {
        return ResourceDownloader.getFramerJsonSavePath(id);
    }
}
