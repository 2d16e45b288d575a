/*
 * Callback that reports progress as an integer.
 */
package com.jalrolio.spincoinlink;

public interface ProgressListener {
    void onProgress(int progress);
}
