/*
 * Shows one article's HTML in a full-screen scrolling web view. The launching intent's extras
 * supply the article id, the origin screen and the favourite-button flags. The nested Content view
 * loads the article in its constructor, which runs when the layout is inflated, and highlights the
 * search words when the intent marks it as coming from a search. Content hides the system bars on
 * scroll and two seconds after becoming visible, and a tap toggles them. The menu handlers add the
 * article to favourites or remove it through ArticleCategoryService, and they check its current
 * state first.
 */
package com.alnovel.maliyepostasi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alnovel.maliyepostasi.blo.ArticleCategoryService;
import com.alnovel.maliyepostasi.db.model.ArticlesCategories;
import com.alnovel.maliyepostasi.util.AlertDialogUtil;

public class ContentBrowserActivity extends Activity implements SearchView.OnQueryTextListener {
	Content mContent;

	/**
	 * Failures while setting up the window, layout or Content view are shown in a warning dialog
	 * instead of ending the activity.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// The overlay feature has to be requested before setContentView. It lets the page run
			// under the action bar instead of below it, so hiding the bars does not resize the
			// page.
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
			setContentView(R.layout.activity_content_browser);
			mContent = findViewById(R.id.content);
			mContent.init();
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialogUtil u = new AlertDialogUtil();
			u.warningAlert(this, "Hata", "İçeriğe ulaşılamadı.\n" + e.getMessage());
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.content_actions, menu);

		// The "from" extra only relabels the main-page item. "list" and "main" each get their own
		// title, and any other value keeps the title from the menu resource.
		String from = getIntent().getExtras().getString("from");
		switch (from) {
		case "list":
			menu.findItem(R.id.mainpage).setTitle("Listeye Git");
			break;
		case "main":
			menu.findItem(R.id.mainpage).setTitle("Mevzuata Git");
			break;
		}

		// A missing flag reads as false, so an intent without these extras hides both favourite
		// items.
		boolean isEnableBtnAddFvrt = getIntent().getExtras().getBoolean("addFvrtVisible");
		boolean isEnableBtnRmvFvrt = getIntent().getExtras().getBoolean("rmvFvrtVisible");
		menu.findItem(R.id.addfavourite).setVisible(isEnableBtnAddFvrt);
		menu.findItem(R.id.removefavourite).setVisible(isEnableBtnRmvFvrt);

		return true;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override protected void onResume() {
		super.onResume();
	}

	/**
	 * Scroll container that builds and holds the article's WebView. It drives system-bar
	 * visibility from window visibility changes, scrolls and taps.
	 */
	public static class Content extends ScrollView implements View.OnSystemUiVisibilityChangeListener, View.OnClickListener {

		WebView mText;

		/**
		 * Looks up the article named by the "articleid" extra. If the lookup throws, a warning is
		 * shown and the page is loaded with empty content.
		 */
		public Content(final Context context, AttributeSet attrs) {
			super(context, attrs);

			mText = new WebView(context);

			ArticleCategoryService ctgService = new ArticleCategoryService();
			ArticlesCategories article = null;
			Long id = ((Activity) context).getIntent().getExtras().getLong("articleid");
			String content = "";
			try {
				article = ctgService.getCategoryById(id, (Activity) getContext());
				content = article.getFullDescription();
			} catch (Exception e) {
				AlertDialogUtil u = new AlertDialogUtil();
				u.warningAlert((Activity) context, "Hata", "İçeriğe ulaşılamadı.\n" + e.getMessage());
			}

			mText.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			mText.getSettings().setLoadsImagesAutomatically(true);
			mText.getSettings().setBuiltInZoomControls(true);
			mText.getSettings().setJavaScriptEnabled(false);
			mText.getSettings().setDefaultTextEncodingName("utf-8");

			// Highlighting and zoom setup run only when an article with a description was found.
			// Otherwise the content is loaded as it is.
			if (article != null && article.getFullDescription() != null) {
				// Highlight each word of the search key in the content
				if (((Activity) context).getIntent().getExtras().containsKey("fromsearch")) {
					String searchKey = ((Activity) context).getIntent().getExtras().getString("searchKey");
					// Words are split on runs of spaces and each is matched literally, so regex
					// characters in a word are plain text.
					String[] searchKeys = searchKey.trim().split(" +");
					// For a searchKey of " vergi  usul " the words are "vergi" and "usul". Each
					// case-sensitive occurrence of each word is wrapped in the span, one word at a
					// time.
					for (int i = 0; i < searchKeys.length; i++) {
						String spanStart = "<span style='color:red;font-weight:bold;background-color:yellow;'>";
						String spanEnd = "</span>";
						// The replacement is the word itself inside the span, so the text is kept
						// and only its style changes.
						spanStart = spanStart + searchKeys[i] + spanEnd;
						content = content.replace(searchKeys[i], spanStart);
					}
				}

				mText.getSettings().setSupportZoom(true);
				mText.getSettings().setBuiltInZoomControls(true);
				// The content is passed in as a UTF-8 HTML string, with empty base and history
				// URLs.
				mText.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
			} else {
				mText.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
			}
			mText.setClickable(true);
			mText.setOnClickListener(this);
			mText.setSelected(true);

			mText.setClickable(true);
			addView(mText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			setOnSystemUiVisibilityChangeListener(this);
		}

		public void init(TextView title) {
			setNavVisibility(true);
		}

		/**
		 * Shows the bars at start. init(TextView) does the same and ignores its argument.
		 */
		public void init() {
			setNavVisibility(true);
		}

		@Override public void onSystemUiVisibilityChange(int visibility) {
		}

		@Override protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
			// When we become visible, we show our navigation elements briefly
			// before hiding them.
			setNavVisibility(true);
			// mNavHider hides the bars after 2000 ms, unless a later setNavVisibility(true)
			// removes it first.
			getHandler().postDelayed(mNavHider, 2000);
		}

