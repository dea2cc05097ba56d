/*
 * Supplies the server and exchange ids as boxed Integers, so either may be null.
 */
package com.fennovik.otcp.key;

/**
 * 服务与交易所标识，BusinessBean按此读取键参数
 */
public interface IOtcpKey {

    Integer getServerid();

    Integer getExchangeid();
}
