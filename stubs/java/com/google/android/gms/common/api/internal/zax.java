// Stand-in for com.google.android.gms.common.api.internal.zax (Google Play services' internals,
// which no registry serves): a client's lock, APIs, result maps and flags, as plain state that
// ConnectionCompleteListener reads and writes through the static accessors it calls.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class zax {
    public final Lock lock = new ReentrantLock();
    public final Condition resultsReady = lock.newCondition();
    /** Whether results are awaited at all (zab). */
    public boolean awaiting;
    /** Whether an AvailabilityException is read API by API (zae) rather than taken whole. */
    public boolean perApi;
    public boolean connected;
    public final Map<zai<?>, zaw<?>> apis = new HashMap<>();
    /** The results of the last completion (zag), set through zab(client, map). */
    public Map<zai<?>, ConnectionResult> results;
    /** The results kept while connected (zad). */
    public final Map<zai<?>, ConnectionResult> keptResults = new HashMap<>();
    /** A failure already known (zaf), or null. */
    public ConnectionResult failure;
    /** The APIs whose failed result zaa reports as to be replaced. */
    public final Set<zaw<?>> replaced = new HashSet<>();

    public boolean isConnected() {
        return connected;
    }

    public static Lock zaa(zax client) {
        return client.lock;
    }

    public static boolean zaa(zax client, zaw<?> api, ConnectionResult result) {
        return client.replaced.contains(api);
    }

    public static boolean zab(zax client) {
        return client.awaiting;
    }

    public static void zab(zax client, Map<zai<?>, ConnectionResult> results) {
        client.results = results;
    }

    public static Map<zai<?>, ConnectionResult> zad(zax client) {
        return client.keptResults;
    }

    public static boolean zae(zax client) {
        return client.perApi;
    }

    public static ConnectionResult zaf(zax client) {
        return client.failure;
    }

    public static Map<zai<?>, ConnectionResult> zag(zax client) {
        return client.results;
    }

    public static void zai(zax client) {}

    public static void zaj(zax client) {}

    public static Condition zal(zax client) {
        return client.resultsReady;
    }

    public static Map<zai<?>, zaw<?>> zam(zax client) {
        return client.apis;
    }
}
