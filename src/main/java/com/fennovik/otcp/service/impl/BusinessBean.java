/*
 * Gives service subclasses shared helpers for reading configured key values, drawing sequence and
 * serial numbers, building IResult replies, writing user operation logs with detail rows, and
 * assembling trees. Persistence beans are fetched from PersistenceBeanFactory on every call rather
 * than kept in fields, so the class holds no state of its own. Each sequence and serial helper
 * except getCode opens its own transaction with newTransaction and commits or rolls it back before
 * returning. addUserLog fills a log entity from login info, takes a number from getSequence,
 * stamps date and time, and inserts the entity. The parseDetail methods build lists of label, old
 * value and new value rows.
 */
package com.fennovik.otcp.service.impl;

import com.fennovik.otcp.key.IOtcpKey;
import com.fennovik.spm.entity.SpmLogdetailEntity;
import com.fennovik.spm.entity.SpmLoguserEntity;
import com.fennovik.spm.persistence.SpmKeyValuePersistence;
import com.fennovik.spm.persistence.SpmLoguserPersistence;
import com.fennovik.spm.persistence.SpmSequencePersistence;
import com.websuites.core.exception.WsException;
import com.websuites.core.persistence.PersistenceBeanFactory;
import com.websuites.core.response.IResult;
import com.websuites.core.response.Result;
import com.websuites.core.service.ServiceBean;
import com.websuites.utils.EntityUtil;
import com.websuites.utils.JsonUtil;
import com.websuites.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springframework.transaction.TransactionStatus;

