/*
 * Keeps the tree as linked Node objects under an invisible top node, with a map from id to node
 * for lookups, and caches the flattened list of ids that show. Each change that can alter what
 * shows clears that cache and notifies the observers, which then rebuild from getVisibleList. Ids
 * are map keys, so they must be unique across the whole tree and have consistent equals and
 * hashCode.
 */
package com.alnovel.maliyepostasi.treeview;

import android.database.DataSetObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {
	private static final long serialVersionUID = 1L;

	private static class Node<T> implements Serializable {
		private static final long serialVersionUID = 1L;
		final T id;
		final Node<T> parent;
		final int level;
		final String desc;
		final List<Node<T>> children = new ArrayList<Node<T>>();
		boolean expanded;

		Node(T id, Node<T> parent, String desc) {
			this.id = id;
			this.parent = parent;
			// The top node is level -1, so its children are level 0 and get no indentation.
			this.level = parent == null ? -1 : parent.level + 1;
			this.desc = desc;
		}
	}

	/** The top level: always expanded, never shown. */
	private final Node<T> top = new Node<T>(null, null, null);
	private final Map<T, Node<T>> nodes = new HashMap<T, Node<T>>();
	/**
	 * Both fields are transient, so they are null after deserialization. Observers must then be
	 * registered again, and the visible list is rebuilt on demand.
	 */
	private transient Set<DataSetObserver> observers;
	/** What shows, worked out once after each change: the adapter asks for it on every row. */
	private transient List<T> visible;

	public InMemoryTreeStateManager() {
		top.expanded = true;
	}

	/** The node of id, the top level for null; null for an id the tree doesn't hold. */
	private Node<T> findNode(T id) {
		return id == null ? top : nodes.get(id);
	}

	private Node<T> getNode(T id) {
		Node<T> node = findNode(id);
		if (node == null)
			throw new IllegalArgumentException("Node " + id + " is not in the tree");
		return node;
	}

	@Override
	public TreeNodeInfo<T> getNodeInfo(T id) {
		Node<T> node = getNode(id);
		// withChildren reflects the current child list. A null id gives the top node's info: level
		// -1, expanded.
		return new TreeNodeInfo<T>(id, node.level, !node.children.isEmpty(), node.expanded, node.desc);
	}

	@Override
	public List<T> getChildren(T id) {
		List<T> ids = new ArrayList<T>();
		for (Node<T> child : getNode(id).children)
			ids.add(child.id);
		return ids;
	}

	@Override
	public void addNode(T parent, T child, String description) {
		// A child already present anywhere in the tree stays where it is, even when a different
		// parent is passed.
		if (nodes.containsKey(child))
			return;
		Node<T> parentNode = getNode(parent);
		Node<T> node = new Node<T>(child, parentNode, description);
		parentNode.children.add(node);
		nodes.put(child, node);
		// When the parent's children don't show, the new node can't show either, so the cached
		// list stays valid and no notice is sent.
		if (isShown(parentNode))
			notifyObservers();
	}

	@Override
	public void expandDirectChildren(T id) {
		Node<T> node = findNode(id);
		if (node == null)
			return;
		// Only this node's flag changes and its descendants keep theirs. After a collapse, which
		// clears them all, only the direct children reappear.
		node.expanded = true;
		notifyObservers();
	}

	@Override
	public void collapseChildren(T id) {
		Node<T> node = findNode(id);
		if (node == null)
			return;
		collapse(node);
		// collapseChildren(null) has just cleared the top's flag as well; setting it back keeps
		// the level-0 nodes showing.
		top.expanded = true;
		notifyObservers();
	}

	private void collapse(Node<T> node) {
		node.expanded = false;
		for (Node<T> child : node.children)
			collapse(child);
	}

	@Override
	public void removeNodeRecursively(T id) {
		// The lookup goes through the map rather than findNode, so a null id (the top) is never
		// removed.
		Node<T> node = nodes.get(id);
		if (node == null)
			return;
		node.parent.children.remove(node);
		forget(node);
		notifyObservers();
	}

	private void forget(Node<T> node) {
		nodes.remove(node.id);
		for (Node<T> child : node.children)
			forget(child);
	}

	/** Whether the node's children show: it and all above it are expanded. */
	private boolean isShown(Node<T> node) {
		// Walks up until the top, whose parent is null.
		for (Node<T> n = node; n != null; n = n.parent)
			if (!n.expanded)
				return false;
		return true;
	}

	@Override
	public List<T> getVisibleList() {
		// The walk is depth-first from the top. For example, A expanded with children A1 and A2,
		// then B collapsed with child B1, gives [A, A1, A2, B].
		if (visible == null) {
			List<T> ids = new ArrayList<T>();
			addVisible(top, ids);
			visible = Collections.unmodifiableList(ids);
		}
		return visible;
	}

	private void addVisible(Node<T> node, List<T> ids) {
		if (!node.expanded)
			return;
		for (Node<T> child : node.children) {
			ids.add(child.id);
			addVisible(child, ids);
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (observers == null)
			observers = new HashSet<DataSetObserver>();
		observers.add(observer);
	}

	private void notifyObservers() {
		// The cache is cleared before the observers run, so the adapter's re-read sees the new
		// tree.
		visible = null;
		if (observers != null)
			for (DataSetObserver observer : observers)
				observer.onChanged();
	}
}
