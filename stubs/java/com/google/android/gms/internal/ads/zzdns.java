// Stand-in for com.google.android.gms.internal.ads.zzdns (Google Play services' internal ads code,
// which no registry serves): only what the project's fragments call, plain.
package com.google.android.gms.internal.ads;

/** A message whose zzawn part holds a type name and a value. */
public class zzdns {
    public final Part part;

    public zzdns(String typeName, Object value) {
        this.part = new Part(typeName, value);
    }

    public Part zzawn() {
        return part;
    }

    public static class Part {
        public final String typeName;
        public final Object value;

        public Part(String typeName, Object value) {
            this.typeName = typeName;
            this.value = value;
        }

        public String zzawq() {
            return typeName;
        }

        public Object zzawr() {
            return value;
        }
    }
}
