/*
 * Fetches HTTP resources with HttpURLConnection. download reads a whole response as text. downFile
 * saves a response to a file through FileUtils unless that file already exists, opening the stream
 * with getInputStreamFromUrl. Every call reassigns the shared url field.
 */
package com.welrovik.helper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件下载类
 * 
 */
public class HttpDownloader {
	/**
	 * Overwritten by each download or stream request, so it holds only the last URL used.
	 */
	private URL url = null;

	public String download(String urlStr) {

		// On failure the text collected so far is still returned, which can be empty.
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// The reader uses the platform default charset, and readLine drops line breaks, so the
			// returned text is all lines joined.
			buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// buffer is still null if connecting failed; the resulting exception is caught and
				// printed.
				buffer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * @param urlStr
	 *            下载路径
	 * @param path
	 *            文件存放路径
	 * @param fileName
	 *            欲存放的文件名称
	 */
	public int downFile(String urlStr, String path, String fileName) {
		// Return codes: 0 file written, 1 file already present, -1 write or download failure.
		int result = -1;
		InputStream inputStream = null;

		try {
			FileUtils fileUtils = new FileUtils();
			// The existence check uses path + fileName joined directly, so path must end with a
			// separator.
			if (fileUtils.isFileExist(path + fileName)) {

				return 1;
			} else {
				inputStream = getInputStreamFromUrl(urlStr);
				// A null result from write2SDFromInput is treated as a failed write.
				File resultFile = fileUtils.write2SDFromInput(path, fileName, inputStream);

				if (resultFile == null) {
					return result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} finally {
			try {
				// When the file already existed, inputStream is null and this close throws, which
				// is caught and printed.
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return 0;

	}

	/**
	 * The caller owns the returned stream and must close it; the connection is never disconnected
	 * here.
	 */
	public InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException, IOException {
		url = new URL(urlStr);
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		return urlConn.getInputStream();
	}

}
