package com.alnovel.maliyepostasi;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.alnovel.maliyepostasi.blo.ArticleCategoryService;
import com.alnovel.maliyepostasi.db.action.AppUserTableController;
import com.alnovel.maliyepostasi.db.action.UpdateCategories;
import com.alnovel.maliyepostasi.db.dbactionhelpers.DataBaseActionHelper;
import com.alnovel.maliyepostasi.db.model.ArticlesCategories;
import com.alnovel.maliyepostasi.db.utility.StringUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class UpdateTest extends AppTestSupport {

	/** Behind the subscription check, which the stand-in always answers as expired. */
	public static class SubscribedUpdateService extends UpdateService {
		@Override
		public Boolean checkRegistrationEndDate() {
			return false;
		}
	}

	/** Taps "update" and runs the service it starts as the service's worker would. */
	private static void update(TreeActivity activity, Class<? extends UpdateService> service) {
		shadowOf(activity).clickMenuItem(R.id.update);
		Intent intent = shadowOf(activity).getNextStartedService();
		Robolectric.buildService(service, intent).create().get().onHandleIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the result dialog's button and opens the list it starts. */
	private static FavouritesActivity openResultList(TreeActivity activity) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(FavouritesActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	@Test
	public void updateSaysTheSubscriptionHasExpiredAndWhileRunningThatItRuns() throws Exception {
		startServer(Paths.get("stubs/categories.tsv"));
		TreeActivity activity = mainScreen().get();
		shadowOf(activity).clickMenuItem(R.id.update);
		shadowOf(activity).clickMenuItem(R.id.update);
		assertEquals("G\u00fcncellemeler Devam Ediyor...", ShadowToast.getTextOfLatestToast());

		Intent intent = shadowOf(activity).getNextStartedService();
		Robolectric.buildService(UpdateService.class, intent).create().get().onHandleIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Vergi B\u00fclteni Abonelik s\u00fcresi sona ermi\u015ftir."));

		int toasts = ShadowToast.shownToastCount();
		update(activity, UpdateService.class);
		assertEquals("the start's toast and one answer", toasts + 2, ShadowToast.shownToastCount());
	}

	@Test
	public void behindTheCheckTheUpdateSyncsTheIdsStoresTheUpdatesAndListsThem() throws Exception {
		startServer(Paths.get("stubs/categories.tsv"));
		TreeActivity activity = mainScreen().get();
		ArticleCategoryService categories = new ArticleCategoryService();

		update(activity, SubscribedUpdateService.class);

		assertEquals("G\u00fcncellemeler ba\u015far\u0131 ile al\u0131nd\u0131.", latestMessage());
		assertNotNull(categories.getCategoryById(16133L, activity));
		assertNull(categories.getCategoryById(16132L, activity));
		assertTrue(categories.getCategoryById(16111L, activity).getFullDescription().contains("de\u011fi\u015fiklik bu y\u0131l"));
		assertTrue(new AppUserTableController(activity).getUser().getLastUpdateStr()
				.startsWith(StringUtil.getDate(new Date()).substring(0, 10)));
		FavouritesActivity updated = openResultList(activity);
		waitUntil(() -> rows(updated.getListView()).size() == 3);
		assertEquals(asList("Madde 1 - Verginin konusu", "Madde 2 - Vergi kanunlar\u0131n\u0131n uygulanmas\u0131", "Seri No 302"),
				rows(updated.getListView()));

		shadowOf(activity).clickMenuItem(R.id.history);
		FavouritesActivity history = Robolectric.buildActivity(FavouritesActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		waitUntil(() -> rows(history.getListView()).size() == 3);
		assertEquals(new HashSet<>(rows(updated.getListView())), new HashSet<>(rows(history.getListView())));

		update(activity, SubscribedUpdateService.class);
		assertEquals("Yeni G\u00fcncelleme Yok", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPartialDownloadEndsItsListWithAZeroAndSaysHowManyArrived() throws Exception {
		Path data = Files.createTempFile("categories", ".tsv");
		Files.write(data, asList(
				"16111\t16032\t0,16030,16032,\t1\t0\t3\tMadde 1 - Verginin konusu\t<p>Yeni metin</p>",
				"16112\t16032\t0,16030,16032,\t2\t0\t2\t\t<p>Ad\u0131 olmayan</p>",
				"16113\t16032\t0,16030,16032,\t3\t0\t1\tMadde 3 - Tam m\u00fckellefiyet\t<p>Yeni metin</p>"));
		startServer(data);
		TreeActivity activity = mainScreen().get();

		update(activity, SubscribedUpdateService.class);

		assertEquals("3 G\u00fcncellemeden 2 tane g\u00fcncelleme ba\u015far\u0131 ile al\u0131nd\u0131.\n"
				+ "Di\u011fer g\u00fcncellemeler i\u00e7in sonra tekrar g\u00fcncelleme yap\u0131n.", latestMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new long[] { 16111L, 16113L, 0L },
				shadowOf(activity).getNextStartedActivity().getLongArrayExtra("list"));
	}

	@Test
	public void anUnansweredPageStopsTheUpdateAndKeepsTheLastUpdateDate() throws Exception {
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < 50; i++)
			lines.add((20000 + i) + "\t16032\t0,16030,16032,\t" + (i == 0 ? "x" : "1") + "\t0\t10\tMadde " + i + "\t<p>Metin</p>");
		lines.add("20050\t16032\t0,16030,16032,\t1\t0\t1\tMadde 50\t<p>Metin</p>");
		Path data = Files.createTempFile("categories", ".tsv");
		Files.write(data, lines);
		startServer(data);
		TreeActivity activity = mainScreen().get();
		String lastUpdate = new AppUserTableController(activity).getUser().getLastUpdateStr();

		update(activity, SubscribedUpdateService.class);

		assertEquals("51 G\u00fcncellemeden 0 tane g\u00fcncelleme ba\u015far\u0131 ile al\u0131nd\u0131.\n"
				+ "Di\u011fer g\u00fcncellemeler i\u00e7in sonra tekrar g\u00fcncelleme yap\u0131n.", latestMessage());
		assertEquals(lastUpdate, new AppUserTableController(activity).getUser().getLastUpdateStr());
	}

	@Test
	public void theLocalDatesReadAsTimesAndAMissingOneAsZero() throws Exception {
		TreeActivity activity = mainScreen().get();
		new DataBaseActionHelper(activity).getmDb().execSQL("UPDATE cms_articles_categories SET date_update = NULL WHERE category_id = 16112");

		Map<Integer, Long> dates = new UpdateCategories(activity).getLocalUpdateDates();

		long stored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2014-01-10 09:00:00").getTime();
		assertTrue(dates.get(16111) >= stored && dates.get(16111) < stored + 1000);
		assertEquals(Long.valueOf(0), dates.get(16112));
	}

	@Test
	public void theRecentUpdatesListKeepsTheLastMonth() throws Exception {
		TreeActivity activity = mainScreen().get();
		Calendar monthAgo = Calendar.getInstance();
		monthAgo.add(Calendar.MONTH, -1);
		String sql = "UPDATE cms_articles_categories SET date_update = ? WHERE category_id = ?";
		new DataBaseActionHelper(activity).getmDb().execSQL(sql,
				new Object[] { StringUtil.getDate(new Date(monthAgo.getTimeInMillis() + 3600000)), 16111 });
		new DataBaseActionHelper(activity).getmDb().execSQL(sql,
				new Object[] { StringUtil.getDate(new Date(monthAgo.getTimeInMillis() - 3600000)), 16112 });

		List<String> recent = new ArrayList<>();
		for (ArticlesCategories category : new ArticleCategoryService().getLastMonthUpdate(activity))
			recent.add(category.getCategoryName());

		assertEquals(asList("Madde 1 - Verginin konusu"), recent);
	}
}
