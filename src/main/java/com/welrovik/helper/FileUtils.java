/*
 * Creates directories and files under the external storage root and copies an InputStream into a
 * new file there. SDPATH is fixed once in the constructor, and every name passed in is appended to
 * it as a relative path. write2SDFromInput chains createSDDir and createSDFile before it copies.
 */
package com.welrovik.helper;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡文件工具类. All paths are relative to the external storage root.
 */
public class FileUtils {

	private String SDPATH;

	public FileUtils() {
		// The trailing slash lets callers pass bare relative names: "a/b.txt" becomes root +
		// "/a/b.txt".
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	public String getSDPATH() {
		return SDPATH;
	}

	public File createSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		// The result of mkdirs is ignored, so the File is returned whether the directory was just
		// made or already existed.
		dir.mkdirs();
		return dir;
	}

	public File createSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		// createNewFile leaves an existing file in place; the FileOutputStream opened later
		// overwrites it from the start.
		file.createNewFile();
		return file;
	}

	public boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	/**
	 * Copies input to path + fileName (no separator is added) and returns the file, or null when
	 * writing fails. The caller closes input.
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			createSDDir(path);
			file = createSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, even one raised mid-copy, makes the method return null, though a
			// partly written file can remain on disk.
			file = null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
