/*
 * Assembles a product tree from the rows a named bex returns, optionally narrowed by visible and
 * checked row lists. buildTree runs the bex through dobex and picks a path by which filter lists
 * are empty. getFirstTree marks visible nodes on a tree rebuilt for each visible row. getAllTree
 * serializes a tree through Node.toString, splits it on "&" and parses each piece as JSON.
 * getfilterTree then swaps each parsed node for the matching full bex row, so buildTree returns
 * bex rows rather than node JSON.
 */
package com.fennovik.otcp.service.impl;

import com.websuites.core.IEntry;
import com.websuites.core.context.SpringContextHelper;
import com.websuites.core.exception.WsException;
import com.websuites.core.request.XMLBex;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;
import com.websuites.utils.JsonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * 商品树组装样例
 */
@Service("createTree")
public class CreateTree{

	/**
	 * id and parentid name the map keys holding node and parent ids. A null or empty bex name
	 * returns error code 0 without running anything; otherwise code 1 and result type 4 are set
	 * even when the list is empty. An empty filterTree with a non-empty filterCheckedTree matches
	 * none of the three branches, so listMap stays empty and so does the result.
	 */
	public IResult buildTree(String alltreeBex,List filterTree,List filterCheckedTree,String id,String parentid) throws WsException{
		IResult rs = new Result();
		if(null != alltreeBex && !"".equals(alltreeBex)){
		List listMap =new ArrayList();
		rs = dobex(alltreeBex);
		List allTree = (List)rs.getResult();
		//无可见商品树无勾选商品树
		if(filterTree.size() == 0 && filterCheckedTree.size() == 0 ){
			listMap = getAllTree(allTree,filterTree,filterCheckedTree,id,parentid);
		}
		//有可见商品树无勾选商品树
		if( filterTree.size() >0 && filterCheckedTree.size() == 0 ){
			listMap = getFirstTree(allTree,filterTree,filterCheckedTree,id,parentid);
		}
		//有可见商品树有勾选商品树
		if(filterTree.size()>0 && filterCheckedTree.size()>0){
			List list = getFirstTree(allTree,filterTree,filterCheckedTree,id,parentid);
			// Matching the list against itself keeps each node that finds a row with the same id
			// in that list.
			listMap = getfilterTree(list,list,id);
		}		
			rs.setResType(4);
			// Each node is swapped for its full bex row by id; a node with no such row drops out.
			rs.setResult(getfilterTree(listMap,allTree,id));
			rs.setErrorCode("1");
			rs.setErrorMessage("商品树组装成功");
		}
		else{
			rs.setErrorCode("0");
			rs.setErrorMessage("bex名字不能为空");
		}
		return rs;
	}
	/** 
	* @Title: getFirstTree 
	* @Description: 有勾选有可见产品树，根据可见商品树获取勾选树完整商品树
	 * @param allTree
	 * @param filterTree
	 * @param filterCheckedTree
	 * @param id
	 * @param parentid
	 * @return 
	* @return: List
	 * @throws WsException 
	*/
	@SuppressWarnings({"rawtypes" })
	public List getFirstTree(List allTree,List filterTree,List filterCheckedTree,String id,String parentid) throws WsException{
		// For each visible row with a non-null id, a fresh tree of all rows is built, sorted and
		// searched with that id as keyword, and its serialized form is kept. The pieces from all
		// these strings are merged and passed to getAllTree with empty filters, which that method
		// needs before it does any work.
		List visibleRecords = new ArrayList();
		List nodeList =new ArrayList();
		Iterator it = filterTree.iterator();
		while(it.hasNext()){
			Node root =buildWeightedMultiTree(allTree,id,parentid);
			root.sortChildren();
			Map dataRecord =(Map) it.next();
			if(null != dataRecord.get(id)){
			searchTreeNode(root,(String)dataRecord.get(id)); 
			nodeList.add(root.toString());	
			}
			}
		Set set = new HashSet();
		for(int k = 0; k < nodeList.size(); k ++){	
		String st = nodeList.get(k).toString();
		if(null != st && !"".equals(st)){
		//将多个json字符串分割，逐个转为Map对象
		String[] string = st.split("&");
		for(String s : string){
			System.out.println(s);
			Map dataRecord = JsonUtil.jsonToMap(s);
			// The virtual root is dropped, and the set keeps one copy of nodes shared by several
			// visible paths, since HashMap equality compares contents. Set order is unspecified,
			// so visibleRecords has no fixed order.
			if(!("-1").equals(dataRecord.get(id).toString())){
				set.add(dataRecord);
			}
			}
		}
		}
		Iterator it1 = set.iterator();
		while(it1.hasNext()){
			visibleRecords.add(it1.next());
		}	
		List noFilter = new ArrayList();
		return getAllTree(visibleRecords,noFilter,noFilter,id,parentid);
	}
	/** 
	* @Title: getAllTree 
	* @Description: 无可见商品树，无勾选商品树，根据全部产品树查询
	 * @param allTree
	 * @param filterTree
	 * @param filterCheckedTree
	 * @param id
	 * @param parentid
	 * @return 
	* @return： List<Map<String,String>> 
	 * @throws WsException 
	*/
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getAllTree(List allTree,List filterTree,List filterCheckedTree,String id,String parentid) throws WsException{
		// After parsing, a piece for the virtual root -1 finds no row and is dropped, unless some
		// row has id -1.
		List listMap = new ArrayList();
		List listReturn = new ArrayList();
		// Returns an empty list when allTree is empty or either filter list has entries.
		if(allTree.size() > 0  && filterTree.size() <= 0 && filterCheckedTree.size() <= 0){
			Node node = buildWeightedMultiTree(allTree,id,parentid);
			node.sortChildren();
			String s = node.toString();
			String[] str = s.split("&");
			for(String st : str){
				listMap.add(JsonUtil.jsonToMap(st));
			}
			listReturn = getfilterTree(listMap,allTree,id);
		}
		return listReturn;
	}
	
