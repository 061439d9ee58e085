/*
 * A snapshot taken when getNodeInfo runs. All fields are final, so the object does not follow
 * later expands, collapses or added children; ask the manager again for the current state.
 */
package com.alnovel.maliyepostasi.treeview;

/**
 * What a row needs to know of its node.
 */
public class TreeNodeInfo<T> {
	private final T id;
	private final int level;
	private final boolean withChildren;
	private final boolean expanded;
	private final String desc;

	public TreeNodeInfo(T id, int level, boolean withChildren, boolean expanded, String desc) {
		this.id = id;
		this.level = level;
		this.withChildren = withChildren;
		this.expanded = expanded;
		this.desc = desc;
	}

	public T getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public boolean isWithChildren() {
		return withChildren;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public String getDesc() {
		return desc;
	}
}
