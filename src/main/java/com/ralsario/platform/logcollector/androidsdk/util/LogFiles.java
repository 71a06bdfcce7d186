package com.ralsario.platform.logcollector.androidsdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The log files: one event a line, UTF-8.
 */
public class LogFiles {

	/** The log files in dir; empty when there are none. */
	public static List<File> listFiles(String dir) {
		List<File> files = new ArrayList<File>();
		File[] all = new File(dir).listFiles();
		if (all != null) {
			for (File file : all) {
				if (file.isFile()) {
					files.add(file);
				}
			}
		}
		return files;
	}

	public static void delete(File file) {
		file.delete();
	}

	/** Appends the lines to the file, making its directory when missing. */
	public static void append(File file, List<String> lines) throws IOException {
		file.getParentFile().mkdirs();
		Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
		try {
			for (String line : lines) {
				out.write(line);
				out.write('\n');
			}
		} finally {
			out.close();
		}
	}
}
