package com.ralsario.updatelib;

/**
 * What the update screen works from: the new version the server announced, whether updating is
 * forced, and whether a running download is to be picked up again by the next screen.
 */
public class UpdateConfig {
	/** The user may decline the new version and go on. */
	public static final int MODE_REMIND = 0;
	/** The app can't be used without the new version. */
	public static final int MODE_FORCE = 1;

	private static UpdateConfig instance;

	private int mode = MODE_REMIND;
	private VersionInfo versionInfo;
	private boolean resumeDownload;

	public static synchronized UpdateConfig getInstance() {
		if (instance == null) {
			instance = new UpdateConfig();
		}
		return instance;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}

	public boolean isResumeDownload() {
		return resumeDownload;
	}

	public void setResumeDownload(boolean resumeDownload) {
		this.resumeDownload = resumeDownload;
	}

	/** The server's answer to a version check (its "data"). */
	public static class VersionInfo {
		private boolean newVersion;
		private boolean force;
		private String versionName;
		private String updateTip;
		private String appName;
		private String url;

		/** Whether the server has a version newer than the one asked with. */
		public boolean isNewVersion() {
			return newVersion;
		}

		public boolean isForce() {
			return force;
		}

		public String getVersionName() {
			return versionName;
		}

		public String getUpdateTip() {
			return updateTip;
		}

		public String getAppName() {
			return appName;
		}

		/** Where the new version's package is downloaded from. */
		public String getUrl() {
			return url;
		}
	}
}
