package com.jalrolio.spincoinlink;

/**
 * Holds the key type of ResourceRegistry.
 */
public final class ResourceKeys {
    public static final class ResourceKey {}
}
