/*
 * Tests opening content from the main screen's article list, the warning for an article id that
 * doesn't exist, the content screen's favourite menu items, and the favourites list handing its
 * article back as a favourite. Robolectric records the intent each click starts, and the tests
 * build the next activity from it.
 */
package com.alnovel.maliyepostasi;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;

import com.alnovel.maliyepostasi.blo.ArticleCategoryService;
import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ContentTest extends AppTestSupport {

	/** Taps the article list's row on the main screen and opens what it starts. */
	private static ContentBrowserActivity openArticle(TreeActivity activity, int row) {
		ListView list = activity.findViewById(R.id.articleList);
		// Clicks by position with no row view; the intent this starts is read back and used to
		// build the content screen.
		list.performItemClick(null, row, 0);
		return Robolectric.buildActivity(ContentBrowserActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	private static String shownHtml(ContentBrowserActivity content) {
		// Reads the HTML last passed to loadDataWithBaseURL on the content screen's
		// mContent.mText, as Robolectric recorded it.
		return shadowOf(content.mContent.mText).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void anArticleOpensWithItsHtmlAndACategoryWithoutContentWarns() throws Exception {
		TreeActivity activity = mainScreen().get();

		((ListView) activity.findViewById(R.id.articleList)).performItemClick(null, 0, 0);
		assertEquals("Bu ba\u015fl\u0131\u011f\u0131n i\u00e7eri\u011fi yok.", latestMessage());

		// Tapping category 16032 changes the article list; its row 1 opens an article, and the
		// start of its HTML is checked.
		tap(activity, 16032L);
		ContentBrowserActivity content = openArticle(activity, 1);
		assertTrue(shownHtml(content).startsWith("<h3>Madde 2</h3><p>Vergi matrah\u0131na giren gelir unsurlar\u0131"));
	}

	@Test
	public void anArticleThatIsGoneStillOpensTheScreenWithAWarning() throws Exception {
		TreeActivity activity = mainScreen().get();
		// Built by hand with an id no article has, to check that the screen still opens with empty
		// HTML and a warning dialog.
		Intent intent = new Intent(activity, ContentBrowserActivity.class).putExtra("articleid", 99999L).putExtra("from", "list");

		ContentBrowserActivity content = Robolectric.buildActivity(ContentBrowserActivity.class, intent).setup().get();

		assertEquals("", shownHtml(content));
		assertTrue(latestMessage().startsWith("\u0130\u00e7eri\u011fe ula\u015f\u0131lamad\u0131."));
	}

	@Test
	public void theFavouriteMenuAddsOnceRemovesOnceAndMainpageGoesBack() throws Exception {
		TreeActivity activity = mainScreen().get();
		tap(activity, 16032L);
		ContentBrowserActivity content = openArticle(activity, 0);
		// MenuBuilder is an internal Android class; it lets the test create the options menu and
		// run its items directly.
		Menu menu = new MenuBuilder(content);
		content.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.addfavourite).isVisible());
		assertFalse(menu.findItem(R.id.removefavourite).isVisible());

		menu.performIdentifierAction(R.id.addfavourite, 0);
		assertEquals("Favorilere eklendi.", ShadowToast.getTextOfLatestToast());
		// Each action runs twice. The second add and the second remove each give their own toast,
		// so both the state change and the repeated request are checked.
		menu.performIdentifierAction(R.id.addfavourite, 0);
		assertEquals("Bu madde favorilere daha \u00f6nce eklendi.", ShadowToast.getTextOfLatestToast());
		menu.performIdentifierAction(R.id.removefavourite, 0);
		assertEquals("Favorilerden \u00e7\u0131kar\u0131ld\u0131.", ShadowToast.getTextOfLatestToast());
		menu.performIdentifierAction(R.id.removefavourite, 0);
		assertEquals("Bu madde favorilerden zaten \u00e7\u0131kar\u0131ld\u0131.", ShadowToast.getTextOfLatestToast());

		menu.performIdentifierAction(R.id.mainpage, 0);
		assertTrue(content.isFinishing());
	}

	@Test
	public void theFavouritesListShowsTheFavouritesAndOpensOneAsAFavourite() throws Exception {
		TreeActivity activity = mainScreen().get();
		// The favourite is added through the service, not the menu, so this test depends only on
		// the stored favourite.
		new ArticleCategoryService().addArticleToFavourites(16113L, activity);

		shadowOf(activity).clickMenuItem(R.id.favourites);
		FavouritesActivity favourites = Robolectric.buildActivity(FavouritesActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals(asList("Madde 3 - Tam m\u00fckellefiyet"), rows(favourites.getListView()));

		favourites.getListView().performItemClick(null, 0, 0);
		Intent opened = shadowOf(favourites).getNextStartedActivity();
		// The defaults passed to the extra getters are the opposite of the expected values, so a
		// missing extra fails these checks.
		assertEquals(16113L, opened.getLongExtra("articleid", 0));
		assertTrue(opened.getBooleanExtra("rmvFvrtVisible", false));
		assertFalse(opened.getBooleanExtra("addFvrtVisible", true));
	}
}
