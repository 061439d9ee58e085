/*
 * Shows a one-button warning dialog from either string resources or plain text; the resource form
 * resolves both ids and calls the text form.
 */
package com.alnovel.maliyepostasi.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.alnovel.maliyepostasi.R;

public class AlertDialogUtil {

	public void warningAlert(Activity activity, int title, int message) {
		warningAlert(activity, activity.getString(title), activity.getString(message));
	}

	/**
	 * Shows the title and message with an OK button that closes the dialog.
	 */
	public void warningAlert(Activity activity, String title, String message) {
		// With a null listener, the OK button still dismisses the dialog.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok, null).create().show();
	}
}
