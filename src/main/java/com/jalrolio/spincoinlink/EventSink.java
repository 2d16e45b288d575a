/*
 * Callback contract for failures, typed messages and per-phase percentage progress.
 */
package com.jalrolio.spincoinlink;

public interface EventSink extends EventBase {
    void notifyFailure(String message);
    void notifyMessage(String message, String type);
    void notifyProgress(String phase, int percent);
}
