package com.jalrolio.spincoinlink;

import java.util.UUID;

/** The id of this run of the app: cached ad entries written under another id are dropped. */
public class UniqueId {
    public static final String RUN_ID = UUID.randomUUID().toString();

    public static String generate() {
        return RUN_ID;
    }
}
