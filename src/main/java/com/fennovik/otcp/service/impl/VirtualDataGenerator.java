/*
 * Builds fixed row lists in the shape buildWeightedMultiTree and getfilterTree read: String-valued
 * HashMaps keyed menu_id, menu_name and parent_menu_id. getVirtualResult returns six rows forming
 * two branches under the virtual root -1, while getVirtualResult1 returns a single row.
 */
package com.fennovik.otcp.service.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 虚拟数据生成器，性能测试和功能测试可以用
class VirtualDataGenerator
{
	//生成虚拟结果集（模拟功能表数据）
	public static List getVirtualResult()
	{
		// Rows 0 and 6 name -1 as parent, so both attach to the virtual root. Rows 1, 2 and 4 sit
		// under 0 and row 3 under 1, which makes the 0 branch three levels deep.
		List dataList = new ArrayList();
		
		HashMap dataRecord1 = new HashMap();
		dataRecord1.put("menu_id","0");
		dataRecord1.put("menu_name","根");
		dataRecord1.put("parent_menu_id","-1");
		
		HashMap dataRecord2 = new HashMap();
		dataRecord2.put("menu_id","1");
		dataRecord2.put("menu_name","1");
		dataRecord2.put("parent_menu_id","0");
		
		HashMap dataRecord3 =new HashMap();
		dataRecord3.put("menu_id","2");
		dataRecord3.put("menu_name","2");
		dataRecord3.put("parent_menu_id","0");
		
		HashMap dataRecord4 = new HashMap();
		dataRecord4.put("menu_id","3");
		dataRecord4.put("menu_name","3");
		dataRecord4.put("parent_menu_id","1");
		
		HashMap dataRecord5 = new HashMap();
		dataRecord5.put("menu_id","4");
		dataRecord5.put("menu_name","4");
		dataRecord5.put("parent_menu_id","0");

		HashMap dataRecord6 = new HashMap();
		dataRecord6.put("menu_id","6");
		dataRecord6.put("menu_name","根1");
		dataRecord6.put("parent_menu_id","-1");

		dataList.add(dataRecord1);
		dataList.add(dataRecord2);
		dataList.add(dataRecord3);
		dataList.add(dataRecord4);
		dataList.add(dataRecord5);
		dataList.add(dataRecord6);
		
		return dataList;
	}
	public static List getVirtualResult1()
	{
		List dataList = new ArrayList();
		
		HashMap dataRecord1 = new HashMap();
		dataRecord1.put("menu_id","0");
		dataRecord1.put("menu_name","根");
		dataRecord1.put("parent_menu_id","-1");
		
		HashMap dataRecord2 = new HashMap();
		dataRecord2.put("menu_id","1");
		dataRecord2.put("menu_name","1");
		dataRecord2.put("parent_menu_id","0");
		
		HashMap dataRecord3 =new HashMap();
		dataRecord3.put("menu_id","2");
		dataRecord3.put("menu_name","2");
		dataRecord3.put("parent_menu_id","3");
		
		HashMap dataRecord4 = new HashMap();
		dataRecord4.put("menu_id","3");
		dataRecord4.put("menu_name","3");
		dataRecord4.put("parent_menu_id","1");
		
		HashMap dataRecord5 = new HashMap();
		dataRecord5.put("menu_id","4");
		dataRecord5.put("menu_name","4");
		dataRecord5.put("parent_menu_id","0");

		dataRecord1.put("menu_id","5");

		HashMap dataRecord6 = new HashMap();
		dataRecord6.put("menu_id","6");
		dataRecord6.put("menu_name","根1");
		dataRecord6.put("parent_menu_id","-1");

		// Only record 6 is added, so the returned list holds one row whose parent is -1.
		dataList.add(dataRecord6);
		
		return dataList;
	}
}
