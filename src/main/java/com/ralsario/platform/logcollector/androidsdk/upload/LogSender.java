package com.ralsario.platform.logcollector.androidsdk.upload;

import com.ralsario.platform.logcollector.androidsdk.config.LogPaths;
import com.ralsario.platform.logcollector.androidsdk.util.LogFiles;
import com.ralsario.platform.logcollector.androidsdk.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the reported events to the current log file. Events wait in the queue while there is no log directory
 * yet (before init) or a write fails; the next ensureRunning writes them.
 */
public class LogSender {

	private static final String logTag = LogSender.class.getSimpleName();
	private static final LogSender instance = new LogSender();

	private final List<String> queue = new ArrayList<String>();
	/** Name of the file being written; null starts a new one with the next write. */
	private String currentName;

	public static LogSender getInstance() {
		return instance;
	}

	public synchronized void add(String event) {
		queue.add(event);
	}

	/** Writes the queued events to the current log file. */
	public synchronized void ensureRunning() {
		if (queue.isEmpty() || LogPaths.logDir == null) {
			return;
		}
		if (currentName == null) {
			currentName = System.currentTimeMillis() + ".log";
		}
		try {
			LogFiles.append(new File(LogPaths.logDir, currentName), queue);
			queue.clear();
		} catch (IOException e) {
			Logger.log(logTag, "write failed, " + queue.size() + " events kept: " + e);
		}
	}

	/** Ends the current file: later events go to a new one, so the files there are now can be sent and deleted. */
	synchronized void nextFile() {
		currentName = null;
	}
}
