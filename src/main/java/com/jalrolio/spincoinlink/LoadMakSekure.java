package com.jalrolio.spincoinlink;

import android.content.Context;

/**
 * Wrapper around a native method from the "MakSekure" library.
 */
public class LoadMakSekure {

    // Loads the native library that implements AdsService().
    static {
        // Runs once, when the class is first initialised. If the library is missing, that fails
        // before AdsService can be called.
        System.loadLibrary("MakSekure");
    }

    public Context context;

    public LoadMakSekure(Context context){
        this.context=context;
    }

    /**
     * Implemented in the native library, not in Java.
     */
    public native String AdsService();
}
