package com.fennovik.spm.entity;

/** Stand-in for the spm module's user operation log detail entity. */
public class SpmLogdetailEntity {

    private String keyvalue;
    private String oldvalue;
    private String newvalue;

    public String getKeyvalue() {
        return keyvalue;
    }

    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }

    public String getOldvalue() {
        return oldvalue;
    }

    public void setOldvalue(String oldvalue) {
        this.oldvalue = oldvalue;
    }

    public String getNewvalue() {
        return newvalue;
    }

    public void setNewvalue(String newvalue) {
        this.newvalue = newvalue;
    }
}
