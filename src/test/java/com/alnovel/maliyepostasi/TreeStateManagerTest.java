package com.alnovel.maliyepostasi;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnovel.maliyepostasi.treeview.InMemoryTreeStateManager;
import com.alnovel.maliyepostasi.treeview.TreeBuilder;
import com.alnovel.maliyepostasi.treeview.TreeStateManager;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TreeStateManagerTest {

	/** 1 and 2 at the top; 11 and 12 under 1; 111 under 11. */
	private static TreeStateManager<Long> tree() {
		TreeStateManager<Long> manager = new InMemoryTreeStateManager<Long>();
		TreeBuilder<Long> builder = new TreeBuilder<Long>(manager);
		builder.addRelation(null, 1L, "one");
		builder.addRelation(null, 2L, "two");
		builder.addRelation(1L, 11L, "one.one");
		builder.addRelation(1L, 12L, "one.two");
		builder.addRelation(11L, 111L, "one.one.one");
		return manager;
	}

	@Test
	public void anIdTheTreeDoesNotHoldChangesNothing() {
		TreeStateManager<Long> manager = new InMemoryTreeStateManager<Long>();
		manager.expandDirectChildren(16030L);
		manager.collapseChildren(16030L);
		assertEquals(asList(), manager.getVisibleList());
	}

	@Test
	public void aNodeAddedTwiceStaysOnceWithItsFirstText() {
		TreeStateManager<Long> manager = tree();
		new TreeBuilder<Long>(manager).addRelation(1L, 11L, "again");
		assertEquals(asList(11L, 12L), manager.getChildren(1L));
		assertEquals("one.one", manager.getNodeInfo(11L).getDesc());
		assertEquals(2, manager.getNodeInfo(111L).getLevel());
	}

	@Test
	public void collapsingEverythingLeavesTheTopLevelAndExpandingShowsOnlyDirectChildren() {
		TreeStateManager<Long> manager = tree();
		manager.expandDirectChildren(1L);
		manager.expandDirectChildren(11L);
		assertEquals(asList(1L, 11L, 111L, 12L, 2L), manager.getVisibleList());

		manager.collapseChildren(null);
		assertEquals(asList(1L, 2L), manager.getVisibleList());
		manager.expandDirectChildren(1L);
		assertEquals(asList(1L, 11L, 12L, 2L), manager.getVisibleList());

		manager.removeNodeRecursively(11L);
		assertEquals(asList(1L, 12L, 2L), manager.getVisibleList());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void theSavedStateComesBackWithItsExpandedNodes() throws Exception {
		TreeStateManager<Long> manager = tree();
		manager.expandDirectChildren(1L);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(manager);

		TreeStateManager<Long> restored = (TreeStateManager<Long>) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertEquals(asList(1L, 11L, 12L, 2L), restored.getVisibleList());
		assertTrue(restored.getNodeInfo(1L).isExpanded());
		assertTrue(restored.getNodeInfo(11L).isWithChildren());
	}
}
