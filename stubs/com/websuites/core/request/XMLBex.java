package com.websuites.core.request;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the websuites framework's bex request: the names of the bexes to run. */
public class XMLBex {

    private final List<String> bexNames = new ArrayList<>();

    public void putBex(String name) {
        bexNames.add(name);
    }

    public List<String> getBexNames() {
        return bexNames;
    }
}
