package com.jalrolio.spincoinlink;

/** keeps track of the state of a specific session */
public class SessionState {
    public Status status;
    public String sessionId;

    /** status of a session */
    public enum Status {
        Opened,
        ActionTaken
    }
}
