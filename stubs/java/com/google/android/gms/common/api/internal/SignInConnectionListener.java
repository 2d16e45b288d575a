// Stand-in for com.google.android.gms.common.api.internal.SignInConnectionListener (Google Play
// services' internals, which no registry serves): told when a connection attempt completes.
package com.google.android.gms.common.api.internal;

public interface SignInConnectionListener {
    void onComplete();
}
