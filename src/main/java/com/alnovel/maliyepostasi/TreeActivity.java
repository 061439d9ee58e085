/*
 * Shows a category tree next to a list of articles, and adds search suggestions, favourites and
 * history screens, and a background update check. On a fresh start with dbCopyState at 0, onCreate
 * loads the root categories and one more level of children into an InMemoryTreeStateManager
 * through TreeBuilder, runs the activation check, and fills the article list with the children of
 * category 16030. On recreation it instead reads the manager, tree type, collapsibility, tree
 * visibility and update flag from the Bundle that onSaveInstanceState writes. The update menu item
 * starts UpdateService and registers mMessageReceiver, which reports the result, clears
 * updateRunning and unregisters itself.
 */
package com.alnovel.maliyepostasi;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.alnovel.maliyepostasi.blo.AndroidAppActivation;
import com.alnovel.maliyepostasi.blo.ArticleCategoryService;
import com.alnovel.maliyepostasi.db.action.AppUserTableController;
import com.alnovel.maliyepostasi.db.model.AppUser;
import com.alnovel.maliyepostasi.db.model.ArticlesCategories;
import com.alnovel.maliyepostasi.db.utility.Utility;
import com.alnovel.maliyepostasi.treeview.InMemoryTreeStateManager;
import com.alnovel.maliyepostasi.treeview.TreeBuilder;
import com.alnovel.maliyepostasi.treeview.TreeStateManager;
import com.alnovel.maliyepostasi.treeview.TreeViewList;
import com.alnovel.maliyepostasi.util.AlertDialogUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The activity is its own SearchView query, close and search-click listener, and also the button
 * listener for the update-result dialogs built in mMessageReceiver.
 */
@SuppressLint("CutPasteId")
public class TreeActivity extends Activity implements SearchView.OnQueryTextListener, View.OnClickListener, DialogInterface.OnClickListener, SearchView.OnCloseListener{

	private static final int LEVEL_NUMBER = 15;
	/**
	 * When this is 0, onCreate builds the tree, runs activeApp, fills the article list and expands
	 * the children of 16030. Any other value skips all of that and keeps the orientation locked
	 * with NOSENSOR.
	 */
	public static int dbCopyState=0;

	private TreeViewList treeView;
	private HorizontalScrollView horizontalScrollView;
	private FancyColouredVariousSizesAdapter fancyAdapter;
	private TreeType treeType;
	private boolean collapsible;
	private SearchView searchView;
	private String searchKey;
	private AlertDialogUtil dialogUtil=new AlertDialogUtil();
	/**
	 * This is the same set handed to FancyColouredVariousSizesAdapter, so the adapter and the
	 * activity work on one instance.
	 */
	private final Set<Long> selected = new HashSet<Long>();
	/**
	 * The manager is null until onCreate either builds it or restores it from the Bundle. The
	 * adapter, the collapse menu item and the context menu all act on it.
	 */
	private TreeStateManager<Long> manager = null;
	private ListView listArticles;
	private ListView listSuggestion;
	/**
	 * The flag is true from the start of UpdateService until mMessageReceiver handles its
	 * broadcast. It is saved in the Bundle so a recreated screen registers the receiver again and
	 * shows the spinner. While it is set, a second update is blocked and the back-press message
	 * changes.
	 */
	private boolean updateRunning=false;
	/**
	 * This holds the tree's visibility after home-button toggles so that onSaveInstanceState can
	 * carry it across recreation.
	 */
	private int treeVisible=View.VISIBLE;
	/**
	 * These are the ids from the last successful update broadcast. onClick(DialogInterface, int)
	 * passes them on to FavouritesActivity, and null means there is nothing to open.
	 */
	long[] list=null;
	
