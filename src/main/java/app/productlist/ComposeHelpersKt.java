package app.productlist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ComposeHelpersKt {

    /**
     * Runs function3, ends the current group on composer, then returns the state's current
     * value; this order must be kept.
     */
    public static Object updateAndGetValue(int value, ComposableLambdaImpl function3, SkippableUpdater slotTable, Composer composer, int changed, MutableState state) {
        function3.invoke(slotTable, composer, value);
        composer.endReplaceableGroup();
        return state.getValue();
    }
    /**
     * A null layoutId appends "null"; for example 5 and 'x' give "5x" on an empty builder.
     */
    public static String appendCharToString(StringBuilder sb, Integer layoutId, char ch) {
        sb.append(layoutId);
        sb.append(ch);
        return sb.toString();
    }

}
