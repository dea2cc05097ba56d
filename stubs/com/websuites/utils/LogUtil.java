package com.websuites.utils;

/** Stand-in for the websuites framework's log helper: writes to standard output. */
public class LogUtil {

    public static void info(String message) {
        System.out.println("[INFO] " + message);
    }
}
