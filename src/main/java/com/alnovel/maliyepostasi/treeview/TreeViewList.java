/*
 * A ListView that requires an AbstractTreeViewAdapter and keeps the adapter's collapsible setting
 * in step, whichever of setAdapter or setCollapsible is called first.
 */
package com.alnovel.maliyepostasi.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The list that shows a tree; tapping a row hands that node to the adapter's handleItemClick.
 */
public class TreeViewList extends ListView {
	private AbstractTreeViewAdapter<?> treeAdapter;
	private boolean collapsible;

	public TreeViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps to a node through the adapter's visible list; the long id the
				// list passes is not used.
				treeAdapter.handleItemClick(view, treeAdapter.getTreeId(position));
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any other adapter type fails here with a ClassCastException.
		treeAdapter = (AbstractTreeViewAdapter<?>) adapter;
		treeAdapter.setCollapsible(collapsible);
		super.setAdapter(adapter);
	}

	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
		if (treeAdapter != null)
			treeAdapter.setCollapsible(collapsible);
	}
}
