package com.alnovel.maliyepostasi;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import com.alnovel.maliyepostasi.db.action.ArticlesCategoriesTableController;
import com.alnovel.maliyepostasi.treeview.TreeViewList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Paths;

public class MainScreenTest extends AppTestSupport {

	@Test
	public void firstStartCopiesTheDatabaseBuildsTheSearchTableAndAsksForARestart() throws Exception {
		TreeActivity activity = firstStart().get();

		assertEquals("Veritaban\u0131 y\u00fcklendi.\nProgram\u0131 kapat\u0131p a\u00e7\u0131n.", latestMessage());
		assertEquals(15, new ArticlesCategoriesTableController(activity).searchArticleByOnesInputCount("vergi"));
	}

	@Test
	public void aCopyCutShortRunsAgainOnTheNextStart() throws Exception {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("mydatabase.sqlite");
		file.getParentFile().mkdirs();
		SQLiteDatabase.openOrCreateDatabase(file, null).close();

		TreeActivity activity = firstStart().get();

		assertEquals(15, new ArticlesCategoriesTableController(activity).searchArticleByOnesInputCount("vergi"));
	}

	@Test
	public void mainScreenShowsTheRootsWith16030ExpandedAndListsItsChildren() throws Exception {
		TreeActivity activity = mainScreen().get();

		assertEquals(asList(16030L, 16031L, 16032L, 16033L, 16040L, 16050L), rows(activity.findViewById(R.id.mainTreeView)));
		assertEquals(asList("Vergi Usul Kanunu", "Gelir Vergisi Kanunu", "Katma De\u011fer Vergisi Kanunu"),
				rows(activity.findViewById(R.id.articleList)));
	}

	@Test
	public void tappingANodeExpandsItLoadsTheNextLevelListsItsChildrenAndCollapsesOnTheSecondTap() throws Exception {
		TreeActivity activity = mainScreen().get();
		TreeViewList tree = activity.findViewById(R.id.mainTreeView);

		tap(activity, 16031L);
		assertEquals(asList(16030L, 16031L, 16101L, 16102L, 16032L, 16033L, 16040L, 16050L), rows(tree));
		assertEquals(asList("Birinci Kitap - Genel H\u00fck\u00fcmler", "\u0130kinci Kitap - De\u011ferleme"),
				rows(activity.findViewById(R.id.articleList)));
		tap(activity, 16101L);
		assertEquals(asList(16030L, 16031L, 16101L, 16201L, 16202L, 16203L, 16102L, 16032L), rows(tree).subList(0, 8));

		tap(activity, 16031L);
		assertEquals(asList(16030L, 16031L, 16032L, 16033L, 16040L, 16050L), rows(tree));
	}

	@Test
	public void tappingALeafListsItsSiblingsWithAToast() throws Exception {
		TreeActivity activity = mainScreen().get();
		tap(activity, 16032L);

		tap(activity, 16112L);

		assertEquals(asList("Madde 1 - Verginin konusu", "Madde 2 - Gelirin unsurlar\u0131", "Madde 3 - Tam m\u00fckellefiyet"),
				rows(activity.findViewById(R.id.articleList)));
		assertEquals(" \u0130\u00e7eri\u011fi g\u00f6rmek i\u00e7in sa\u011f men\u00fcy\u00fc t\u0131klay\u0131n\u0131z", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeHidesAndShowsTheTreeCollapseAllLeavesTheRootsAndALongPressCollapsesItsBranch() throws Exception {
		TreeActivity activity = mainScreen().get();
		TreeViewList tree = activity.findViewById(R.id.mainTreeView);

		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(View.GONE, tree.getVisibility());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(View.VISIBLE, tree.getVisibility());

		tap(activity, 16040L);
		tree.showContextMenuForChild(tree.getChildAt(0));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals(asList(16030L, 16040L, 16041L, 16042L, 16050L), rows(tree));

		shadowOf(activity).clickMenuItem(R.id.collapse_all_menu_item);
		assertEquals(asList(16030L, 16040L, 16050L), rows(tree));
	}

	@Test
	public void backAsksBeforeClosing() throws Exception {
		TreeActivity activity = mainScreen().get();

		activity.onBackPressed();
		assertEquals("Kapat\u0131ls\u0131n m\u0131", latestMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rotationKeepsTheTreeItsVisibilityTheArticleListAndTheRunningUpdate() throws Exception {
		startServer(Paths.get("stubs/categories.tsv"));
		ActivityController<TreeActivity> controller = mainScreen();
		TreeActivity activity = controller.recreate().get();
		assertEquals(asList("Vergi Usul Kanunu", "Gelir Vergisi Kanunu", "Katma De\u011fer Vergisi Kanunu"),
				rows(activity.findViewById(R.id.articleList)));
		tap(activity, 16032L);
		tap(activity, 16112L);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		shadowOf(activity).clickMenuItem(R.id.update);

		activity = controller.recreate().get();

		TreeViewList tree = activity.findViewById(R.id.mainTreeView);
		assertEquals(asList(16030L, 16031L, 16032L, 16111L, 16112L, 16113L, 16033L, 16040L, 16050L), rows(tree));
		assertEquals(View.GONE, tree.getVisibility());
		assertEquals(asList("Madde 1 - Verginin konusu", "Madde 2 - Gelirin unsurlar\u0131", "Madde 3 - Tam m\u00fckellefiyet"),
				rows(activity.findViewById(R.id.articleList)));
		activity.onBackPressed();
		assertEquals("G\u00fcncellemeler Devam Ediyor.\nKapat\u0131ls\u0131n m\u0131?", latestMessage());

		Intent intent = shadowOf(activity).getNextStartedService();
		Robolectric.buildService(UpdateService.class, intent).create().get().onHandleIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();
		activity.onBackPressed();
		assertEquals("Kapat\u0131ls\u0131n m\u0131", latestMessage());
	}
}
