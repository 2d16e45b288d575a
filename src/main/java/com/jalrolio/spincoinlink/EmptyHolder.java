package com.jalrolio.spincoinlink;

/**
 * Empty class with no members.
 */
public final class EmptyHolder {}
