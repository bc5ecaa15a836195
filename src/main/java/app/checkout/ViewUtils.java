/*
 * Unrelated static helpers that share no state: integer arithmetic and hash folding,
 * fragment-to-activity lookup of view-model creation extras, annotation-keyed map registration,
 * grouped null checks, and conversions between small int codes and names.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.viewmodel.CreationExtras;
import com.google.firebase.encoders.proto.Protobuf;

import java.util.Collections;
import java.util.HashMap;

public final class ViewUtils {

    public static int scaleAndOffset(int value, int scale, int divisor, int offset) {
        // Multiplication happens before the integer division, which truncates toward zero. Value
        // 7, scale 3, divisor 2 and offset 1 give 21/2 = 10, plus 1 = 11. A zero divisor throws
        // ArithmeticException.
        return value * scale / divisor + offset;
    }

    public static int hashBoolean(boolean flag, int result, int multiplier) {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so true with result 0 and
        // multiplier 31 yields 38161.
        int hash = Boolean.hashCode(flag);
        return (hash + result) * multiplier;
    }

    public static CreationExtras requireCreationExtras(
            Fragment fragment, String message) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // helper only works while the fragment has a host activity.
        FragmentActivity activity = fragment.requireActivity();
        CreationExtras defaults = activity.getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullExpressionValue(defaults, message);
        return defaults;
    }

    public static void
            putAnnotation(Protobuf annotation, HashMap opts, Protobuf target, HashMap extras) {
        Class annotationType = annotation.annotationType();
        // Entries are keyed by the annotation's type, so a second annotation of the same type
        // replaces the first.
        opts.put(annotationType, target);
        Collections.unmodifiableMap(new HashMap<>(extras));
    }

    public static void requireEqualPairs(
            String key, String first, String message1, String message2, String message3, String message4) {
        // Each call takes a value followed by the name that identifies it in the exception if that
        // value is null.
        Intrinsics.checkNotNullParameter(key, first);
        Intrinsics.checkNotNullParameter(message1, message2);
        Intrinsics.checkNotNullParameter(message3, message4);
    }

    public static String wrapModeName(int mode) {
        if (mode == 1) return "Wrap";
        if (mode == 2) return "Expand";
        // Any code other than 1 or 2 returns the text "null", not a null reference.
        return "null";
    }

    public static String alignName(int align) {
        if (align == 1) return "Left";
        if (align == 2) return "Middle";
        if (align == 3) return "Right";
        return "null";
    }

    /**
     * Maps "AUTO" through "NUMERIC" to 1 to 4 in order. Matching is case-sensitive, so "auto" or
     * any other name throws.
     */
    public static int compactionFromName(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("AUTO")) {
            return 1;
        } else if (name.equals("TEXT")) {
            return 2;
        } else if (name.equals("BYTE")) {
            return 3;
        } else if (name.equals("NUMERIC")) {
            return 4;
        } else {
            StringBuilder sb = new StringBuilder("No enum constant com.google.zxing.pdf417.encoder.Compaction.");
            sb.append(name);
            throw new IllegalArgumentException(sb.toString());
        }
    }
}