	/** 
	* @Title: getFilterCheckTree 
	* @Description: 有可见商品树和有勾选商品树，对可见商品树进行勾选状态（只查询父节点，没有父节点）()，todo
	 * @param filterTree
	 * @param filterCheckedTree
	 * @param id
	 * @param parentid
	 * @param menu_name
	 * @return 
	* @return List
	 * @throws WsException 
	*/
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getFilterCheckTree(List filterTree,List filterCheckedTree,String id,String parentid,String menu_name) throws WsException{
		// Returns one Node, with checked set, for each filterTree row whose id equals some checked
		// row's id compared as strings. Rows with no match are left out, and the break adds a node
		// at most once.
		List list = new ArrayList();
		if(filterTree.size() > 0 && filterCheckedTree.size() > 0){
			Node node = null;
			for(int j = 0;j<filterTree.size();j++){
				node = new Node();	
				node.menu_id = ((Map)filterTree.get(j)).get(id).toString();
				node.menu_name = ((Map)filterTree.get(j)).get(menu_name).toString();
				node.parent_menu_id = ((Map)filterTree.get(j)).get(parentid).toString();
				for(int k =0; k < filterCheckedTree.size(); k ++){
					if(node.menu_id.equals(String.valueOf(((Map)filterCheckedTree.get(k)).get(id)))){
						node.checked = true;
						list.add(node);
						break;
					}
				}
			}					
		}
		return list;
	}
	/** 
	* @Title: getfilterTree 
	* @Description: 有勾选树或有可见树时，则从可见树或者勾选树中获取完整树
	 * @param jsonList
	 * @param allTreeList
	 * @param id
	 * @return 
	* @return: List
	*/
	@SuppressWarnings("rawtypes")
	public List getfilterTree(List jsonList,List allTreeList,String id){
		// Walks jsonList in order, compares each element's "menu_id" with the id key of
		// allTreeList rows, and appends the first matching row. Elements with no match add
		// nothing: ids [3, 9] against rows [1, 3] give [row 3].
		List listMap = new ArrayList();
		for(int i =0 ; i< jsonList.size(); i ++ ){
			for(int j =0;j < allTreeList.size();j ++ ){
				String jsonId = ((Map)jsonList.get(i)).get("menu_id").toString();
				String treeId = ((Map)allTreeList.get(j)).get(id).toString();
				if(jsonId.equals(treeId)){
				listMap.add(allTreeList.get(j));
				break;
				}
			}
		}
		return listMap;
	}
	/** 
	* @Title: dobex 
	* @Description: 调用bex，对非页面变量需调用此方法，不能直接使用core.dobex,入参只需要bex名称
	 * @param bexName
	 * @return 
	* @return： IResult 
	*/
	public  IResult dobex(String bexName){
		// Fetches the "core" bean on every call and runs a request naming only the bex, with null
		// for the first two doBex arguments.
		IEntry entry = (IEntry) SpringContextHelper.getBean("core");

		XMLBex xmlBex = new XMLBex();
		xmlBex.putBex(bexName);
		
		return entry.doBex(null, null, xmlBex);
	}
	//构建加权多叉树
		public static Node buildWeightedMultiTree(List dataList,String menu_id,String parent_menu_id)
		{
			// In a first pass each row becomes a Node keyed by its id, so a repeated id keeps only
			// the last row. A second pass links each node to the node under its parent id. Every
			// non-empty parent id must be some row's id or -1.
			HashMap nodeList =new HashMap();
			Node root = null;
			
			//根据结果集构造节点列表（存入散列表）
			Iterator it = dataList.iterator();
			while(it.hasNext())
			{
				Map dataRecord =(Map) it.next();
				Node node = new Node();
				node.menu_id=(String) dataRecord.get(menu_id);
				node.parent_menu_id=(String)dataRecord.get(parent_menu_id);
				nodeList.put(node.menu_id, node);
			}
			
			//添加一个虚拟的根节点
			Node rootnode = new Node();
			rootnode.menu_id = "-1";
			rootnode.menu_name = "顶层节点";
			rootnode.parent_menu_id = "";
			// It is put after the rows, so it replaces any row with id -1. Rows whose parent is -1
			// hang from it.
			nodeList.put("-1", rootnode);
			
			//构造多叉树
			Set entrySet = nodeList.entrySet();
			Iterator it1 = entrySet.iterator();
			while(it1.hasNext())
			{
				Node node = (Node)((Map.Entry)it1.next()).getValue();
				// If other nodes also have a null or empty parent, the returned root is whichever
				// such node the HashMap visits last.
				if (node.parent_menu_id == null || node.parent_menu_id.equals(""))
				{
					root = node;
					continue;
				}
				Node findNode = (Node) nodeList.get(node.parent_menu_id);
				findNode.addChild(node);
				node.parentNode = findNode;
			}
			
			return root;
		}
	 public static List buildFunctionLeafList(Node root)
		{
			List functionLeafList = new ArrayList();
			root.initializeLeafList(functionLeafList);
			return functionLeafList;
		}

