// Stand-in for the OneSignal push SDK's init (the builder chain SplashActivity calls): every call
// does nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption { Notification }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        /**
         * Unlike OneSignal's SDK, whose init starts it and registers the device for push, this
         * init does nothing.
         */
        public void init() {
        }
    }
}
