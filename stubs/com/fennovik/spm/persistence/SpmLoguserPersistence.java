package com.fennovik.spm.persistence;

import com.fennovik.spm.entity.SpmLoguserEntity;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the spm module's user operation log persistence: logs kept in memory. */
public class SpmLoguserPersistence {

    private final Map<String, SpmLoguserEntity> logs = new HashMap<>();

    private static String slot(Integer serverid, Integer exchangeid, String logserialno) {
        return serverid + "/" + exchangeid + "/" + logserialno;
    }

    /** Keeps the log with its details; false when a log of the same number is kept already. */
    public synchronized boolean insertUserLog(SpmLoguserEntity entity) {
        return logs.putIfAbsent(slot(entity.getServerid(), entity.getExchangeid(), entity.getLogserialno()),
                entity) == null;
    }

    public synchronized SpmLoguserEntity getUserLog(Integer serverid, Integer exchangeid, String logserialno) {
        return logs.get(slot(serverid, exchangeid, logserialno));
    }
}