		//根据关键词搜索功能叶子节点（是否可见）
		public static void searchTreeNode(Node root, String keyWord)
		{
			root.setTreeNotVisible();//首先将树的每个节点设成不可见，然后再计算可见项
			root.searchTreeNode(keyWord);
		}

	//查找定义为热点的节点（权重值大于列表平均权重），返回热点功能列表
	public static List getHotFunctionLeaf(List functionLeafList)
	{
		// Empty input returns an empty list before any division by a zero count. The average is
		// rounded half-up to two decimals, and a leaf must be strictly above it: weights 1, 2 and
		// 4 give 2.33, so only the weight-4 leaf is returned.
		int count = 0;
		int totalWeight = 0;
		Iterator it = functionLeafList.iterator();
		while(it.hasNext())
		{
			Node node = (Node)it.next();
			totalWeight += node.weight;
			count ++;
		}
		if(count == 0)
		{
			return new ArrayList();
		}
		
		//计算平均权重
		BigDecimal avgWeight = new BigDecimal(totalWeight).divide(new BigDecimal(count), 2, BigDecimal.ROUND_HALF_UP);
		
		List retList = new ArrayList();
		Iterator it1 = functionLeafList.iterator();
		while(it1.hasNext())
		{
			Node node = (Node)it1.next();
			if(node.weight > avgWeight.doubleValue())//权重大于平均值，则该功能是热点功能
			{
				retList.add(node);
			}
		}
		return retList;
	}
		
	//打印热点功能叶子
	public static void printHotFunctionLeaf(List hotFunctionLeaf)
	{
		System.out.println("热点功能叶子：\n" + hotFunctionLeaf);
	}
}
