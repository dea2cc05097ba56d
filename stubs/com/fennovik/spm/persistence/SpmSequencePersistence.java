package com.fennovik.spm.persistence;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the spm module's sequence persistence: counters kept in memory, each starting at 1. */
public class SpmSequencePersistence {

    private static final int WIDTH = 8;

    private final Map<String, Integer> counters = new HashMap<>();

    /** Takes num numbers of the counter at once and returns the last of them. */
    private synchronized int next(String counter, int num) {
        int last = counters.getOrDefault(counter, 0) + num;
        counters.put(counter, last);
        return last;
    }

    private static String pad(int value) {
        return String.format("%0" + WIDTH + "d", value);
    }

    public int generate(Integer serverId, Integer exchangeId, String sequence) {
        return generate(serverId, exchangeId, sequence, 1);
    }

    public int generate(Integer serverId, Integer exchangeId, String sequence, int num) {
        return next("sequence/" + serverId + "/" + exchangeId + "/" + sequence, num);
    }

    public String generateCode(Integer serverId, Integer exchangeId, String code) {
        return generateCode(serverId, exchangeId, code, 1);
    }

    /** The next num codes, joined with commas. */
    public String generateCode(Integer serverId, Integer exchangeId, String code, int num) {
        int last = next("code/" + serverId + "/" + exchangeId + "/" + code, num);
        StringBuilder codes = new StringBuilder();
        for (int value = last - num + 1; value <= last; value++) {
            codes.append(codes.length() == 0 ? "" : ",").append(pad(value));
        }
        return codes.toString();
    }

    public String generateTaserialNo(String busidate, String sequenceNo) {
        return busidate + pad(next("date/" + busidate + "/" + sequenceNo, 1));
    }

    public String generateAppsheetSerialNo(String busidate, String distributorcode, String businesscode,
                                           String sequenceNo) {
        return busidate + distributorcode + businesscode
                + pad(next("date/" + busidate + "/" + sequenceNo, 1));
    }
}