		@Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);

			// When the user scrolls, we hide navigation elements.
			setNavVisibility(false);
		}

		/**
		 * A tap shows the bars when they are in low-profile mode and hides them otherwise.
		 */
		@Override public void onClick(View v) {
			int curVis = getSystemUiVisibility();
			setNavVisibility((curVis & SYSTEM_UI_FLAG_LOW_PROFILE) != 0);
		}

		/**
		 * These are the base flags that every setNavVisibility call starts from. Layout-stable and
		 * layout-fullscreen lay the content out as if the bars were absent, so showing or hiding
		 * the bars does not move the page.
		 */
		int mBaseSystemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

		void setBaseSystemUiVisibility(int visibility) {
			mBaseSystemUiVisibility = visibility;
		}

		boolean mNavVisible;
		Runnable mNavHider = new Runnable() {
			@Override public void run() {
				setNavVisibility(false);
			}
		};
		int mLastSystemUiVis;

		@Override protected void onCreateContextMenu(ContextMenu menu) {
			super.onCreateContextMenu(menu);
		}

		/**
		 * Starts from the base flags. Visible uses the base alone, and hidden adds low-profile and
		 * fullscreen. When showing the bars, any pending mNavHider is removed so that a delayed
		 * hide cannot undo it.
		 */
		void setNavVisibility(boolean visible) {
			int newVis = mBaseSystemUiVisibility;
			if (!visible) {
				newVis |= View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN;
			}
			final boolean changed = newVis == getSystemUiVisibility();

			// Unschedule any pending event to hide navigation if the visibility
			// is unchanged, or if we are making the UI visible.
			if (changed || visible) {
				Handler h = getHandler();
				if (h != null) {
					h.removeCallbacks(mNavHider);
				}
			}

			// Set the new desired visibility.
			setSystemUiVisibility(newVis);
		}

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}

	/**
	 * Returns false, so the selection is not consumed here.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return false;
	}

	/**
	 * Checks favourite state first, so an article that is already a favourite gets a notice
	 * instead of a second add. The id comes from the "articleid" extra and is 0 if the extra is
	 * absent.
	 */
	public void addFavourite(MenuItem item) {
		try {
			ArticleCategoryService ctgSrvc = new ArticleCategoryService();

			Long id = getIntent().getExtras().getLong("articleid");
			ArticlesCategories article = ctgSrvc.getFavouriteArticleById(id, this);
			if (article != null)
				Toast.makeText(this, getResources().getString(R.string.addedbefore), Toast.LENGTH_LONG).show();
			else {

				ctgSrvc.addArticleToFavourites(id, this);
				Toast.makeText(this, getResources().getString(R.string.addedtofavourites), Toast.LENGTH_SHORT).show();

			}

		} catch (Exception e) {
			AlertDialogUtil u = new AlertDialogUtil();
			u.warningAlert(this, "Hata", "Favorilere eklemede hata oluştu.\n" + e.getMessage());
		}
	}

	/**
	 * Acts like the back key. Any error is shown in a warning dialog.
	 */
	public void goBack(MenuItem item) {
		try {
			super.onBackPressed();
		} catch (Exception e) {
			AlertDialogUtil u = new AlertDialogUtil();
			u.warningAlert(this, "Favorilerden Silmede Hata", e.getMessage());
		}
	}


	/**
	 * Mirrors addFavourite. A non-null result from getNonFavouriteArticleById means the article is
	 * already out of favourites, so only a notice is shown.
	 */
	public void removeFavourite(MenuItem item) {
		try {
			ArticleCategoryService ctgSrvc = new ArticleCategoryService();

			Long id = getIntent().getExtras().getLong("articleid");
			ArticlesCategories article = ctgSrvc.getNonFavouriteArticleById(id, this);
			if (article != null)
				Toast.makeText(this, getResources().getString(R.string.alreadyrmvedtofavourites), Toast.LENGTH_SHORT).show();
			else {
				ctgSrvc.removeArticleFromFavourites(id, this);
				Toast.makeText(this, getResources().getString(R.string.rmvedtofavourites), Toast.LENGTH_SHORT).show();

			}

		} catch (Exception e) {
			AlertDialogUtil u = new AlertDialogUtil();
			u.warningAlert(this, "Favorilerden Silmede Hata", e.getMessage());
		}
	}

	@Override public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	@Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * Only echoes the query in a toast and runs no search. Returning true marks the submit as
	 * handled.
	 */
	@Override public boolean onQueryTextSubmit(String query) {
		Toast.makeText(this, "Searching for: " + query + "...", Toast.LENGTH_SHORT).show();
		return true;
	}

	@Override public boolean onQueryTextChange(String newText) {
		return true;
	}

}
