package com.jalrolio.spincoinlink;

/**
 * Its static method holds the place where the code hid its own strings: every caller passes ""
 * and it hands its argument back unchanged.
 */
public class TextKeyDecoder {

    public static String decode(String text) {
        return text;
    }
}
