/*
 * Gathers small static helpers for the dashboard code: creating and remembering a Compose
 * interaction source, starting string builders, and reaching a dashboard item's section button
 * colors.
 */
package app.checkout;

import kotlin.jvm.internal.Intrinsics;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem;

import java.util.ArrayList;
import cysalix.genesismatrimony.android.network.models.defaultData.Colors;

public final class DashboardUtils {
    public static MutableInteractionSource createConfiguredBuilder(Composer configurer) {
        MutableInteractionSource builder = InteractionSourceKt.MutableInteractionSource();
        // Storing the new source with updateRememberedValue puts it in the composer's remembered
        // slot, so recompositions can get the same instance back.
        configurer.updateRememberedValue(builder);
        return builder;
    }

    public static StringBuilder startStringBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * The check throws if value is null, naming it with msg; value itself is not appended, and the
     * builder returned is empty.
     */
    public static StringBuilder checkAndCreateBuilder(String value, String msg) {
        Intrinsics.checkNotNullExpressionValue(value, msg);
        return new StringBuilder();
    }

    public static ArrayList<Colors> getSectionColors(DashboardDataItem item) {
        // Each step of this chain is dereferenced directly, so a missing style, color object or
        // app data throws NullPointerException.
        return item.getStyle().getSection_button_color_object().getApp_data().getColors();
    }
}
