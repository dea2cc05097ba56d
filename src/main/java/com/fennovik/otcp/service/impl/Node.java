/*
 * A tree of menu nodes: each node holds its ids, a weight, flags for checked and visible, a link
 * to its parent and its children, and every operation recurses down the children. To show only the
 * paths to some ids, a caller first runs setTreeNotVisible on the root and then searchTreeNode for
 * each id. toString then writes the visible nodes in preorder. Visibility and weight are public
 * fields that the sort and the output read directly.
 */
package com.fennovik.otcp.service.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 多叉树节点
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Node {
	public String menu_id;
	public String menu_name;
	public String parent_menu_id;
	// addChild does not set this, so the code that builds the tree must set it, or searchTreeNode
	// cannot reach the ancestors.
	public Node parentNode;
	//权重
	public int weight;
	//是否勾选
	public boolean checked;
	//孩子节点列表
	public List children = new ArrayList();
	//是否可见
	public boolean isVisible = true;

	public void addChild(Node node)
	{
		children.add(node);
	}

	//按权重降序、menu_id升序对孩子节点排序（递归）
	public void sortChildren()
	{
		Collections.sort(children, new NodePriorityComparator());
		Iterator it = children.iterator();
		while(it.hasNext())
		{
			((Node)it.next()).sortChildren();
		}
	}

	//先序遍历可见节点，每个节点一个json串，以&连接
	public String toString()
	{
		// A hidden node returns at once, so its whole subtree is dropped even where a child is
		// still marked visible.
		if(!isVisible)
		{
			return "";
		}
		StringBuilder result = new StringBuilder("{\"menu_id\":" + quote(menu_id)
				+ ",\"menu_name\":" + quote(menu_name) + ",\"parent_menu_id\":" + quote(parent_menu_id) + "}");
		Iterator it = children.iterator();
		while(it.hasNext())
		{
			String child = it.next().toString();
			// Empty strings from hidden children are skipped, so no stray or doubled "&" appears.
			if(!"".equals(child))
			{
				result.append("&").append(child);
			}
		}
		return result.toString();
	}

	private static String quote(String value)
	{
		if(value == null)
		{
			return "null";
		}
		// Backslashes are escaped before quotes; the other order would double the backslash added
		// for each quote. A null value is written as a bare null.
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	//将该节点及其子树设为不可见
	public void setTreeNotVisible()
	{
		isVisible = false;
		Iterator it = children.iterator();
		while(it.hasNext())
		{
			((Node)it.next()).setTreeNotVisible();
		}
	}

	//menu_id等于关键词的节点及其所有祖先节点设为可见
	public void searchTreeNode(String keyWord)
	{
		// A null keyWord throws NullPointerException, while a null menu_id only fails to match.
		if(keyWord.equals(menu_id))
		{
			// This reveals only the path upward; the loop below goes on searching, so every match
			// reveals its own path.
			for(Node node = this; node != null; node = node.parentNode)
			{
				node.isVisible = true;
			}
		}
		Iterator it = children.iterator();
		while(it.hasNext())
		{
			((Node)it.next()).searchTreeNode(keyWord);
		}
	}

	//收集子树的叶子节点
	public void initializeLeafList(List leafList)
	{
		// A node with no children, including a lone root, counts as its own leaf.
		if(children.isEmpty())
		{
			leafList.add(this);
			return;
		}
		Iterator it = children.iterator();
		while(it.hasNext())
		{
			((Node)it.next()).initializeLeafList(leafList);
		}
	}
}
