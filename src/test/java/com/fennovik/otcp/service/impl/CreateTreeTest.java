/*
 * Tests CreateTree and the matching BusinessBean methods against VirtualDataGenerator's records,
 * which run through a Spring context started once by HostExample. In those records 0 holds 1, 2
 * and 4, 1 holds 3, and 6 sits beside 0 under the root "-1", which buildTree leaves out of its
 * result. Filters are lists of maps keyed by menu_id, and results are read back as comma-joined
 * ids in the order returned.
 */
package com.fennovik.otcp.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.websuites.core.response.IResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CreateTreeTest {

    // The bex name under which HostExample registers the records, so buildTree finds them.
    private static final String BEX = HostExample.BEX;
    private static CreateTree createTree;

    // One context serves every test; createTree is static because @BeforeClass methods must be
    // static.
    @BeforeClass
    public static void hostContext() {
        createTree = (CreateTree) HostExample.startHost().getBean("createTree");
    }

    private static List<Map> ids(String... ids) {
        List<Map> records = new ArrayList<>();
        for (String id : ids) {
            Map record = new HashMap();
            record.put("menu_id", id);
            records.add(record);
        }
        return records;
    }

    // Accepts both Nodes and record maps, because the builders return either.
    private static String idsOf(List records) {
        StringBuilder text = new StringBuilder();
        for (Object record : records) {
            Object id = record instanceof Node ? ((Node) record).menu_id : ((Map) record).get("menu_id");
            text.append(text.length() == 0 ? "" : ",").append(id);
        }
        return text.toString();
    }

    private static IResult build(List filterTree, List filterCheckedTree) throws Exception {
        return createTree.buildTree(BEX, filterTree, filterCheckedTree, "menu_id", "parent_menu_id");
    }

    @Test
    public void buildWholeTree() throws Exception {
        // Empty filters give the whole tree in preorder, with errorCode "1" and resType 4; the
        // first record is 0, named 根.
        IResult rs = build(ids(), ids());
        assertEquals("1", rs.getErrorCode());
        assertEquals(4, rs.getResType());
        assertEquals("0,1,3,2,4,6", idsOf((List) rs.getResult()));
        assertEquals("根", ((Map) ((List) rs.getResult()).get(0)).get("menu_name"));
    }

    @Test
    public void buildVisibleTree() throws Exception {
        // Filtering by 3 keeps 3 and its ancestors 1 and 0; adding 2 brings in 2 as well. A
        // checked list with no visible filter gives nothing, and an unknown id 99 gives nothing.
        assertEquals("0,1,3", idsOf((List) build(ids("3"), ids()).getResult()));
        assertEquals("0,1,3,2", idsOf((List) build(ids("3", "2"), ids()).getResult()));
        assertEquals("", idsOf((List) build(ids(), ids("1")).getResult()));
        assertEquals("", idsOf((List) build(ids("99"), ids()).getResult()));
    }

    @Test
    public void buildVisibleAndCheckedTree() throws Exception {
        IResult rs = build(ids("3"), ids("1"));
        assertEquals("1", rs.getErrorCode());
        assertEquals("0,1,3", idsOf((List) rs.getResult()));
        assertEquals("", idsOf((List) build(ids("99"), ids("1")).getResult()));
    }

    @Test
    public void buildTreeWithoutBexName() throws Exception {
        // An empty bex name fails with errorCode "0" before any lookup.
        IResult rs = createTree.buildTree("", ids(), ids(), "menu_id", "parent_menu_id");
        assertEquals("0", rs.getErrorCode());
        assertEquals("bex名字不能为空", rs.getErrorMessage());
    }

    @Test
    public void businessBuildTree() throws Exception {
        List records = new BusinessBean().BusienssbuildTree(BEX, ids(), ids(), "menu_id", "parent_menu_id");
        assertEquals("0,1,3,2,4,6", idsOf(records));
    }

    @Test
    public void filterCheckTree() throws Exception {
        List visible = new ArrayList();
        for (String id : new String[] {"1", "3"}) {
            Map record = new HashMap();
            record.put("id", id);
            record.put("name", "名" + id);
            record.put("pid", "0");
            visible.add(record);
        }
        Map checked = new HashMap();
        checked.put("id", "3");
        // The key names for id, parent and name are passed in. Of the visible records, only 3, the
        // checked one, comes back, as a Node with checked set.
        List list = createTree.getFilterCheckTree(visible, Collections.singletonList(checked), "id", "pid", "name");
        assertEquals("3", idsOf(list));
        assertTrue(((Node) list.get(0)).checked);
    }

    @Test
    public void weightedMultiTreeSorted() {
        List records = VirtualDataGenerator.getVirtualResult();
        // Reversing the input shows that the sort, not the input order, fixes the order of
        // children. Both builders give a root with id "-1".
        Collections.reverse(records);
        for (Node root : new Node[] {CreateTree.buildWeightedMultiTree(records, "menu_id", "parent_menu_id"),
                BusinessBean.buildWeightedMultiTree(records, "menu_id", "parent_menu_id")}) {
            assertEquals("-1", root.menu_id);
            ((Node) root.children.get(1)).weight = 5;
            root.sortChildren();
            assertEquals("6,0", idsOf(root.children));
            assertEquals("1,2,4", idsOf(((Node) root.children.get(1)).children));
        }
    }

    @Test
    public void hotFunctionLeaves() {
        Node root = CreateTree.buildWeightedMultiTree(VirtualDataGenerator.getVirtualResult(), "menu_id",
                "parent_menu_id");
        root.sortChildren();
        // Leaves come in preorder of the sorted tree: 3,2,4,6.
        List leaves = CreateTree.buildFunctionLeafList(root);
        assertEquals("3,2,4,6", idsOf(leaves));
        // With weights 9,1,5,1, getHotFunctionLeaf keeps 3 and 4, in that order.
        int[] weights = {9, 1, 5, 1};
        for (int i = 0; i < weights.length; i++) {
            ((Node) leaves.get(i)).weight = weights[i];
        }
        List hot = CreateTree.getHotFunctionLeaf(leaves);
        assertEquals("3,4", idsOf(hot));
        CreateTree.printHotFunctionLeaf(hot);
    }
}
