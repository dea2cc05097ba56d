package com.websuites.core;

import com.websuites.core.request.XMLBex;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the websuites framework's bex engine, registered by the host as bean "core": each
 * bex name answers with the records it was made with.
 */
public class MemoryBexEntry implements IEntry {

    private final Map<String, List<?>> bexRecords;

    public MemoryBexEntry(Map<String, List<?>> bexRecords) {
        this.bexRecords = bexRecords;
    }

    @Override
    public IResult doBex(Object request, Object session, XMLBex xmlBex) {
        IResult rs = new Result();
        for (String name : xmlBex.getBexNames()) {
            if (!bexRecords.containsKey(name)) {
                rs.failed("unknown bex: " + name);
                return rs;
            }
            rs.setResult(bexRecords.get(name));
            rs.successful("bex " + name + " done");
        }
        return rs;
    }
}
