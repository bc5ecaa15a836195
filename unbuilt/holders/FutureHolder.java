package holders;

/**
 * Holds a single PendingValue in a final field, fixed at construction.
 */
public final class FutureHolder {
    public final PendingValue future;

    public FutureHolder(PendingValue future) {
        this.future = future;
    }
}
