/*
 * Receives progress as two long counts: amount downloaded and total.
 */
package com.calrevia.itf;

public interface IDownloadProgressListener {
	void onProgress(long downloaded, long total);
}
