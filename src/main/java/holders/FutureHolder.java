package holders;

import com.google.firebase.messaging.reporting.MessagingClientEvent;

/**
 * Holds a single MessagingClientEvent in a final field, fixed at construction.
 */
public final class FutureHolder {
    public final MessagingClientEvent future;

    public FutureHolder(MessagingClientEvent future) {
        this.future = future;
    }
}
