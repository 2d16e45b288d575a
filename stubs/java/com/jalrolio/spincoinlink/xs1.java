// Stand-in for the push SDK's init (the builder chain SplashActivity calls): every call does
// nothing but return the builder itself.
package com.jalrolio.spincoinlink;

import android.content.Context;

public class xs1 {

    public enum l0 { Notification }

    public static xs1 a_17(Context context) {
        return new xs1();
    }

    public xs1 a(l0 display) {
        return this;
    }

    public xs1 d(boolean flag) {
        return this;
    }

    public xs1 a() {
        return this;
    }
}
