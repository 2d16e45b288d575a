/*
 * Handles completion of a task yielding a map keyed by zai<?>, turning its outcome into per-key
 * ConnectionResult entries on a zax client while holding that client's lock. Success,
 * AvailabilityException and any other failure each fill the map differently. After that, if the
 * client is connected, the results are copied into zad and waiting threads may be woken. On every
 * path that returns normally the SignInConnectionListener is told through notifyListener.
 */
package com.jalrolio.spincoinlink;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.AvailabilityException;
import com.google.android.gms.common.api.internal.SignInConnectionListener;
import com.google.android.gms.common.api.internal.zai;
import com.google.android.gms.common.api.internal.zaw;
import com.google.android.gms.common.api.internal.zax;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class ConnectionCompleteListener implements OnCompleteListener<Map<zai<?>, String>> {
    public final zax client;

    public SignInConnectionListener listener;

    public ConnectionCompleteListener(zax client, SignInConnectionListener listener) {
        this.client = client;
        this.listener = listener;
    }

    public final void notifyListener() {
        this.listener.onComplete();
    }

    @Override
    public final void onComplete(@NonNull Task<Map<zai<?>, String>> task) {
        // The unlock is in finally, so the early return and any thrown exception still release the
        // lock.
        zax.zaa(this.client).lock(); // Locked
        try {
            // When zax.zab reports false, nothing is recorded and only the listener is told.
            if (!zax.zab(this.client)) {
                this.notifyListener();
                return;
            }

            if (task.isSuccessful()) {
                // Presized to the number of zam values, since one entry is added per value.
                zax.zab(this.client, new ArrayMap(zax.zam(this.client).size()));
                // Every API connected successfully; record success for each one
                Iterator it = zax.zam(this.client).values().iterator();
                while (it.hasNext()) {
                    zaw<?> api = (zaw) it.next();

                    zai<?> clientKey = api.zak();
                    ConnectionResult connectionResult = ConnectionResult.RESULT_SUCCESS;
                    zax.zag(this.client).put(clientKey, connectionResult);
                }
            } else if (task.getException() instanceof AvailabilityException) {
                AvailabilityException availabilityException = (AvailabilityException) task.getException();
                // Without zae, the exception's own zaj() map is handed to zab instead of building
                // one per API.
                if (zax.zae(this.client)) {
                    zax.zab(this.client, new ArrayMap(zax.zam(this.client).size()));
                    for (zaw<?> api : zax.zam(this.client).values()) {
                        zai<?> clientKey = api.zak();
                        ConnectionResult connectionResult = availabilityException.getConnectionResult(api);
                        // When zax.zaa accepts this api and result, API_UNAVAILABLE is stored in
                        // place of the reported result.
                        if (zax.zaa(this.client, api, connectionResult)) {
                            zax.zag(this.client).put(clientKey, new ConnectionResult(ConnectionResult.API_UNAVAILABLE));
                        } else {
                            zax.zag(this.client).put(clientKey, connectionResult);
                        }
                    }
                } else {
                    zax.zab(this.client, availabilityException.zaj());
                }
            } else {
                Exception exc = task.getException();
                // Any other failure records an empty map.
                zax.zab(this.client, Collections.emptyMap());
            }
            // Results reach zad only while the client is connected; the listener is told either
            // way.
            if (this.client.isConnected()) {
                zax.zad(this.client).putAll(zax.zag(this.client));
                if (zax.zaf(this.client) == null) {
                    zax.zai(this.client);
                    zax.zaj(this.client);
                    // Wakes threads waiting on the zal condition while the lock is still held.
                    zax.zal(this.client).signalAll();
                }
            }
            this.notifyListener();
        } finally {
            zax.zaa(this.client).unlock(); // Unlocked
        }
    }
}
