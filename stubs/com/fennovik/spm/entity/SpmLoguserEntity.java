package com.fennovik.spm.entity;

import java.util.List;

/** Stand-in for the spm module's user operation log entity. */
public class SpmLoguserEntity {

    private Integer serverid;
    private Integer exchangeid;
    private String logserialno;
    private String operdate;
    private String opertime;
    private String netaddr;
    private String opersys;
    private String operid;
    private String opername;
    private String detailflag;
    private List<SpmLogdetailEntity> detailList;

    public Integer getServerid() {
        return serverid;
    }

    public void setServerid(Integer serverid) {
        this.serverid = serverid;
    }

    public Integer getExchangeid() {
        return exchangeid;
    }

    public void setExchangeid(Integer exchangeid) {
        this.exchangeid = exchangeid;
    }

    public String getLogserialno() {
        return logserialno;
    }

    public void setLogserialno(String logserialno) {
        this.logserialno = logserialno;
    }

    public String getOperdate() {
        return operdate;
    }

    public void setOperdate(String operdate) {
        this.operdate = operdate;
    }

    public String getOpertime() {
        return opertime;
    }

    public void setOpertime(String opertime) {
        this.opertime = opertime;
    }

    public String getNetaddr() {
        return netaddr;
    }

    public void setNetaddr(String netaddr) {
        this.netaddr = netaddr;
    }

    public String getOpersys() {
        return opersys;
    }

    public void setOpersys(String opersys) {
        this.opersys = opersys;
    }

    public String getOperid() {
        return operid;
    }

    public void setOperid(String operid) {
        this.operid = operid;
    }

    public String getOpername() {
        return opername;
    }

    public void setOpername(String opername) {
        this.opername = opername;
    }

    public String getDetailflag() {
        return detailflag;
    }

    public void setDetailflag(String detailflag) {
        this.detailflag = detailflag;
    }

    public List<SpmLogdetailEntity> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<SpmLogdetailEntity> detailList) {
        this.detailList = detailList;
    }
}
