/*
 * Adapts a TreeStateManager to a ListView. The row count and each row's node come from the
 * manager's visible list, and the manager's change notices make the list redraw. Subclasses make
 * and refresh the content view for a node; this class wraps it with indentation, the expand
 * indicator and a background, and turns taps into expand or collapse calls on the manager.
 */
package com.alnovel.maliyepostasi.treeview;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnovel.maliyepostasi.R;

/**
 * Lists the nodes that show. Each row wraps the subclass's view in tree_list_item_wrapper,
 * indented by its level, with an indicator telling an expanded node from a collapsed one.
 */
public abstract class AbstractTreeViewAdapter<T> extends BaseAdapter {
	private final Activity activity;
	private final TreeStateManager<T> manager;
	private final int indentWidth;
	private boolean collapsible;

	public AbstractTreeViewAdapter(Activity activity, TreeStateManager<T> manager, int numberOfLevels) {
		this.activity = activity;
		this.manager = manager;
		// This is 20 dp in pixels, applied once per level. At density 2.0 a level-2 node gets 80
		// px of left padding, and a first-level node (level 0) gets none.
		this.indentWidth = (int) (20 * activity.getResources().getDisplayMetrics().density);
		// Each change the manager reports makes the list re-read getCount and getView.
		manager.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	public abstract View getNewChildView(TreeNodeInfo<T> treeNodeInfo);

	/**
	 * Called with the view that getNewChildView made earlier for a recycled row. The returned view
	 * is not used, so the given view must be changed in place.
	 */
	public abstract View updateView(View view, TreeNodeInfo<T> treeNodeInfo);

	public Activity getActivity() {
		return activity;
	}

	public TreeStateManager<T> getManager() {
		return manager;
	}

	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
	}

	public T getTreeId(int position) {
		return manager.getVisibleList().get(position);
	}

	/**
	 * The row's background; none unless a subclass gives one.
	 */
	public Drawable getBackgroundDrawable(TreeNodeInfo<T> treeNodeInfo) {
		return null;
	}

	@Override
	public int getCount() {
		return manager.getVisibleList().size();
	}

	@Override
	public Object getItem(int position) {
		return getTreeId(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position, not the node id, so a row's id shifts whenever nodes above it
		// expand or collapse.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeNodeInfo<T> info = manager.getNodeInfo(getTreeId(position));
		LinearLayout layout;
		FrameLayout frame;
		if (convertView == null) {
			layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.tree_list_item_wrapper, parent, false);
			frame = layout.findViewById(R.id.treeview_list_item_frame);
			frame.addView(getNewChildView(info));
		} else {
			// A recycled row must be one this adapter made, with the content view as the frame's
			// first child.
			layout = (LinearLayout) convertView;
			frame = layout.findViewById(R.id.treeview_list_item_frame);
			updateView(frame.getChildAt(0), info);
		}
		layout.findViewById(R.id.treeview_list_item_image_layout).setPadding(info.getLevel() * indentWidth, 0, 0, 0);
		ImageView image = layout.findViewById(R.id.treeview_list_item_image);
		image.setImageResource(info.isExpanded() ? R.drawable.collapse_arrow : R.drawable.expand_arrow);
		// INVISIBLE rather than GONE keeps the indicator's space, so leaf rows line up with parent
		// rows at the same level.
		image.setVisibility(info.isWithChildren() ? View.VISIBLE : View.INVISIBLE);
		// Set on every call so that a recycled row does not keep another node's background; null
		// clears it.
		layout.setBackground(getBackgroundDrawable(info));
		return layout;
	}

	/**
	 * Expands a collapsed node; collapses an expanded one when the tree is collapsible.
	 */
	public void handleItemClick(View view, Object id) {
		@SuppressWarnings("unchecked")
		T treeId = (T) id;
		// A collapsed node expands even when it has no children. When collapsible is false,
		// tapping an expanded node does nothing.
		if (!manager.getNodeInfo(treeId).isExpanded())
			manager.expandDirectChildren(treeId);
		else if (collapsible)
			manager.collapseChildren(treeId);
	}
}
