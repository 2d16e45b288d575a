package com.jalrolio.spincoinlink;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * Linked node holding a value and a reference to the next node.
 */
public final class Node
{
    @NullableDecl
    public Object value;

    @NullableDecl
    public Node next;

    public Node() {}
}
