/*
 * Static helpers with no shared state. They map small int codes to names or bit values, parse a QR
 * error-correction level name, hash an ordinal, build a protobuf annotation and supply a fixed
 * dispatcher-factory iterator. Int codes start at 1. Depending on the method, an unknown code
 * either returns the string "null" or throws NullPointerException through throw null.
 */
package app.util2;

import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

import enums.EnumOrdinals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class ResourceUtils {
    /**
     * Levels 1 to 4 map to bits 1, 0, 3 and 2. Paired with errorCorrectionLevelOf, "Q" gives level
     * 3 and then bits 3, while "M" gives level 2 and then bits 0. Values outside 1 to 4 throw
     * NullPointerException.
     */
    public static int errorCorrectionBits(int level) {
        if (level == 1) {
            return 1;
        }
        if (level == 2) {
            return 0;
        }
        if (level == 3) {
            return 3;
        }
        if (level != 4) {
            throw null;
        }
        return 2;
    }

    /**
     * Several messages hold %s placeholders for String.format, and kind 9 needs two arguments.
     * Kinds outside 1 to 10 throw NullPointerException.
     */
    public static String errorScopeMessage(int kind) {
        if (kind == 1) {
            return "No member resolution should be done on captured type, it used only during constraint system resolution";
        }
        if (kind == 2) {
            return "Scope for integer literal type (%s)";
        }
        if (kind == 3) {
            return "Error scope for erased receiver type";
        }
        if (kind == 4) {
            return "Scope for abbreviation %s";
        }
        if (kind == 5) {
            return "Scope for stub type %s";
        }
        if (kind == 6) {
            return "A scope for common supertype which is not a normal classifier";
        }
        if (kind == 7) {
            return "Scope for error type %s";
        }
        if (kind == 8) {
            return "Scope for unsupported type %s";
        }
        if (kind == 9) {
            return "Error scope for class %s with arguments: %s";
        }
        if (kind != 10) {
            throw null;
        }
        return "Error resolution candidate for call %s";
    }

    public static int hashOrdinal(int value, int offset, int multiplier) {
        // The offset is added to the ordinal from EnumOrdinals before multiplying. Int overflow
        // wraps.
        return (EnumOrdinals.ordinalOf(value) + offset) * multiplier;
    }

    /**
     * Stores value under the annotation type of key in map, which is changed in place. The result
     * comes from a fresh AtProtobuf given only tag.
     */
    public static Protobuf putAnnotation(Protobuf key, HashMap map, Protobuf value, HashMap source, int tag) {
        map.put(key.annotationType(), value);
        Collections.unmodifiableMap(new HashMap<>(source));
        AtProtobuf builder = new AtProtobuf();
        // The returned annotation carries only tag. key, value and the map play no part in the
        // result.
        builder.tag(tag);
        return builder.build();
    }

    /**
     * Always yields exactly one AndroidDispatcherFactory. A Throwable from constructing it is rethrown as
     * ServiceConfigurationError, the error type ServiceLoader uses. The returned iterator does not
     * support remove.
     */
    public static Iterator loadTypeServices() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * Codes 1 to 4 give the four status names. Any other value returns the string "null".
     */
    public static String resultStatusName(int status) {
        if (status == 1) {
            return "OK";
        }
        if (status == 2) {
            return "TRANSIENT_ERROR";
        }
        if (status == 3) {
            return "FATAL_ERROR";
        }
        if (status == 4) {
            return "INVALID_PAYLOAD";
        }
        return "null";
    }

    /**
     * The match is exact and case-sensitive, so L, M, Q and H give 1 to 4. "l" throws
     * IllegalArgumentException with the name at the end of the message, and null throws
     * NullPointerException before any comparison.
     */
    public static int errorCorrectionLevelOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("L")) {
            return 1;
        }
        if (name.equals("M")) {
            return 2;
        }
        if (name.equals("Q")) {
            return 3;
        }
        if (!name.equals("H")) {
            throw new IllegalArgumentException("No enum constant com.google.zxing.qrcode.decoder.ErrorCorrectionLevel."
                    .concat(name));
        }
        return 4;
    }
}
