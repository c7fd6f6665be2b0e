/*
 * Fetches one pronunciation's MP3 into app-private storage on an AsyncTask background thread, then
 * reports the file or an error to a DownloadCallback. A file already on disk is reused without a
 * network request. The response is read fully into memory first and only then written to disk, so
 * the file is created only after the whole response has arrived. DownloadCallback calls run on the
 * background thread, not the main thread.
 */
package com.qualenex.android.app.utils.playback;

import android.content.Context;
import android.os.AsyncTask;

import com.qualenex.android.app.core.Pronunciation;
import com.qualenex.android.app.utils.DebugLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class PronunciationDownloader extends AsyncTask<Void, Void, Void> {

	private File file;
	private Pronunciation pronunciation;
	private DownloadCallback callback;

	public PronunciationDownloader(Context context, Pronunciation pronunciation, DownloadCallback callback) {
		this.pronunciation = pronunciation;
		this.callback = callback;
		// This is a directory named after the id plus ".mp3", and the file inside it has the same
		// name: for example, id 42 gives files/42.mp3/42.mp3.
		File dir = new File(context.getFilesDir(), this.pronunciation
				.getId() + ".mp3");
		if (!dir.exists()) {
			dir.mkdir();
		}
		file = new File(dir, this.pronunciation.getId() + ".mp3");
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The constructor always assigns file, so in practice only exists() picks the cached
		// branch.
		if (file != null && !file.exists()) {
			try {
				URL url = new URL(pronunciation.getPathMP3());
				ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
				try (InputStream is = new BufferedInputStream(url.openStream())) {
					int count;
					byte buffer[] = new byte[1024];
					while ((count = is.read(buffer)) != -1) {
						bytestream.write(buffer, 0, count);
					}
				}
				bytestream.close();

				byte audioData[] = bytestream.toByteArray();
				try (FileOutputStream fos = new FileOutputStream(file)) {
					fos.write(audioData);
				}

				if (callback != null) {						
					// This runs on the AsyncTask's background thread, so the callback chain that
					// starts playback begins there.
					callback.onDownloaded(file);
				}
				
			} catch (MalformedURLException mue) {
				mue.printStackTrace();
				if (callback != null) {
					callback.onError();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				// A partly written file would be taken as downloaded next time.
				file.delete();
				if (callback != null) {
					callback.onError();
				}
			}
		} else {
			if (callback != null) {
				callback.onDownloaded(file);
			}
			// A failed write deletes its file, so an existing one is complete.
			DebugLog.logMessage("FILE EXISTS!");
		}
		// Results go through the callback only, so the AsyncTask result is unused.
		return null;
	}
}
