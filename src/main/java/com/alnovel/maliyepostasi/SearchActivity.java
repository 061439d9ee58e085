/*
 * Shows paged results for the search key passed in the launching intent and opens a tapped result
 * in ContentBrowserActivity. onCreate counts the matches once into TOTAL_LIST_ITEMS. Btnfooter
 * turns that count into a row of numbered page buttons, and loadList fetches one page of
 * NUM_ITEMS_PAGE records by offset into a fresh adapter. CheckBtnBackground then highlights the
 * active button and writes the shown range into the title. Each page button runs loadList and
 * CheckBtnBackground in that order. The item listener looks up the tapped category's favourite
 * state and forwards it, with the search key, to the browser.
 */
package com.alnovel.maliyepostasi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnovel.maliyepostasi.blo.ArticleCategoryService;
import com.alnovel.maliyepostasi.db.model.ArticlesCategories;
import com.alnovel.maliyepostasi.util.AlertDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {
	/**
	 * Total matches for searchKey, set once in onCreate; a failed count leaves it 0, which
	 * produces no page buttons.
	 */
	public long TOTAL_LIST_ITEMS = 0;
	/**
	 * Page size, used both for the number of page buttons and for each query's offset.
	 */
	public int NUM_ITEMS_PAGE = 10;

	private int noOfBtns;
	private Button[] btns;

	private ArrayList<ArticlesCategories> data;
	ArrayAdapter<ArticlesCategories> adapter;
	private TextView title;

	private ListView listviewSearchResult;
	private String searchKey;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long l) {
			// The id comes from the clicked adapter item, so it always refers to a record on the
			// page currently loaded.
			long categoryId = ((ArticlesCategories) parent.getAdapter()
					.getItem(position)).getCategoryId();

			Intent intent = new Intent();

			intent.setClass(SearchActivity.this, ContentBrowserActivity.class);

			// Re-reads the key from the hosting activity's intent so the browser receives the same
			// search that produced this list.
			String searchKey = ((Activity) parent.getContext()).getIntent()
					.getStringExtra("searchKey");

			ArticleCategoryService articleCategoryService = new ArticleCategoryService();
			try {
				ArticlesCategories article = articleCategoryService.getCategoryById(categoryId,
						SearchActivity.this);

				// The favourite extras are set only when the category exists and has a full
				// description; otherwise neither extra is added, while a lookup exception sets
				// both to false.
				if (article != null && article.getFullDescription() != null) {
					if (!article.isFavourite()) {
						intent.putExtra("addFvrtVisible", true);
						intent.putExtra("rmvFvrtVisible", false);
					} else {
						intent.putExtra("rmvFvrtVisible", true);
						intent.putExtra("addFvrtVisible", false);
					}
				}
			} catch (Exception e) {
				intent.putExtra("rmvFvrtVisible", false);
				intent.putExtra("addFvrtVisible", false);
			}

			intent.putExtra("articleid", categoryId);
			intent.putExtra("fromsearch", true);
			intent.putExtra("searchKey", searchKey);
			intent.putExtra("from", "list");
			startActivity(intent);

			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		listviewSearchResult = findViewById(R.id.list);
		listviewSearchResult.setOnItemClickListener(itemClickListener);

		title = findViewById(R.id.title);

		data = new ArrayList<ArticlesCategories>();
		ArticleCategoryService articleCategoryService = new ArticleCategoryService();
		// getExtras() is used directly, so this activity has to be started with extras that
		// contain searchKey.
		searchKey = getIntent().getExtras().getString("searchKey");
		try {
			TOTAL_LIST_ITEMS = articleCategoryService
					.searchArticleByOnesInputCount(searchKey, this);
		} catch (Exception e) {
			TOTAL_LIST_ITEMS = 0;
		}

		// Must run before CheckBtnBackground, which indexes the btns array this fills.
		Btnfooter();

		try {
			loadList(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		CheckBtnBackground(0);
	}

	// Builds one page button per NUM_ITEMS_PAGE results
	private void Btnfooter() {
		// Rounds the page count up: 23 results give 23 % 10 = 3, so val = 1 and noOfBtns = 2 + 1 =
		// 3, while 20 results give exactly 2.
		long val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE == 0 ? 0 : 1;

		noOfBtns = (int) ((TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE) + val);

		LinearLayout ll = findViewById(R.id.btnLay);
		btns = new Button[noOfBtns];

		for (int i = 0; i < noOfBtns; i++) {
			btns[i] = new Button(this);
			btns[i].setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			btns[i].setText("" + (i + 1));

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.addView(btns[i], lp);

			// Final copy of the loop index, so each click listener keeps its own page number.
			final int j = i;
			btns[j].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						loadList(j);
					} catch (Exception e) {
						e.printStackTrace();
					}
					CheckBtnBackground(j);

				}
			});
		}
	}

	/**
	 * The range text comes from the page index alone; for example, index 1 shows 10, the between
	 * string, 20 and the records string.
	 */
	private void CheckBtnBackground(int index) {
		title.setText(""
				+ (index * NUM_ITEMS_PAGE
						+ "  "
						+ getResources().getString(R.string.between) + "  "
						+ (index + 1) * NUM_ITEMS_PAGE + "  "
						+ getResources().getString(R.string.records)));

		// Every button is reset on each call, so only the button at index keeps the green box and
		// white text.
		for (int i = 0; i < noOfBtns; i++) {
			if (i == index) {
				btns[index].setBackground(getResources().getDrawable(
						R.drawable.box_green));
				btns[i].setTextColor(getResources().getColor(
						android.R.color.white));
			} else {
				btns[i].setBackgroundColor(getResources().getColor(
						android.R.color.transparent));
				btns[i].setTextColor(getResources().getColor(
						android.R.color.black));
			}
		}
	}

	private void loadList(int number) throws Exception {
		ArticleCategoryService articleCategoryService = new ArticleCategoryService();

		// Page 2 at 10 per page queries with offset 20.
		int OFFSET = number * NUM_ITEMS_PAGE;

		List<ArticlesCategories> articles = articleCategoryService
				.searchArticleByOnesInput(NUM_ITEMS_PAGE, OFFSET, searchKey, this);

		// A new list and adapter replace the previous page instead of appending to it.
		data = new ArrayList<ArticlesCategories>();
		for (int i = 0; i < articles.size(); i++) {
			data.add(articles.get(i));
		}

		adapter = new ArrayAdapter<ArticlesCategories>(this,
				android.R.layout.simple_list_item_1, data);
		listviewSearchResult.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.content_actions, menu);
		menu.findItem(R.id.addfavourite).setVisible(false);
		menu.findItem(R.id.removefavourite).setVisible(false);
		return true;
	}

	public void addFavourite(MenuItem item) {
	}

	public void removeFavourite(MenuItem item) {
	}

	/**
	 * Runs the normal back navigation for the menu item; any exception is shown in a warning
	 * dialog instead of propagating.
	 */
	public void goBack(MenuItem item) {
		try {
			onBackPressed();
		} catch (Exception e) {
			AlertDialogUtil u = new AlertDialogUtil();
			u.warningAlert(SearchActivity.this, "Favorilerden Silmede Hata",
					e.getMessage());
		}
	}

}
