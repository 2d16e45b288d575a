package com.jalrolio.spincoinlink;

/**
 * Holds the place where the code hid its own strings: every caller passes "" and each method
 * hands its argument back unchanged.
 */
public final class TextCodec {

    public static String decode(String text) {
        return text;
    }
}
