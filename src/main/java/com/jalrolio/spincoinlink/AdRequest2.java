package com.jalrolio.spincoinlink;

/**
 * A native-ad request. Its static methods hold the place where the code hid its own strings:
 * every caller passes "" and each hands its argument back unchanged.
 */
public class AdRequest2 {

    public static String decode(String text) {
        return text;
    }

    public static String message(String text) {
        return text;
    }

    public static String reveal(String text) {
        return text;
    }

    public static String unscramble(String text) {
        return text;
    }
}
