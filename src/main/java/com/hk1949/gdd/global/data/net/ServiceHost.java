package com.hk1949.gdd.global.data.net;

/**
 * Where the server lives: the system property "gdd.host" (e.g. "http://localhost:34567", no
 * trailing slash), by default http://localhost:8080.
 */
public class ServiceHost {

    private static final String DEFAULT_HOST = "http://localhost:8080";

    public static String getApiHostAddress() {
        return System.getProperty("gdd.host", DEFAULT_HOST);
    }

    public static String getResHostAddress() {
        return System.getProperty("gdd.host", DEFAULT_HOST);
    }
}
