package com.ralsario.platform.logcollector.androidsdk.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonParser;
import com.ralsario.lib.web.UrlUtils;
import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.ralsario.platform.logcollector.androidsdk.util.LogFiles;
import com.ralsario.platform.logcollector.androidsdk.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the log files to the log server, one request a file; a file the server accepted (code 0) is deleted,
 * any other stays for the next upload.
 */
public class UploadManager {

	private static final String logTag = UploadManager.class.getSimpleName();
	private static final String UPLOAD_URL = "https://platform.example/logcollector/androidsdk/upload";
	private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
	private static final UploadManager instance = new UploadManager();

	private final OkHttpClient client = new OkHttpClient();

	public static UploadManager getInstance() {
		return instance;
	}

	/** True when the SDK is set up and the device is online. */
	public boolean canUpload() {
		Context context = LogCollector.getContext();
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Sends every log file in dir and deletes those the server accepted. */
	public void upload(String dir) {
		List<File> files = LogFiles.listFiles(dir);
		LogSender.getInstance().nextFile();
		int sent = 0;
		for (File file : files) {
			try {
				if (send(file)) {
					LogFiles.delete(file);
					sent++;
				}
			} catch (IOException e) {
				Logger.log(logTag, "upload " + file.getName() + " failed: " + e);
			}
		}
		Logger.log(logTag, "upload done: " + sent + " of " + files.size() + " files sent");
	}

	private boolean send(File file) throws IOException {
		Request request = new Request.Builder()
				.url(UrlUtils.applyServerSetting(UPLOAD_URL))
				.post(RequestBody.create(TEXT, file))
				.build();
		Response response = client.newCall(request).execute();
		try {
			String body = response.body().string();
			Logger.log(logTag, "upload " + file.getName() + ": " + body);
			return JsonParser.parseString(body).getAsJsonObject().get("code").getAsInt() == 0;
		} finally {
			response.close();
		}
	}
}
