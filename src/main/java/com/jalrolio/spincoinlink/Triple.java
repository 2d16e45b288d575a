package com.jalrolio.spincoinlink;

/**
 * Three values held together. Its static methods hold the place where the code hid its own
 * strings: every caller passes "" and each hands its argument back unchanged.
 */
public class Triple<A, B, C> {

    public final A first;
    public final B second;
    public final C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static String decode(String text) {
        return text;
    }

    public static String text(String text) {
        return text;
    }
}
