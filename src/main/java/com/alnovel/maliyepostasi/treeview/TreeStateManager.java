/*
 * The contract the tree adapter and list rely on: ids are added with addNode, queried with
 * getNodeInfo and getChildren, and shown through getVisibleList, and observers are told when that
 * list changes.
 */
package com.alnovel.maliyepostasi.treeview;

import android.database.DataSetObserver;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the tree's nodes and which of them are expanded. A null id stands for the top level.
 */
public interface TreeStateManager<T> extends Serializable {

	/**
	 * A snapshot of the node's level, whether it has children, whether it is expanded, and its
	 * text.
	 */
	TreeNodeInfo<T> getNodeInfo(T id);

	/**
	 * The direct children of id, in the order they were added.
	 */
	List<T> getChildren(T id);

	/**
	 * Adds child under parent with its text; a child already in the tree changes nothing.
	 */
	void addNode(T parent, T child, String description);

	/**
	 * Shows the direct children of id; an id the tree doesn't hold changes nothing.
	 */
	void expandDirectChildren(T id);

	/**
	 * Collapses id and every node below it; null collapses everything to the top level.
	 */
	void collapseChildren(T id);

	/**
	 * Removes id together with every node below it.
	 */
	void removeNodeRecursively(T id);

	/**
	 * The ids that show, from the top, each followed by its shown children.
	 */
	List<T> getVisibleList();

	/**
	 * Told whenever what shows changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);
}
