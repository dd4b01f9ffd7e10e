/*
 * Immutable event object with one flag, fixed at construction, that tells whether something was
 * received.
 */
package com.cyvelia.cachecleaner.datalayers.model;

public class NewNotificationEvent {
    private final boolean received;

    public NewNotificationEvent(boolean received) {
        this.received = received;
    }

    public boolean isReceived() {
        return received;
    }
}
