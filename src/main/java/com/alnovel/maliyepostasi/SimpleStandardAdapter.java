/*
 * Tree-view adapter keyed by category ids that draws each node as a text row. When a node is
 * tapped, it both grows or prunes the tree and refreshes a separate article list. handleItemClick
 * reads the node's children from the shared TreeStateManager and fetches the categories for them
 * through ArticleCategoryService. Depending on the node's expansion state, it adds those
 * categories through TreeBuilder or removes them. It then records the id in the activity's intent
 * and lists the node's sub-categories, or its siblings when it has none, in the articleList view.
 * getNewChildView builds the rows and updateView fills them.
 */
package com.alnovel.maliyepostasi;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnovel.maliyepostasi.blo.ArticleCategoryService;
import com.alnovel.maliyepostasi.db.model.ArticlesCategories;
import com.alnovel.maliyepostasi.treeview.AbstractTreeViewAdapter;
import com.alnovel.maliyepostasi.treeview.TreeBuilder;
import com.alnovel.maliyepostasi.treeview.TreeNodeInfo;
import com.alnovel.maliyepostasi.treeview.TreeStateManager;
import com.alnovel.maliyepostasi.util.AlertDialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * This is a very simple adapter that provides a basic tree view with a simple
 * item description.
 * 
 */
class SimpleStandardAdapter extends AbstractTreeViewAdapter<Long> {

	protected final Set<Long> selected;

	public SimpleStandardAdapter(TreeActivity activity,
			Set<Long> selected, TreeStateManager<Long> treeStateManager,
			int numberOfLevels) {
		super(activity, treeStateManager, numberOfLevels);
		this.selected = selected;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getNewChildView(TreeNodeInfo<Long> treeNodeInfo) {
		// Inflated without a parent; updateView then fills in the text, so new and reused rows
		// take the same path.
		final LinearLayout viewLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.list_item, null);
		return updateView(viewLayout, treeNodeInfo);
	}

	@Override
	public LinearLayout updateView(View view, TreeNodeInfo<Long> treeNodeInfo) {
		final LinearLayout viewLayout = (LinearLayout) view;
		final TextView descriptionView = viewLayout
				.findViewById(R.id.list_item_description);
		descriptionView.setText(treeNodeInfo.getDesc());
		return viewLayout;
	}

	@Override
	public void handleItemClick(View view, Object id) {
		try {
			final Long longId = (Long) id;
			final TreeNodeInfo<Long> info = getManager().getNodeInfo(longId);
			// Copied into a list because the service is called with the node's current child ids
			// as a List.
			List<Long> childLevelOne = new ArrayList<Long>(getManager()
					.getChildren(longId));
			
			ArticleCategoryService categories = new ArticleCategoryService();
			// The service result for those child ids; each returned category is added to the tree
			// or removed from it below.
			List<ArticlesCategories> nextLevel = categories.getChildren(
					childLevelOne, getActivity());

			TreeBuilder<Long> treeBuilder = new TreeBuilder<Long>(getManager());

			// For a collapsed node, each category is attached under its parent, and parent id 0
			// means a top-level node (null parent). For an expanded node, the same categories are
			// removed together with their subtrees.
			if (!getManager().getNodeInfo(longId).isExpanded()) {
				for (ArticlesCategories category : nextLevel) {
					if (category != null) {
						if (category.getParentCategoryId() == 0) {
							treeBuilder.addRelation(null,
									(long) category.getCategoryId(),
									category.getCategoryName());
						} else {
							treeBuilder.addRelation(
									(long) category.getParentCategoryId(),
									(long) category.getCategoryId(),
									category.getCategoryName());
						}
					}
				}
			} else {
				for (ArticlesCategories articlesCategories : nextLevel) {
					getManager().removeNodeRecursively(
							(long) articlesCategories.getCategoryId());
				}
			}

			// Stores the tapped id on the activity's intent, so later reads of selectedCategoryId
			// see the last category clicked.
			getActivity().getIntent().putExtra("selectedCategoryId", longId);

			ArticleCategoryService articleCategoryService = new ArticleCategoryService();
			List<ArticlesCategories> articleNames = articleCategoryService
					.getCategoryByParent(longId, getActivity());

			// A null result is treated as empty, so the size check sends it to the sibling branch.
			if (articleNames == null) {
				articleNames = new ArrayList<ArticlesCategories>();
			}

			if (articleNames.size() > 0) {
				final ListAdapter adapter = new ArrayAdapter<ArticlesCategories>(
						getActivity(), android.R.layout.simple_list_item_1,
						articleNames);
				((ListView) getActivity().findViewById(R.id.articleList))
				.setAdapter(adapter);
			} else {

				Toast.makeText(getActivity(),
						" İçeriği görmek için sağ menüyü tıklayınız",
						Toast.LENGTH_LONG).show();

				// No sub-categories: show the siblings of the clicked category
				ArticlesCategories currentCategory = articleCategoryService
						.getCategoryById(longId, getActivity());

				// For example, a leaf whose parent is 7 lists every category with parent 7, itself
				// included.
				articleNames = articleCategoryService.getCategoryByParent(
						currentCategory.getParentCategoryId(), getActivity());

				final ListAdapter adapter = new ArrayAdapter<ArticlesCategories>(
						getActivity(), android.R.layout.simple_list_item_1,
						articleNames);
				((ListView) getActivity().findViewById(R.id.articleList))
						.setAdapter(adapter);
			}

			// The base-class click handling runs only for nodes with children, and only after the
			// tree has been updated above.
			if (info.isWithChildren()) {
				super.handleItemClick(view, id);
			}
		} catch (Exception e) {
			// Any failure in the steps above, such as a category missing in the sibling lookup, is
			// shown as a warning dialog instead of being thrown.
			AlertDialogUtil u = new AlertDialogUtil();
			u.warningAlert(getActivity(), "Hata", e.getMessage());
		}
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the tree node ids, that is category ids, rather than list positions.
		return getTreeId(position);
	}

}
