package com.ralsario.updatelib.utlis;

import android.os.Handler;
import android.os.Looper;

import com.ralsario.lib.web.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new version's package into a file (OkHttp, through the baomu.server setting). The
 * progress goes to the listener (the update screen), the outcome to the callback (its flow), both on the main
 * thread.
 */
public class Downloader {

	/** The screen that shows the progress: percent, speed and estimated time left. */
	public interface DownloadListener {
		void onProgress(int progress, String speed, String etl);
	}

	/** How the download ended. */
	public interface Callback {
		void onCompleted(File file);

		/** The package is larger than the free space where it goes. */
		void onNoSpace();

		void onFailed();
	}

	private static final OkHttpClient CLIENT = new OkHttpClient();

	private final Handler main = new Handler(Looper.getMainLooper());
	private DownloadListener listener;
	private Callback callback;
	private Call call;

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public boolean isRunning() {
		return call != null;
	}

	/** Downloads url into file; a download still running is stopped first. */
	public void start(String url, final File file) {
		cancel();
		final Call current = CLIENT.newCall(new Request.Builder().url(UrlUtils.applyServerSetting(url)).build());
		call = current;
		current.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call c, IOException e) {
				end(current, 0, null);
			}

			@Override
			public void onResponse(Call c, Response response) {
				try {
					ResponseBody body = response.body();
					if (!response.isSuccessful()) {
						end(current, 0, null);
						return;
					}
					long total = body.contentLength();
					file.getParentFile().mkdirs();
					if (total > file.getParentFile().getUsableSpace()) {
						end(current, 1, null);
						return;
					}
					long start = System.currentTimeMillis();
					long done = 0;
					int shown = -1;
					byte[] buf = new byte[8192];
					InputStream in = body.byteStream();
					OutputStream out = new FileOutputStream(file);
					try {
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							done += n;
							int progress = total > 0 ? (int) (done * 100 / total) : 0;
							if (progress != shown) {
								shown = progress;
								progress(current, progress, done, total, System.currentTimeMillis() - start);
							}
						}
					} finally {
						out.close();
						response.close();
					}
					end(current, 2, file);
				} catch (IOException e) {
					end(current, 0, null);
				}
			}
		});
	}

	/** Stops the running download; its outcome is not reported. */
	public void cancel() {
		if (call != null) {
			call.cancel();
			call = null;
		}
	}

	private void progress(final Call current, final int progress, long done, long total, long millis) {
		long perSecond = millis > 0 ? done * 1000 / millis : done;
		final String speed = String.format(Locale.US, "%dKB/s", perSecond / 1024);
		long left = total > 0 && perSecond > 0 ? (total - done) / perSecond : 0;
		final String etl = String.format(Locale.US, "%02d:%02d", left / 60, left % 60);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (current == call && listener != null) {
					listener.onProgress(progress, speed, etl);
				}
			}
		});
	}

	/** outcome: 0 failed, 1 no space, 2 completed. Dropped when the download was cancelled meanwhile. */
	private void end(final Call current, final int outcome, final File file) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (current != call || callback == null) {
					return;
				}
				call = null;
				if (outcome == 2) {
					callback.onCompleted(file);
				} else if (outcome == 1) {
					callback.onNoSpace();
				} else {
					callback.onFailed();
				}
			}
		});
	}
}
