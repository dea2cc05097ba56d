package com.websuites.core.exception;

/** Stand-in for the websuites framework's checked exception. */
public class WsException extends Exception {

    public WsException(String message) {
        super(message);
    }
}
