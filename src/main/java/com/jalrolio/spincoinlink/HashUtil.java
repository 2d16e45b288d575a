package com.jalrolio.spincoinlink;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hex MD5 digest, used as the id of a media URL. */
public class HashUtil {
    public static String hash(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
