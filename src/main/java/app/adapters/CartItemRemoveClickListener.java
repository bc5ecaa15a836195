/*
 * Removes one entry from a SearchSuggestionAdapter's list when its view is clicked. It then saves
 * the shortened list through ApiData, using the save chosen by the adapter's search query, and
 * refreshes the adapter. The query picks among the page, post, product and custom saves. Each path
 * first creates the shared ApiData.instance if it is still null.
 */
package app.adapters;

import android.content.Context;
import android.view.View;

import cysalix.genesismatrimony.android.network.ApiData;

import kotlin.jvm.internal.Intrinsics;

public final class CartItemRemoveClickListener implements View.OnClickListener {

    public CartItemRemoveClickListener(SearchSuggestionAdapter searchSuggestionAdapter, int position) {
        this.owner = searchSuggestionAdapter;
        this.position = position;
    }

    public final SearchSuggestionAdapter owner;

    /**
     * Index into the adapter's item list, captured when the listener was made; an index no longer
     * in range makes remove throw IndexOutOfBoundsException.
     */
    public final int position;

    @Override
    public final void onClick(View v) {
        SearchSuggestionAdapter adapter = this.owner;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // The entry is removed before saving, so the saved list already lacks the clicked entry.
        adapter.getItemList().remove(position);

        String str = adapter.getSearchQuery();
        // The hash test only narrows the choice, and each branch also needs an exact equals match.
        // So "page", "post" and "product" pick their own save, and any other query falls through
        // to the custom save below; a null query throws here.
        int hashCode = str.hashCode();
        Context context = adapter.getContext();
        if (hashCode != -309474065) {
            if (hashCode != 3446944) {
                if (hashCode == 3433103 && str.equals("page")) {
                    if (ApiData.instance == null) {
                        ApiData.instance = new ApiData();
                    }
                    ApiData apiData = ApiData.instance;
                    Intrinsics.checkNotNull(apiData);
                    ApiData.savePageSearch(context, adapter.getItemList());
                    adapter.notifyDataSetChanged();
                    return;
                }
            } else if (str.equals("post")) {
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                ApiData apiData2 = ApiData.instance;
                Intrinsics.checkNotNull(apiData2);
                ApiData.savePostSearch(context, adapter.getItemList());
                adapter.notifyDataSetChanged();
                return;
            }
        } else if (str.equals("product")) {
            if (ApiData.instance == null) {
                ApiData.instance = new ApiData();
            }
            ApiData apiData3 = ApiData.instance;
            Intrinsics.checkNotNull(apiData3);
            ApiData.saveProductSearch(context, adapter.getItemList());
            adapter.notifyDataSetChanged();
            return;
        }

        // Reached for any query that is not exactly one of the three names, for example an empty
        // string.
        if (ApiData.instance == null) {
            ApiData.instance = new ApiData();
        }
        ApiData apiData4 = ApiData.instance;
        Intrinsics.checkNotNull(apiData4);
        ApiData.saveCustomSearch(context, adapter.getItemList());
        // Redraws all rows only after the save has run.
        adapter.notifyDataSetChanged();
    }
}
