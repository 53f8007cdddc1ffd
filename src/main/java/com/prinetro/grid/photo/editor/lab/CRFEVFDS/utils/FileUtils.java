package com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads the JSON list of a downloaded frame pack.
 */
public class FileUtils {

	/** The file's text (UTF-8), or null when it is missing or cannot be read. */
	public static String jsonToStringForFramer(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