/**
 * Raw Map and List types are used throughout because parameters arrive as untyped maps, hence the
 * suppressed warnings.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BusinessBean extends ServiceBean {

    /**
     * 获取指定键参数键值
     */
    protected String getKeyValue(Integer serverId, Integer exchangeId, String key) throws Exception {
        SpmKeyValuePersistence spmKeyValuePersistence = (SpmKeyValuePersistence) PersistenceBeanFactory
                .getPersistenceBeanFactory().getBean(SpmKeyValuePersistence.class);
        // The persistence result is cast to String, so a stored value of another type would fail
        // here with ClassCastException.
        return (String) spmKeyValuePersistence.getSpmKeyValue(serverId,
                exchangeId, key);
    }

    /**
     * 获取指定IOtcpKey键参数键值
     */
    protected Object getKeyValue(IOtcpKey otcpKey, String key) throws Exception {
        // Unpacks server and exchange ids from the key object and delegates to the three-argument
        // overload, returning the same String typed as Object.
        return getKeyValue(otcpKey.getServerid(), otcpKey.getExchangeid(), key);
    }

    /**
     * 获取一组键参数键值
     */
    protected Object getKeyValues(Integer serverId, Integer exchangeId, String[] keys) throws Exception {
        SpmKeyValuePersistence spmKeyValuePersistence = (SpmKeyValuePersistence) PersistenceBeanFactory
                .getPersistenceBeanFactory().getBean(SpmKeyValuePersistence.class);
        // The capacity is only a starting size; the builder grows as needed.
        StringBuilder keyString = new StringBuilder(keys.length * 5);
        keyString.append("(");
        // Needs at least one key, because keys[offset] is read after the loop; an empty array
        // makes offset -1 and the read throws. For keys {"a","b"} the loop appends "a," and the
        // final step appends "b)", giving "(a,b)".
        int offset = keys.length - 1;
        for (int i = 0; i < offset; i++) {
            keyString.append(keys[i]).append(",");
        }
        // Keys are joined as they are, with no quoting, into a parenthesised list that is handed
        // to the persistence query.
        keyString.append(keys[offset]).append(")");
        // 执行全部键值查询
        return spmKeyValuePersistence.getSpmKeyValues(serverId, exchangeId, keyString.toString());
    }

    /**
     * 获取一组键参数键值
     */
    protected Object getKeyValues(IOtcpKey otcpKey, String[] keys) throws Exception {
        return getKeyValues(otcpKey.getServerid(), otcpKey.getExchangeid(), keys);
    }

    /**
     * 获取指定类型流水好，每次获取1流水好码
     */
    protected int getSequence(Integer serverId, Integer exchangeId, String sequence) throws Exception {
        // The sequence is drawn inside a transaction opened and committed here, so the number is
        // committed before the caller's own work. If generate throws, the transaction is rolled back.
        TransactionStatus status = newTransaction();
        int num;
        try {
            SpmSequencePersistence spmSequencePersistence = (SpmSequencePersistence) PersistenceBeanFactory
                    .getPersistenceBeanFactory().getBean(SpmSequencePersistence.class);
            num = spmSequencePersistence.generate(serverId, exchangeId, sequence);
        } catch (Exception e) {
            // Rolling back before rethrowing keeps the transaction from staying open; the original
            // exception still reaches the caller unchanged.
            rollback(status);
            throw e;
        }
        // Committing here makes the drawn number durable even if the caller's later work fails, so
        // that number is consumed and not reused.
        commit(status);
        return num;
    }

    /**
     * 获取指定类型流水好，每次获取N流水好码
     */
    protected int getSequence(Integer serverId, Integer exchangeId, String sequence, int num) throws Exception {
        // Same pattern as the single-number overload, with num passed on to generate; what the
        // returned int denotes is decided by the persistence layer.
        TransactionStatus status = newTransaction();
        int resNum;
        try {
            SpmSequencePersistence spmSequencePersistence = (SpmSequencePersistence) PersistenceBeanFactory
                    .getPersistenceBeanFactory().getBean(SpmSequencePersistence.class);
            resNum = spmSequencePersistence.generate(serverId, exchangeId, sequence, num);
        } catch (Exception e) {
            rollback(status);
            throw e;
        }
        commit(status);
        return resNum;
    }

    /**
     * 申请单流水号
     */
    protected String getAppsheetSerialNo(String busidate, String distributorcode, String businesscode,
                                         String sequenceNo) throws Exception {
        // Serial generation runs in its own transaction, so a serial handed out stays committed
        // even when the caller's own work later rolls back.
        TransactionStatus status = newTransaction();
        String resStr;
        try {
            SpmSequencePersistence spmSequencePersistence = (SpmSequencePersistence) PersistenceBeanFactory
                    .getPersistenceBeanFactory().getBean(SpmSequencePersistence.class);
            resStr = spmSequencePersistence.generateAppsheetSerialNo(busidate, distributorcode, businesscode,
                    sequenceNo);
        } catch (Exception e) {
            rollback(status);
            throw e;
        }
        commit(status);
        return resStr;
    }

    /**
     * 生成TaSerialNo
     * 业务请求号
     *
     * @param busidate   业务请求序列字符串，业务日期yyyymmdd
     * @param sequenceNo 业务请求序列字符串
     */
    protected String getTaserialNo(String busidate, String sequenceNo) throws Exception {
        // busidate and sequenceNo go unchanged to generateTaserialNo, inside the same open, commit
        // or roll back pattern.
        TransactionStatus status = newTransaction();
        String resStr;
        try {
            SpmSequencePersistence spmSequencePersistence = (SpmSequencePersistence) PersistenceBeanFactory
                    .getPersistenceBeanFactory().getBean(SpmSequencePersistence.class);
            resStr = spmSequencePersistence.generateTaserialNo(busidate, sequenceNo);
        } catch (Exception e) {
            rollback(status);
            throw e;
        }
        commit(status);
        return resStr;
    }

    /**
     * 生产TA业务码，每次生成1个
     */
    protected String getCode(Integer serverId, Integer exchangeId, String code) throws Exception {
        // Unlike getSequence, no transaction is opened here, so code generation runs in whatever
        // transaction context the caller has.
        SpmSequencePersistence spmSequencePersistence = (SpmSequencePersistence) PersistenceBeanFactory
                .getPersistenceBeanFactory().getBean(SpmSequencePersistence.class);
        return spmSequencePersistence.generateCode(serverId, exchangeId, code);
    }

    /**
     * 生产TA业务码，每次生成N个
     */
    protected String getCode(Integer serverId, Integer exchangeId, String code, int num) throws Exception {
        SpmSequencePersistence spmSequencePersistence = (SpmSequencePersistence) PersistenceBeanFactory
                .getPersistenceBeanFactory().getBean(SpmSequencePersistence.class);
        return spmSequencePersistence.generateCode(serverId, exchangeId, code, num);
    }

    /**
     * 生成返回结果
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     * @param resType      返回的结果的期待的类型
     * @param result       返回的结果对象
     */
    protected IResult MakeResult(String errorCode, String errorMessage, int resType, Object result) {
        // Copies all four arguments into a new Result; no check is made that errorCode and
        // errorMessage agree.
        IResult rs = new Result();
        rs.setErrorCode(errorCode);
        rs.setErrorMessage(errorMessage);
        rs.setResType(resType);
        rs.setResult(result);
        return rs;
    }

    /**
     * 选用缺省参数生成返回结果
     *
     * @param errorMessage 错误信息
     */
    protected IResult MakeResult(String errorMessage) {
        // Leaves error code, result type and payload at whatever Result.failed sets, filling only
        // the message.
        IResult rs = new Result();
        rs.failed(errorMessage);
        return rs;
    }

    private void showMap(Map map) {
        // The argument must be a HashMap, or the cast throws ClassCastException; each entry is
        // logged as key:value through String.valueOf, so null keys and values print as "null".
        HashMap<String, Object> mapParam = (HashMap) map;
        Iterator<Map.Entry<String, Object>> iter = mapParam.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            LogUtil.info(String.valueOf(entry.getKey()) + ":" + String.valueOf(entry.getValue()));
        }
    }

    private HashMap<String, Object> trimMap(HashMap<String, Object> mapParam) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<Map.Entry<String, Object>> iterator = mapParam.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            // Keys are trimmed and values kept, so two keys that differ only in surrounding spaces
            // collapse to one, and the later entry in iteration order wins.
            map.put(entry.getKey().trim(), entry.getValue());
        }
        return map;
    }

    /**
     * 记录用户操作日志
     */
    public IResult addUserLog(HashMap paraMap) {
        LogUtil.info("**********BusinessBean.addUserLog****************");
        showMap(paraMap);
        // The caller must put a SpmLoguserEntity under "logUserEntity"; the method fills and
        // inserts that same object.
        SpmLoguserEntity spmLoguserEntity = (SpmLoguserEntity) paraMap.get("logUserEntity");
        IResult rs = new Result();

        // 写入日志
        SpmLoguserPersistence spmLogPersistence = (SpmLoguserPersistence) PersistenceBeanFactory
                .getPersistenceBeanFactory().getBean(SpmLoguserPersistence.class);

        // 取指定口子的流水号
        int serverid = 1;
        // Defaults of 1 for both ids are used to draw the sequence unless servicelogininfo
        // supplies them, even when the entity already carries other ids.
        int exchangeid = 1;
        if (paraMap != null && paraMap.get("servicelogininfo") != null) {
            LogUtil.info("servicelogininfo exists!");
            HashMap loginInfo = (HashMap) paraMap.get("servicelogininfo");
            if (loginInfo.get("serverid") != null && !"".equals(loginInfo.get("serverid").toString())) {
                // The value is parsed with Integer.valueOf, so a non-numeric serverid throws
                // NumberFormatException out of this method.
                spmLoguserEntity.setServerid(Integer.valueOf(loginInfo.get("serverid").toString()));
                serverid = Integer.valueOf(loginInfo.get("serverid").toString());
            } else {
                spmLoguserEntity.setServerid(1);
            }
            if (loginInfo.get("exchangeid") != null && !"".equals(loginInfo.get("exchangeid").toString())) {
                spmLoguserEntity.setExchangeid(Integer.valueOf(loginInfo.get("exchangeid").toString()));
                exchangeid = Integer.valueOf(loginInfo.get("exchangeid").toString());
            } else {
                spmLoguserEntity.setExchangeid(1);
            }
            // 增加记录操作IP地址，登录IP地址
            LogUtil.info("ipaddress:" + loginInfo.get("ipaddress"));
            if (loginInfo.get("ipaddress") != null && !"".equals(loginInfo.get("ipaddress").toString())) {
                spmLoguserEntity.setNetaddr(loginInfo.get("ipaddress").toString());
            } else {
                spmLoguserEntity.setNetaddr("");
            }
            // 为防止客户端传入系统信息，优先使用客户端的
            if (spmLoguserEntity.getOpersys() == null || spmLoguserEntity.getOpersys().trim().length() == 0) {
                //增加登录系统取值   hostName
                if (loginInfo.get("hostName") != null && !"".equals(loginInfo.get("hostName").toString())) {
                    // hostName fills opersys only when the entity arrived with it null or blank,
                    // so a value already set by the client takes precedence.
                    spmLoguserEntity.setOpersys(loginInfo.get("hostName").toString());
                } else {
                    spmLoguserEntity.setOpersys("");
                }
            }

            LogUtil.info("custid:" + loginInfo.get("custid"));
            if (loginInfo.get("custid") != null && !"".equals(loginInfo.get("custid").toString())) {
                spmLoguserEntity.setOperid(loginInfo.get("custid").toString());
            } else {
                spmLoguserEntity.setOperid("");
            }

            if (loginInfo.get("name") != null && !"".equals(loginInfo.get("name").toString())) {
                spmLoguserEntity.setOpername(loginInfo.get("name").toString());
            } else {
                spmLoguserEntity.setOpername("");
            }
        }
        // Without servicelogininfo the entity keeps any ids it already had, and only null ids fall
        // back to the local values.
        if (spmLoguserEntity.getServerid() == null) {
            spmLoguserEntity.setServerid(serverid);
        }
        if (spmLoguserEntity.getExchangeid() == null) {
            spmLoguserEntity.setExchangeid(exchangeid);
        }
        // 取流水号
        String logSerialno = "0";

        try {
            // The number comes from a separately committed transaction, so if the insert below
            // fails the drawn number is still used up.
            logSerialno = String.valueOf(getSequence(serverid, exchangeid, "sequence_user_log"));
        } catch (Exception e) {
            LogUtil.info("获取日志序列失败");
            return MakeResult("获取日志序列失败");
        }
        spmLoguserEntity.setLogserialno(logSerialno);
        // 取当前日期/时间 格式:yyyyMMddHHmmss
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentDateTime = format.format(new Date());
        // The pattern yields 14 characters: the first 8 are yyyyMMdd and the last 6 are HHmmss,
        // both from a single Date so date and time agree.
        spmLoguserEntity.setOperdate(currentDateTime.substring(0, 8));
        spmLoguserEntity.setOpertime(currentDateTime.substring(8, 14));

        // 赋上用户操作日志明细标志位
        if (spmLoguserEntity.getDetailList() != null && spmLoguserEntity.getDetailList().size() > 0) {
            // detailflag is "1" only for a non-null, non-empty detail list, and "0" otherwise.
            spmLoguserEntity.setDetailflag("1");
        } else {
            spmLoguserEntity.setDetailflag("0");
        }
        try {
            boolean result = spmLogPersistence.insertUserLog(spmLoguserEntity);
            if (result) {
                rs.successful("日志写入成功");
            } else {
                rs.failed("日志写入失败");
            }
            return rs;
        } catch (Exception e) {
            // Any exception from the insert becomes a failed result, with the exception message
            // appended, instead of being thrown.
            return MakeResult("获取日志序列失败" + e.getMessage());
        }
    }

    /**
     * 根据UI提交的差异数据集获取日志明细List
     */
    public List parseDetail(HashMap mapParam) {
        List<SpmLogdetailEntity> detailList = new ArrayList<SpmLogdetailEntity>();
        // Objects.toString with a null default turns a missing key into null instead of the text
        // "null", so the empty check below catches it.
        String sysModifyData = Objects.toString(mapParam.get("SYS_MODIFY_DATA"), null);
        // 缺少参数时直接返回空列表
        if (sysModifyData == null || "".equals(sysModifyData)) {
            LogUtil.info("===缺少参数【SYS_MODIFY_DATA】、转换的日志明细失败。=====");
            return detailList;
        }

        Map jsonMap = JsonUtil.jsonToMap(sysModifyData);
        if (jsonMap == null || jsonMap.size() == 0) {
            return detailList;
        }
        // The JSON is expected to hold a "content" array of objects with "modify", "label" and
        // "origin" fields.
        List modifyList = (List) jsonMap.get("content");
        for (int i = 0; i < modifyList.size(); i++) {
            Map map = (Map) modifyList.get(i);
            // Every entry yields a row even when modify equals origin; no comparison is made,
            // unlike the three-argument overload.
            SpmLogdetailEntity detailEntity = new SpmLogdetailEntity();
            String modify = "";
            if (map.get("modify") != null) {
                modify = map.get("modify").toString().trim();
            }
            String label = "";
            if (map.get("label") != null) {
                label = map.get("label").toString().trim();
            }
            String origin = "";
            if (map.get("origin") != null) {
                origin = map.get("origin").toString().trim();
            }
            detailEntity.setNewvalue(modify);
            detailEntity.setKeyvalue(label);
            detailEntity.setOldvalue(origin);
            detailList.add(detailEntity);
        }

        return detailList;

    }

    /**
     * 该方法主要用户修改model对象，将修改部分转化成日志明细对象集合List
     *
     * @param oldObj 原始对象
     * @param newObj 新修改的对象
     * @param keyMap 字段列
     */
    public List parseDetail(Object oldObj, Object newObj, Map keyMap)
            throws IllegalArgumentException, IllegalAccessException {
        Map oldMap;
        Map newMap;
        List<SpmLogdetailEntity> detailList = new ArrayList<SpmLogdetailEntity>();
        // Both arguments must be maps for the map branch; if only one is a Map, both go through
        // EntityUtil.entity2map.
        if (oldObj instanceof Map && newObj instanceof Map) {
            oldMap = (Map) oldObj;
            newMap = (Map) newObj;
        } else {
            oldMap = EntityUtil.entity2map(oldObj);
            newMap = EntityUtil.entity2map(newObj);
        }
        // keyMap maps field names to their display labels, and only fields listed there are
        // compared.
        Iterator<String> keys = keyMap.keySet().iterator();

        while (keys.hasNext()) {
            String key = keys.next();
            // 提取字段中文信息
            String label = keyMap.get(key).toString().trim();
            // 旧值
            String oldVal = "";
            Object oldValObj = oldMap.get(key);
            if (oldValObj == null) {
                oldVal = "";
            } else {
                oldVal = oldValObj.toString().trim();
            }
            // 新值
            String newVal = "";
            Object newValObj = newMap.get(key);
            if (newValObj == null) {
                newVal = "";
            } else {
                newVal = newValObj.toString().trim();
            }
            // 比较新值与旧值，如果值相等就略过，不相同就添加到日志明细集合中
            if (!newVal.equals(oldVal)) {
                SpmLogdetailEntity detailEntity = new SpmLogdetailEntity();
                detailEntity.setNewvalue(newVal);
                detailEntity.setKeyvalue(label);
                detailEntity.setOldvalue(oldVal);
                detailList.add(detailEntity);
            }
        }
        return detailList;
    }

    public String getCurDate(int type) {
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentDateTime = s.format(new Date());
        // type 0 returns yyyyMMdd, type 1 returns HHmmss, and any other value returns "".
        if (type == 0) {
            return currentDateTime.substring(0, 8);
        } else if (type == 1) {
            return currentDateTime.substring(8, 14);
        }
        return "";
    }

    public List BusienssbuildTree(String alltreeBex, List filterTree, List filterCheckedTree, String id, String parentid) throws WsException {
        CreateTree createTree = new CreateTree();
        // Delegates to CreateTree.buildTree and casts the result payload of the returned response
        // to List.
        return (List) createTree.buildTree(alltreeBex, filterTree, filterCheckedTree, id, parentid).getResult();
    }

    public static Node buildWeightedMultiTree(List dataList, String menu_id, String parent_menu_id) {

        //用来存储结点信息，也就是所有结点
        HashMap nodeList = new HashMap<>();

        //用来存储根结点
        Node root = null;

        //初始化所有结点
        Iterator it = dataList.iterator();
        while (it.hasNext()) {
            Map dataRecord = (Map) it.next();
            Node node = new Node();
            // Ids are read as String casts, so records holding non-String ids throw
            // ClassCastException; a repeated menu_id keeps only the last record.
            node.menu_id = (String) dataRecord.get(menu_id);
            node.parent_menu_id = (String) dataRecord.get(parent_menu_id);
            nodeList.put(node.menu_id, node);
        }
        // A synthetic top node with id "-1" and an empty parent id is always added after the
        // records, replacing any record with id "-1", so records whose parent is "-1" attach under
        // it.
        Node rootnode = new Node();
        rootnode.menu_id = "-1";
        rootnode.menu_name = "顶层节点";
        rootnode.parent_menu_id = "";
        nodeList.put("-1", rootnode);

        //构造树，将子结点加进父结点
        Set entrySet = nodeList.entrySet();
        Iterator it1 = entrySet.iterator();
        while (it1.hasNext()) {
            Node node = (Node) ((Map.Entry) it1.next()).getValue();
            // Every node with a null or empty parent id is taken as root; with several such nodes,
            // including the synthetic one, the last one met in HashMap order wins and the rest are
            // left detached.
            if (node.parent_menu_id == null || node.parent_menu_id.equals("")) {
                root = node;//找到根结点
            } else {
                ((Node) nodeList.get(node.parent_menu_id)).addChild(node);//否则：将子结点加进父结点的孩子链表中
                //将父结点加到子结点中
                node.parentNode = (Node) nodeList.get(node.parent_menu_id);
            }
        }
        // A parent id that is not among the records makes nodeList.get return null, so addChild
        // throws NullPointerException before this return is reached.
        return root;
    }
}
