package com.jalrolio.spincoinlink;

/** Where the close button of an ad sits, and the id of this run that cached entries must carry. */
public class AdPosition {
    public static final int TOP_RIGHT = 0;
    public static final int TOP_LEFT = 1;

    public static String current() {
        return UniqueId.generate();
    }
}
