package com.jalrolio.spincoinlink;

/**
 * Holds the place where the code hid its own strings: every caller passes "" and each method
 * hands its argument back unchanged.
 */
public final class DateFormats {

    public static String get(String text) {
        return text;
    }

    public static String unscramble(String text) {
        return text;
    }
}
