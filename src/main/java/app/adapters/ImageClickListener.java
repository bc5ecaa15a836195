/*
 * Passes a fixed position and the whole image list to a two-argument callback when the view is
 * clicked, so the callback learns which entry of the list was chosen.
 */
package app.adapters;

import android.view.View;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ImageClickListener implements View.OnClickListener {

    public ImageClickListener(Function2 function2, int i, ArrayList arrayList) {
        this.onImageClicked = function2;
        this.position = i;
        this.list = arrayList;
    }

    public final Function2 onImageClicked;

    public final int position;

    public final ArrayList list;

    @Override
    public final void onClick(View view) {
        Function2 function2 = this.onImageClicked;
        Intrinsics.checkNotNullParameter((Object) function2, "$onImageClicked");
        ArrayList list = this.list;
        Intrinsics.checkNotNullParameter(list, "$list");
        // position is boxed to an Integer for the generic callback, and the listener passes its
        // own list reference.
        function2.invoke(position, list);
    }
}
