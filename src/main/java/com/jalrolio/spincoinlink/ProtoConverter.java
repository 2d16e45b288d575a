/*
 * Converts a zzdns into a zzdjt: it reads a type name via zzawn().zzawq() and pairs
 * zzawn().zzawr() with zzdil.zzgu(typeName).zzgw(typeName).
 */
package com.jalrolio.spincoinlink;

import com.google.android.gms.internal.ads.zzdik;
import com.google.android.gms.internal.ads.zzdil;
import com.google.android.gms.internal.ads.zzdjt;
import com.google.android.gms.internal.ads.zzdns;

public final class ProtoConverter extends zzdik {
    public ProtoConverter(Class cls) {
        super(cls);
    }

    @Override
    public final Object zzak(Object obj) {
        zzdns proto = (zzdns) obj;
        String typeName = proto.zzawn().zzawq();
        return new zzdjt(proto.zzawn().zzawr(), zzdil.zzgu(typeName).zzgw(typeName));
    }
}
