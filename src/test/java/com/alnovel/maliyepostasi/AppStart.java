/*
 * Not an assertion test. It launches the app twice through its launcher intent and prints what
 * each launch shows: the dialog after the first start, then the tree rows with their level, expand
 * state, text and id, the article list rows, and any dialog still open.
 */
package com.alnovel.maliyepostasi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alnovel.maliyepostasi.treeview.AbstractTreeViewAdapter;
import com.alnovel.maliyepostasi.treeview.TreeNodeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in Robolectric as a user would, and prints what the screen shows:
 * mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppTestSupport {

	@SuppressWarnings("unchecked")
	private static Activity launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The activity class comes from the package's launcher intent, so this starts whatever
		// activity the manifest declares as the launcher.
		Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		return Robolectric.buildActivity(activity, launcher).setup().get();
	}

	private static void printDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Nothing is printed unless the latest dialog is still showing.
		if (dialog == null || !dialog.isShowing())
			return;
		System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage());
		TextView label = dialog.findViewById(R.id.username_view);
		// findViewById gives null when the dialog's layout has no username_view, so only a dialog
		// with that field prints the input line.
		if (label != null)
			System.out.println("  " + label.getText() + ": [ ]");
		for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE })
			if (dialog.getButton(button).getText().length() > 0)
				System.out.println("  [" + dialog.getButton(button).getText() + "]");
	}

	@Test
	public void start() throws Exception {
		System.out.println("== First start: " + launch().getTitle());
		waitUntil(() -> latestMessage().startsWith("Veritaban\u0131 y\u00fcklendi"));
		printDialog();

		System.out.println("== Started again");
		Activity activity = launch();
		ListView tree = activity.findViewById(R.id.mainTreeView);
		AbstractTreeViewAdapter<Long> adapter = (AbstractTreeViewAdapter<Long>) tree.getAdapter();
		System.out.println("Tree:");
		for (int i = 0; i < adapter.getCount(); i++) {
			TreeNodeInfo<Long> node = adapter.getManager().getNodeInfo(adapter.getTreeId(i));
			// Prints four spaces per level, then "- " for an expanded node with children, "+ " for
			// a collapsed one, and two spaces for a leaf. A collapsed level-1 parent prints as "
			// + text (id)".
			System.out.println("  " + "    ".repeat(node.getLevel()) + (node.isWithChildren() ? node.isExpanded() ? "- " : "+ " : "  ")
					+ node.getDesc() + " (" + adapter.getTreeId(i) + ")");
		}
		System.out.println("Article list:");
		for (Object row : rows(activity.findViewById(R.id.articleList)))
			System.out.println("  " + row);
		printDialog();
	}
}
