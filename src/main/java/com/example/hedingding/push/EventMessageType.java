package com.example.hedingding.push;

/**
 * What the push messages tell the screens over EventBus.
 */
public enum EventMessageType {
    /**
     * New marks or hints are stored: the main screen shows them.
     */
    MARKHINTPUSH
}
