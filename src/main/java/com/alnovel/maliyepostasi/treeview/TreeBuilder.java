/*
 * Passes parent-child pairs straight to the manager's addNode, so its rules apply, such as a child
 * already in the tree changing nothing.
 */
package com.alnovel.maliyepostasi.treeview;

public class TreeBuilder<T> {
	private final TreeStateManager<T> manager;

	public TreeBuilder(TreeStateManager<T> manager) {
		this.manager = manager;
	}

	/**
	 * Puts child under parent (null: the top level) with its text.
	 */
	public void addRelation(T parent, T child, String description) {
		manager.addNode(parent, child, description);
	}
}
