package com.ralsario.updatelib.utlis;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The update's notification (the download running behind the app).
 */
public class UpdateNotifier {
	/** The id of the update's notification. */
	public static final int NOTIFICATION_ID = 0x7570;

	private final NotificationManager manager;

	private UpdateNotifier(Context ctx) {
		manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static UpdateNotifier from(Context ctx) {
		return new UpdateNotifier(ctx);
	}

	public void cancel() {
		manager.cancel(NOTIFICATION_ID);
	}
}
