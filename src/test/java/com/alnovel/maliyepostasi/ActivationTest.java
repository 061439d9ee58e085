/*
 * Tests the activation path: starting without a network, a subscriber code the server refuses, and
 * reading back a user row made directly through AppUserTableController.
 */
package com.alnovel.maliyepostasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.alnovel.maliyepostasi.db.action.AppUserTableController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;

public class ActivationTest extends AppTestSupport {

	/**
	 * The refusal ends the app 5 s later from a java.util.Timer: cancel it as Timer.cancel() would,
	 * so that it doesn't end the test JVM.
	 */
	private static void cancelExitTimer() throws Exception {
		// Threads are matched by class name because TimerThread is not public. Every Timer alive
		// in the JVM is stopped, not only the app's.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!thread.getClass().getName().equals("java.util.TimerThread"))
				continue;
			Field queueField = thread.getClass().getDeclaredField("queue");
			queueField.setAccessible(true);
			Object queue = queueField.get(thread);
			// The timer thread waits on the queue's monitor. Changing the flag and the queue under
			// that lock and then notifying wakes it with nothing left to run, so its loop ends.
			synchronized (queue) {
				Field open = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
				open.setAccessible(true);
				open.setBoolean(thread, false);
				Method clear = queue.getClass().getDeclaredMethod("clear");
				clear.setAccessible(true);
				clear.invoke(queue);
				queue.notify();
			}
		}
	}

	@Test
	public void withoutANetworkTheActivationSaysOneIsNeeded() throws Exception {
		firstStart();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what Utility.checkConn reads as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		Robolectric.buildActivity(TreeActivity.class).setup();

		assertEquals("Program\u0131 aktifle\u015ftirmek i\u00e7in internet ba\u011flant\u0131s\u0131 gereklidir.", latestMessage());
	}

	@Test
	public void aCodeTheServerRefusesIsToastedAndMakesNoUser() throws Exception {
		// The server must be running before the app sends the code; it serves the rows of that
		// data file.
		startServer(Paths.get("stubs/categories.tsv"));
		firstStart();
		TreeActivity activity = Robolectric.buildActivity(TreeActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Kullan\u0131c\u0131 Bilgisi", shadowOf(dialog).getTitle());

		((EditText) dialog.findViewById(R.id.username_edit)).setText("12345");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits for the refusal toast, then cancels the exit timer at once, well before its 5 s
		// delay runs out.
		waitUntil(() -> "Etkinle\u015ftirme anahtar\u0131 bulunamad\u0131.".equals(ShadowToast.getTextOfLatestToast()));
		cancelExitTimer();

		// A new controller on the same activity reads back what was stored, which must be no row
		// at all.
		assertNull(new AppUserTableController(activity).getUser());
	}

	@Test
	public void theUserRowReadsBackFromTheControllerThatMadeIt() throws Exception {
		firstStart();
		AppUserTableController users = new AppUserTableController(RuntimeEnvironment.getApplication());

		// Bypasses the dialog and the server, so only the controller's write and read are checked
		// against each other.
		users.createUser("12345");

		assertEquals("12345", users.getUser().getUserName());
	}
}
