package com.websuites.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the websuites framework's JSON helper, through Jackson. */
public class JsonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** A JSON object as a HashMap; the text null gives null. */
    public static Map jsonToMap(String json) {
        try {
            return MAPPER.readValue(json, HashMap.class);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("not a JSON object: " + json, e);
        }
    }
}
