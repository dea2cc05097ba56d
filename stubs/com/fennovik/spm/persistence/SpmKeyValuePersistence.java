package com.fennovik.spm.persistence;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the spm module's key-value persistence: values kept in memory per server and exchange. */
public class SpmKeyValuePersistence {

    private final Map<String, Object> values = new HashMap<>();

    private static String slot(Integer serverId, Integer exchangeId, String key) {
        return serverId + "/" + exchangeId + "/" + key;
    }

    public synchronized void putSpmKeyValue(Integer serverId, Integer exchangeId, String key, Object value) {
        values.put(slot(serverId, exchangeId, key), value);
    }

    public synchronized Object getSpmKeyValue(Integer serverId, Integer exchangeId, String key) {
        return values.get(slot(serverId, exchangeId, key));
    }

    /** keys is a list such as (a,b,c) or ('a','b'); the answer maps each key found to its value. */
    public synchronized Object getSpmKeyValues(Integer serverId, Integer exchangeId, String keys) {
        Map<String, Object> found = new LinkedHashMap<>();
        String list = keys.trim().replaceAll("^\\(|\\)$", "");
        for (String key : list.split(",")) {
            key = key.trim().replaceAll("^'|'$", "");
            Object value = values.get(slot(serverId, exchangeId, key));
            if (value != null) {
                found.put(key, value);
            }
        }
        return found;
    }
}
