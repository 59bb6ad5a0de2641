// Stand-in for BinggreAPI (not to be had here): only the member PetCollection calls.
package com.binggre.binggreapi.utils;

public class ColorManager {
    /** Turns &amp; colour and format codes into § codes. */
    public static String format(String text) {
        return text.replaceAll("&([0-9a-fk-or])", "§$1");
    }
}
