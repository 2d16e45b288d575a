package com.jalrolio.spincoinlink;

/** Which image of a native ad to load. */
public enum ImageType {
    RESOURCE,
    ICON
}
