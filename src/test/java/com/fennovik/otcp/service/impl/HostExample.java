/*
 * startHost builds an annotation Spring context: it registers the context helper and an in-memory
 * bex entry named core, scans the service package for components, and refreshes. main sends each
 * command-line id into buildTree as a filter record and prints the records it gets back. It then
 * writes a log through a BusinessBean made with new, outside the context. The context is closed
 * only after both steps.
 */
package com.fennovik.otcp.service.impl;

import com.fennovik.spm.entity.SpmLoguserEntity;
import com.websuites.core.IEntry;
import com.websuites.core.MemoryBexEntry;
import com.websuites.core.context.SpringContextHelper;
import com.websuites.core.response.IResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Does the host's part: makes the Spring context with the bex stand-in as "core", finds the
 * createTree service, builds the tree of the ids given as arguments (none: the whole tree) and
 * writes one user log.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HostExample {

    // Shared with CreateTreeTest so its buildTree calls hit the same records.
    static final String BEX = "menuTreeBex";

    /** The Spring context as the host makes it, with VirtualDataGenerator's records under BEX. */
    static AnnotationConfigApplicationContext startHost() {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // The helper is ApplicationContextAware, so refresh hands it this context and its static
        // getBean works from then on.
        context.registerBean(SpringContextHelper.class);
        // The supplier runs when the context refreshes; singletonMap makes the bex-to-records map
        // immutable.
        context.registerBean("core", IEntry.class,
                () -> new MemoryBexEntry(Collections.singletonMap(BEX, VirtualDataGenerator.getVirtualResult())));
        // The scan must come before refresh; the components found there, createTree among them,
        // become beans only on refresh.
        context.scan("com.fennovik.otcp.service.impl");
        context.refresh();
        return context;
    }

    public static void main(String[] args) throws Exception {
        AnnotationConfigApplicationContext context = startHost();

        List filterTree = new ArrayList();
        for (String id : args) {
            // Each argument becomes an immutable one-key record; no arguments leave the filter
            // empty, which gives the whole tree.
            filterTree.add(Collections.singletonMap("menu_id", id));
        }
        CreateTree createTree = (CreateTree) context.getBean("createTree");
        // An empty checked list applies no checked filter.
        IResult tree = createTree.buildTree(BEX, filterTree, new ArrayList(), "menu_id", "parent_menu_id");
        System.out.println("buildTree: " + tree.getErrorCode() + " " + tree.getErrorMessage());
        // The result is assumed to be a List; each record prints through its own toString.
        for (Object record : (List) tree.getResult()) {
            System.out.println("  " + record);
        }

        HashMap loginInfo = new HashMap();
        // The ids are given as strings, as a login map carries them.
        loginInfo.put("serverid", "1");
        loginInfo.put("exchangeid", "1");
        loginInfo.put("ipaddress", "127.0.0.1");
        loginInfo.put("custid", "c001");
        loginInfo.put("name", "example");
        SpmLoguserEntity log = new SpmLoguserEntity();
        HashMap paraMap = new HashMap();
        paraMap.put("logUserEntity", log);
        paraMap.put("servicelogininfo", loginInfo);
        IResult logged = new BusinessBean().addUserLog(paraMap);
        System.out.println("addUserLog: " + logged.getErrorMessage() + ", logserialno " + log.getLogserialno());
        // Closed last, because the tree step needs the live context.
        context.close();
    }
}
