// Stand-in for the licence check (its licence server can't be had here): always refuses.
package com.quanenix.lib.utils;

public class AppStateChecker {

    public static boolean isValid(String key) {
        return false;
    }
}
