package com.jalrolio.spincoinlink;

/**
 * Its static methods hold the place where the code hid its own strings: every caller passes ""
 * and each hands its argument back unchanged.
 */
public class KeyCipher {

    public static String decipher(String text) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }

    public static String decrypt(String text) {
        return text;
    }
}
