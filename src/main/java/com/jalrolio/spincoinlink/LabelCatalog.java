package com.jalrolio.spincoinlink;

/**
 * Holds the place where the code hid its own strings: every caller passes "" and each method
 * hands its argument back unchanged.
 */
public final class LabelCatalog {

    public static String decode(String text) {
        return text;
    }

    public static String label(String text) {
        return text;
    }
}
