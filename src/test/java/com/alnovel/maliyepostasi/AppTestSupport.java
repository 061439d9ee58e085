/*
 * Base for the Robolectric tests. Before each test it clears the app's static state; a test may
 * start a local content server and route HTTP through it, and after each test the server is
 * stopped and the routing removed. Helpers bring the app to a known screen, run the main looper
 * until a condition holds, and read dialogs and list rows.
 */
package com.alnovel.maliyepostasi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alnovel.maliyepostasi.db.action.AppUserTableController;
import com.alnovel.maliyepostasi.db.dbactionhelpers.DatabaseHelper;
import com.alnovel.maliyepostasi.treeview.TreeViewList;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each test is a fresh install in a fresh process: the app's statics start as they would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	private ContentServer server;

	@Before
	public void freshProcess() throws Exception {
		// _dbHelper is reached by name through reflection, so renaming it breaks every test at run
		// time rather than at compile time.
		Field helper = DatabaseHelper.class.getDeclaredField("_dbHelper");
		helper.setAccessible(true);
		helper.set(null, null);
		TreeActivity.dbCopyState = 0;
	}

	/** Starts the stand-in server on data; the app reaches it through the JVM's proxy settings. */
	protected void startServer(Path data) throws IOException {
		server = new ContentServer(data, 0);
		// HttpURLConnection sends plain http requests through the proxy these properties name, so
		// every http call the app makes reaches this server whatever the host.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
		// Cleared even when no server was started, so a later test never sends requests to a
		// closed port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The launcher on a fresh install, until the bundled database is copied. */
	protected ActivityController<TreeActivity> firstStart() {
		ActivityController<TreeActivity> controller = Robolectric.buildActivity(TreeActivity.class).setup();
		waitUntil(() -> latestMessage().startsWith("Veritaban\u0131 y\u00fcklendi"));
		return controller;
	}

	/**
	 * The main screen as an activated user sees it: copied, a user row made, started again. Its
	 * intent stays the same across a recreate, as the launcher's does.
	 */
	protected ActivityController<TreeActivity> mainScreen() throws Exception {
		firstStart();
		new AppUserTableController(RuntimeEnvironment.getApplication()).createUser("12345");
		return Robolectric.buildActivity(TreeActivity.class, new Intent(RuntimeEnvironment.getApplication(), TreeActivity.class)).setup();
	}

	protected static void waitUntil(BooleanSupplier condition) {
		// Runs up to 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s plus
		// idle time, before failing. Each idle runs the work that background threads posted to the
		// main thread.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a test failure.
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	protected static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns empty text before any dialog is shown, so startsWith checks stay false until one
		// appears. A dialog without a message gives "null".
		return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** What a list shows, row by row: node ids in the tree, names in the article lists. */
	protected static List<Object> rows(ListView list) {
		List<Object> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(adapter.getItem(i) instanceof Long ? adapter.getItem(i) : adapter.getItem(i).toString());
		return rows;
	}

	/** Taps the tree row of that category. */
	protected static void tap(TreeActivity activity, long categoryId) {
		TreeViewList tree = activity.findViewById(R.id.mainTreeView);
		// The category must be in the visible list; its id is boxed to a Long to match the rows.
		int position = rows(tree).indexOf(categoryId);
		// A fresh row view is built only to pass to the click; TreeViewList's listener finds the
		// node from the position.
		tree.performItemClick(tree.getAdapter().getView(position, null, tree), position, categoryId);
		// Idles once so the work the click posted has run before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
