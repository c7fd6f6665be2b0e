/*
 * Receives one download's outcome: the saved file, or a failure.
 */
package com.qualenex.android.app.utils.playback;

import java.io.File;

interface DownloadCallback {
	public void onDownloaded(File file);
	public void onError();
 }
