package app.productlist;

import a1.a_2;
import s0.h1_2;
import s0.j_2;
import s0.p2_2;

public final class ComposeHelpersKt {

    /**
     * Runs function3, ends the group on composer with changed, then returns the state's current
     * value; this order must be kept.
     */
    public static Object updateAndGetValue(int value, a_2 function3, p2_2 slotTable, j_2 composer, int changed, h1_2 state) {
        function3.e(slotTable, composer, value);
        composer.e(changed);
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
