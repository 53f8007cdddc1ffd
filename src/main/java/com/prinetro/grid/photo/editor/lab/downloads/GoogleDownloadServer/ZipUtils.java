/*
 * Unpacks a zip file entry by entry into a target folder, recreating the folders the entries need.
 * UnZipFolder runs the loop, and copy streams each entry's bytes through one buffer that the whole
 * run shares.
 */
package com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded zip into a folder, keeping the folders inside it.
 */
public class ZipUtils {

    /**
     * Unpacks the zip at zipFileString into outPathString (made if missing). Entries that would
     * land outside the folder are refused.
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        File outDir = new File(outPathString);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        // The trailing separator makes the prefix test below strict, so a sibling folder such as
        // /out/ab cannot pass for /out/a.
        String outRoot = outDir.getCanonicalPath() + File.separator;
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        try {
            ZipEntry zipEntry;
            byte[] buffer = new byte[8192];
            while ((zipEntry = inZip.getNextEntry()) != null) {
                File file = new File(outDir, zipEntry.getName());
                // The canonical path resolves ".." and links, so an entry like "a/../../x" fails
                // here. The exception stops the whole unpacking, and files already written are
                // left in place.
                if (!file.getCanonicalPath().startsWith(outRoot)) {
                    throw new IOException("zip entry outside the folder: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A zip may list a file before its folder entry, or with no folder entry at all,
                // so the parent folders are made here.
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    // ZipInputStream.read returns -1 at the end of the current entry, not at the
                    // end of the zip, so each file gets only its own bytes.
                    copy(inZip, out, buffer);
                } finally {
                    out.close();
                }
            }
        } finally {
            // Closing the zip stream also closes the FileInputStream it wraps.
            inZip.close();
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
