/*
 * Lists articles in one of three modes chosen by the "which" extra: favourites, last-month
 * updates, or the articles for an id array passed as "list". Favourites are read directly. The
 * other two load on an AsyncTask behind a non-cancellable progress dialog and fill the list in
 * onPostExecute. Tapping a row opens ContentBrowserActivity for that article, with flags telling
 * it which favourite item to show. Errors are shown in warning dialogs.
 */
package com.alnovel.maliyepostasi;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alnovel.maliyepostasi.blo.ArticleCategoryService;
import com.alnovel.maliyepostasi.db.model.ArticlesCategories;
import com.alnovel.maliyepostasi.util.AlertDialogUtil;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class FavouritesActivity extends ListActivity {
	boolean isFinish = false;

	@Override public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourite_list);
		// "fvt", "hist" and "upt" are matched ignoring case. Any other value leaves the list
		// without an adapter.
		String str = getIntent().getExtras().getString("which");
		if (str.equalsIgnoreCase("fvt"))
			setFavouritesAdapter();
		else if (str.equalsIgnoreCase("hist"))
			try {
				setLastMonthUpdateAdapter();
			} catch (InterruptedException | ExecutionException e) {
			}
		else if (str.equalsIgnoreCase("upt"))
			try {
				long[] list = getIntent().getExtras().getLongArray("list");
				setUpdateListAdapter(list);
			} catch (InterruptedException | ExecutionException e) {
			}
	}

	private void setFavouritesAdapter() {
		try {
			ArticleCategoryService ctgSrvc = new ArticleCategoryService();
			List<ArticlesCategories> articles = ctgSrvc.getFavouriteArticles(this);
			// Copies the list into an array in the same order for ArrayAdapter, which shows each
			// item's toString() in a single-line row.
			ArticlesCategories[] arr = new ArticlesCategories[articles.size()];
			int i = 0;
			for (ArticlesCategories article : articles) {
				arr[i] = article;
				i++;
			}

			setListAdapter(new ArrayAdapter<ArticlesCategories>(this, android.R.layout.simple_list_item_1,
					arr));
		} catch (Exception e) {
			AlertDialogUtil u = new AlertDialogUtil();
			u.warningAlert(this, "Favorileri Listelemede Hata", e.getMessage());
		}


	}

	/**
	 * The id array travels to doInBackground as params[0] of execute's varargs and is cast back to
	 * long[] there.
	 */
	private void setUpdateListAdapter(long[] list) throws InterruptedException, ExecutionException {
		AsyncTask<Object, Object, Object> asy = new AsyncTask<Object, Object, Object>() {

			ProgressDialog asyncDialog = new ProgressDialog(FavouritesActivity.this);

			@Override protected void onPreExecute() {
				super.onPreExecute();

				asyncDialog.setCancelable(false);
				asyncDialog.setIndeterminate(true);
				asyncDialog.setMessage("Yükleniyor...\nLütfen Bekleyin...");
				asyncDialog.show();
			}

			@Override protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// The dialog is dismissed before the null check, so it also closes when the lookup
				// failed.
				asyncDialog.dismiss();
				// A failed lookup gives null, and doInBackground has had its message shown.
				if (result == null)
					return;

				List<ArticlesCategories> articles = (List<ArticlesCategories>) result;

				ArticlesCategories[] arr = new ArticlesCategories[articles.size()];
				int i = 0;
				for (ArticlesCategories article : articles) {
					arr[i] = article;
					i++;
				}

				setListAdapter(new ArrayAdapter<ArticlesCategories>(FavouritesActivity.this,
						android.R.layout.simple_list_item_1,
						arr));
			}

			@Override protected Object doInBackground(Object... params) {

				List<ArticlesCategories> articles = null;
				try {
					long[] list = (long[]) params[0];
					ArticleCategoryService ctgSrvc = new ArticleCategoryService();
					// If this throws, articles stays null and onPostExecute leaves the list
					// unchanged.
					articles = ctgSrvc.getByIds(list, FavouritesActivity.this);
				} catch (final Exception e) {
					// A dialog is made on the UI thread only.
					runOnUiThread(new Runnable() {
						@Override public void run() {
							AlertDialogUtil u = new AlertDialogUtil();
							u.warningAlert(FavouritesActivity.this, "Güncelleme geçmişini listelemede hata", e.getMessage());
						}
					});
				}
				return articles;
			}
		};
		asy.execute(list);
	}

	/**
	 * Follows the same flow as setUpdateListAdapter, but takes no parameters and gets the list
	 * from getLastMonthUpdate.
	 */
	private void setLastMonthUpdateAdapter() throws InterruptedException, ExecutionException {
		AsyncTask<Object, Object, Object> asy = new AsyncTask<Object, Object, Object>() {

			ProgressDialog asyncDialog = new ProgressDialog(FavouritesActivity.this);

			@Override protected void onPreExecute() {
				super.onPreExecute();

				asyncDialog.setCancelable(false);
				asyncDialog.setIndeterminate(true);
				asyncDialog.setMessage("Yükleniyor...\nLütfen Bekleyin...");
				asyncDialog.show();
			}

			@Override protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				asyncDialog.dismiss();
				// A failed lookup gives null, and doInBackground has had its message shown.
				if (result == null)
					return;

				List<ArticlesCategories> articles = (List<ArticlesCategories>) result;

				ArticlesCategories[] arr = new ArticlesCategories[articles.size()];
				int i = 0;
				for (ArticlesCategories article : articles) {
					arr[i] = article;
					i++;
				}

				setListAdapter(new ArrayAdapter<ArticlesCategories>(FavouritesActivity.this,
						android.R.layout.simple_list_item_1,
						arr));
			}

			@Override protected Object doInBackground(Object... params) {

				List<ArticlesCategories> articles = null;
				try {
					ArticleCategoryService ctgSrvc = new ArticleCategoryService();
					articles = ctgSrvc.getLastMonthUpdate(FavouritesActivity.this);
				} catch (final Exception e) {
					// A dialog is made on the UI thread only.
					runOnUiThread(new Runnable() {
						@Override public void run() {
							AlertDialogUtil u = new AlertDialogUtil();
							u.warningAlert(FavouritesActivity.this, "Güncelleme geçmişini listelemede hata", e.getMessage());
						}
					});
				}
				return articles;
			}
		};
		asy.execute();

	}

	@Override protected void onListItemClick(ListView l, View v, int position, long id) {
		// The row's category id is also the article id that ContentBrowserActivity looks up.
		long categoryId = ((ArticlesCategories) l.getAdapter().getItem(position)).getCategoryId();

		Intent intent = new Intent();
		intent.setClass(this, ContentBrowserActivity.class);
		intent.putExtra("articleid", categoryId);
		intent.putExtra("from", "list");

		ArticleCategoryService ctgSrvc = new ArticleCategoryService();
		try {
			ArticlesCategories article = ctgSrvc.getCategoryById(categoryId, this);
			// If the article or its description is missing, neither flag is put, so
			// ContentBrowserActivity reads both as false and hides both favourite items. Otherwise
			// an article that is not a favourite gets the add item and a favourite gets the remove
			// item.
			if (article != null && (article.getFullDescription() != null))
			{
				if (!article.isFavourite()) {
				intent.putExtra("addFvrtVisible", true);
				intent.putExtra("rmvFvrtVisible", false);
			} else {
				intent.putExtra("rmvFvrtVisible", true);
				intent.putExtra("addFvrtVisible", false);
			}
			}
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialogUtil u = new AlertDialogUtil();
			u.warningAlert(this, "Hata", "İçeriğe ulaşılamadı.\n" + e.getMessage());
		}
		super.onListItemClick(l, v, position, id);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.content_actions, menu);
		// Both favourite items are hidden in this list, which is why addFavourite and
		// removeFavourite below do nothing.
		menu.findItem(R.id.addfavourite).setVisible(false);
		menu.findItem(R.id.removefavourite).setVisible(false);
		return true;
	}

	public void addFavourite(MenuItem item) {}

	public void removeFavourite(MenuItem item) {}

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

}
