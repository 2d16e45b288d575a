// Stand-in for com.google.android.gms.common.api.internal.zaw (Google Play services' internals,
// which no registry serves): an API of a client, with its key.
package com.google.android.gms.common.api.internal;

public class zaw<O> {
    public final zai<O> key;

    public zaw(zai<O> key) {
        this.key = key;
    }

    public zai<O> zak() {
        return key;
    }
}
