package com.alnovel.maliyepostasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alnovel.maliyepostasi.blo.ArticleCategoryService;
import com.alnovel.maliyepostasi.db.dbactionhelpers.DataBaseActionHelper;
import com.alnovel.maliyepostasi.db.utility.StringUtil;
import com.alnovel.maliyepostasi.util.QueryBuilderUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTestSupport {

	private static SearchView searchView(TreeActivity activity) {
		return (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
	}

	@Test
	public void threeLettersSuggestWordsFewerSuggestNoneAndSubmittingThenWarns() throws Exception {
		TreeActivity activity = mainScreen().get();
		ListView suggestions = activity.findViewById(R.id.sugList);

		searchView(activity).setQuery("verg", false);
		assertEquals(View.VISIBLE, suggestions.getVisibility());
		assertTrue(rows(suggestions).contains("vergisi"));
		assertTrue(rows(suggestions).contains("Vergiyi"));

		searchView(activity).setQuery("ve", true);
		assertEquals(View.GONE, suggestions.getVisibility());
		assertEquals("Kay\u0131t bulunamad\u0131.", latestMessage());
	}

	@Test
	public void aSearchPagesItsMatchesTenAPageAndOpensOneWithTheKeyHighlighted() throws Exception {
		TreeActivity activity = mainScreen().get();
		searchView(activity).setQuery("vergi", true);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		LinearLayout pages = search.findViewById(R.id.btnLay);
		ListView results = search.findViewById(R.id.list);

		assertEquals(2, pages.getChildCount());
		assertEquals(10, rows(results).size());
		pages.getChildAt(1).performClick();
		assertEquals(5, rows(results).size());
		assertEquals("10  ile  20  aras\u0131 kay\u0131tlar", ((TextView) search.findViewById(R.id.title)).getText().toString());

		results.performItemClick(null, 0, 0);
		ContentBrowserActivity content = Robolectric.buildActivity(ContentBrowserActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		assertTrue(shadowOf(content.mContent.mText).getLastLoadDataWithBaseURL().data
				.contains("<span style='color:red;font-weight:bold;background-color:yellow;'>vergi</span>"));
	}

	@Test
	public void anOpenedResultHighlightsEachWordLiterallyWhateverItsSpacesOrSigns() throws Exception {
		TreeActivity activity = mainScreen().get();
		Intent intent = new Intent(activity, ContentBrowserActivity.class).putExtra("articleid", 16111L)
				.putExtra("fromsearch", true).putExtra("searchKey", " vergi  (safi) 100$").putExtra("from", "list");

		ContentBrowserActivity content = Robolectric.buildActivity(ContentBrowserActivity.class, intent).setup().get();

		String text = new ArticleCategoryService().getCategoryById(16111L, activity).getFullDescription();
		assertEquals(text.replace("vergi", "<span style='color:red;font-weight:bold;background-color:yellow;'>vergi</span>"),
				shadowOf(content.mContent.mText).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void theNotLikeAndConditionKeepsOnlyRowsWithNoneOfTheKeys() throws Exception {
		TreeActivity activity = mainScreen().get();
		String condition = new QueryBuilderUtil().NotLikeKeysWithAndOpr(new String[] { "Vergi", "Madde" }, "category_name");

		// the names with neither word: two roots, two books, the KDV communique, two series and a circular
		assertEquals(8, DatabaseUtils.queryNumEntries(new DataBaseActionHelper(activity).getmDb(), "cms_articles_categories", condition));
	}

	@Test
	public void findWordsGivesTheWholeWordsTheKeySpansOrNull() {
		StringUtil util = new StringUtil();

		assertEquals("Vergilendirme", util.findWords("<p>Vergilendirme esaslar\u0131</p>", "verg"));
		assertEquals("gelir vergisi", util.findWords("Bu gelir vergisi kanunu", "ir verg"));
		assertNull(util.findWords("<p>Kira gelirleri</p>", "verg"));
	}
}