	/**
	 * Ends the whole process when the user acknowledges an activation error or a missing
	 * connection.
	 */
	private android.content.DialogInterface.OnClickListener activetedFailed=new android.content.DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			System.exit(0);
		}
	};
	
	private final AdapterView.OnItemClickListener sugItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Each suggestion item is the String that onQueryTextChange put into the adapter.
				// Search then hides the list and opens SearchActivity.
				searchKey = (String) parent.getAdapter().getItem(position);
				Search(searchKey);
			} catch (Exception e)
			{
			}
		}
	};
	
	private final AdapterView.OnItemClickListener articleClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try
			{
				// The list items are ArticlesCategories. The category is read again by id so its
				// full description can be checked before opening it.
				long categoryId=((ArticlesCategories)parent.getAdapter().getItem(position)).getCategoryId();
				ArticleCategoryService categoryService=new ArticleCategoryService();
				ArticlesCategories catArticle=categoryService.getCategoryById(categoryId,TreeActivity.this);
					
				if(catArticle!=null && catArticle.getFullDescription()!=null)
				{
					Intent intent = new Intent();
			    	intent.setClass(TreeActivity.this, ContentBrowserActivity.class);
			    	intent.putExtra("articleid", categoryId);
			    	intent.putExtra("from", "main");
			    	// Exactly one of the two favourite buttons is made visible. A category that is
			    	// not yet a favourite shows "add", and a favourite shows "remove".
			    	if(catArticle.isFavourite()==false)
			    	{
			    		intent.putExtra("addFvrtVisible", true);
						intent.putExtra("rmvFvrtVisible", false);	
			    	}
			    	else
			    	{
			    		intent.putExtra("rmvFvrtVisible", true);
						intent.putExtra("addFvrtVisible", false);
			    	}
			    	startActivity(intent);
			    	overridePendingTransition(R.anim.fade, R.anim.hold);
				}
				else
				{
					// A category with no full description shows a warning instead of opening an
					// empty page.
					dialogUtil.warningAlert(TreeActivity.this,R.string.warning,
						R.string.nocontent);
				}
			}catch(Exception e)
			{
			}
		}
	};
	
	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A window feature has to be requested before setContentView, or Android throws. This one
		// enables the title-bar spinner driven by setProgressBarIndeterminateVisibility.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.activity_main);
		
		updateRunning=false;
		
		ActionBar ab = getActionBar();
		// XOR flips each flag relative to its current state instead of setting it. For example, a
		// title that is shown becomes hidden, and a hidden one becomes shown. The same applies to
		// home-as-up and the logo.
		ab.setDisplayOptions(ab.getDisplayOptions() ^ ActionBar.DISPLAY_SHOW_TITLE);
		ab.setDisplayOptions(ab.getDisplayOptions() ^ ActionBar.DISPLAY_HOME_AS_UP);
		ab.setDisplayOptions(ab.getDisplayOptions() ^ ActionBar.DISPLAY_USE_LOGO);
		listArticles = findViewById(R.id.articleList);
		
	    listSuggestion=findViewById(R.id.sugList);
		// Suggestions stay hidden until a query reaches three characters.
		listSuggestion.setVisibility(View.GONE);
		
		this.horizontalScrollView = this.findViewById(R.id.mainTreeViewScroll);

		TreeType newTreeType = null;
		boolean newCollapsible = false;
		
		try {
			if (savedInstanceState == null) {

				manager = new InMemoryTreeStateManager<Long>();
				final TreeBuilder<Long> treeBuilder = new TreeBuilder<Long>(manager);
				
				// The orientation is locked while the data loads. It becomes SENSOR only in the
				// dbCopyState == 0 branch.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
				ArticleCategoryService articleCategoryService=new ArticleCategoryService();
				// The root categories are queried before the dbCopyState check, so this query runs
				// whatever its value is.
				List<ArticlesCategories> rows = articleCategoryService.getRootCategories(TreeActivity.this);
				
				if(dbCopyState==0)
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					try {
						// An IOException from activeApp is shown with an OK button that exits the
						// app. Other exceptions reach the outer catch at the end of this block.
						activeApp();
					} catch (IOException e) {
						
						AlertDialog.Builder builder = new AlertDialog.Builder(TreeActivity.this);
						builder.setMessage(e.getMessage()).setPositiveButton("OK",activetedFailed);
		    			builder.create().show();
					}
					
					// categoryList gathers the ids of the non-root rows so that getChildren can
					// fetch the next level down.
					List<Long> categoryList=new ArrayList<Long>();
					for (final ArticlesCategories articlesCategories : rows) {
						if(articlesCategories!=null)
						{
							// A parent id of 0 marks a top-level node, which is added with a null
							// parent. For example, row 5 with parent 0 becomes a root node, and
							// row 7 with parent 5 becomes a child of node 5.
							if(articlesCategories.getParentCategoryId()==0)
							{
								treeBuilder.addRelation(null, (long) articlesCategories.getCategoryId(),articlesCategories.getCategoryName());
							}
							else
							{
								treeBuilder.addRelation((long) articlesCategories.getParentCategoryId(),(long) articlesCategories.getCategoryId(),articlesCategories.getCategoryName());
								categoryList.add(Long.valueOf(articlesCategories.getCategoryId()));
							}
						}
					}
					
					// This second pass adds one more tree level, the children of the ids collected
					// above, and uses the same root/child rule.
					List<ArticlesCategories> rowsChild = articleCategoryService.getChildren(categoryList,TreeActivity.this);
					for (final ArticlesCategories articlesCategories : rowsChild) {
						if(articlesCategories!=null)
						{
							if(articlesCategories.getParentCategoryId()==0)
							{
								treeBuilder.addRelation(null, (long) articlesCategories.getCategoryId(),articlesCategories.getCategoryName());
							}
							else
							{
								treeBuilder.addRelation((long) articlesCategories.getParentCategoryId(),(long) articlesCategories.getCategoryId(),articlesCategories.getCategoryName());
								categoryList.add(Long.valueOf(articlesCategories.getCategoryId()));
							}
						}
					}
				
					// The article list starts with the categories whose parent is 16030. This
					// matches the expandDirectChildren(16030L) call at the end of onCreate.
					List<ArticlesCategories> articleNames = articleCategoryService.getCategoryByParent(16030L,TreeActivity.this);

					ArrayAdapter<ArticlesCategories> adapterArticles = new ArrayAdapter<ArticlesCategories>(TreeActivity.this, android.R.layout.simple_list_item_1,
							articleNames);
					
					listArticles.setAdapter(adapterArticles);	
				}
				else
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
				}
				
				// A fresh start always uses FANCY and a collapsible tree. These values are saved
				// and restored through the Bundle.
				newTreeType = TreeType.FANCY;
				newCollapsible = true;
				
			} else {

				// The manager is read back as the Serializable that onSaveInstanceState stored
				// under "treeManager", with an unchecked cast to TreeStateManager<Long>.
				manager = (TreeStateManager<Long>) savedInstanceState.getSerializable("treeManager");
				newTreeType = (TreeType) savedInstanceState.getSerializable("treeType");
				newCollapsible = savedInstanceState.getBoolean("collapsible");
				treeVisible=savedInstanceState.getInt("treeVisible");
				updateRunning=savedInstanceState.getBoolean("updateStatus");
				// The old screen's receiver went with it, so this one waits for the running update.
				if(updateRunning)
					LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mMessageReceiver,
						      new IntentFilter("UpdateService"));
			
				// The last tapped node, which SimpleStandardAdapter keeps on the intent, or
				// 16030 as on a fresh start.
				Long selectedId=getIntent().getLongExtra("selectedCategoryId", 16030L);
				
				if(selectedId!=null)
				{
					ArticleCategoryService categoryService=new ArticleCategoryService();
					List<ArticlesCategories> articleNames = categoryService.getCategoryByParent(selectedId,TreeActivity.this);
					// A leaf lists its siblings, as the tap showed them.
					if(articleNames.isEmpty())
						articleNames = categoryService.getCategoryByParent(categoryService.getCategoryById(selectedId,TreeActivity.this).getParentCategoryId(),TreeActivity.this);

					ArrayAdapter<ArticlesCategories> adapterArticles = new ArrayAdapter<ArticlesCategories>(TreeActivity.this, android.R.layout.simple_list_item_1,
							articleNames);
				
					listArticles.setAdapter(adapterArticles);
				}
			}
		} catch (Exception e) {

			// Any failure while loading shows its message in a warning, and setup then continues
			// with whatever state was built before the failure.
			dialogUtil.warningAlert(TreeActivity.this, "Hata", e.getMessage());
		}
		
		listArticles.setOnItemClickListener(articleClickListener);
		listSuggestion.setOnItemClickListener(sugItemClickListener);
		
		this.horizontalScrollView = this.findViewById(R.id.mainTreeViewScroll);
		this.treeView = this.findViewById(R.id.mainTreeView);
		
		// treeVisible holds a View visibility constant. Its default is View.VISIBLE, so the tree
		// shows unless a saved state says otherwise.
		treeView.setVisibility(treeVisible);
		
		// The adapter is created only after the manager is set by either branch, and it shares
		// both the selected set and the manager.
		this.fancyAdapter = new FancyColouredVariousSizesAdapter(this, this.selected, this.manager, LEVEL_NUMBER);
		// These setters store treeType and collapsible, which onSaveInstanceState writes back to
		// the Bundle.
		this.setTreeAdapter(newTreeType);
		this.setCollapsible(newCollapsible);

		this.treeView.setAdapter(this.fancyAdapter);
		// Long presses on tree rows open the menu built in onCreateContextMenu and handled in
		// onContextItemSelected.
		registerForContextMenu(this.treeView);

		// The spinner follows updateRunning, so a restored running update keeps it visible.
		setProgressBarIndeterminateVisibility(updateRunning);
		
		if(dbCopyState==0)
		{
			// This also runs after recreation when dbCopyState is 0, and then it acts on the
			// restored manager.
			this.manager.expandDirectChildren(16030L);
		}
	}

	@SuppressLint("InflateParams")
	private void activeApp() throws Exception{
		
		AppUserTableController appUserTableController=new AppUserTableController(this);
		AppUser appUser=appUserTableController.getUser();
		
		Boolean connectionStatus=Utility.checkConn(this);
		if(appUser==null)
		{	
		   if(!connectionStatus)
		   {
			    AlertDialog.Builder builder = new AlertDialog.Builder(TreeActivity.this);
				builder.setMessage("Program\u0131 aktifle\u015ftirmek i\u00e7in internet ba\u011flant\u0131s\u0131 gereklidir.")
					.setPositiveButton("OK",activetedFailed);
				builder.create().show();
		   }
		   else
		   {
				final View textEntryView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_text_entry, null);
			    AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
	         
			    // The dialog can't be cancelled, so the back key can't dismiss it and the user has
			    // to choose OK or Cancel.
			    alertDialog.setCancelable(false);
				alertDialog.setIconAttribute(android.R.attr.alertDialogIcon);
				alertDialog.setTitle(R.string.userinfo);
				alertDialog.setView(textEntryView);
		    
		        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int whichButton) {
	        		EditText usernamet = (EditText)textEntryView.findViewById(R.id.username_edit);
	                // The field is read when the button is clicked, from the view inflated for
	                // this dialog.
	                new AndroidAppActivation(TreeActivity.this,usernamet.getEditableText().toString()).execute();
	                }
		        });
	
		        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	System.exit(0);
		        }
		        });
		    
	                alertDialog.create().show();
				}
			}	
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		// These keys have to match the ones read in the savedInstanceState branch of onCreate.
		outState.putSerializable("treeManager", manager);
		outState.putSerializable("treeType", treeType);
		outState.putBoolean("collapsible", collapsible);
		outState.putInt("treeVisible", treeVisible);
		outState.putBoolean("updateStatus", updateRunning);
		super.onSaveInstanceState(outState);
	}

	/**
	 * The method records the type, but it always attaches fancyAdapter whichever type is passed
	 * in.
	 */
	protected final void setTreeAdapter(TreeType newTreeType) {

		this.treeType = newTreeType;
		this.treeView.setAdapter(this.fancyAdapter);
	}

	protected final void setCollapsible(boolean newCollapsible) {

		this.collapsible = newCollapsible;
		this.treeView.setCollapsible(this.collapsible);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		
		// The search action's view is wired to this activity for text changes, closing and the
		// search click. onClick(View) has an empty body.
		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
	    searchView.setOnQueryTextListener(this);
	    searchView.setOnCloseListener(this);
	    searchView.setOnSearchClickListener(this);
	    
	    searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                 // The soft keyboard is forced open whenever the search field gains focus.
                 if (hasFocus) {
  	                   InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
  	                   imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
   	             }
             }
	    });

		// not all Android versions will have this, so need to check it first
	    MenuItem menuItem=menu.findItem(R.id.action_search);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
	            @Override
	            public boolean onMenuItemActionCollapse(MenuItem item) {
	            	// Collapsing the search action also hides the suggestion list, and returning
	            	// true lets the collapse go ahead.
	            	listSuggestion.setVisibility(View.GONE);
	                return true;
	            }

	            @Override
	            public boolean onMenuItemActionExpand(MenuItem item) {
	                return true; // OR FALSE IF YOU DIDN'T WANT IT TO EXPAND !!
	            }
	        });
	    }
	    
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Any item not matched below returns false. Every matched item falls through to the true
		// at the end.
		boolean result = false;

		if (item.getItemId() == android.R.id.home) {

			// The home button toggles the tree and its scroll view together. A tree that is
			// INVISIBLE matches neither branch and stays as it is.
			if (treeView.getVisibility() == View.VISIBLE) {
				treeView.setVisibility(View.GONE);
				horizontalScrollView.setVisibility(View.GONE);
			}
			else if (treeView.getVisibility() == View.GONE) {
				treeView.setVisibility(View.VISIBLE);
				horizontalScrollView.setVisibility(View.VISIBLE);
			}
			
			treeVisible=treeView.getVisibility();
		
		} else if (item.getItemId() == R.id.favourites) {
			// The favourites and history items both open FavouritesActivity. They are told apart
			// by the "which" extra and by opposite button flags.
			Intent intent = new Intent();
			intent.setClass(TreeActivity.this, FavouritesActivity.class);
			intent.putExtra("rmvFvrtVisible", true);
			intent.putExtra("addFvrtVisible", false);
			intent.putExtra("which","fvt");
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
		} else if (item.getItemId() == R.id.history) {
			Intent intent = new Intent();
			intent.setClass(TreeActivity.this, FavouritesActivity.class);
			intent.putExtra("rmvFvrtVisible", false);
			intent.putExtra("addFvrtVisible", true);
			intent.putExtra("which","hist");
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		else if (item.getItemId() == R.id.collapse_all_menu_item) {
			// null is the same parent value that TreeBuilder was given for top-level nodes.
			this.manager.collapseChildren(null);
		}else if (item.getItemId() == R.id.update) {
			

			// Pressing update while an update is already running only shows a toast, so a second
			// UpdateService start and a second registration are avoided.
			if(updateRunning)
			{
				Toast.makeText(TreeActivity.this, "G\u00fcncellemeler Devam Ediyor...", Toast.LENGTH_LONG).show();
			}
			else
			{
				// The flag and the spinner are set before the service starts. mMessageReceiver
				// clears both when it gets the reply.
				updateRunning=true;
				setProgressBarIndeterminateVisibility(updateRunning);
								
				Intent updateIntent = new Intent(TreeActivity.this, UpdateService.class);

				Toast.makeText(TreeActivity.this, "G\u00fcncellemeler Kontrol Ediliyor...", Toast.LENGTH_LONG).show();
				
		    	startService(updateIntent);
				
				LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mMessageReceiver,
				      new IntentFilter("UpdateService"));
			}
		}
		else
		{
			return result;
		}
		
		result = true;
		
		return result;
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        
        // The screen's receiver is unregistered when it is destroyed, so a later broadcast doesn't
        // reach a dead activity.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(mMessageReceiver);
        
    }
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
		
		// Both update dialogs use this activity as their button listener. The update list opens
		// only when the last broadcast carried ids.
		if(list!=null)
		{
			Intent intent = new Intent();
			intent.setClass(TreeActivity.this, FavouritesActivity.class);
			intent.putExtra("rmvFvrtVisible", false);
			intent.putExtra("addFvrtVisible", true);
			intent.putExtra("which","upt");
			intent.putExtra("list",list);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
    }
	
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
    	  
    	  // An "ok" value of false, or no "ok" extra at all, only shows the broadcast's "msg" as a
    	  // toast.
    	  if(intent.getBooleanExtra("ok", false)==false){
    		  Toast.makeText(TreeActivity.this, intent.getStringExtra("msg"), Toast.LENGTH_LONG).show();        	  
    	  }
    	  else if(intent.getBooleanExtra("ok", false)==true)
    	  {
			list=intent.getLongArrayExtra("resultList");
			String message=intent.getStringExtra("msg");
			// For example, a resultList of {3, 8} opens a dialog whose button goes to the update
			// list, while an empty or missing array shows a "no update" toast.
			if(list!=null && list.length>0)
			{
	            AlertDialog.Builder builder = new AlertDialog.Builder(TreeActivity.this);
	            builder.setMessage(message).setPositiveButton("G\u00dcNCELLEME L\u0130STES\u0130NE G\u0130T",TreeActivity.this);
	            builder.create().show();
			}
			else
			{
				Toast.makeText(TreeActivity.this, "Yeni G\u00fcncelleme Yok", Toast.LENGTH_LONG).show();
			}
    	  }
    	  else if(intent.getBooleanExtra("ok", false)==false)
    	  {
    		  	list=null;
    		  	AlertDialog.Builder builder = new AlertDialog.Builder(TreeActivity.this);
				builder.setMessage(intent.getStringExtra("err_msg")+"\n"+intent.getStringExtra("err_msg_cause"))
					.setPositiveButton("TAMAM",TreeActivity.this);
				builder.create().show();
    	  }
    	  
    	  // The flag and spinner are reset on every path.
    	  updateRunning=false;
    		
    	  setProgressBarIndeterminateVisibility(updateRunning);
    	  // The next update registers again, so each one is answered once.
    	  LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this);
      }
    };

	    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
	    ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.id is the adapter's id for the long-pressed row, and it is used as the tree node
		// id. Menu items other than collapse are handed to the superclass.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		final long nodeId = info.id;

		boolean result = false;

		if (item.getItemId() == R.id.context_menu_collapse) {
			this.manager.collapseChildren(nodeId);

			result = true;

		} else {

			result = super.onContextItemSelected(item);
		}

		return result;
	}

	/**
	 * Stored in the Bundle by onSaveInstanceState. onCreate assigns only FANCY.
	 */
	private enum TreeType implements Serializable {

		SIMPLE, FANCY;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		boolean result = false;
		// The threshold counts trimmed characters. For example, "ab " trims to 2, so it hides and
		// clears the list and returns true. "abc" queries for matches and returns false.
		if (newText!=null && newText.trim().length()>=3){
			try
			{
				listSuggestion.setVisibility(View.VISIBLE);
				ArticleCategoryService categoryService=new ArticleCategoryService();
				List<String> suggestions = categoryService.getArticlesContainKey(newText,TreeActivity.this);
	
				// The results are copied into an array for ArrayAdapter. An empty result hides the
				// list, so the list is visible only while there are matches.
				String[] str_array = new String[suggestions.size()];
				int i=0;
				for (String string:suggestions)
				{
					str_array[i]=string;
					i++;
				}
	        
				if(str_array.length>0)
					listSuggestion.setAdapter(new ArrayAdapter<String>(TreeActivity.this, android.R.layout.simple_list_item_1,str_array));
				else
					listSuggestion.setVisibility(View.GONE);
			}catch(Exception e)
			{
				// A failed suggestion lookup shows its message but leaves the list visible.
				dialogUtil.warningAlert(TreeActivity.this, "Hata", e.getMessage());	
			}
		}
		else{
			listSuggestion.setAdapter(null);
			listSuggestion.setVisibility(View.GONE);
			result = true;
		}
		return result;
	}

	 @Override
	 public boolean onQueryTextSubmit(String key) {
		 // Submitting searches only while the suggestion list is visible, which means the last
		 // text change found matches. Otherwise a no-record warning is shown.
		 if(listSuggestion.getVisibility() == View.VISIBLE)
		 {
			 Search(key);
		 }
		 else
		 {
			 dialogUtil.warningAlert(TreeActivity.this,R.string.warning,
						R.string.no_record);
		 }
		 return false;
	 }

	private void Search(String key) {
		searchKey=key;
		listSuggestion.setVisibility(View.GONE);
		// Keys under three trimmed characters are stopped with a warning. A null key passes this
		// check and is passed on as the extra.
		if (key!=null && key.trim().length()<3) {
			dialogUtil.warningAlert(TreeActivity.this,
					R.string.warning,R.string.mintreeletter);
			return;
		}
		Intent intent=new Intent();
		intent.setClass(TreeActivity.this, SearchActivity.class);
		intent.putExtra("searchKey", key);
		startActivity(intent);
		overridePendingTransition(R.anim.fade,R.anim.hold);
	}
	
	@Override
	public boolean onClose() {
		// Returning false lets the SearchView do its own clearing and closing after the list is
		// hidden.
		listSuggestion.setVisibility(View.GONE);
		return false;
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onBackPressed() {
		
		// Back always asks for confirmation, with a different message while an update is running.
		// "Yes" calls the superclass's onBackPressed, and "No" only cancels the dialog, which
		// can't be dismissed any other way.
		String message="Kapat\u0131ls\u0131n m\u0131";
		
		if(updateRunning)
			message="G\u00fcncellemeler Devam Ediyor.\nKapat\u0131ls\u0131n m\u0131?";
		
		AlertDialog.Builder builder = new AlertDialog.Builder(TreeActivity.this);
        builder.setMessage(message)
               .setCancelable(false)
               .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // Finish Own Activity
                	   TreeActivity.super.onBackPressed();
                   }
               })
               .setNegativeButton("Hay\u0131r", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.cancel();
                   }
               });
        AlertDialog alert = builder.create();
        alert.show();
		
	}
	
}
