/*
 * Holds the five text views of one transaction row, found once by id, so rebinding a recycled row
 * only sets text.
 */
package com.fendalia.caissesoda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.fendalia.caissesoda.R;

/** View binding for item_transaction.xml, written by hand as AGP would generate it. */
public final class ItemTransactionBinding {
    private final View rootView;
    public final TextView tvTransactionType;
    public final TextView tvTransactionAmount;
    public final TextView tvTransactionCaisse;
    public final TextView tvTransactionDate;
    public final TextView tvTransactionDescription;

    /**
     * Each lookup searches the whole row tree; a field is null when the row layout has no view
     * with that id.
     */
    private ItemTransactionBinding(View rootView) {
        this.rootView = rootView;
        tvTransactionType = rootView.findViewById(R.id.tvTransactionType);
        tvTransactionAmount = rootView.findViewById(R.id.tvTransactionAmount);
        tvTransactionCaisse = rootView.findViewById(R.id.tvTransactionCaisse);
        tvTransactionDate = rootView.findViewById(R.id.tvTransactionDate);
        tvTransactionDescription = rootView.findViewById(R.id.tvTransactionDescription);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates against parent for its layout parameters but attaches only if asked; a RecyclerView
     * adapter passes false because the list adds rows itself.
     */
    public static ItemTransactionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_transaction, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemTransactionBinding(root);
    }
}
