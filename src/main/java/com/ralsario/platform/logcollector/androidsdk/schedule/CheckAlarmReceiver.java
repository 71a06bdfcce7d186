/*
 * Runs a log-maintenance pass each time this broadcast arrives. The pass runs on a new thread so
 * onReceive returns at once. On that thread it makes sure the log sender is running, deletes the
 * oldest files in the log directory until only the configured number remain, and then uploads the
 * directory if UploadManager allows it. The pruning comes before the upload, so deleted files are
 * never sent.
 */
package com.ralsario.platform.logcollector.androidsdk.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsario.platform.logcollector.androidsdk.config.LogConfig;
import com.ralsario.platform.logcollector.androidsdk.config.LogPaths;
import com.ralsario.platform.logcollector.androidsdk.upload.LogSender;
import com.ralsario.platform.logcollector.androidsdk.upload.UploadManager;
import com.ralsario.platform.logcollector.androidsdk.util.LogFiles;
import com.ralsario.platform.logcollector.androidsdk.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckAlarmReceiver extends BroadcastReceiver
{
	private static final String logTag = CheckAlarmReceiver.class
			.getSimpleName();

	/**
	 * 在后台线程中上传日志
	 */
	private void uploadInBackground()
	{
		// A new thread is started for every broadcast, and any exception is only printed.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					uploadLogs(LogPaths.logDir);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void uploadLogs(String logDir)
	{
		// 确保日志发送器在运行
		LogSender.getInstance().ensureRunning();

		// 删除特定数量之前的日志
		deleteOldFiles(logDir);

		// 开始上传
		if (UploadManager.getInstance().canUpload())
		{
			UploadManager.getInstance().upload(logDir);
		}
	}

	/**
	 * 删除旧文件，只保留最近指定数量的日志文件
	 */
	private void deleteOldFiles(String logDir)
	{
		// A configured count below 1 falls back to 1, so the pruning step keeps at least one file.
		int keepCount = 1;
		if (LogConfig.keepFileCount >= 1)
		{
			keepCount = LogConfig.keepFileCount;
		}

		long lastModify = 0;
		File deleteFile = null;
		List<File> files = LogFiles.listFiles(logDir);
		// Returns early when there are fewer files than keepCount. With exactly keepCount files,
		// count below is 0 and nothing is deleted.
		if (files == null || files.size() < keepCount)
		{
			return;
		}
		// 复制一份，以便剔除已删除的文件
		files = new ArrayList<File>(files);
		// Example: 5 files with keepCount 2 gives count 3, so three passes each remove the oldest
		// file that is left.
		int count = files.size() - keepCount;
		for (int i = 0; i < count; i++)
		{
			// 每次删除最旧的一个日志文件
			deleteFile = null;
			lastModify = 0;
			for (File file : files)
			{
				if (lastModify > file.lastModified() || lastModify == 0)
				{
					deleteFile = file;
					lastModify = file.lastModified();
				}
			}
			if (deleteFile != null)
			{
				Logger.log(logTag,
						"deleteOldFiles " + deleteFile.getAbsolutePath());
				LogFiles.delete(deleteFile);
				// Removing the file from the copy makes the next pass find the next-oldest one.
				files.remove(deleteFile);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.log(logTag,
				"onclock : check whether there is a log need to upload............");
		uploadInBackground();
	}
}
