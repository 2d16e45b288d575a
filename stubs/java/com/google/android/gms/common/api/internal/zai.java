// Stand-in for com.google.android.gms.common.api.internal.zai (Google Play services' internals,
// which no registry serves): the key of an API, compared by identity.
package com.google.android.gms.common.api.internal;

public class zai<O> {}
