/*
 * Endpoint settings that UrlGet reads each time it builds a URL.
 */
package com.evledex.mycoffee.Http.Api;

public class Urls {

    public static final String SCHEME = "http";

    /**
     * Not final, so reassigning the host or port changes every URL built afterwards.
     */
    public static String HOST_GUIWU = "roaster-api.example";
    public static int PORT = 8080 ;
}
