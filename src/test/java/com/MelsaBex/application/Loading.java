package com.MelsaBex.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

/**
 * The activities load on background tasks behind a progress dialog; this lets the main looper run
 * until the dialog is dismissed.
 */
final class Loading {

	static void done() throws InterruptedException {
		for (int n = 0; n < 1000; n++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog == null || !dialog.isShowing()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("still loading");
	}
}
