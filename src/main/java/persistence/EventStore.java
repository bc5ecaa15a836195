package persistence;

import android.database.Cursor;

import com.google.android.datatransport.Encoding;

/**
 * The event store's cursor helpers that the app's callbacks use. transport-runtime keeps its own
 * (SQLiteEventStore.Function, tryWithCursor) package-private, so they are held here.
 */
public final class EventStore {
    /** Events are stored in the "proto" encoding. */
    public static final Encoding ENCODING = Encoding.of("proto");

    private EventStore() {
    }

    /** Maps one value to another; used for cursors and databases. */
    public interface Function<T, U> {
        U apply(T input);
    }

    /** Applies function to cursor and closes the cursor afterwards, also when function throws. */
    public static <T> T tryWithCursor(Cursor cursor, Function<Cursor, T> function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
