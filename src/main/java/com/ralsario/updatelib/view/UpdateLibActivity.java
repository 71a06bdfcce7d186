/*
 * Shows each step of the update flow as a dialog and turns button presses into flow actions.
 * onCreate builds a FlowController with this activity as its listener and starts it. The
 * controller then calls the show methods, and each dialog's buttons call back into FlowActions to
 * start or retry a download, install, retry, cancel or exit. A single UpdateDialog is created
 * lazily and reused for every message, while a new progress dialog is made each time one is shown.
 * The back button is ignored, so the dialogs can only be left through their buttons.
 */
package com.ralsario.updatelib.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralsario.updatelib.R;
import com.ralsario.updatelib.UpdateConfig;
import com.ralsario.updatelib.UpdateTexts;
import com.ralsario.updatelib.flow.UpdateFlow;
import com.ralsario.updatelib.flow.impl.FlowController;
import com.ralsario.updatelib.utlis.Downloader;

/**
 * 呈现各种对话框，并根据操作推动相应的流程向下进行.
 * 
 */
public class UpdateLibActivity extends Activity implements UpdateFlow.FlowListener, Downloader.DownloadListener{
	private UpdateConfig config;
	private UpdateTexts texts;
	/**
	 * Doubles as the "flow is live" flag: the button handlers do nothing once release sets it to
	 * null.
	 */
	private UpdateFlow.FlowActions flowActions;
	/**
	 * Created lazily by ensureDialog and shared by all the show methods, so each call replaces the
	 * previous content.
	 */
	private UpdateDialog updateDialog;
	private ProgressDialog2 progressDialog;

