/*
 * Plain JUnit tests of two callbacks, each fed hand-built inputs. The first,
 * FirstPartyRendererCheck, is given responses whose blocks list renderer names; it goes on to its
 * next step only when every block passes, and otherwise yields a null value. The second,
 * ConnectionCompleteListener, turns a finished Task into per-API ConnectionResults on a zax client
 * and then tells its listener exactly once. The client's awaiting, perApi, connected and replaced
 * fields decide what gets written.
 */
package com.jalrolio.spincoinlink;

import static org.junit.Assert.*;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.AvailabilityException;
import com.google.android.gms.common.api.internal.zai;
import com.google.android.gms.common.api.internal.zaw;
import com.google.android.gms.common.api.internal.zax;
import com.google.android.gms.internal.ads.zzczl;
import com.google.android.gms.internal.ads.zzczt;
import com.google.android.gms.internal.ads.zzdbi;
import com.google.android.gms.internal.ads.zzdhe;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class PlayFragmentsTest {

    /**
     * Counts calls to the next step; check resets it, so it only reflects the latest check.
     */
    private int goneOn;

    /** The check's result for a response whose blocks carry these renderers. */
    private Object check(String[]... blocks) {
        zzczt response = new zzczt();
        for (String[] renderers : blocks) {
            zzczl block = new zzczl();
            block.zzgli.addAll(Arrays.asList(renderers));
            response.zzgmi.zzgme.add(block);
        }
        goneOn = 0;
        zzdbi holder = new zzdbi();
        // The lambda stands for the next step and returns its input, so a passing check's value is
        // the response itself.
        zzdhe result = new FirstPartyRendererCheck(null, holder, r -> { goneOn++; return r; }).zzf(response);
        // The response is put in the holder on every path, whether or not the check passes.
        assertSame(response, holder.zzelt);
        return result.value;
    }

    @Test
    public void rendererCheckGoesOnOnlyWhenAllFirstParty() {
        String[] first = {"FirstPartyRenderer", "com.x.FirstPartyRendererBanner"};
        Object response = check(first, new String[] {"FirstPartyRenderer"});
        assertTrue(response instanceof zzczt);
        // The passing response went on exactly once, and the value it gave is the response object.
        assertEquals(1, goneOn);
        assertNull(check(first, new String[] {"ThirdPartyRenderer"}));
        // A response with no blocks also yields null, so an empty list is not taken as all first
        // party.
        assertNull(check());
        assertNull(check(new String[0]));
        // goneOn is reset by each check call, so this 0 covers only the last call, a block with no
        // renderers.
        assertEquals(0, goneOn);
    }

    /**
     * Two API keys with their zaw entries; complete marks api2 as replaced, which is what the
     * availability test reads.
     */
    private final zai<?> key1 = new zai<>(), key2 = new zai<>();
    private final zaw<?> api1 = new zaw<>(key1), api2 = new zaw<>(key2);
    private int notified;

    /**
     * perApi picks how a failure is read; awaiting and connected are set so that results and
     * keptResults are written.
     */
    private zax complete(boolean perApi, Task<Map<zai<?>, String>> task) {
        zax client = new zax();
        client.awaiting = true;
        client.perApi = perApi;
        client.connected = true;
        client.apis.put(key1, api1);
        client.apis.put(key2, api2);
        client.replaced.add(api2);
        notified = 0;
        new ConnectionCompleteListener(client, () -> notified++).onComplete(task);
        // The listener fires exactly once per completion, whatever the task's outcome.
        assertEquals(1, notified);
        return client;
    }

    @Test
    public void connectionRecordsSuccessOrNothing() {
        zax client = complete(false, Tasks.forResult(Collections.emptyMap()));
        // On success every API in apis gets RESULT_SUCCESS, replaced ones included, so both keys
        // are present.
        assertEquals(2, client.results.size());
        assertSame(ConnectionResult.RESULT_SUCCESS, client.results.get(key1));
        assertSame(ConnectionResult.RESULT_SUCCESS, client.results.get(key2));
        assertEquals(client.results, client.keptResults); // kept while connected
        // A plain exception, not an AvailabilityException, with perApi set leaves an empty map
        // rather than error results.
        assertEquals(Collections.emptyMap(), complete(true, Tasks.forException(new Exception())).results);

        client.awaiting = false; // not awaiting: only the listener is told
        client.results = null;
        // A null result with awaiting off still tells the listener, and results stays the null set
        // just above, so nothing was written.
        new ConnectionCompleteListener(client, () -> notified++).onComplete(Tasks.forResult(null));
        assertEquals(2, notified);
        assertNull(client.results);
    }

    @Test
    public void connectionReadsAvailabilityException() {
        ArrayMap<zai<?>, ConnectionResult> found = new ArrayMap<>();
        found.put(key1, new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        found.put(key2, new ConnectionResult(ConnectionResult.SERVICE_DISABLED));
        AvailabilityException error = new AvailabilityException(found);
        // read API by API: api2's result is replaced by API_UNAVAILABLE (16)
        Map<zai<?>, ConnectionResult> results = complete(true, Tasks.forException(error)).results;
        // key1's own SERVICE_MISSING is kept, because api1 is not in replaced.
        assertEquals(ConnectionResult.SERVICE_MISSING, results.get(key1).getErrorCode());
        assertEquals(ConnectionResult.API_UNAVAILABLE, results.get(key2).getErrorCode());
        // taken whole
        assertSame(found, complete(false, Tasks.forException(error)).results);
    }
}
