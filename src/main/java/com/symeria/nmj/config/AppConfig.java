package com.symeria.nmj.config;

/**
 * Build switches and the backend host (the system property nmj.api.host overrides the default).
 */
public class AppConfig {
    /** false: not a release build, so the SMS code is shown and logging is on. */
    public static boolean isRelease = false;
    public static boolean ANALYTICS_ENABLED = true;
    /**
     * The property is read once, when the class loads; setting it afterwards changes nothing here.
     */
    public static String apiHost = System.getProperty("nmj.api.host", "https://api.shop.example");
}
