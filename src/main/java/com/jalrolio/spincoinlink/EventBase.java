package com.jalrolio.spincoinlink;

/** Common type of the ad SDK's event sinks. */
public interface EventBase {
}
