package com.websuites.core;

import com.websuites.core.request.XMLBex;
import com.websuites.core.response.IResult;

/** Stand-in for the websuites framework's entry that runs bexes. */
public interface IEntry {

    IResult doBex(Object request, Object session, XMLBex xmlBex);
}
