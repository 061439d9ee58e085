/*
 * Tree-list adapter that takes its rows from SimpleStandardAdapter. It shrinks the description
 * text with tree depth and gives each row its own copy of the selector background.
 */
package com.alnovel.maliyepostasi;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnovel.maliyepostasi.treeview.TreeNodeInfo;
import com.alnovel.maliyepostasi.treeview.TreeStateManager;

import java.util.Set;

final class FancyColouredVariousSizesAdapter extends SimpleStandardAdapter {
	public FancyColouredVariousSizesAdapter(TreeActivity activity, Set<Long> selected,
										 TreeStateManager<Long> treeStateManager, int numberOfLevels) {
		super(activity, selected, treeStateManager, numberOfLevels);
	}

	@Override
	public LinearLayout updateView(View view, TreeNodeInfo<Long> treeNodeInfo) {
		LinearLayout viewLayout = super.updateView(view, treeNodeInfo);
		TextView descriptionView = viewLayout.findViewById(R.id.list_item_description);
		// The size is 17 minus the node level, so level 0 gets 17 and level 3 gets 14.
		descriptionView.setTextSize(17-treeNodeInfo.getLevel()); // deeper levels get smaller text
		return viewLayout;
	}

	@Override
	public Drawable getBackgroundDrawable(TreeNodeInfo<Long> treeNodeInfo) {
		// mutate() gives this row's drawable its own state, so state changes on one row do not
		// show on other rows loaded from the same resource.
		return getActivity().getResources().getDrawable(R.drawable.list_selector_background).mutate();
	}

}
