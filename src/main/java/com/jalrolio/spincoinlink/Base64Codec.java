package com.jalrolio.spincoinlink;

import android.util.Base64;

/** Base64 without line breaks, for server answers and stored hashes; decode gives null for text that isn't Base64. */
public class Base64Codec {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
