/*
 * Orders Node objects; on equal weights menu_id is compared as an integer, so "9" comes before
 * "10", and a non-numeric id throws NumberFormatException.
 */
package com.fennovik.otcp.service.impl;

import java.util.Comparator;

/**
 * 节点排序比较器，按权重降序，权重相同时按menu_id升序
 */
class NodePriorityComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		int w1 = ((Node) o1).weight;
		int w2 = ((Node) o2).weight;
		if (w1 < w2) {
			return 1;
		}
		if (w1 > w2) {
			return -1;
		}
		int i1 = Integer.parseInt(((Node) o1).menu_id);
		int i2 = Integer.parseInt(((Node) o2).menu_id);
		return i1 < i2 ? -1 : (i1 == i2 ? 0 : 1);
	}
}
