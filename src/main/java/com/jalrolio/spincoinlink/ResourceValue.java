package com.jalrolio.spincoinlink;

/**
 * A registered resource: its name and title.
 */
public final class ResourceValue {
    public final String name;
    public final String title;

    public ResourceValue(String name, String title) {
        this.name = name;
        this.title = title;
    }
}
