package com.valvitec.wzred.config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App settings: the update apk's file name, and the server that answers for the backend hosts.
 */
public class AppConfig {

    public static String apkFileName = "wzred.apk";

    /**
     * Address (scheme://host:port) of the server that answers for the backend hosts the requests
     * name; null leaves every URL as written.
     */
    public static String serverAddress;

    /**
     * The host must match exactly, with no port; group 2 is the path and query, or null.
     */
    private static final Pattern BACKEND_URL = Pattern.compile(
            "^https?://(api\\.service|api|redpacket|redapi|api\\.hongbao|wallet)\\.example(/.*)?$");

    /** The URL to use for the given one: on the backend hosts, the same path on serverAddress. */
    public static String rewrite(String url) {
        if (serverAddress == null || url == null) {
            return url;
        }
        Matcher m = BACKEND_URL.matcher(url);
        if (!m.matches()) {
            return url;
        }
        return serverAddress + (m.group(2) == null ? "" : m.group(2));
    }
}
