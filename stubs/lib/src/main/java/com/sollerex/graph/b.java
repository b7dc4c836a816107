// Stand-in for the maker's library (stubs/lib): a graph of nodes and edges, kept in insertion order.
package com.sollerex.graph;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class b<T> {

	private final boolean directed;
	private final Map<T, Set<T>> edges = new LinkedHashMap<>();

	/** @param directed when false, each edge is also recorded in the other direction */
	public b(boolean directed) {
		this.directed = directed;
	}

	/** Adds the node; adding it again changes nothing. */
	public void a(T node) {
		edges.computeIfAbsent(node, k -> new LinkedHashSet<>());
	}

	/** Adds the edge from -> to, adding the nodes when needed. */
	public void a(T from, T to) {
		a(from);
		a(to);
		edges.get(from).add(to);
		if (!directed) {
			edges.get(to).add(from);
		}
	}

	/** The direct successors of node, in insertion order; empty for a node without edges or unknown. */
	public List<T> b(T node) {
		Set<T> targets = edges.get(node);
		return targets == null ? new ArrayList<>() : new ArrayList<>(targets);
	}
}
