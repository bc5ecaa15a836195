/*
 * Loose static helpers with no shared state: hash folding, string building, text colouring, map
 * copying and a two-step call sequence.
 */
package app.checkout;

import app.color.ColorUtils;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ViewHelpers {

    public static int hashFloat(float f, int result, int multiplier) {
        int hash = Float.hashCode(f);
        // Float.hashCode equals Float.floatToIntBits, so 0.0f and -0.0f fold to different results.
        return (hash + result) * multiplier;
    }

    public static ah.f_2 createReference(String key, String value) {
        return tg.a0_2.b(new tg.o_2(key, value));
    }

    public static i5.a_2 applyTextColor(
            long color, TextView textView, OrderDetailsFragment fragment) {
        textView.setTextColor(ColorUtils.toArgb(color));
        // The text colour is set first, and then the fragment's binding is returned to the caller.
        return fragment.getBinding();
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder buildString3(String a, String b, String c) {
        // Returns the builder rather than a String so the caller can keep appending.
        return new StringBuilder(a).append(b).append(c);
    }

    public static Map unmodifiableCopy(HashMap map) {
        HashMap copy = new HashMap(map);
        // Copying first means later changes to map do not show through the returned read-only
        // view.
        return Collections.unmodifiableMap(copy);
    }

    public static void notifyAndCommit(
            int count, a1.a_2 callback, s0.p2_2 holder, s0.j_2 composer, int chunk) {
        callback.e(holder, composer, count);
        composer.e(chunk);
    }
}