	/**
	 * NetworkChangedReceive passes UpdateManager's context here.
	 */
	public static void launch(Context ctx) {
		Intent i = new Intent(ctx, UpdateLibActivity.class);
		if(ctx instanceof Application){
			// If you start an Activity from context other than an Activity,
			// you should add FLAG_ACTIVITY_NEW_TASK.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(i);
	}

	@Override
	public void onBackPressed() {
		// 各个最顶层对话框点击返回按钮时，不予响应.
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Zero resource ids turn off the transition animation when the activity is paused.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFlow();
	}

	private void initFlow() {
		config = UpdateConfig.getInstance();
		texts = new UpdateTexts(config.getMode(), this);
		// FlowController实例负责推动升级流程.
		flowActions = new FlowController(this, config);
		// The controller starts during onCreate, so show methods can be called before the activity
		// has finished starting.
		flowActions.start();
	}

	private void ensureDialog() {
		if (updateDialog == null) {
			updateDialog = UpdateDialog.create(this);
		}
	}

	@Override
	public void showUpdateRemindDialog() {
		ensureDialog();
		// 更新提示
		String updateTip = config.getVersionInfo().getUpdateTip();
		// Falls back to the built-in reminder text when the version info has no tip, and the title
		// falls back in the same way to the generic new-version title.
		if (TextUtils.isEmpty(updateTip)) {
			updateTip = getString(R.string.updatelib_dialog_choose_update_remind_content);
		}
		// 新版本名称
		String newVersionName = "";
		if (!TextUtils.isEmpty(config.getVersionInfo().getVersionName())) {
			newVersionName = config.getVersionInfo().getVersionName();
		} else {
			newVersionName = texts.getNewVersionTitle();
		}
		updateDialog.show(newVersionName, updateTip,
				texts.getUpdateNowText(), texts.getNotNowText(), new UpdateDialog.DialogListener() {
					@Override
					public void onPositive() {
						// 点击立即升级.
						if (flowActions != null) {
							flowActions.startDownload();
						}
					}
					@Override
					public void onNegative() {
						// 不升级
						if (flowActions != null) {
							flowActions.cancel();
						}
					}
				});
	}

	@Override
	public void onProgress(int progress, String speed, String etl) {
		if (progressDialog != null) {
			progressDialog.updateProgress(progress, speed, etl);
		}
	}

	@Override
	public void showDownloadErrorDialog() {
		ensureDialog();
		updateDialog.show(texts.getErrorTitle(), texts.getDownloadErrorMessage(), texts.getPositiveText(), texts.getExitText(),
				new UpdateDialog.DialogListener() {
					@Override
					public void onPositive() {
						// 重试下载
						if (flowActions != null) {
							flowActions.retryDownload();
						}
					}
					@Override
					public void onNegative() {
						// 退出
						if (flowActions != null) {
							flowActions.cancel();
						}
					}
				});
	}

	@Override
	public void showDownloadRetryDialog() {
		ensureDialog();
		updateDialog.show(texts.getErrorTitle(), texts.getDownloadErrorMessage(), texts.getPositiveText(),
				"", new UpdateDialog.DialogListener() {
					@Override
					public void onPositive() {
						// 重试下载
						if (flowActions != null) {
							flowActions.retryDownload();
						}
					}
					@Override
					public void onNegative() {
						// 只有一个按钮，其实这道口子根本不会走.
					}
				});
	}

	@Override
	public void showNoticeDialog() {
		ensureDialog();
		updateDialog.show(texts.getNoticeTitle(),
				texts.getNoticeMessage(), texts.getOkText(), "",
				new UpdateDialog.DialogListener() {
					@Override
					public void onPositive() {
						// 退出.
						if (flowActions != null) {
							flowActions.exit();
						}
					}
					@Override
					public void onNegative() {
					}
				});
	}

	@Override
	public void showProgressDialog() {
		// Each call replaces the reference, so dismissProgressDialog and onProgress act only on
		// the latest dialog.
		progressDialog = ProgressDialog2.create(this);
		String newAppName = "";
		if (!TextUtils.isEmpty(texts.getAppName())) {
			newAppName = texts.getAppName();
		} else {
			newAppName = config.getVersionInfo().getAppName();
		}
		// TextUtils.isEmpty is true for null too, so a null app name from both sources becomes ""
		// and the title is just the default prefix.
		if (TextUtils.isEmpty(newAppName)) {
			newAppName = "";
		}
		String dialogTitle = TextUtils.concat(
				getString(R.string.updatelib_dialog_progress_title_default),
				newAppName).toString();
		progressDialog.show(dialogTitle, new ProgressDialog2.ProgressAction() {
			@Override
			public void onCancel() {
				// Cancelling the progress dialog stops the download through the flow rather than
				// dismissing it directly.
				flowActions.cancelDownload();
			}
		});
	}

	@Override
	public void showNoSpaceDialog() {
		ensureDialog();
		updateDialog.show(texts.getErrorTitle(), texts.getNoSpaceMessage(),
				texts.getOkText(), "", new UpdateDialog.DialogListener() {
					@Override
					public void onPositive() {
						// 重试获取磁盘剩余空间
						if (flowActions != null) {
							// The OK button asks the flow to check free disk space again.
							flowActions.retry();
						}
					}
					@Override
					public void onNegative() {
					}
				});
	}

	@Override
	public void showInstallDialog() {
		ensureDialog();
		updateDialog.show(texts.getNewVersionTitle(), texts.getInstallMessage(),
				texts.getPositiveText(), texts.getExitText(),
				new UpdateDialog.DialogListener() {
					@Override
					public void onPositive() {
						// 安装新版本
						if (flowActions != null) {
							flowActions.install();
						}
					}
					@Override
					public void onNegative() {
						// 退出
						if (flowActions != null) {
							flowActions.cancel();
						}
					}
				});
	}

	@Override
	public void showInstallOnlyDialog() {
		ensureDialog();
		updateDialog.show(texts.getNewVersionTitle(), texts.getInstallMessage(),
				texts.getPositiveText(), "", new UpdateDialog.DialogListener() {
					@Override
					public void onPositive() {
						// 安装新版本
						if (flowActions != null) {
							flowActions.install();
						}
					}
					@Override
					public void onNegative() {
					}
				});
	}

	@Override
	public void close() {
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
		finish();
	}

	@Override
	public void showRetryDialog() {
		ensureDialog();
		updateDialog.show(texts.getNewVersionTitle(),
				texts.getRetryMessage(), texts.getOkText(), "",
				new UpdateDialog.DialogListener() {
					@Override
					public void onPositive() {
						// 重试获取新版本
						if (flowActions != null) {
							flowActions.retry();
						}
					}

					@Override
					public void onNegative() {
					}
				});
	}

	@Override
	public void showErrorDialog() {
		ensureDialog();
		updateDialog.show(texts.getErrorTitle(),
				texts.getErrorMessage(), texts.getOkText(), "",
				new UpdateDialog.DialogListener() {
					@Override
					public void onPositive() {
						// 退出
						if (flowActions != null) {
							flowActions.cancel();
						}
					}

					@Override
					public void onNegative() {
					}
				});
	}

	@Override
	public void showDownloadNowDialog() {
		ensureDialog();
		String updateTip = config.getVersionInfo().getUpdateTip();
		if (TextUtils.isEmpty(updateTip)) {
			updateTip = getString(R.string.updatelib_dialog_choose_update_remind_content);
		}
		// 新版本名称
		String newVersionName = "";
		if (!TextUtils.isEmpty(config.getVersionInfo().getVersionName())) {
			newVersionName = config.getVersionInfo().getVersionName();
		} else {
			newVersionName = texts.getNewVersionTitle();
		}
		updateDialog.show(newVersionName, updateTip,
				texts.getDownloadNowText(), "",
				new UpdateDialog.DialogListener() {
					@Override
					public void onPositive() {
						// 立即下载
						if (flowActions != null) {
							flowActions.startDownload();
						}
					}
					@Override
					public void onNegative() {
					}
				});
	}

	@Override
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void release() {
		// The button handlers check flowActions for null, so clicks after release do nothing.
		config = null;
		flowActions = null;
	}
}
