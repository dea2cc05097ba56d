/*
 * Tests for BusinessBean's result builders, change-detail parsing, date text, key values, sequence
 * numbers and user logging. The persistence beans come from PersistenceBeanFactory's single shared
 * instance, so whatever a test stores stays there for the rest of the JVM run. Each test therefore
 * uses its own server, exchange or counter names, and a test's counts hold only on its first run.
 * The assertions on BusinessBean pin down its observable behaviour: trimming, defaults and the
 * numbering that it takes from the sequence persistence.
 */
package com.fennovik.otcp.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fennovik.otcp.key.IOtcpKey;
import com.fennovik.spm.entity.SpmLogdetailEntity;
import com.fennovik.spm.entity.SpmLoguserEntity;
import com.fennovik.spm.persistence.SpmKeyValuePersistence;
import com.fennovik.spm.persistence.SpmLoguserPersistence;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BusinessBeanTest {

    // JUnit 4 makes a new test instance for each test method, so each test gets a fresh bean, but
    // shared state still lives in the factory.
    private final BusinessBean bean = new BusinessBean();

    // Returns the same per-class bean each time, so data put in here is what BusinessBean later
    // reads.
    private static Object persistence(Class type) {
        return PersistenceBeanFactory.getPersistenceBeanFactory().getBean(type);
    }

    // Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
    // last key.
    private static HashMap map(Object... keysAndValues) {
        HashMap map = new HashMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    // Renders each detail as key:old>new; so an empty new value shows as "金额:1>;". A null value
    // would print the text null instead.
    private static String details(List list) {
        StringBuilder text = new StringBuilder();
        for (Object item : list) {
            SpmLogdetailEntity detail = (SpmLogdetailEntity) item;
            text.append(detail.getKeyvalue()).append(':').append(detail.getOldvalue()).append('>')
                    .append(detail.getNewvalue()).append(';');
        }
        return text.toString();
    }

    @Test
    public void makeResult() {
        IResult full = bean.MakeResult("E01", "bad", 2, "payload");
        assertEquals("E01", full.getErrorCode());
        assertEquals("bad", full.getErrorMessage());
        assertEquals(2, full.getResType());
        assertEquals("payload", full.getResult());

        IResult failed = bean.MakeResult("only message");
        assertEquals("only message", failed.getErrorMessage());
        assertFalse(failed.isSuccessful());
        assertNull(failed.getErrorCode());
        assertNull(failed.getResult());
    }

    @Test
    public void parseDetailOfModifyData() {
        // Trace: label " 名称 " becomes 名称 and modify " b " becomes b; the second entry has no
        // modify, so its new value is empty, which gives "名称:a>b;金额:1>;".
        String json = "{\"content\":[{\"label\":\" 名称 \",\"origin\":\"a\",\"modify\":\" b \"},"
                + "{\"label\":\"金额\",\"origin\":\"1\"}]}";
        assertEquals("名称:a>b;金额:1>;", details(bean.parseDetail(map("SYS_MODIFY_DATA", json))));
        // Without SYS_MODIFY_DATA the result is an empty list, not null.
        assertTrue(bean.parseDetail(map("other", "x")).isEmpty());
    }

    @Test
    public void parseDetailOfMapsAndObjects() throws Exception {
        Map keyMap = map("opername", "操作员", "netaddr", "地址", "operid", "编号");
        // netaddr differs only in spaces, so it yields no detail once trimmed. operid going to
        // null yields a detail with an empty new value, for 2 details in all. contains is used
        // because HashMap order is unspecified.
        HashMap oldMap = map("opername", "张三", "netaddr", "10.0.0.1 ", "operid", "7");
        HashMap newMap = map("opername", "李四", "netaddr", " 10.0.0.1", "operid", null);
        List mapDetails = bean.parseDetail(oldMap, newMap, keyMap);
        assertEquals(2, mapDetails.size());
        assertTrue(details(mapDetails).contains("操作员:张三>李四;"));
        assertTrue(details(mapDetails).contains("编号:7>;"));

        // The entity form compares the properties named in keyMap: opername is equal, and operid
        // is null on both sides, so only netaddr produces a detail.
        SpmLoguserEntity oldLog = new SpmLoguserEntity();
        oldLog.setOpername("张三");
        oldLog.setNetaddr("10.0.0.1");
        SpmLoguserEntity newLog = new SpmLoguserEntity();
        newLog.setOpername("张三");
        newLog.setNetaddr("10.0.0.2");
        assertEquals("地址:10.0.0.1>10.0.0.2;", details(bean.parseDetail(oldLog, newLog, keyMap)));
    }

    @Test
    public void curDate() {
        // Type 0 gives yyyyMMdd, type 1 gives six digits of hour, minute and second, and any other
        // type gives an empty string.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), bean.getCurDate(0));
        assertTrue(bean.getCurDate(1).matches("[0-2]\\d[0-5]\\d[0-5]\\d"));
        assertEquals("", bean.getCurDate(2));
    }

    @Test
    public void keyValues() throws Exception {
        SpmKeyValuePersistence keyValues = (SpmKeyValuePersistence) persistence(SpmKeyValuePersistence.class);
        keyValues.putSpmKeyValue(3, 4, "currency", "CNY");
        keyValues.putSpmKeyValue(3, 4, "market", "OTC");
        keyValues.putSpmKeyValue(3, 5, "currency", "USD");
        IOtcpKey key = new IOtcpKey() {
            public Integer getServerid() {
                return 3;
            }

            public Integer getExchangeid() {
                return 5;
            }
        };
        // The IOtcpKey overload reads server 3 and exchange 5, so it finds USD and not CNY.
        assertEquals("CNY", bean.getKeyValue(3, 4, "currency"));
        assertEquals("USD", bean.getKeyValue(key, "currency"));
        assertNull(bean.getKeyValue(3, 4, "missing"));
        // Keys with no value are left out of the map rather than mapped to null; (3,5) has no
        // market, so only currency comes back.
        assertEquals(map("currency", "CNY", "market", "OTC"),
                bean.getKeyValues(3, 4, new String[] {"currency", "missing", "market"}));
        assertEquals(map("currency", "USD"), bean.getKeyValues(key, new String[] {"currency", "market"}));
    }

    @Test
    public void sequencesSerialsAndCodes() throws Exception {
        // Counters are kept per server, exchange and name and start at 1. Asking for 3 advances
        // the counter by 3 and returns the last value, so 2+3 gives 5. Server 2 has its own
        // counter.
        assertEquals(1, bean.getSequence(1, 1, "sequence_test"));
        assertEquals(2, bean.getSequence(1, 1, "sequence_test"));
        assertEquals(5, bean.getSequence(1, 1, "sequence_test", 3));
        assertEquals(1, bean.getSequence(2, 1, "sequence_test"));

        // Both serial forms share one counter per date and sequence name. The TA serial takes 1,
        // the appsheet serial (date, distributor, business code, count) takes 2, and a new date
        // starts again at 1. Counts are padded to 8 digits.
        assertEquals("2026121700000001", bean.getTaserialNo("20261217", "sequence_ta"));
        assertEquals("20261217D01022" + "00000002", bean.getAppsheetSerialNo("20261217", "D01", "022", "sequence_ta"));
        assertEquals("2026121800000001", bean.getTaserialNo("20261218", "sequence_ta"));

        assertEquals("00000001", bean.getCode(1, 1, "code_test"));
        // A batch of 3 after 1 gives 2, 3 and 4, each padded and joined with commas.
        assertEquals("00000002,00000003,00000004", bean.getCode(1, 1, "code_test", 3));
    }

    @Test
    public void addUserLog() {
        SpmLoguserEntity entity = new SpmLoguserEntity();
        List detailList = new ArrayList();
        detailList.add(new SpmLogdetailEntity());
        entity.setDetailList(detailList);
        // serverid comes as the string "8" and exchangeid as the Integer 9; both end up as Integer
        // on the entity.
        HashMap login = map("serverid", "8", "exchangeid", 9, "ipaddress", "127.0.0.1", "hostName", "host1",
                "custid", "c001", "name", "张三");
        IResult rs = bean.addUserLog(map("logUserEntity", entity, "servicelogininfo", login));
        assertTrue(rs.isSuccessful());
        assertEquals("日志写入成功", rs.getErrorMessage());
        // The first log on (8,9) gets serial "1". netaddr, opersys, operid and opername are copied
        // from ipaddress, hostName, custid and name. detailflag is "1" because the detail list is
        // not empty.
        assertEquals("1", entity.getLogserialno());
        assertEquals(Integer.valueOf(8), entity.getServerid());
        assertEquals(Integer.valueOf(9), entity.getExchangeid());
        assertEquals("127.0.0.1|host1|c001|张三|1", entity.getNetaddr() + "|" + entity.getOpersys() + "|"
                + entity.getOperid() + "|" + entity.getOpername() + "|" + entity.getDetailflag());
        assertEquals(bean.getCurDate(0), entity.getOperdate());
        assertEquals(6, entity.getOpertime().length());
        SpmLoguserPersistence logs = (SpmLoguserPersistence) persistence(SpmLoguserPersistence.class);
        // assertSame shows the persistence keeps the very entity passed in.
        assertSame(entity, logs.getUserLog(8, 9, "1"));

        SpmLoguserEntity second = new SpmLoguserEntity();
        assertTrue(bean.addUserLog(map("logUserEntity", second, "servicelogininfo", map("serverid", "8",
                "exchangeid", "9"))).isSuccessful());
        assertEquals("2", second.getLogserialno());
        // With no detail list the flag is "0", and the serial goes on to 2.
        assertEquals("0", second.getDetailflag());

        // Storing serial 3 in advance makes the next addUserLog collide; insertUserLog then
        // returns false and the result fails with "日志写入失败".
        SpmLoguserEntity kept = new SpmLoguserEntity();
        kept.setServerid(8);
        kept.setExchangeid(9);
        kept.setLogserialno("3");
        assertTrue(logs.insertUserLog(kept));
        IResult clash = bean.addUserLog(map("logUserEntity", new SpmLoguserEntity(), "servicelogininfo", login));
        assertEquals("日志写入失败", clash.getErrorMessage());
        assertFalse(clash.isSuccessful());
    }

    @Test
    public void addUserLogDefaultsEmptyServerid() {
        SpmLoguserEntity entity = new SpmLoguserEntity();
        IResult rs = bean.addUserLog(map("logUserEntity", entity, "servicelogininfo",
                map("serverid", "", "exchangeid", "77")));
        assertEquals("日志写入成功", rs.getErrorMessage());
        // An empty serverid falls back to 1, so the log is stored under (1,77).
        assertEquals(Integer.valueOf(1), entity.getServerid());
        assertEquals("1", entity.getLogserialno());
        assertSame(entity, ((SpmLoguserPersistence) persistence(SpmLoguserPersistence.class)).getUserLog(1, 77, "1"));
    }
}
