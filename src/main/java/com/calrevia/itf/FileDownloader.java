package com.calrevia.itf;

import android.content.Context;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads fileUri into savePath with one thread per byte range. Start returns when every
 * thread has finished.
 */
public class FileDownloader {

	private final String mFileUri;
	private final String mSavePath;
	private final IDownloadProgressListener mListener;
	private long mTotal = 0;
	private long mDownloaded = 0;

	public FileDownloader(Context ctx, String fileUri, String savePath, IDownloadProgressListener listener) {
		mFileUri = fileUri;
		mSavePath = savePath;
		mListener = listener;
	}

	public void Start(int threadCount) {
		try {
			// The length comes from a GET's Content-Length; the body is not read. No file is made
			// unless that answer is 200 with a known length.
			HttpURLConnection conn = (HttpURLConnection) new URL(mFileUri).openConnection();
			int code = conn.getResponseCode();
			mTotal = conn.getContentLengthLong();
			conn.disconnect();
			if (code != HttpURLConnection.HTTP_OK || mTotal < 0)
				return;
			RandomAccessFile file = new RandomAccessFile(mSavePath, "rw");
			file.setLength(mTotal);
			file.close();
			long block = (mTotal + threadCount - 1) / threadCount;
			List<Thread> threads = new ArrayList<Thread>();
			for (long from = 0; from < mTotal; from += block) {
				final long start = from, end = Math.min(from + block, mTotal) - 1;
				Thread t = new Thread(() -> fetch(start, end));
				threads.add(t);
				t.start();
			}
			for (Thread t : threads)
				t.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fetch(long start, long end) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mFileUri).openConnection();
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			InputStream in = conn.getInputStream();
			RandomAccessFile file = new RandomAccessFile(mSavePath, "rw");
			file.seek(start);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				file.write(buffer, 0, len);
				progress(len);
			}
			file.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Synchronized so that reports rise in order and the last one has downloaded == total.
	private synchronized void progress(int len) {
		mDownloaded += len;
		mListener.onProgress(mDownloaded, mTotal);
	}
}
